package net.belterio.facefingerprint.face.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Stand-in for the face detection SDK (a native detector that cannot be had here). It finds the
 * "face" by a plain rule on the frame: the bounding box of the pixels that stand out from the
 * background, the background being the colour of the frame's top-left corner; null when no pixel
 * stands out.
 */
public class FaceSDK {
    /** |dr|+|dg|+|db| above which a pixel is not background (leaves room for JPEG noise) */
    private static final int DIFFERENCE = 96;

    public static Rect detectionFace(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int bg = pixels[0];
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                int d = Math.abs(Color.red(p) - Color.red(bg)) + Math.abs(Color.green(p) - Color.green(bg))
                        + Math.abs(Color.blue(p) - Color.blue(bg));
                if (d > DIFFERENCE) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? null : new Rect(left, top, right + 1, bottom + 1);
    }
}
