/*
 * Typed reads and writes of IM settings in one private SharedPreferences file. Every call opens
 * the file through sp, so no setup call is needed first. Writes use apply: the in-memory value
 * changes at once and a later read sees it, while saving to disk happens in the background.
 */
package com.edu.eduapp.xmpp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM settings kept in the private file "im_preferences".
 */
public class PreferenceUtils {
    private static final String SP_NAME = "im_preferences";

    private static SharedPreferences sp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        sp(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
        return sp(ctx).getBoolean(key, defaultValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        sp(ctx).edit().putInt(key, value).apply();
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        // An unwritten key gives defaultValue. A key written with another type, for example by
        // putString, makes SharedPreferences throw ClassCastException.
        return sp(ctx).getInt(key, defaultValue);
    }

    public static void putString(Context ctx, String key, String value) {
        sp(ctx).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return sp(ctx).getString(key, defaultValue);
    }
}
