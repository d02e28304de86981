/*
 * Turns Retrofit's two callbacks into two simpler ones, onSuccess and onFail, which subclasses
 * implement. A response counts as success only when the status is 200 and the body is non-null.
 * Every other status code, every transport failure and every exception caught here ends in a call
 * to onFail with a fixed message chosen by the kind of failure. Caught exceptions are also written
 * through logUtil.e, which logs only in debug builds.
 */
package net.belterio.facefingerprint.httpnetwork;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallBack<T> implements Callback<T> {

    public static final String TAG = "retrofitCallBack";


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {

            // Any other status, including other 2xx codes such as 204, goes to onFail, and so does
            // a 200 with a null body.
            if (response.code() == 200 && response.body() != null) {
                onSuccess(response.body());
            } else {
                onFail("服务器响应错误！");
            }
        } catch (Exception e) {
            // onSuccess runs inside this try, so an exception it throws, such as the IOException
            // it may declare, lands here and onFail is called after onSuccess has already started.
            // Callers must allow for both callbacks firing on one response.
            if (e instanceof NullPointerException) {
                onFail("空指针异常，请联系管理员！");
            } else {
                onFail("服务器响应错误！");
            }
            logUtil.e(TAG,e.getMessage());
        }

    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {

            // The order of these checks matters. A timeout is matched first, and by message text
            // as well as type. A missing message or cause skips its text test.
            if (t instanceof SocketTimeoutException || (t.getMessage() != null && t.getMessage().contains("failed to connect to"))) {
                onFail("连接超时！");
            } else if (t instanceof UnknownHostException || (t.getCause() != null && t.getCause().getMessage() != null && t.getCause().getMessage().contains("Network is unreachable"))) {
                onFail("请检查网络设置！");
            } else if (t instanceof ConnectException) {
                onFail("服务器连接异常！");
            } else if (t instanceof JsonParseException || t instanceof JSONException || t instanceof ParseException) {
                onFail("数据解析异常！");
            } else if (t instanceof UnknownError) {
                onFail("服务器响应错误！");
            } else if (t instanceof SSLHandshakeException) {
                onFail("证书验证失败！");
            } else {
                onFail("服务器响应错误！");
            }
        } catch (Exception e) {
            // If onFail itself throws inside one of the branches above, this catch calls onFail a
            // second time.
            logUtil.e(TAG,e.getMessage());
            onFail("服务器响应错误！");
        }
    }


    public abstract void onSuccess(T data) throws IOException;

    public abstract void onFail(String msg);

}
