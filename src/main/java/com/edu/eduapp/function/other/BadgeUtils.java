package com.edu.eduapp.function.other;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面角标 (launcher icon badge). messageNumber is the unread count shown when the app goes to
 * the background.
 */
public class BadgeUtils {
    /**
     * Static and public, so one count is shared across the whole app.
     */
    public static int messageNumber = 0;

    /**
     * Sets the badge through the launcher's message-update broadcast; 0 clears it.
     */
    public static void XIAOMI(int count, Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity there is no component to name, so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        intent.putExtra("android.intent.extra.update_application_component_name",
                context.getPackageName() + "/" + launch.getComponent().getClassName());
        intent.putExtra("android.intent.extra.update_application_message_text",
                count > 0 ? String.valueOf(count) : "");
        context.sendBroadcast(intent);
    }
}
