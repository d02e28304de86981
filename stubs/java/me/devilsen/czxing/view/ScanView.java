package me.devilsen.czxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import me.devilsen.czxing.code.CodeResult;

/**
 * Stand-in for czxing's camera ScanView (not served). The camera is a device: here the view shows
 * nothing, and what the camera would read comes in through onReadCodeResult (a run's input). While
 * scanning, each code read goes to the ScanListener.
 */
public class ScanView extends FrameLayout {
    private ScanListener listener;
    private boolean scanning;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanListener(ScanListener listener) {
        this.listener = listener;
    }

    /** The camera is a device; nothing to open here. */
    public void openCamera() {
    }

    /**
     * Empty in this stub, unlike czxing, whose closeCamera releases the camera.
     */
    public void closeCamera() {
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public void onDestroy() {
        stopScan();
        listener = null;
    }

    /** A code the camera read; passed on only while scanning. */
    public void onReadCodeResult(CodeResult result) {
        if (scanning && listener != null && result != null) {
            listener.onScanSuccess(result.getText(), result.getFormat());
        }
    }
}
