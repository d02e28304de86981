package com.edu.eduapp.function.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * Web page screen: loads the extra "url" inside the app under the title "name". Links open in the
 * same view, and back goes back through its pages before closing.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_web_view;
    }
}
