package com.edu.eduapp.function.chat;

import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;

/**
 * Group chat with extras "userId" (the room's jid) and "nickName" (its name). The conversation
 * itself comes with the chat issue; this screen shows which group it is.
 */
public class MucChatActivity extends BaseActivity {
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("nickName"));
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }
}
