package net.belterio.facefingerprint.face.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the face module's camera preview widget (a device: android.hardware.Camera with a
 * live preview). start() opens the front camera through android.hardware.Camera (Robolectric's
 * ShadowCamera in tests) and stop() releases it; the preview frames are the run's input: each
 * NV21 frame handed to previewFrame(...) goes to the callbacks with the open camera, whose
 * parameters then carry the frame's size and format, as a real preview callback would.
 */
public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPreviewFrame(byte[] data, Camera camera) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private Camera camera;
    private int cameraId;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        if (camera != null) {
            return;
        }
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        camera = Camera.open(cameraId);
        camera.startPreview();
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    /**
     * One preview frame (NV21, width x height) from the run's input; dropped while the camera is
     * closed.
     */
    public void previewFrame(byte[] nv21, int width, int height) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onPreviewFrame(nv21, camera);
        }
    }

    /**
     * A picture handed in as a preview frame: converted to NV21 as the camera delivers it.
     */
    public void previewFrame(Bitmap picture) {
        int w = picture.getWidth() & ~1;
        int h = picture.getHeight() & ~1;
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                nv21[y * w + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    nv21[uv++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128); // V
                    nv21[uv++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128); // U
                }
            }
        }
        previewFrame(nv21, w, h);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    /**
     * The angle the preview is turned on screen (front camera, mirrored), from the camera's
     * mounting and the display's rotation.
     */
    public int getCameraDisplayOrientation() {
        if (cameraId >= Camera.getNumberOfCameras()) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
