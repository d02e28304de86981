package com.edu.eduapp.function;

import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;

/**
 * Forced-logout notice (MyApplication.logoutTips): shows the extra "content". Its button logs out
 * here too (stored login data cleared) and opens the login screen in a new task.
 */
public class LogoutActivity extends BaseActivity {

    @Override
    protected void initView() {
        TextView content = findViewById(R.id.content);
        // A missing "content" extra shows an empty text.
        content.setText(getIntent().getStringExtra("content"));
        // Logs out here as well, clearing stored login data before login opens in a new task.
        findViewById(R.id.goLogin).setOnClickListener(v -> MyApplication.getInstance().logout());
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_logout;
    }
}
