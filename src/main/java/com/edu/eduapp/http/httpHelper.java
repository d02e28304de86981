package com.edu.eduapp.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the school backend's Retrofit service on first use, with the base address in URL (set URL
 * before the first call; a changed URL builds the service again). Callbacks run on the main thread.
 */
public class httpHelper {

    /**
     * This is public and mutable. Changing it makes the next getInstance build a new service for
     * the new address.
     */
    public static String URL = "http://127.0.0.1:8090/";

    public static final String TAG = "httpHelper 请求";

    private static httpService service;
    private static String serviceUrl;

    public static httpService getInstance() {
        // The outer check avoids taking the lock on every call. The inner one stops two threads
        // that both passed it from each building a service.
        if (service == null || !URL.equals(serviceUrl)) {
            synchronized (httpHelper.class) {
                if (service == null || !URL.equals(serviceUrl)) {
                    // The constructor fills service and serviceUrl as a side effect. The object
                    // itself is dropped.
                    new httpHelper();
                }
            }
        }
        return service;
    }

    private httpHelper() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //超时时间(连接、读、写)20s
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);

            Handler main = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .baseUrl(URL)
                    .build();
            service = retrofit.create(httpService.class);
            // serviceUrl is updated only after create succeeds, so a failed build is tried again
            // on the next call.
            serviceUrl = URL;
        } catch (Exception e) {
            // Errors are only logged. On a first failure getInstance returns null.
            Log.e(TAG, String.valueOf(e));
        }
    }
}
