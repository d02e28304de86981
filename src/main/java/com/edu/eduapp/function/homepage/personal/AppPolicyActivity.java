/*
 * Shows the privacy policy screen from activity_app_policy with its title set, and closes when the
 * back button is tapped.
 */
package com.edu.eduapp.function.homepage.personal;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

public class AppPolicyActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void initView() {
        title.setText(R.string.edu_privacy_policy);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_app_policy;
    }

    @OnClick({R.id.img_back})
    public void onClick() {
        finish();
    }
}
