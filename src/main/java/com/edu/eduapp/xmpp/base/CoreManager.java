package com.edu.eduapp.xmpp.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.edu.eduapp.xmpp.xmpp.CoreStatusListener;

/**
 * IM 核心管理: one per screen (BaseActivity) or presenter. It starts the IM core for its owner and
 * tells the owner's CoreStatusListener when the core is ready.
 */
public class CoreManager {
    /**
     * Last background state the app recorded (true = in the background).
     */
    private static volatile boolean appBackstage = false;

    private final Context ctx;
    private final CoreStatusListener coreStatusListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable readyTask;

    public CoreManager(Context ctx, CoreStatusListener coreStatusListener) {
        this.ctx = ctx;
        this.coreStatusListener = coreStatusListener;
        this.readyTask = coreStatusListener::onCoreReady;
    }

    /**
     * 初始化服务. Like a service binding, the ready callback comes later on the main thread, so it
     * reaches the owner after its onCreate.
     */
    public void initService() {
        handler.post(readyTask);
    }

    /**
     * Drops a ready callback that has not run yet.
     */
    public void destroy() {
        handler.removeCallbacks(readyTask);
    }

    /**
     * 记录应用是否在后台. Called off the main thread (MyApplication.appBackstage).
     */
    public static void appBackstage(Context ctx, boolean isBack) {
        appBackstage = isBack;
    }
}
