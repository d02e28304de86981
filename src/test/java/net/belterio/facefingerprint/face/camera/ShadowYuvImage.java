package net.belterio.facefingerprint.face.camera;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native JPEG encoder behind android.graphics.YuvImage.compressToJpeg, which
 * Robolectric does not have (its native method would write nothing): FaceActivity turns each NV21
 * camera frame into a JPEG through it. The NV21 (or YUY2) pixels of the requested rectangle are
 * converted to RGB and written as a JPEG with the JDK's ImageIO. Registered in
 * robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    /**
     * tempStorage is unused. Any failure while writing gives false rather than an exception.
     */
    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height,
            int[] offsets, int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma, u, v;
                if (format == ImageFormat.NV21) {
                    luma = yuv[offsets[0] + y * strides[0] + x] & 0xff;
                    // NV21 keeps one V,U pair per 2x2 pixel block. For example, x=5, y=3 reads
                    // offsets[1] + strides[1] + 4.
                    int c = offsets[1] + (y / 2) * strides[1] + (x & ~1);
                    v = yuv[c] & 0xff;
                    u = yuv[c + 1] & 0xff;
                } else { // YUY2: Y0 U Y1 V
                    int p = offsets[0] + y * strides[0] + (x & ~1) * 2;
                    // YUY2 packs two pixels in four bytes, and an odd x takes the second luma: x=3
                    // reads byte p+2.
                    luma = yuv[p + (x & 1) * 2] & 0xff;
                    u = yuv[p + 1] & 0xff;
                    v = yuv[p + 3] & 0xff;
                }
                image.setRGB(x, y, rgb(luma, u, v));
            }
        }
        try {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Quality 0-100 maps to 0-1, so 90 gives 0.9.
            param.setCompressionQuality(quality / 100f);
            try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
                writer.setOutput(out);
                writer.write(null, new IIOImage(image, null, null), param);
            } finally {
                writer.dispose();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int rgb(int luma, int u, int v) {
        // Video-range conversion with coefficients scaled by 256, where +128 rounds before the
        // shift. Luma 235 with u=v=128 gives (298*219+128)>>8 = 255.
        int c = 298 * Math.max(luma - 16, 0);
        int d = u - 128;
        int e = v - 128;
        int r = clamp((c + 409 * e + 128) >> 8);
        int g = clamp((c - 100 * d - 208 * e + 128) >> 8);
        int b = clamp((c + 516 * d + 128) >> 8);
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
