/*
 * Fetches the current user's organizations and friend list over HTTP and reports each outcome to a
 * listener. Both requests read the user's identity from UserSPUtil through the context given at
 * construction, and both send the app language. The enqueued calls return at once, and the
 * listener is invoked later from the CallBack.
 */
package com.edu.eduapp.function.homepage;

import android.content.Context;

import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.http.bean.OrganizationTypeBean;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelPresenter {
    private Context context;

    public ModelPresenter(Context context) {

        this.context = context;
    }

    /**
     * 获取我的组织
     */
    public void getOrganization(final OrganizationLisenter lisenter) {
        // Organizations are keyed by the stored "userId"; friends below are keyed by the stored
        // "imAccount".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", getUserId());
        httpHelper.getInstance().getOrganizationType(map, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<List<OrganizationTypeBean>>>() {
            @Override
            public void onSuccess(Result<List<OrganizationTypeBean>> result) {
                // Status 1000 delivers the list, and 1002 means no data and goes to
                // emptyOrganization. Any other status, or a transport failure, goes to
                // OrganizationFail with the message.
                if (result.getStatus() == 1000) {
                    lisenter.organization(result.getResult());
                } else if (result.getStatus() == 1002) {//暂无数据
                    lisenter.emptyOrganization(result.getMsg());
                } else {
                    lisenter.OrganizationFail(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.OrganizationFail(msg);
            }
        });
    }
    /**
     * 获取我的好友列表
     */
    public void getFriendList(final FriendLisenter lisenter) {
        Map<String, Object> map = new HashMap<>();
        map.put("imId", getImId());
        httpHelper.getInstance().getFriendList(map, LanguageUtil.getLanguage(context)).enqueue(new CallBack<Result<FriendListBean>>() {
            @Override
            public void onSuccess(Result<FriendListBean> result) {
                if (result.getStatus() == 1000) {
                    // Friends need two checks, the outer status 1000 and the inner resultCode 1.
                    // If the inner check fails, the outer message is passed to FriendFail.
                    if(result.getResult().resultCode==1){
                        lisenter.FriendList(result.getResult().data);
                    }else{
                        lisenter.FriendFail(result.getMsg());
                    }
                } else {
                    lisenter.FriendFail(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.FriendFail(msg);
            }
        });
    }

    /**
     * Each organization request ends in exactly one of these three calls.
     */
    public interface OrganizationLisenter {
        void organization(List<OrganizationTypeBean> list);
        void emptyOrganization(String msg);

        void OrganizationFail(String msg);

    }
    /**
     * Each friend request ends in exactly one of these two calls.
     */
    public interface FriendLisenter {
        void FriendList(List<FriendListBean.DataBean> list);

        void FriendFail(String msg);

    }
    public String getImId() {
        return UserSPUtil.getString(context, "imAccount");
    }

    public String getUserId() {
        return UserSPUtil.getString(context, "userId");
    }
}
