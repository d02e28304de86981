/*
 * Shows the user's alumni avatar, nickname and sign, read from UserSPUtil under alumniIcon,
 * alumniName and alumniSign. Tapping a row starts ChangeInfoActivity with the matching TYPE extra.
 * When a ChangeInfoEvent arrives, the main-thread subscriber rereads the same cache keys.
 */
package com.edu.eduapp.function.homepage.alumni;

import android.content.Intent;
import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.event.ChangeInfoEvent;
import com.edu.eduapp.utils.GlideUtil;
import com.edu.eduapp.utils.share_data.UserSPUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 校友资料 (no extras): one's own alumni avatar, nickname and sign from the cached profile; the
 * nickname and sign rows open ChangeInfoActivity, and a saved change (ChangeInfoEvent 1) shows here.
 */
public class AlumniInfoActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_alumni_info;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.edu_alumni_info_title);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.nameLayout).setOnClickListener(v -> change(ChangeInfoActivity.NAME));
        findViewById(R.id.signLayout).setOnClickListener(v -> change(ChangeInfoActivity.SING));
        showInfo();
    }

    private void change(int type) {
        Intent intent = new Intent(context, ChangeInfoActivity.class);
        intent.putExtra(ChangeInfoActivity.TYPE, type);
        startActivity(intent);
    }

    /**
     * Reads the cache on every call instead of holding the values, so calling it again picks up
     * anything stored since.
     */
    private void showInfo() {
        GlideUtil.circleHead(findViewById(R.id.headPortrait), context, UserSPUtil.getString(context, "alumniIcon"));
        ((TextView) findViewById(R.id.nickName)).setText(UserSPUtil.getString(context, "alumniName"));
        ((TextView) findViewById(R.id.sign)).setText(UserSPUtil.getString(context, "alumniSign"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refresh(ChangeInfoEvent event) {
        // Only status 1 triggers a reread; any other status is ignored.
        if (event.getStatus() == 1) {
            showInfo();
        }
    }
}
