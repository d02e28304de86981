package com.edu.eduapp.function.homepage;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * Home screen: the bottom tabs (message, contact, service hall, alumni, my) with the unread badges.
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.main_rg)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_service)
    RadioButton mainService;
    @BindView(R.id.main_tab_one_tv)
    TextView mTvMessageNum;
    @BindView(R.id.main_tab_two_tv)
    TextView mTvNewFriendNum;

    @Override
    protected void initView() {
        mainService.setChecked(true);
    }

    @OnClick(R.id.rb_alumni)
    public void onClick() {
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }
}
