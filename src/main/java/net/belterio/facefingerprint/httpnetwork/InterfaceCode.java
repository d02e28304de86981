/*
 * Numbers each CAS call so that a CasStatusListener callback can name the call it reports. Also
 * reads the saved SDK token, user token, login name, user id, phone number and bind states back
 * out of SPUtils storage by key.
 */
package net.belterio.facefingerprint.httpnetwork;

import android.content.Context;

import net.belterio.facefingerprint.Utils.SPUtils;

public class InterfaceCode {

    public static final int INIT_SDK = 1;//初始化sdk
    public static final int LOGIN = 2;//登录
    public static final int SHORT_MESSAGE = 3;//获取验证码
    public static final int TOKEN_STATUS = 4;//获取Token状态
    public static final int DELETE_TOKEN = 5;//删除Token
    public static final int BIND_FACE = 6;//绑定人脸
    public static final int UNBIND_FACE = 7;//解绑人脸
    public static final int BIND_FINGERPRINT = 8;//绑定指纹
    public static final int UNBIND_FINGERPRINT = 9;//解绑指纹
    public static final int GET_ST_INFO = 10;
    public static final int SDK_LOG = 11;
    /**
     * UPLOAD_IMG is 0, outside the 1 to 16 run of the other codes. All seventeen codes are
     * distinct, so they can be switched on.
     */
    public static final int UPLOAD_IMG = 0;
    public static final int GETSAFEPAGE = 12;
    public static final int GET_USERIFO_INFO = 13;
    public static final int AUTH_LOGIN = 14;    // 使用活体检测后获取的用户id登录app
    public static final int BIOPSY_USER = 15;     // 生物活体检测
    public static final int FACE_WITH_USER = 16;     // 比对活体人脸与用户录入人脸


    /**
     * Each string getter passes "" as the default and casts the result to String. If SPUtils
     * returns a non-String for the key, the cast throws ClassCastException.
     */
    public static String getSdkToken(Context context) {
        return (String) SPUtils.get(context, "sdkAccessToken", "");
    }

    public static String getUserToken(Context context) {
        return (String) SPUtils.get(context, "userToken", "");
    }

    public static String getLoginName(Context context) {
        return (String) SPUtils.get(context, "loginName", "");
    }

    public static String getUserId(Context context) {
        return (String) SPUtils.get(context, "userId", "");
    }

    /**
     * The face counts as bound only when the stored int is exactly 1000, so the default 0 gives
     * false.
     */
    public static boolean getFaceStatus(Context context) {
        return (int) SPUtils.get(context, "faceStatus", 0) == 1000;
    }

    public static boolean getFingerprintStatus(Context context) {
        return (int) SPUtils.get(context, "fingerprintStatus", 0) == 1000;
    }

    public static String getCasTel(Context context) {
        return (String) SPUtils.get(context, "casPhone", "");
    }
}
