/*
 * Keeps one new-friend record per owner and other user in the new_friend table, so a later message
 * between the same two users replaces the earlier one. Writes try an update first and insert only
 * when no row matched. State changes and deletes take the owner to be the logged-in user given by
 * CoreManager. Promoting a record goes through FriendDao, reusing the friend row when one exists.
 * Reads list an owner's records newest first and count the unread ones.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友表: the latest new-friend message between each owner and another user (table
 * new_friend). Calls without an owner act on the logged-in user's rows.
 */
public class NewFriendDao {
    /**
     * Single shared DAO with no state of its own.
     */
    private static NewFriendDao instance;

    public static synchronized NewFriendDao getInstance() {
        if (instance == null) {
            instance = new NewFriendDao();
        }
        return instance;
    }

    /**
     * Looked up on each call so it follows the helper for the current application context.
     */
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
        // This pair is the table's primary key. It serves as the update filter and is added to the
        // values only for the insert, since an update never changes it.
        String[] key = {message.getOwnerId(), message.getUserId()};
        SQLiteDatabase db = db();
        // Example: the first message from user B to owner A matches no row, so row (A, B) is
        // inserted; the next one matches that row and overwrites all its fields, so only the
        // latest survives. insertOrThrow throws an SQLException when the insert fails, for
        // instance when a null owner or user id hits the NOT NULL columns.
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
        // Changes nothing when the logged-in user has no record with userId.
        db().update("new_friend", values, "owner_id = ? AND user_id = ?",
                new String[]{CoreManager.requireSelf(MyApplication.getContext()).getUserId(), userId});
    }

    /**
     * Removes the logged-in user's record with userId (an ignored request).
     */
    public void deleteNewFriend(String userId) {
        db().delete("new_friend", "owner_id = ? AND user_id = ?",
                new String[]{CoreManager.requireSelf(MyApplication.getContext()).getUserId(), userId});
    }

    /**
     * 升级为好友: the other user of message becomes the owner's friend with the given status
     * (a public number keeps its type).
     */
    public void ascensionNewFriend(NewFriendMessage message, int friendStatus) {
        FriendDao friendDao = FriendDao.getInstance();
        Friend friend = friendDao.getFriend(message.getOwnerId(), message.getUserId());
        // A new friend row gets its owner, its user id and both times from
        // TimeUtils.sk_time_current_time; an existing row keeps its times and other columns.
        if (friend == null) {
            friend = new Friend();
            friend.setOwnerId(message.getOwnerId());
            friend.setUserId(message.getUserId());
            friend.setTimeCreate(TimeUtils.sk_time_current_time());
            friend.setTimeSend(TimeUtils.sk_time_current_time());
        }
        // These three fields are overwritten on new and existing friends alike.
        friend.setNickName(message.getNickName());
        friend.setMpType(message.getMpType());
        friend.setStatus(friendStatus);
        friendDao.createOrUpdateFriend(friend);
    }

    /**
     * The owner's new-friend records, latest first.
     */
    public List<NewFriendMessage> getAllNewFriendMsg(String ownerId) {
        List<NewFriendMessage> list = new ArrayList<>();
        try (Cursor c = db().query("new_friend", null, "owner_id = ?", new String[]{ownerId}, null, null, "time_send DESC")) {
            while (c.moveToNext()) {
                NewFriendMessage m = new NewFriendMessage();
                // Taken from the argument rather than the column; the filter makes the two equal.
                m.setOwnerId(ownerId);
                m.setUserId(c.getString(c.getColumnIndexOrThrow("user_id")));
                m.setPacketId(c.getString(c.getColumnIndexOrThrow("packet_id")));
                m.setNickName(c.getString(c.getColumnIndexOrThrow("nick_name")));
                m.setFromUserId(c.getString(c.getColumnIndexOrThrow("from_user_id")));
                m.setFromUserName(c.getString(c.getColumnIndexOrThrow("from_user_name")));
                m.setToUserId(c.getString(c.getColumnIndexOrThrow("to_user_id")));
                m.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
                m.setTimeSend(c.getLong(c.getColumnIndexOrThrow("time_send")));
                m.setMpType(c.getInt(c.getColumnIndexOrThrow("mp_type")));
                m.setRead(c.getInt(c.getColumnIndexOrThrow("is_read")) == 1);
                list.add(m);
            }
        }
        return list;
    }

    /**
     * The number of the owner's unread new-friend records.
     */
    public int getAllFriendUnRead(String ownerId) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM new_friend WHERE owner_id = ? AND is_read = 0",
                new String[]{ownerId})) {
            // COUNT(*) always yields one row; the fallback of 0 only covers a cursor that cannot
            // move to it.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
