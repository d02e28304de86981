package net.belterio.facefingerprint.hrface;

import android.content.Context;

import net.belterio.facefingerprint.httpnetwork.CasNetHttp;
import net.belterio.facefingerprint.httpnetwork.InterfaceData;

/**
 * SDK 入口：记下应用的 Context、调试开关和 CAS 服务地址，须在 InterfaceData 的调用之前设置。
 */
public class CasSDK {

    /**
     * Only the application context is kept, so an Activity passed here is not held.
     */
    public static void init(Context context) {
        InterfaceData.getInstance().setContext(context);
    }

    public static void setDebug(boolean debug) {
        AppConfig.Constants.DEBUG = debug;
    }

    /**
     * CAS 服务地址，Retrofit 的 baseUrl 需要以 "/" 结尾。
     */
    public static void setUrl(String url) {
        CasNetHttp.URL = url.endsWith("/") ? url : url + "/";
    }
}
