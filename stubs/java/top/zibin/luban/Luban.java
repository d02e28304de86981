package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Luban image compression library (not served here), with only the members the
 * app calls: get(path) decodes the loaded picture, scaled down by a power of two until its longer
 * side is at most 1280 px, and writes it again as a JPEG of quality 60 into the app's cache;
 * the path names the new file. A file that does not decode as a picture throws IOException.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private File file;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public File get(String path) throws IOException {
        byte[] picture = Files.readAllBytes(file.toPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, jpeg);
        bitmap.recycle();
        Files.write(out.toPath(), jpeg.toByteArray());
        return out;
    }
}
