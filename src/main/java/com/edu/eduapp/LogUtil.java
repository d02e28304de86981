package com.edu.eduapp;

import android.util.Log;

/**
 * 日志工具：debug / error logs under a string tag or under a class's simple name.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as "null" instead of passing null on.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The tag is the simple name, so two classes with the same name share a tag.
     */
    public static void d(Class<?> clazz, String msg) {
        d(clazz.getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Class<?> clazz, String msg) {
        e(clazz.getSimpleName(), msg);
    }
}
