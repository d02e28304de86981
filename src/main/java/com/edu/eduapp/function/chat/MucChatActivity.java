/*
 * Extends the one-to-one chat screen for a room. initData fills the inherited friendId and
 * friendName from the intent extras instead of a Friend extra. After the parent has built the
 * screen, initView makes the QR and invite buttons visible. Both buttons read the room record
 * looked up once from FriendDao by the user's IM id and the room jid.
 */
package com.edu.eduapp.function.chat;

import android.content.Intent;
import android.view.View;

import com.edu.eduapp.R;
import com.edu.eduapp.common.CommonPersist;
import com.edu.eduapp.function.chat.access.RoomQrCodeActivity;
import com.edu.eduapp.function.chat.invite.InviteActivity;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.db.dao.FriendDao;

/**
 * Group chat with extras "userId" (the room's jid) and "nickName" (its name): the chat of the room,
 * with the group's own entries (invite people into it, its QR card).
 */
public class MucChatActivity extends ChatActivity {
    @Override
    protected void initData() {
        friendId = getIntent().getStringExtra("userId");
        friendName = getIntent().getStringExtra("nickName");
    }

    @Override
    protected void initView() {
        // The parent's view setup must run first, because the lines below change buttons it has
        // already set up.
        super.initView();
        // If the room is missing from the local database, roomId and roomCreator are sent as null
        // and the next screens get only the jid and the name.
        Friend room = FriendDao.getInstance().getFriend(getImId(), friendId);
        View qr = findViewById(R.id.chat_qr);
        qr.setVisibility(View.VISIBLE);
        qr.setOnClickListener(v -> startActivity(new Intent(this, RoomQrCodeActivity.class)
                .putExtra("roomId", room == null ? null : room.getRoomId())
                .putExtra("roomName", friendName)
                .putExtra("roomJid", friendId)));
        View invite = findViewById(R.id.chat_invite);
        invite.setVisibility(View.VISIBLE);
        invite.setOnClickListener(v -> {
            // Runs before startActivity so the shared status is already set when InviteActivity
            // starts.
            CommonPersist.initStatus(2);
            startActivity(new Intent(this, InviteActivity.class)
                    .putExtra("roomId", room == null ? null : room.getRoomId())
                    .putExtra("roomJid", friendId)
                    .putExtra("roomCreator", room == null ? null : room.getRoomCreateUserId()));
        });
    }
}
