/*
 * Lazily builds and caches one Retrofit WXHttpService against the static URL, and builds it again
 * when URL no longer matches the URL the cache was built from. The private constructor does the
 * building and writes the static fields. getInstance only calls it for that side effect, with a
 * double check under the class lock.
 */
package com.edu.eduapp.wxapi;

import com.edu.eduapp.LogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WXHttpHelper {
    /**
     * Base address of the token and send calls (a changed URL builds the service again).
     */
    public static String URL = "https://api.weixin.qq.com/";

    private static WXHttpService service;
    /**
     * The URL the cached service was built with; compared against URL on every getInstance call.
     */
    private static String serviceUrl;
    public static final String TAG = "WXHttpHelper 请求";

    public static WXHttpService getInstance() {
        if (service == null || !URL.equals(serviceUrl)) {
            synchronized (WXHttpHelper.class) {
                // Checking again inside the lock stops two racing threads from both building a
                // service.
                if (service == null || !URL.equals(serviceUrl)) {
                    new WXHttpHelper();
                }
            }
        }
        return service;
    }

    private WXHttpHelper() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //超时时间(连接、读、写)20s
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);

            // The Gson converter turns JSON response bodies into the bean types named in
            // WXHttpService.
            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(URL)
                    .build();
            service = retrofit.create(WXHttpService.class);
            serviceUrl = URL;
        } catch (Exception e) {
            // On failure the static fields keep their earlier values, so a first call can return
            // null.
            LogUtil.e(getClass(), e.getMessage());
        }
    }

    private void logBody(String body) {
        LogUtil.e(getClass(), "body = " + body);
    }
}
