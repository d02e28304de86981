package com.edu.eduapp.xmpp.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.NewFriendMessage;
import com.edu.eduapp.xmpp.db.SQLiteHelper;
import com.edu.eduapp.xmpp.util.TimeUtils;

/**
 * 新的朋友表: the latest new-friend message between each owner and another user (table
 * new_friend). Calls without an owner act on the logged-in user's rows.
 */
public class NewFriendDao {
    private static NewFriendDao instance;

    public static synchronized NewFriendDao getInstance() {
        if (instance == null) {
            instance = new NewFriendDao();
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return SQLiteHelper.getInstance(MyApplication.getContext()).getWritableDatabase();
    }

    /**
     * Makes message the record of its owner and other user.
     */
    public void createOrUpdateNewFriend(NewFriendMessage message) {
        ContentValues values = new ContentValues();
        values.put("packet_id", message.getPacketId());
        values.put("nick_name", message.getNickName());
        values.put("from_user_id", message.getFromUserId());
        values.put("from_user_name", message.getFromUserName());
        values.put("to_user_id", message.getToUserId());
        values.put("type", message.getType());
        values.put("content", message.getContent());
        values.put("state", message.getState());
        values.put("time_send", message.getTimeSend());
        values.put("mp_type", message.getMpType());
        values.put("is_read", message.isRead() ? 1 : 0);
        String[] key = {message.getOwnerId(), message.getUserId()};
        SQLiteDatabase db = db();
        if (db.update("new_friend", values, "owner_id = ? AND user_id = ?", key) == 0) {
            values.put("owner_id", message.getOwnerId());
            values.put("user_id", message.getUserId());
            db.insertOrThrow("new_friend", null, values);
        }
    }

    /**
     * Sets the state of the logged-in user's record with userId.
     */
    public void changeNewFriendState(String userId, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        db().update("new_friend", values, "owner_id = ? AND user_id = ?",
                new String[]{CoreManager.requireSelf(MyApplication.getContext()).getUserId(), userId});
    }

    /**
     * 升级为好友: the other user of message becomes the owner's friend with the given status
     * (a public number keeps its type).
     */
    public void ascensionNewFriend(NewFriendMessage message, int friendStatus) {
        FriendDao friendDao = FriendDao.getInstance();
        Friend friend = friendDao.getFriend(message.getOwnerId(), message.getUserId());
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(message.getOwnerId());
            friend.setUserId(message.getUserId());
            friend.setTimeCreate(TimeUtils.sk_time_current_time());
            friend.setTimeSend(TimeUtils.sk_time_current_time());
        }
        friend.setNickName(message.getNickName());
        friend.setMpType(message.getMpType());
        friend.setStatus(friendStatus);
        friendDao.createOrUpdateFriend(friend);
    }

    /**
     * The number of the owner's unread new-friend records.
     */
    public int getAllFriendUnRead(String ownerId) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM new_friend WHERE owner_id = ? AND is_read = 0",
                new String[]{ownerId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
