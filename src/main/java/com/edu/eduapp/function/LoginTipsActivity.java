package com.edu.eduapp.function;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.base.MyApplication;

/**
 * Shown when a guest opens a feature that needs a login. Going to login leaves the guest session
 * the way the alumni tab's login prompt does (MyApplication.logout, which opens the login screen
 * in a new task); back returns to the feature's caller.
 */
public class LoginTipsActivity extends BaseActivity {

    @Override
    protected void initView() {
        // Back just closes, returning the guest to the feature's caller.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // Login goes through logout, so the guest session is left before the login screen opens.
        findViewById(R.id.goLogin).setOnClickListener(v -> MyApplication.getInstance().logout());
    }

    @Override
    protected boolean isConfigRequired() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login_tips;
    }
}
