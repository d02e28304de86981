package com.edu.eduapp.xmpp.xmpp.helper;

import android.content.Context;
import android.content.Intent;

/**
 * IM login state broadcasts.
 */
public class LoginHelper {
    /**
     * 用户注销
     */
    public static final String ACTION_LOGOUT = "com.edu.zhcccus.action.logout";

    /**
     * Tells the app's own receivers (this package only) that the user logged out.
     */
    public static void broadcastLogout(Context context) {
        // Receivers must register this exact action string.
        Intent intent = new Intent(ACTION_LOGOUT);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
