/*
 * Shows the text carried in the "result" intent extra under a fixed prompt title, and closes when
 * the back arrow is tapped.
 */
package com.edu.eduapp.function.homepage.service;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

public class ScanResultActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.result)
    TextView result;

    @Override
    protected int setLayout() {
        return R.layout.activity_scan_result;
    }

    @Override
    protected void initView() {
        title.setText(R.string.edu_prompt);
        // A missing extra gives null, which setText shows as an empty view.
        String content = getIntent().getStringExtra("result");
        result.setText(content);
    }


    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
    }
}
