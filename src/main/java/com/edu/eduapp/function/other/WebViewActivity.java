package com.edu.eduapp.function.other;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.http.CallBack;
import com.edu.eduapp.http.bean.CollectionBody;
import com.edu.eduapp.http.bean.Result;
import com.edu.eduapp.http.httpHelper;
import com.edu.eduapp.utils.LanguageUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import retrofit2.Call;

/**
 * Web page screen: loads the extra "url" inside the app under the title "name". Links open in the
 * same view, and back goes back through its pages before closing. A service's page (extra
 * "serviceId") shows a logged-in user whether the service is in his collection, and a tap on it
 * adds or removes it.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView collect;

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        // JavaScript and DOM storage are on for pages that depend on them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps clicked links in this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        String serviceId = getIntent().getStringExtra("serviceId");
        // collect is set only in this branch, so store must never run for a page without serviceId
        // or for a logged-out user.
        if (!TextUtils.isEmpty(serviceId) && !UserSPUtil.notLogin(this)) {
            collect = findViewById(R.id.right_btn);
            collect.setVisibility(View.VISIBLE);
            collect.setOnClickListener(v -> store(serviceId, true));
            // First a read-only query (change false) to show the current state.
            store(serviceId, false);
        }
    }

    /** Asks whether the service is collected, or (change) adds or removes it; shows the answer. */
    private void store(String serviceId, boolean change) {
        CollectionBody body = new CollectionBody();
        // The collection is kept per user, so the stored userId goes with every request.
        body.setUserId(UserSPUtil.getString(this, "userId"));
        body.setServiceId(serviceId);
        int language = LanguageUtil.getLanguage(this);
        Call<Result<Integer>> call = change ? httpHelper.getInstance().changeServiceStore(language, body)
                : httpHelper.getInstance().serviceIsStore(language, body);
        call.enqueue(new CallBack<Result<Integer>>() {
            @Override
            public void onSuccess(Result<Integer> result) {
                // 1000 is the success status; a result of 1 shows collected, any other value shows
                // collect.
                if (result.getStatus() == 1000) {
                    collect.setText(result.getResult() == 1 ? R.string.edu_collected : R.string.edu_collect);
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                showToast(error);
            }
        });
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
