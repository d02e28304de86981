/*
 * Gives one SharedPreferences wrapper per application context for the logged-in IM user's private
 * file.
 */
package com.edu.eduapp.xmpp.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in IM user's data, kept in the private file "im_user". Cleared on logout.
 */
public class UserSp {
    private static final String SP_NAME = "im_user";

    private static UserSp instance;

    private final Context appContext;
    private final SharedPreferences mSharedPreferences;

    private UserSp(Context appContext) {
        this.appContext = appContext;
        mSharedPreferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserSp getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Rebuilt when the application context differs from the one held.
        if (instance == null || instance.appContext != appContext) {
            instance = new UserSp(appContext);
        }
        return instance;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // apply empties the in-memory values at once and writes the file in the background.
        mSharedPreferences.edit().clear().apply();
    }
}
