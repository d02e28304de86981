/*
 * Checks step by step whether the device can use fingerprint authentication. It returns the first
 * failing reason as a FingerprintBean with its code and a localized message, in this order: system
 * version, hardware, enrolled fingers. getManager is also used by FingerprintDialog to start
 * authentication.
 */
package net.belterio.facefingerprint.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import net.belterio.facefingerprint.R;

/**
 * 检查设备能否使用指纹：系统版本、指纹硬件、是否已录入指纹。
 */
public class FingerprintUtil {

    /**
     * FingerprintDialog adds 1004 to these codes for an unrecognised finger.
     */
    public static final int OK = 1000;
    public static final int LOW_VERSION = 1001;
    public static final int NO_HARDWARE = 1002;
    public static final int NO_FINGERPRINT = 1003;

    public static FingerprintBean init(Context context) {
        // FingerprintManager exists only from Android M, so older systems stop here before the
        // manager is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new FingerprintBean(LOW_VERSION, context.getString(R.string.edu_fingerprint_low_version));
        }
        FingerprintManager manager = getManager(context);
        // A missing service counts as no hardware.
        if (manager == null || !manager.isHardwareDetected()) {
            return new FingerprintBean(NO_HARDWARE, context.getString(R.string.edu_fingerprint_no_hardware));
        }
        if (!manager.hasEnrolledFingerprints()) {
            return new FingerprintBean(NO_FINGERPRINT, context.getString(R.string.edu_fingerprint_not_enrolled));
        }
        // Success carries an empty message.
        return new FingerprintBean(OK, "");
    }

    static FingerprintManager getManager(Context context) {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }
}
