/*
 * Checks that MyApplication.onCreate sets the notification defaults of JPush builder 1 from the
 * stored VOICE and VIBRATION flags. startWith stores both flags, runs onCreate again and reads the
 * builder back, so the cases can run one after another in a single test.
 */
package com.edu.eduapp.push;

import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.edu.eduapp.R;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start sets the push notifications' sound and vibration from the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {

    /** The notification defaults after the app starts with the given settings. */
    private static int startWith(boolean voice, boolean vibration) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        ConfigUtil.putBoolean(app, ConfigUtil.VOICE, voice);
        ConfigUtil.putBoolean(app, ConfigUtil.VIBRATION, vibration);
        app.onCreate();
        // Voice maps to DEFAULT_SOUND and vibration to DEFAULT_VIBRATE. With both off the value is
        // DEFAULT_LIGHTS, and with both on it is DEFAULT_ALL.
        return JPushInterface.builder(1).notificationDefaults;
    }

    @Test
    public void soundAndVibrationFollowTheSettings() {
        // nothing stored: both on
        BasicPushNotificationBuilder builder = JPushInterface.builder(1);
        // Read before any startWith, so these values come from the app's own start. That start
        // also sets the launcher icon as the status bar icon.
        assertEquals(Notification.DEFAULT_ALL, builder.notificationDefaults);
        assertEquals(R.mipmap.app_ic_launcher, builder.statusBarDrawable);

        assertEquals(Notification.DEFAULT_VIBRATE, startWith(false, true));
        assertEquals(Notification.DEFAULT_SOUND, startWith(true, false));
        assertEquals(Notification.DEFAULT_LIGHTS, startWith(false, false));
        assertEquals(Notification.DEFAULT_ALL, startWith(true, true));
    }
}
