/*
 * Shows a toast with msg, long when isLong is true and short otherwise.
 */
package net.belterio.facefingerprint.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK 内的提示。
 */
public class CustomToast {

    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
