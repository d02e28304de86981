/*
 * Each public method builds a request body from its arguments and the tokens InterfaceCode reads
 * back. It enqueues the call on CasNetHttp and reports the answer through a callback, usually
 * Back. Back may store part of the answer and then posts it to the listener. Shared state is the
 * singleton's stored Context and the keys written through SPUtils. initSdk writes sdkAccessToken,
 * login and anthLogin write the user keys, and the bind and unbind calls write faceStatus and
 * fingerprintStatus. So initSdk must succeed before other calls can carry its token, and a login
 * must succeed before calls that send the user token.
 */
package net.belterio.facefingerprint.httpnetwork;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.util.Collections;

import net.belterio.facefingerprint.Utils.SPUtils;
import net.belterio.facefingerprint.httpnetwork.bean.BiopsyUserBody;
import net.belterio.facefingerprint.httpnetwork.bean.Checkbody;
import net.belterio.facefingerprint.httpnetwork.bean.FaceWithUserBody;
import net.belterio.facefingerprint.httpnetwork.bean.Result;
import net.belterio.facefingerprint.httpnetwork.bean.STInfoBean;
import net.belterio.facefingerprint.httpnetwork.bean.bindFaceInfoBody;
import net.belterio.facefingerprint.httpnetwork.bean.loginBean;
import net.belterio.facefingerprint.httpnetwork.bean.loginBody;
import net.belterio.facefingerprint.httpnetwork.bean.registerSdkBody;
import net.belterio.facefingerprint.httpnetwork.bean.registerSdkbean;
import net.belterio.facefingerprint.httpnetwork.bean.sdkUseLogBody;
import net.belterio.facefingerprint.httpnetwork.bean.upLoadFaceBean;
import net.belterio.facefingerprint.httpnetwork.bean.userTokenBody;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * SDK 的接口入口：调用 CAS 服务（CasNetHttp），把 sdkAccessToken、用户令牌和人脸/指纹绑定状态存入
 * SPUtils（InterfaceCode 从那里读），结果在主线程经 CasStatusListener.callBack(InterfaceCode.*,
 * status, msg, data) 返回；status 1000 为成功，请求失败时为 -1。
 * Context 取自 CasSDK.init，回调本身是 Context（如 Activity）时用它的。
 */
public class InterfaceData {
    /**
     * Status given to the listener when the request itself fails (onFail), so it stays apart from
     * the server's own codes such as 1000.
     */
    public static final int FAIL = -1;

    /**
     * Created on first use; getInstance is synchronized, so two threads cannot each create an
     * instance.
     */
    private static InterfaceData instance;
    /**
     * Application context shared by every call. It is set by setContext and replaced whenever a
     * listener is itself a Context.
     */
    private Context context;

    public static synchronized InterfaceData getInstance() {
        if (instance == null) {
            instance = new InterfaceData();
        }
        return instance;
    }

    private InterfaceData() {
    }

    /**
     * Keeps the application context rather than the one given, so the long-lived singleton does
     * not hold on to an Activity. A null argument throws NullPointerException here.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the context for one call. When the listener is a Context, it first becomes the
     * stored context; otherwise the context from an earlier setContext or listener is used.
     */
    private Context context(CasStatusListener listener) {
        if (listener instanceof Context) {
            setContext((Context) listener);
        }
        return context;
    }

