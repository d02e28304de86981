package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the hjq toast library's ToastUtils (not served): a short android.widget.Toast on
 * the application, shown from the main thread whichever thread asks.
 */
public class ToastUtils {
    private static Application application;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(int id) {
        show(application.getText(id));
    }
}
