package com.edu.eduapp.function.chat.invite;

import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * Choose people for a new group or for an invitation (CommonPersist's status). The choosing itself
 * comes with the chat issue.
 */
public class InviteActivity extends BaseActivity {
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.create_muc_chat);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }
}
