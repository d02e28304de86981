package com.edu.eduapp.http;

import android.util.Log;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback with two hooks: onSuccess with the body of a 2xx answer, onFail with a message
 * for anything else (other HTTP codes, an empty body, a transport failure, or an exception thrown
 * by onSuccess). A cancelled call reports nothing.
 */
public abstract class CallBack<T> implements Callback<T> {

    public static final String TAG = "CallBack";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // onSuccess never receives a null body; a non-2xx answer or an empty body goes to onFail
        // instead.
        if (!response.isSuccessful() || response.body() == null) {
            onFail("服务器响应错误！");
            return;
        }
        try {
            onSuccess(response.body());
        } catch (Exception e) {
            Log.e(TAG, "onSuccess", e);
            onFail("服务器响应错误！");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call calls neither hook, so its owner gets no callback at all.
        if (call.isCanceled()) {
            return;
        }
        Log.e(TAG, "onFailure: " + t);
        // A timeout, an unreachable host and any other failure each get their own message.
        if (t instanceof SocketTimeoutException) {
            onFail("连接超时！");
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            onFail("服务器连接异常！");
        } else {
            onFail("服务器响应错误！");
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(String msg);
}
