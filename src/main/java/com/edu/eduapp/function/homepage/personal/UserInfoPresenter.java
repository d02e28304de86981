/*
 * Makes three profile requests through httpHelper, each sending the current language, and reports
 * each outcome to a listener as a success flag, the data and an error message. Status 1000 counts
 * as success. getAddress also stores the address tree as JSON under "city" in ConfigUtil and
 * accepts a null listener for a cache-only fetch. getUserInfo and changeAddress call their
 * listeners without a null check, so those must be non-null.
 */
package com.edu.eduapp.function.homepage.personal;

import android.content.Context;

import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.AddressBean;
import com.edu.eduapp.http.bean.MyCarBdoy;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.UserInfoBean;
import com.edu.eduapp.http.bean.updateAddressBody;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.Gson;

public class UserInfoPresenter {
    private Gson mGson = new Gson();
    private Context context;
    UserInfoPresenter(Context context){
        this.context = context;
    }
    public void getAddress(addressLisenter lisenter){
        httpHelper.getInstance().getAddressConfig(LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<AddressBean>>() {
                    @Override
                    public void onSuccess(Result<AddressBean> result) {
                        if (result.getStatus() == 1000){
                            // The cache is written before the listener runs, so a later read finds
                            // it even when no listener was given.
                            ConfigUtil.putString(context, "city",mGson.toJson(result.getResult()));
                            if (lisenter != null){
                                lisenter.address(true,result.getResult(),"");
                            }
                        }else {
                           // A non-1000 status goes through the same path as a network failure, so
                           // the listener gets success false and a null bean.
                           onFail(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        if (lisenter != null){
                            lisenter.address(false,null,errorMessage);
                        }
                    }
                });

    }

    public void getUserInfo(UserInfoLisenter lisenter){
        // The body carries the cached "userId"; on a non-1000 status the bean is null and the
        // server's message is passed on.
        httpHelper.getInstance().getUserInfo(LanguageUtil.getLanguage(context),
                new MyCarBdoy(UserSPUtil.getString(context,"userId")))
                .enqueue(new CallBack<Result<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Result<UserInfoBean> userInfoBeanResult) {
                        if (userInfoBeanResult.getStatus() == 1000){
                            lisenter.userInfo(true,userInfoBeanResult.getResult(),null);
                        }else {
                            lisenter.userInfo(false,null,userInfoBeanResult.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        lisenter.userInfo(false,null,errorMessage);
                    }
                });
    }

    /**
     * On success the listener gets back the address that was sent, not text from the server.
     */
    void changeAddress(String address,updateALisenter lisenter){
        updateAddressBody body = new updateAddressBody();
        body.setUserId(UserSPUtil.getString(context,"userId"));
        body.setAddress(address);
        httpHelper.getInstance().updateAddress(LanguageUtil.getLanguage(context), body)
                .enqueue(new CallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        if (result.getStatus() == 1000){
                            lisenter.updateAddress(true,address,"");
                        }else {
                            // An empty address is passed on failure, so callers should use the
                            // text only when success is true.
                            lisenter.updateAddress(false,"",result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        lisenter.updateAddress(false,"",errorMessage);
                    }
                });
    }
    /**
     * These listener shapes match the activity's updateAddress, address and userInfo methods,
     * which it passes in as method references.
     */
    public interface updateALisenter{
        void updateAddress(boolean success,String address,String errorMessage);
    }
    public interface  addressLisenter{
        void address(boolean success,AddressBean bean,String errorMessage);
    }
    public interface UserInfoLisenter{
        void userInfo(boolean success,UserInfoBean bean,String errorMessag);
    }
}
