package com.edu.eduapp.xmpp.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers (the contacts tab) that the friend list changed.
 */
public class CardCastUiUpdateUtil {
    public static final String ACTION_UPDATE_UI = "com.edu.zhcccus.action.cardcast.update_ui";

    public static void broadcastUpdateUi(Context context) {
        Intent intent = new Intent(ACTION_UPDATE_UI);
        // setPackage limits delivery to this app, so receivers in other apps never get it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
