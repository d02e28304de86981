package com.edu.pushlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the tap on a push notification; the push's JSON payload is the String extra "myJson".
 * Subclasses route it in onclickNoticeBar.
 */
public abstract class EduReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on the main thread, so the subclass must return quickly.
        onclickNoticeBar(context, intent);
    }

    protected abstract void onclickNoticeBar(Context context, Intent intent);
}
