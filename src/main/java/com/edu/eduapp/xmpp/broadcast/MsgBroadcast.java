package com.edu.eduapp.xmpp.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app's own receivers that the message list changed.
 */
public class MsgBroadcast {
    public static final String ACTION_MSG_UI_UPDATE = "com.edu.zhcccus.intent.action.msg_ui_update";

    public static void broadcastMsgUiUpdate(Context context) {
        Intent intent = new Intent(ACTION_MSG_UI_UPDATE);
        // Restricted to this package, so no other app receives the update.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
