package com.edu.eduapp.xmpp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Pictures from the camera and the crop screen.
 */
public class CameraUtil {
    /**
     * A new file in the app's cache for a picture to be written to.
     */
    public static Uri getMediaFileCacheUri(Context context) {
        // The external cache dir is null when shared storage is not available; the internal cache
        // is used then.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name carries the current milliseconds, e.g. IMG_1234567.jpg, so it is new on each
        // later call.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * Opens the system crop screen on source; the cropped picture is written to output and the
     * result comes back with requestCode.
     */
    public static void cropImage(Activity activity, Uri source, Uri output, int requestCode,
                                 int aspectX, int aspectY, int outputX, int outputY) {
        activity.startActivityForResult(cropIntent(source, output, aspectX, aspectY, outputX, outputY), requestCode);
    }

    public static void cropImage(Fragment fragment, Uri source, Uri output, int requestCode,
                                 int aspectX, int aspectY, int outputX, int outputY) {
        fragment.startActivityForResult(cropIntent(source, output, aspectX, aspectY, outputX, outputY), requestCode);
    }

    private static Intent cropIntent(Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY) {
        // Only a crop activity that answers this action can handle it; none does on some devices.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With "scale" the picture is resized to outputX by outputY.
        intent.putExtra("scale", true);
        // The cropped picture is not in the result intent; it is read from output.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        // Lets the crop screen read source and write output through the granted URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
