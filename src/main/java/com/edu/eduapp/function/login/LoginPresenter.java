/*
 * Runs the login-related network calls for the login screens and reports each outcome through
 * small listener interfaces. Every login route (password, SMS code, CAS or auto-login) ends in
 * login(). login() builds one request body with version and device data, picks the endpoint by
 * login way, and on status 1000 saves the returned profile to preferences before it notifies the
 * listener. The CAS entry points read the "openCas" flag. When it is set, they first verify
 * through InterfaceData, whose success callback then calls login(). checkAccount stores
 * per-account capability flags, sendCode requests an SMS code, and getTips fetches reminder data
 * used for the password help page.
 */
package com.edu.eduapp.function.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.os.Build;

import com.edu.eduapp.R;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CheckLoginBean;
import com.edu.eduapp.http.bean.CheckLoginBody;
import com.edu.eduapp.http.bean.LoginWays;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.bean.SendCodeBody;
import com.edu.eduapp.http.bean.UserBean;
import com.edu.eduapp.http.bean.loginBean;
import com.edu.eduapp.http.bean.loginBody;
import com.edu.eduapp.http.bean.reminderBean;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.DeviceInfoUtil;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.VersionUtil;
import com.edu.eduapp.utils.share_data.CASSPUtil;
import com.edu.eduapp.utils.share_data.ConfigUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;
import com.google.gson.Gson;

import net.belterio.facefingerprint.httpnetwork.CasStatusListener;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;

import retrofit2.Call;

public class LoginPresenter {

    /**
     * Used only by saveInfo, to turn the user objects and role list into JSON strings for storage.
     */
    private Gson gson = new Gson();

    /**
     * Supplies preferences, version info, language and string resources for every request and
     * save.
     */
    private Context context;

    public LoginPresenter(Context context) {
        this.context = context;
    }



