/*
 * Builds GET or POST requests to the IM server and runs them on one shared OkHttp client. A
 * Builder collects the method, URL and parameters into a RequestCall whose fields are final.
 * execute turns that into an OkHttp request and enqueues it. The callback then parses the body on
 * OkHttp's thread, and onResponse or onError is posted to the main looper. Failures in building
 * the request, in the network call or in parsing each end in onError.
 */
package com.edu.eduapp.xmpp.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.edu.eduapp.xmpp.okhttp.callback.ResultCallback;
import com.edu.eduapp.xmpp.okhttp.result.Result;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls to the IM server: HttpUtils.get().url(u).params(p).build().execute(callback). get() sends
 * the parameters in the query, post() as a form. The callback runs on the main thread.
 */
public class HttpUtils {
    /**
     * Shared by all calls so they reuse its connections and threads; each timeout is 15 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private String url;
        private Map<String, String> params;

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(post, url, params);
        }
    }

    public static class RequestCall {
        private final boolean post;
        private final String url;
        private final Map<String, String> params;

        RequestCall(boolean post, String url, Map<String, String> params) {
            this.post = post;
            this.url = url;
            this.params = params;
        }

        public <R extends Result> void execute(ResultCallback<R> callback) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Request request;
            try {
                // Building can throw; for instance, HttpUrl.get rejects a malformed URL with
                // IllegalArgumentException. Such a failure is reported with a null Call because no
                // call exists yet.
                request = request();
            } catch (RuntimeException e) {
                mainHandler.post(() -> callback.onError(null, e));
                return;
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    R result;
                    try (ResponseBody body = response.body()) {
                        // A non-2xx code or a missing body becomes an IOException naming the code
                        // and URL, so it reaches onError just as a parse failure does.
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code() + " " + call.request().url());
                        }
                        // Runs on OkHttp's background thread; body.string() reads the whole body,
                        // and try-with-resources closes it on every path.
                        result = callback.parse(body.string());
                    } catch (Exception e) {
                        mainHandler.post(() -> callback.onError(call, e));
                        return;
                    }
                    mainHandler.post(() -> callback.onResponse(result));
                }
            });
        }

        private Request request() {
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() != null) {
                            form.add(e.getKey(), e.getValue());
                        }
                    }
                }
                return new Request.Builder().url(url).post(form.build()).build();
            }
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        httpUrl.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
            return new Request.Builder().url(httpUrl.build()).build();
        }
    }
}
