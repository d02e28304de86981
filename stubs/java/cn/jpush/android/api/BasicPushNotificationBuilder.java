package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's BasicPushNotificationBuilder (not served): the notification icon and
 * defaults (sound / vibrate / lights) a push notification would use.
 */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