    //获取登录页的提示
    public void getTips(tipsLisenter lisenter) {
        // Each request passes the current language as its first argument.
        httpHelper.getInstance().getAcountReminder(LanguageUtil.getLanguage(context))
                .enqueue(new CallBack<Result<reminderBean>>() {
                    @Override
                    public void onSuccess(Result<reminderBean> reminderBeanResult) {
                        // Only status 1000 counts as success. Any other status is routed to onFail
                        // with the server message.
                        if (reminderBeanResult.getStatus() == 1000) {
                            lisenter.tips(reminderBeanResult.getResult(), "");
                        } else {
                            onFail(reminderBeanResult.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On HTTP failure and on a non-1000 status the listener gets a null bean,
                        // which callers use to choose a toast over navigation.
                        lisenter.tips(null, msg);
                    }
                });
    }


    /**
     * cas登录
     */
    void casLogin(String account, String password,int loginWay, loginLisenter lisenter){
        //如果没有开启CAS登录，则使用原来的方式进行登录
        if(!CASSPUtil.getBoolean(context,"openCas")){
            // Falls back to direct login and keeps the caller's login way unchanged.
            login(account,password,loginWay,lisenter);
            return;
        }

        //验证用户名密码
        int loginMode = loginWay==LoginWays.PASSWORD?1000:2000;
        // loginMode maps LoginWays.PASSWORD to 1000 and every other way to 2000. After
        // verification the server login is always sent as LoginWays.CAS.
        InterfaceData.getInstance().login(account, password, loginMode, new CasStatusListener() {
            @Override
            public void callBack(int mod, int status, String msg, Object p) {
                if(status==1000){
                    // For the CAS way, login() puts only the account in the body, so the password
                    // here is not sent to the server.
                    login(account,password,LoginWays.CAS,lisenter);
                }  else {
                    lisenter.loginFailed(msg);
                }
            }
        });
    }

    /**
     * 调用CAS的免登录,获取免登录的用户名密码，并使用原来的登录逻辑进行登录
     */
    void casAuthLogin(String account, loginLisenter lisenter) {
        // Verifies the account without a password. On status 1000 the server login runs as CAS
        // with an empty credential, which the CAS branch does not read.
        InterfaceData.getInstance().anthLogin(account, (mod, status, msg, p) -> {
                    if (status == 1000) {
                        login(account, "", LoginWays.CAS, lisenter);
                    } else {
                        lisenter.loginFailed(msg);
                    }
                }
        );

    }




    /**
     * 使用自动登录信息进行登录
     * 开启CAS时需要先去校验获取自动登录信息，再登录
     */
    void authLogin(String account, String password, loginLisenter lisenter) {
        //CAS登录需要先进行免登录，校验自动登录信息
        if(CASSPUtil.getBoolean(context,"openCas")){
            // Verification must succeed before the stored auto-login password is sent as an AUTO
            // login.
            InterfaceData.getInstance().anthLogin(account, (mod, status, msg, p) -> {
                    if(status==1000){
                        login(account,password,LoginWays.AUTO,lisenter);
                    }  else {
                        lisenter.loginFailed(msg);
                    }
                }
            );
        }else {
            // Without CAS, the auto-login password goes straight to the server.
            login(account,password,LoginWays.AUTO,lisenter);
        }
    }

    /**
     * 所有的登录封装  统一返回同一个登录结果
     * loginWays:1.账号密码登录,2.短信验证码登录,4.CAS登录,5.自动登录，其他类型返回失败
     */
    void login(String account, String credential, int loginWays, loginLisenter lisenter) {
        // Assigned in every case branch; the default branch returns before the call is used.
        Call<Result<loginBean>> call ;
        loginBody body = new loginBody();
        // Version, model, device id and type are set for every login way.
        body.setVersion_code(String.valueOf(VersionUtil.getVersionCode(context)));
        body.setVersion_name(VersionUtil.getVersionName(context));
        body.setClient_model(Build.MODEL);
        body.setDevice_unique(DeviceInfoUtil.getIMEI(context));
        // The type comes from the stored "loginType" setting, not from the loginWays argument.
        body.setType(ConfigUtil.getInt(context,"loginType"));

        switch (loginWays){
            case LoginWays.PASSWORD:
                body.setAccount(account);
                body.setPassword(credential);
                call = httpHelper.getInstance().userLogin(LanguageUtil.getLanguage(context),body);
                break;
            // For TEL, the account argument is the phone number and the credential is the SMS
            // code.
            case LoginWays.TEL:
                body.setTel(account);
                body.setCode(credential);
                call = httpHelper.getInstance().smsLogin(LanguageUtil.getLanguage(context),body);
                break;
            // CAS sends the account alone, because verification has already happened through
            // InterfaceData.
            case LoginWays.CAS:
                body.setAccount(account);
                call = httpHelper.getInstance().casLogin(LanguageUtil.getLanguage(context),body);
                break;
            // For AUTO, the credential is the value saveInfo stored under "authPassword".
            case LoginWays.AUTO:
                body.setAccount(account);
                body.setAutoPassword(credential);
                call = httpHelper.getInstance().autoLogin(LanguageUtil.getLanguage(context),body);
                break;

            // An unknown login way fails at once with a string resource and sends no request.
            default:
                lisenter.loginFailed(context.getString(R.string.edu_account_no_exits));
                return;
        }

        call.enqueue(new CallBack<Result<loginBean>>() {
            @Override
            public void onSuccess(Result<loginBean> result) {
                // The profile and the "account" key are written before loginSuccess runs. Screens
                // opened from the callback can therefore read them, and a later PWLoginActivity
                // uses "account" to tell the last logged-in account.
                if (result.getStatus() == 1000) {
                    saveInfo(result.getResult());
                    ConfigUtil.putString(context, "account", account);
                    lisenter.loginSuccess(result.getResult());
                } else {
                    // A non-1000 reply reuses onFail, so the listener has a single failure path.
                    onFail(result.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                lisenter.loginFailed(msg);
            }
        });
    }

    /**
     * 保存用户信息到本地
     */
    private void saveInfo(loginBean loginBean) {
        UserBean userNew = loginBean.getUser();
        String icon = userNew.getICON();

        // All keys go through one editor and are committed together by apply at the end.
        SharedPreferences.Editor share = UserSPUtil.getShare(context);
        share.putString("combStr", loginBean.getCombStr());
        share.putString("userOld", gson.toJson(loginBean.getUserOld()));
        share.putString("userNew", gson.toJson(loginBean.getUser()));
        share.putString("refreshToken", userNew.getREFRESH_TOKEN());
        share.putString("icon", icon);
        // Records when the profile was saved, as epoch milliseconds in a string.
        share.putString("systemTime", String.valueOf(System.currentTimeMillis()));
        share.putString("token", userNew.getSESSION_TOKEN());
        share.putString("userName", userNew.getXM());
        share.putString("roleList", gson.toJson(userNew.getROLELIST()));
        share.putInt("xbm", userNew.getXBM());
        share.putString("tel", userNew.getTEL());
        share.putString("identity", userNew.getIDENTITY());
        share.putString("keyId", userNew.getKEY_ID());
        share.putString("userId", userNew.getUSER_ID());
        share.putString("imAccount", userNew.getIM());
        // IM_STATUS is 1 when an IM account is present and 0 when it is null or empty.
        share.putInt(UserSPUtil.IM_STATUS, TextUtils.isEmpty(userNew.getIM()) ? 0 : 1);
        share.putString("xqm", userNew.getXQM());
        share.putString("xqName", userNew.getXQMC());
        // STUDENT stores three extra fields from the new user. TEACHER stores one field from the
        // old user plus the alias. Any other identity stores neither set.
        if ("STUDENT".equals(userNew.getIDENTITY())) {
            share.putString("bjmc", userNew.getBJMC());
            share.putString("ksh", userNew.getKSH());
            share.putString("yx", userNew.getYXMC());
        } else if ("TEACHER".equals(userNew.getIDENTITY())) {
            share.putString("dwmc", loginBean.getUserOld().getDWMC());
            share.putString("alias", userNew.getALIAS());
        }
        //保存自动登录信息
        share.putString("authPassword",userNew.getAUTO_LOGIN_INFO());
        // The auto-login value saved above is what authLogin later sends back as the AUTO
        // credential.
        share.putString("status",userNew.getSTATUS());

        // apply updates the in-memory preferences at once and writes to disk in the background.
        share.apply();
    }

    /**
     * 检测账号是否存在，如果存在,就去判断是否支持一下登录方式
     *
     * @param account  账号
     * @param loginWay 之前的登录方式
     * @param lisenter 回调
     */
    void checkAccount(String account, int loginWay, CheckLisenter lisenter) {
        // The body carries the account and the login way used previously.
        CheckLoginBody body = new CheckLoginBody(account, loginWay);
        httpHelper.getInstance().checkAccount(LanguageUtil.getLanguage(context), body)
                .enqueue(new CallBack<Result<CheckLoginBean>>() {
                    @Override
                    public void onSuccess(Result<CheckLoginBean> result) {
                        if (result.getStatus() == 1000) {
                            CheckLoginBean checkBean = result.getResult();
                            // Each flag is true only when the server value equals 1; any other
                            // value stores false.
                            ConfigUtil.putBoolean(context, "isSupportSms", checkBean.getSmsLongin() == 1);
                            ConfigUtil.putBoolean(context, "isSupportFace", checkBean.getFaceSwiping() == 1);
                            ConfigUtil.putBoolean(context, "isOpenFace", checkBean.getUserFaceStatus() == 1);
                            ConfigUtil.putString(context, "checkTel", checkBean.getTel());
                            // The listener gets no data; callers read the stored flags and
                            // "checkTel" from ConfigUtil instead.
                            lisenter.accountExis();
                        } else {
                            lisenter.error(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        lisenter.error(msg);
                    }
                });
    }

    /**
     * @param tel      手机号码
     * @param lisenter 回调
     */
    public void sendCode(String tel, SendCodeLisenter lisenter) {
        SendCodeBody body = new SendCodeBody(tel);
        httpHelper.getInstance().sendCode(LanguageUtil.getLanguage(context), body)
                .enqueue(new CallBack<Result<Boolean>>() {
                    @Override
                    public void onSuccess(Result<Boolean> result) {
                        if (result.getStatus() == 1000) {
                            // Status 1000 with a false result still counts as failure and shows
                            // the generic send-failed string.
                            if (result.getResult()) {
                                lisenter.sendCodeSuccess();
                            } else {
                                lisenter.error(context.getString(R.string.edu_send_code_failed));
                            }
                        } else {
                            lisenter.error(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        lisenter.error(msg);
                    }
                });
    }

    /**
     * Results of sendCode: success, or an error message.
     */
    public interface SendCodeLisenter {
        void sendCodeSuccess();

        void error(String msg);
    }


    /**
     * Single result type shared by every login route in this presenter.
     */
    public interface loginLisenter {
        void loginSuccess(loginBean loginBean);

        void loginFailed(String msg);
    }

    /**
     * Results of checkAccount; on success the details are in ConfigUtil, not in the callback.
     */
    public interface CheckLisenter {
        void accountExis();

        void error(String msg);
    }

    /**
     * The bean is null exactly when msg holds an error.
     */
    public interface tipsLisenter {
        void tips(reminderBean bean, String msg);
    }
}
