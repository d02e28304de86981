/*
 * Holds one shared CasHttpService proxy, built on first request from an OkHttp client and a
 * Retrofit instance aimed at URL. Set URL before the first getInstance call, because the base URL
 * is read only during building.
 */
package net.belterio.facefingerprint.httpnetwork;

import java.util.concurrent.TimeUnit;

import net.belterio.facefingerprint.hrface.AppConfig.Constants;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class CasNetHttp {

    public static String URL = "";

    public static final String TAG = "httpHelper 请求";

    private static CasHttpService service;

    /**
     * This is a double-checked lock, and the private constructor assigns service as a side effect.
     * If building throws, for example because URL is not a valid base URL, the error is only
     * logged. Service then stays null, null is returned, and the next call tries again.
     */
    public static CasHttpService getInstance() {
        if (service == null) {
            synchronized (CasNetHttp.class) {
                if (service == null) {
                    new CasNetHttp();
                }
            }
        }
        return service;
    }

    private CasNetHttp() {
        try {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.connectTimeout(20, TimeUnit.SECONDS);
            // Full request and response bodies are logged only when Constants.DEBUG is set.
            if (Constants.DEBUG) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        logUtil.e("CasNetHttp", "retrofit = " + message);
                    }
                });
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                client.addInterceptor(logging);
            }

            Retrofit retrofit = new Retrofit.Builder()
                    .client(client.build())
                    .addConverterFactory(JsonConverterFactory.create())
                    .baseUrl(URL)
                    .build();
            service = retrofit.create(CasHttpService.class);
        } catch (Exception e) {
            logUtil.e(TAG, e.getMessage());
        }
    }
}
