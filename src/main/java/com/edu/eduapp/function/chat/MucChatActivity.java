package com.edu.eduapp.function.chat;

/**
 * Group chat with extras "userId" (the room's jid) and "nickName" (its name): the chat of the room,
 * with the group's own entries.
 */
public class MucChatActivity extends ChatActivity {
    @Override
    protected void initData() {
        friendId = getIntent().getStringExtra("userId");
        friendName = getIntent().getStringExtra("nickName");
    }
}