    /**
     * 激活 SDK，得到 sdkAccessToken
     */
    public void initSdk(String appKey, CasStatusListener listener) {
        Context ctx = context(listener);
        registerSdkBody body = new registerSdkBody();
        body.setKey(appKey);
        body.setPackegeName(ctx.getPackageName());
        // The device's ANDROID_ID, read through the content resolver, is sent as clientId along
        // with the package name, model and OS release.
        body.setClientId(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
        registerSdkBody.ExtInfoBean extInfo = new registerSdkBody.ExtInfoBean();
        extInfo.setClient(Build.MODEL);
        extInfo.setSysVersion(Build.VERSION.RELEASE);
        extInfo.setSystemName("Android");
        body.setExtInfo(extInfo);
        CasNetHttp.getInstance().registerSdk(body).enqueue(new Back<Result<registerSdkbean>>(InterfaceCode.INIT_SDK, listener) {
            @Override
            void success(Result<registerSdkbean> result) {
                // Stored under sdkAccessToken, where InterfaceCode.getSdkToken reads it, so later
                // request bodies carry it.
                SPUtils.put(ctx, "sdkAccessToken", result.getResult().getSdkAccessToken());
            }
        });
    }

    /**
     * 登录 CAS：loginMode 1000 为账号+密码，2000 为手机号+验证码
     */
    public void login(String account, String password, int loginMode, CasStatusListener listener) {
        Context ctx = context(listener);
        loginBody body = new loginBody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(ctx));
        body.setType(loginMode);
        // Only 2000 selects phone number and message code. 1000 and any other value send login
        // name and password.
        if (loginMode == 2000) {
            body.setLoginPhoneNumber(account);
            body.setMessageCode(password);
        } else {
            body.setLoginName(account);
            body.setPassword(password);
        }
        CasNetHttp.getInstance().login(body).enqueue(new Back<Result<loginBean>>(InterfaceCode.LOGIN, listener) {
            @Override
            void success(Result<loginBean> result) {
                // Runs before Back posts, so on status 1000 the user's token and bio status are
                // stored by the time the listener is called.
                saveUser(ctx, result.getResult());
            }
        });
    }

