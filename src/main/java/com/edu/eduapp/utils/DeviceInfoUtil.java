package com.edu.eduapp.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息.
 */
public class DeviceInfoUtil {

    /**
     * The phone's IMEI (needs READ_PHONE_STATE). Android 10 and later give it to system apps only;
     * then, or when there is no phone, the device's ANDROID_ID is the unique id; "" if neither.
     */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // On Android 10 and later this throws SecurityException for ordinary apps. That is
                // caught below.
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            // A denied permission is not an error. The code falls through to ANDROID_ID.
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never null, so callers can send the result as is.
        return id == null ? "" : id;
    }
}
