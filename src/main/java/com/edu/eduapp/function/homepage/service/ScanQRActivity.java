/*
 * Feeds two sources into one handler. The camera ScanView calls onScanSuccess with this activity
 * as its listener, and a picture chosen through ACTION_PICK is decoded in onActivityResult and
 * passed to the same onScanSuccess. The camera is opened and scanning only while the screen is
 * resumed and is closed on pause, so it is released while another screen, such as the album
 * picker, covers this one.
 */
package com.edu.eduapp.function.homepage.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

import java.io.InputStream;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.view.ScanListener;
import me.devilsen.czxing.view.ScanView;

/**
 * 扫一扫: the camera scans for a code, or a picture picked from the album is read; the text goes
 * to ScanUtil, which opens what the code stands for, and this screen closes.
 */
public class ScanQRActivity extends BaseActivity implements ScanListener {
    /**
     * Request code that lets onActivityResult pick out the album result.
     */
    private static final int REQUEST_ALBUM = 1;

    /**
     * Filled by ButterKnife from the layout ids.
     */
    @BindView(R.id.surface_view_scan)
    ScanView mScanView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    TextView album;

    @Override
    protected int setLayout() {
        return R.layout.activity_scan_qr;
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected void initView() {
        title.setText(R.string.edu_scan);
        album.setText(R.string.edu_album);
        mScanView.setScanListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here rather than in initView brings the camera back each time the screen returns
        // to the front, for example after the album picker.
        mScanView.openCamera();
        mScanView.startScan();
    }

    @Override
    protected void onPause() {
        // Scanning stops before the camera closes.
        mScanView.stopScan();
        mScanView.closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mScanView.onDestroy();
        super.onDestroy();
    }

    /**
     * Handles the back button and the album button.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
        }
    }

    @Override
    public void onScanSuccess(String result, BarcodeFormat format) {
        // Stops scanning first so that no later frame reports another result before the screen
        // closes.
        mScanView.stopScan();
        ScanUtil.scanResult(this, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a picture Uri.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        CodeResult result = null;
        // try-with-resources closes the stream. A decode or read error is logged and leaves result
        // null.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            result = BarcodeReader.getInstance().read(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "album: " + e.getMessage());
        }
        // null covers both an exception and a picture with no readable code, and both lead to the
        // same failure toast.
        if (result == null) {
            showToast(R.string.edu_scan_failed);
        } else {
            // Reuses the camera path, so a code from the album is handled and closed in exactly
            // the same way.
            onScanSuccess(result.getText(), result.getFormat());
        }
    }
}