    /**
     * 免密登录（人脸验证通过后或自动登录时），以登录名取得用户令牌
     */
    public void anthLogin(String account, CasStatusListener listener) {
        Context ctx = context(listener);
        Checkbody body = new Checkbody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(ctx));
        body.setLoginName(account);
        // Same answer type and storage as login, but reported to the listener as AUTH_LOGIN.
        CasNetHttp.getInstance().loginWithUserInfo(body).enqueue(new Back<Result<loginBean>>(InterfaceCode.AUTH_LOGIN, listener) {
            @Override
            void success(Result<loginBean> result) {
                saveUser(ctx, result.getResult());
            }
        });
    }

    /**
     * Writes the login answer under fixed keys that InterfaceCode reads and that the bind and
     * unbind calls later overwrite.
     */
    private static void saveUser(Context ctx, loginBean bean) {
        SPUtils.put(ctx, "userToken", bean.getUserAccessToken());
        SPUtils.put(ctx, "loginName", bean.getLoginName());
        SPUtils.put(ctx, "userId", bean.getUserId());
        // A missing phone is stored as an empty string rather than null.
        SPUtils.put(ctx, "casPhone", bean.getPhone() == null ? "" : bean.getPhone());
        // Both statuses default to 0 (not bound) and stay 0 when bioRegisterInfo or its
        // "1000"/"2000" entry is absent. For example, an answer holding only "2000" with status
        // 1000 stores fingerprintStatus 0 and faceStatus 1000.
        int fingerprint = 0;
        int face = 0;
        loginBean.BioRegisterInfoBean info = bean.getBioRegisterInfo();
        if (info != null) {
            fingerprint = info.get_$1000() == null ? 0 : info.get_$1000().getStatus();
            face = info.get_$2000() == null ? 0 : info.get_$2000().getStatus();
        }
        SPUtils.put(ctx, "fingerprintStatus", fingerprint);
        SPUtils.put(ctx, "faceStatus", face);
    }

    /**
     * 上传人脸图片，data 为 upLoadFaceBean
     */
    public void uploadPicture(File file, CasStatusListener listener) {
        // Called only to refresh the stored context from the listener; the upload sends no token.
        context(listener);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // upLoadFaceBean is not a Result, so Back cannot take it. Its status and msg are read
        // directly, the whole bean is the listener's data, and nothing is stored.
        CasNetHttp.getInstance().upLoadImage(body).enqueue(new RetrofitCallBack<upLoadFaceBean>() {
            @Override
            public void onSuccess(upLoadFaceBean data) {
                post(listener, InterfaceCode.UPLOAD_IMG, data.getStatus(), data.getMsg(), data);
            }

            @Override
            public void onFail(String msg) {
                post(listener, InterfaceCode.UPLOAD_IMG, FAIL, msg, null);
            }
        });
    }

    /**
     * 活体检测，data 为 BiopsyUserBean
     */
    public void biopsyUser(String imageUrl, CasStatusListener listener) {
        Context ctx = context(listener);
        BiopsyUserBody body = new BiopsyUserBody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(ctx));
        body.setUserAccessToken(InterfaceCode.getUserToken(ctx));
        body.setImageUrl(imageUrl);
        // No success hook, so the answer's result is only passed on as data and nothing is stored.
        CasNetHttp.getInstance().biopsyUser(body).enqueue(new Back<>(InterfaceCode.BIOPSY_USER, listener));
    }

    /**
     * 为当前用户绑定人脸
     */
    public void bindFaceInfo(String imageUrl, String faceToken, CasStatusListener listener) {
        Context ctx = context(listener);
        bindFaceInfoBody body = new bindFaceInfoBody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(ctx));
        body.setUserAccessToken(InterfaceCode.getUserToken(ctx));
        body.setFaceToken(faceToken);
        // The body takes a list of image URLs; a list of exactly one is sent.
        body.setFaceImageUrl(Collections.singletonList(imageUrl));
        CasNetHttp.getInstance().bindFaceInfo(body).enqueue(new Back<Result>(InterfaceCode.BIND_FACE, listener) {
            @Override
            void success(Result result) {
                // Marks the face as bound with the same 1000 that saveUser stores from a login
                // answer; unBindFaceInfo sets it back to 0.
                SPUtils.put(ctx, "faceStatus", 1000);
            }
        });
    }

    public void unBindFaceInfo(CasStatusListener listener) {
        Context ctx = context(listener);
        // tokenBody with a null service, so only the two tokens identify the user.
        CasNetHttp.getInstance().unbindFaceInfo(tokenBody(ctx, null)).enqueue(new Back<Result>(InterfaceCode.UNBIND_FACE, listener) {
            @Override
            void success(Result result) {
                SPUtils.put(ctx, "faceStatus", 0);
            }
        });
    }

    /**
     * 比对人脸与 loginName 绑定的人脸
     */
    public void compareFaceWithUser(String imageUrl, String loginName, CasStatusListener listener) {
        Context ctx = context(listener);
        FaceWithUserBody body = new FaceWithUserBody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(ctx));
        body.setUserAccessToken(InterfaceCode.getUserToken(ctx));
        body.setFaceImageUrl(imageUrl);
        body.setLoginName(loginName);
        CasNetHttp.getInstance().compareFaceWithUser(body).enqueue(new Back<>(InterfaceCode.FACE_WITH_USER, listener));
    }

    public void bindFingerprint(CasStatusListener listener) {
        Context ctx = context(listener);
        // fingerprintStatus becomes 1000 on success and unBindFingerprint resets it to 0, the same
        // values saveUser stores.
        CasNetHttp.getInstance().bindFingerprint(tokenBody(ctx, null)).enqueue(new Back<Result>(InterfaceCode.BIND_FINGERPRINT, listener) {
            @Override
            void success(Result result) {
                SPUtils.put(ctx, "fingerprintStatus", 1000);
            }
        });
    }

    public void unBindFingerprint(CasStatusListener listener) {
        Context ctx = context(listener);
        CasNetHttp.getInstance().unBindFingerprint(tokenBody(ctx, null)).enqueue(new Back<Result>(InterfaceCode.UNBIND_FINGERPRINT, listener) {
            @Override
            void success(Result result) {
                SPUtils.put(ctx, "fingerprintStatus", 0);
            }
        });
    }

    /**
     * 取得 service 的 CAS 票据，data 为 STInfoBean
     */
    public void getSTinfo(String service, CasStatusListener listener) {
        Context ctx = context(listener);
        // service goes into the body's service field, and the whole STInfoBean becomes the
        // listener's data.
        CasNetHttp.getInstance().getAccountST(tokenBody(ctx, service)).enqueue(new Back<>(InterfaceCode.GET_ST_INFO, listener));
    }

    /**
     * 账号与安全页面：带 CAS 票据的页面地址，data 为地址字符串
     */
    public void getSafePageBean(String url, CasStatusListener listener) {
        Context ctx = context(listener);
        // The same ticket request as getSTinfo, with url as the service. It has its own callback
        // so that only href is passed on.
        CasNetHttp.getInstance().getAccountST(tokenBody(ctx, url)).enqueue(new RetrofitCallBack<Result<STInfoBean>>() {
            @Override
            public void onSuccess(Result<STInfoBean> result) {
                // href only on status 1000; any other status gives null data together with the
                // server's status and msg.
                String href = result.getStatus() == 1000 ? result.getResult().getHref() : null;
                post(listener, InterfaceCode.GETSAFEPAGE, result.getStatus(), result.getMsg(), href);
            }

            @Override
            public void onFail(String msg) {
                post(listener, InterfaceCode.GETSAFEPAGE, FAIL, msg, null);
            }
        });
    }

    /**
     * 记录一次生物识别的使用：bioType 1000 指纹 / 2000 人脸，result 1000 成功 / 9999 失败
     */
    public void useRecord(int bioType, int result) {
        // There is no listener, so the tokens and login name come from the context stored by an
        // earlier call or by setContext.
        sdkUseLogBody body = new sdkUseLogBody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(context));
        body.setUserAccessToken(InterfaceCode.getUserToken(context));
        body.setLoginName(InterfaceCode.getLoginName(context));
        body.setBioType(bioType);
        body.setResult(result);
        // With a null listener, post drops the answer: the record is sent, and nothing is reported
        // or stored.
        CasNetHttp.getInstance().sdkUseLog(body).enqueue(new Back<>(InterfaceCode.SDK_LOG, null));
    }

    /**
     * Body for calls identified only by the two tokens. service is null except for the ticket
     * requests.
     */
    private static userTokenBody tokenBody(Context ctx, String service) {
        userTokenBody body = new userTokenBody();
        body.setSdkAccessToken(InterfaceCode.getSdkToken(ctx));
        body.setUserAccessToken(InterfaceCode.getUserToken(ctx));
        body.setService(service);
        return body;
    }

    /**
     * Every callback goes through a Handler on the main looper, so listeners run on the UI thread
     * whatever thread the answer arrived on. A null listener gets no callback.
     */
    private static void post(CasStatusListener listener, int type, int status, String msg, Object data) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.callBack(type, status, msg, data));
        }
    }

    /**
     * Result 应答：status 1000 时先 success() 保存，再把 result 交给回调
     */
    private static class Back<R extends Result> extends RetrofitCallBack<R> {
        /**
         * The InterfaceCode value the listener receives as its type.
         */
        private final int type;
        private final CasStatusListener listener;

        Back(int type, CasStatusListener listener) {
            this.type = type;
            this.listener = listener;
        }

        /**
         * Hook for storing an answer; empty here and overridden by the calls that keep state.
         */
        void success(R result) {
        }

        @Override
        public void onSuccess(R result) {
            // A status other than 1000 skips the hook but still reaches the listener with the
            // server's status, msg and result.
            if (result.getStatus() == 1000) {
                success(result);
            }
            post(listener, type, result.getStatus(), result.getMsg(), result.getResult());
        }

        @Override
        public void onFail(String msg) {
            // On request failure the listener gets FAIL (-1), the message and no data.
            post(listener, type, FAIL, msg, null);
        }
    }
}
