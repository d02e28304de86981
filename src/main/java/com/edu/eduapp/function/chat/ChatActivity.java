package com.edu.eduapp.function.chat;

import android.widget.TextView;

import com.edu.eduapp.R;
import com.edu.eduapp.base.BaseActivity;
import com.edu.eduapp.xmpp.bean.Friend;

/**
 * One-to-one chat with extra "friend" (a Friend). The conversation itself comes with the chat
 * issue; this screen shows whom it is with.
 */
public class ChatActivity extends BaseActivity {
    @Override
    protected void initView() {
        Friend friend = (Friend) getIntent().getSerializableExtra("friend");
        ((TextView) findViewById(R.id.title)).setText(friend == null ? "" : friend.getShowName());
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_chat;
    }
}
