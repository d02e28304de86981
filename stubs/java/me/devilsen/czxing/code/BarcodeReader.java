package me.devilsen.czxing.code;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for czxing's BarcodeReader (not served): the code in a picture is read by zxing core.
 * Null when the picture holds no readable code.
 */
public class BarcodeReader {
    private static final BarcodeReader INSTANCE = new BarcodeReader();

    public static BarcodeReader getInstance() {
        return INSTANCE;
    }

    public CodeResult read(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return result(new MultiFormatReader().decode(image, hints));
        } catch (ReaderException e) {
            // zxing's finder misses a few clean, upright codes; read those as a plain code picture
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return result(new MultiFormatReader().decode(image, hints));
            } catch (ReaderException again) {
                return null;
            }
        }
    }

    private static CodeResult result(Result result) {
        return new CodeResult(result.getText(), BarcodeFormat.valueOf(result.getBarcodeFormat().name()));
    }
}
