package com.edu.eduapp.function.homepage.personal;

import android.content.Intent;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * The face and fingerprint hub (from the my tab): one row opens the face login setup, the other
 * the fingerprint login setup.
 */
public class BiometricsActivity extends BaseActivity {

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_biometrics);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // Each row opens its setup screen on top. This screen stays below, so back returns here.
        findViewById(R.id.faceSet).setOnClickListener(v ->
                startActivity(new Intent(this, OpenFaceActivity.class)));
        findViewById(R.id.fingerprintSet).setOnClickListener(v ->
                startActivity(new Intent(this, OpenFingerprintActivity.class)));
    }

    /**
     * This screen answers false where BaseActivity asks whether config is required.
     */
    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_biometrics;
    }
}
