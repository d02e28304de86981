package com.edu.pushlib;

import android.app.Application;
import android.util.Log;

/**
 * 推送入口. The phone vendors' push services are not part of this build: initPush registers with
 * none of them, so no push arrives on its own; a tapped notification reaches the
 * app as a broadcast to the EduReceiver subclass.
 */
public class PushInterface {
    private static final String TAG = "PushInterface";
    private static PushInterface instance;

    /**
     * One instance for the whole process.
     */
    public static synchronized PushInterface getInstance() {
        if (instance == null) {
            instance = new PushInterface();
        }
        return instance;
    }

    public void initPush(Application application) {
        // Only logs; no push service is registered.
        Log.d(TAG, "initPush: no vendor push service for " + application.getPackageName());
    }
}
