package com.edu.eduapp.function.homepage.service;

import android.widget.ImageView;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.utils.GlideUtil;

/**
 * A service that is a public account: its QR code (extra "url", the picture) between the tips
 * above ("topTip") and below ("bottomTip"), under the service's name ("title").
 */
public class WXSubscribeActivity extends BaseActivity {

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.topTip)).setText(getIntent().getStringExtra("topTip"));
        ((TextView) findViewById(R.id.bottomTip)).setText(getIntent().getStringExtra("bottomTip"));
        // The QR code is a picture loaded from the "url" extra. The title and tips are plain texts
        // from the opener, and a missing one leaves its view empty.
        GlideUtil.loadPicture((ImageView) findViewById(R.id.qrCode), this, getIntent().getStringExtra("url"));
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_wx_subscribe;
    }
}
