package com.edu.eduapp.xmpp.okhttp.callback;

import com.edu.eduapp.xmpp.okhttp.result.Result;

import okhttp3.Call;

/**
 * Gets an IM answer: HttpUtils parses the body with parse (off the main thread) and hands the
 * result to onResponse, or the failure to onError, on the main thread.
 */
public abstract class ResultCallback<R extends Result> {
    /**
     * Called off the main thread, so it must not touch views.
     */
    public abstract R parse(String body) throws Exception;

    /**
     * Called on the main thread.
     */
    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);
}
