/*
 * File helpers: an existence check that treats a null path as missing, and saving a bitmap into
 * the shared Pictures collection through MediaStore. Saving first builds the row's values, then
 * inserts the row to get a content Uri, then writes a full-quality JPEG into that Uri. If writing
 * fails, the row is deleted again, so no empty entry is left in the gallery.
 */
package com.edu.eduapp.xmpp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件工具.
 */
public class FileUtil {
    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Saves bitmap as a JPEG in the gallery (Pictures); throws when it cannot be written.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names apart for saves made at different moments.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android Q the store places the file under Pictures by itself. Older versions need
        // the folder to exist and an explicit path in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("no picture folder " + dir);
            }
            // The path reuses the display name put above, so the file name and the gallery name
            // agree.
            values.put(MediaStore.Images.Media.DATA,
                    new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME)).getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        // A null Uri means the store made no row, so there is nothing to write into or clean up.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("the gallery refused the picture");
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Quality 100 is the highest JPEG setting. compress returns false when it cannot
            // encode, and a null stream cannot be written either; both cases remove the inserted
            // row.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                resolver.delete(uri, null, null);
                throw new IOException("the picture could not be written");
            }
        }
    }
}
