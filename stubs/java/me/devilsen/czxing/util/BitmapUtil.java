package me.devilsen.czxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for czxing's BitmapUtil (not served), with only the member the app calls: the picture
 * at a path decoded for the code reader, scaled down by a power of two until its longer side is at
 * most 1920 px. Null when the file cannot be read or is no picture.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 1920;

    public static Bitmap getDecodeAbleBitmap(String path) {
        byte[] picture;
        try {
            picture = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
    }
}
