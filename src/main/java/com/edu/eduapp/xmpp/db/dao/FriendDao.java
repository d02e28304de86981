package com.edu.eduapp.xmpp.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.http.bean.FriendListBean;
import com.edu.eduapp.xmpp.base.CoreManager;
import com.edu.eduapp.xmpp.bean.AttentionUser;
import com.edu.eduapp.xmpp.bean.Friend;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.bean.message.MucRoom;
import com.edu.eduapp.xmpp.db.SQLiteHelper;
import com.edu.eduapp.xmpp.util.AsyncUtils;
import com.edu.eduapp.xmpp.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友表: friends, public numbers and rooms of each owner (table friend). Writing a partner that is
 * stored already updates its profile and leaves its conversation (last message, time, unread) as
 * it is. Calls without an owner act on the logged-in user's rows.
 */
public class FriendDao {
    private static FriendDao instance;

    /**
     * Built lazily on first use; synchronized so two threads never build two instances.
     */
    public static synchronized FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return SQLiteHelper.getInstance(MyApplication.getContext()).getWritableDatabase();
    }

    /**
     * Read on every call, so the rows acted on follow the user who is logged in at that moment.
     */
    private static String selfId() {
        return CoreManager.requireSelf(MyApplication.getContext()).getUserId();
    }

    /**
     * The owner's row for userId (a user, a public number or a room jid), or null when there is
     * none.
     */
    public Friend getFriend(String ownerId, String userId) {
        List<Friend> friends = query("owner_id = ? AND user_id = ?", new String[]{ownerId, userId}, null);
        return friends.isEmpty() ? null : friends.get(0);
    }

    /**
     * The profile fields in values are written on every call. The conversation fields (times, last
     * message, unread count) are written only when the row is new, so a profile refresh never
     * resets a chat.
     */
    public void createOrUpdateFriend(Friend friend) {
        ContentValues values = new ContentValues();
        values.put("nick_name", friend.getNickName());
        values.put("remark_name", friend.getRemarkName());
        values.put("description", friend.getDescription());
        values.put("status", friend.getStatus());
        values.put("room_flag", friend.getRoomFlag());
        values.put("room_id", friend.getRoomId());
        values.put("room_create_user_id", friend.getRoomCreateUserId());
        values.put("category", friend.getCategory());
        values.put("mp_type", friend.getMpType());
        values.put("offline_no_push_msg", friend.getOfflineNoPushMsg());
        values.put("top_time", friend.getTopTime());
        values.put("chat_record_time_out", friend.getChatRecordTimeOut());
        values.put("depe_name", friend.getDepeName());
        values.put("role_list", friend.getRoleList());
        ContentValues conversation = new ContentValues();
        conversation.put("time_create", friend.getTimeCreate());
        conversation.put("time_send", friend.getTimeSend());
        conversation.put("content", friend.getContent());
        conversation.put("un_read_num", friend.getUnReadNum());
        upsert(db(), friend.getOwnerId(), friend.getUserId(), values, conversation);
    }

    /**
     * Stores a followed public number (status 8) for the user who follows it.
     */
    public void createOrUpdatePublicFriend(AttentionUser user) {
        ContentValues values = new ContentValues();
        values.put("nick_name", user.getToNickName());
        // 8 marks a public number; room_flag 0 keeps it out of getRooms and getAllRooms.
        values.put("status", 8);
        values.put("room_flag", 0);
        values.put("mp_type", user.getMpType());
        values.put("offline_no_push_msg", user.getOfflineNoPushMsg());
        values.put("top_time", user.getOpenTopChatTime());
        ContentValues conversation = new ContentValues();
        // Both times start at now, so a newly followed public number sorts as just active.
        conversation.put("time_create", TimeUtils.sk_time_current_time());
        conversation.put("time_send", TimeUtils.sk_time_current_time());
        upsert(db(), user.getUserId(), user.getToUserId(), values, conversation);
    }

    /**
     * Updates the row of ownerId and userId with values, or inserts it with values and insertOnly.
     */
    private static void upsert(SQLiteDatabase db, String ownerId, String userId, ContentValues values,
                               ContentValues insertOnly) {
        // Update first: when the row exists, nothing in insertOnly is written.
        if (db.update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, userId}) > 0) {
            return;
        }
        // Copied so the caller's values stay as they were. insertOnly is added after it and wins
        // on a shared key; the key columns go in last so neither map can override them.
        ContentValues row = new ContentValues(values);
        row.putAll(insertOnly);
        row.put("owner_id", ownerId);
        row.put("user_id", userId);
        // insertOrThrow raises SQLException instead of returning -1, so a failed insert inside
        // bulk() aborts the whole transaction.
        db.insertOrThrow("friend", null, row);
    }

    public void deleteFriend(String ownerId, String userId) {
        db().delete("friend", "owner_id = ? AND user_id = ?", new String[]{ownerId, userId});
    }

    public void updateNickName(String ownerId, String userId, String nickName) {
        ContentValues values = new ContentValues();
        values.put("nick_name", nickName);
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, userId});
    }

    public void updateFriendStatus(String ownerId, String userId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, userId});
    }

    /**
     * 消息免打扰 (1 on, 0 off) for the logged-in user's partner userId.
     */
    public void updateOfflineNoPushMsgStatus(String userId, int offlineNoPushMsg) {
        ContentValues values = new ContentValues();
        values.put("offline_no_push_msg", offlineNoPushMsg);
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{selfId(), userId});
    }

    /**
     * 置顶: pins the logged-in user's chat with userId at timeSend (now when that is 0).
     */
    public void updateTopFriend(String userId, long timeSend) {
        ContentValues values = new ContentValues();
        // Any value not above 0 means now, because top_time 0 itself means not pinned (see
        // resetTopFriend and getNearlyFriendMsg).
        values.put("top_time", timeSend > 0 ? timeSend : TimeUtils.sk_time_current_time());
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{selfId(), userId});
    }

    /**
     * 取消置顶.
     */
    public void resetTopFriend(String userId) {
        ContentValues values = new ContentValues();
        // 0 sorts after every pinned time in getNearlyFriendMsg.
        values.put("top_time", 0);
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{selfId(), userId});
    }

    /**
     * Makes message the last one of the conversation with friendId.
     */
    public void updateLastChatMessage(String ownerId, String friendId, ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("content", message.getContent());
        // Only content and time_send change; the unread count is left to markUnread.
        values.put("time_send", message.getTimeSend());
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, friendId});
    }

    /**
     * 清除未读: the conversation with friendId is read; for the new-friend entry, every new-friend
     * message too.
     */
    public void clearNewInfo(Context context, String friendId) {
        // The owner comes from the given context, not from the application context that selfId()
        // uses.
        String ownerId = CoreManager.requireSelf(context).getUserId();
        ContentValues values = new ContentValues();
        values.put("un_read_num", 0);
        SQLiteDatabase db = db();
        db.update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, friendId});
        // The new-friend entry's unread count is in its friend row, but its messages are in
        // new_friend, so those are marked read as well. For any other partner new_friend is left
        // alone.
        if (Friend.ID_NEW_FRIEND_MESSAGE.equals(friendId)) {
            ContentValues read = new ContentValues();
            read.put("is_read", 1);
            db.update("new_friend", read, "owner_id = ?", new String[]{ownerId});
        }
    }

    /**
     * The owner's friends (status 2): no rooms, no public numbers.
     */
    public List<Friend> getAllFriends(String ownerId) {
        // Status 2 is what addAttentionUsers writes for a friend. Rooms (room_flag not 0) and
        // public numbers (mp_type not 0) are filtered out.
        return query("owner_id = ? AND status = 2 AND room_flag = 0 AND mp_type = 0",
                new String[]{ownerId}, null);
    }

    /**
     * The owner's conversations (friends and rooms with a last message, and the new-friend entry):
     * pinned ones first, then the latest.
     */
    public List<Friend> getNearlyFriendMsg(String ownerId) {
        // A row is on the message list only while content is not null, which is how
        // resetFriendMessage takes it off. top_time DESC puts pinned rows (time above 0) first,
        // the latest pin on top.
        return query("owner_id = ? AND content IS NOT NULL AND status != -1", new String[]{ownerId},
                "top_time DESC, time_send DESC");
    }

    /**
     * One more unread message in the owner's conversation with friendId.
     */
    public void markUnread(String ownerId, String friendId) {
        // The increment runs inside SQLite in one statement, so concurrent calls cannot lose a
        // count the way reading, adding and writing back could.
        db().execSQL("UPDATE friend SET un_read_num = un_read_num + 1 WHERE owner_id = ? AND user_id = ?",
                new Object[]{ownerId, friendId});
    }

    /**
     * Takes the conversation with friendId off the message list; the friend stays.
     */
    public void resetFriendMessage(String ownerId, String friendId) {
        ContentValues values = new ContentValues();
        // Null rather than empty, because getNearlyFriendMsg tests content IS NOT NULL.
        values.putNull("content");
        values.put("un_read_num", 0);
        db().update("friend", values, "owner_id = ? AND user_id = ?", new String[]{ownerId, friendId});
    }

    /**
     * The owner's group rooms, private chat rooms (category 100) left out; latest first.
     */
    public List<Friend> getRooms(String ownerId) {
        return query("owner_id = ? AND room_flag != 0 AND category != 100", new String[]{ownerId},
                "time_send DESC");
    }

    /**
     * Every room of the owner, private chat rooms included.
     */
    public List<Friend> getAllRooms(String ownerId) {
        return query("owner_id = ? AND room_flag != 0", new String[]{ownerId}, "time_send DESC");
    }

    /**
     * Stores the rooms the IM server lists for the owner, off the main thread; progress and the
     * end go to listener through handler.
     */
    public void addRooms(Handler handler, String ownerId, List<MucRoom> rooms, BulkWriteListener listener) {
        bulk(handler, listener, db -> {
            for (int i = 0; i < rooms.size(); i++) {
                MucRoom room = rooms.get(i);
                ContentValues values = new ContentValues();
                values.put("nick_name", room.getName());
                values.put("description", room.getDesc());
                // A room is stored under its jid as user_id, with status 100 and room_flag 1.
                // time_send starts at the create time, so getRooms orders a new room by when it
                // was made.
                values.put("status", 100);
                values.put("room_flag", 1);
                values.put("room_id", room.getId());
                values.put("room_create_user_id", room.getUserId());
                values.put("category", room.getCategory());
                ContentValues conversation = new ContentValues();
                conversation.put("time_create", room.getCreateTime());
                conversation.put("time_send", room.getCreateTime());
                upsert(db, ownerId, room.getJid(), values, conversation);
                // Posted inside the transaction, so the listener can see progress before the rows
                // are committed.
                progress(handler, listener, i + 1, rooms.size());
            }
        });
    }

    /**
     * Stores the school backend's friend list of the owner as friends (status 2), off the main
     * thread; progress and the end go to listener on the main thread.
     */
    public void addAttentionUsers(String ownerId, List<FriendListBean.DataBean> users, BulkWriteListener listener) {
        // Unlike addRooms, this always reports to the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        bulk(handler, listener, db -> {
            for (int i = 0; i < users.size(); i++) {
                FriendListBean.DataBean user = users.get(i);
                ContentValues values = new ContentValues();
                String name = user.toNickname;
                // Without baseInfo, depe_name and role_list are left out of values, so an existing
                // row keeps its own. A blank baseInfo name falls back to toNickname.
                if (user.baseInfo != null) {
                    if (!TextUtils.isEmpty(user.baseInfo.name)) {
                        name = user.baseInfo.name;
                    }
                    values.put("depe_name", user.baseInfo.depeName);
                    // The role list is kept as fastjson JSON text, and query() hands it back as
                    // that string.
                    values.put("role_list", JSON.toJSONString(user.baseInfo.roleList));
                }
                values.put("nick_name", name);
                values.put("status", 2);
                values.put("room_flag", 0);
                values.put("offline_no_push_msg", user.offlineNoPushMsg);
                values.put("top_time", user.openTopChatTime);
                values.put("chat_record_time_out", user.chatRecordTimeOut);
                ContentValues conversation = new ContentValues();
                // Only the create time is set for a new row; time_send and content are not written
                // here.
                conversation.put("time_create", user.createTime);
                upsert(db, ownerId, user.toUserId, values, conversation);
                progress(handler, listener, i + 1, users.size());
            }
        });
    }

    private interface Writer {
        void write(SQLiteDatabase db);
    }

    /**
     * Runs writer in one transaction on a background thread, then tells listener it is done (also
     * when the write failed, which is logged).
     */
    private void bulk(Handler handler, BulkWriteListener listener, Writer writer) {
        // Both the error callback and the normal end post onCompleted, so the listener hears the
        // end either way.
        AsyncUtils.doAsync(this, t -> handler.post(listener::onCompleted), c -> {
            SQLiteDatabase db = db();
            // One transaction for the whole list: every row is stored, or none when writer throws.
            // SQLite also commits once instead of once per row.
            db.beginTransaction();
            try {
                writer.write(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Posted after endTransaction, so when onCompleted runs the rows are committed. The
            // handler's queue keeps it behind every earlier onLoading.
            handler.post(listener::onCompleted);
        });
    }

    private static void progress(Handler handler, BulkWriteListener listener, int progress, int max) {
        handler.post(() -> listener.onLoading(progress, max));
    }

    /**
     * With orderBy null the order is left to SQLite.
     */
    private List<Friend> query(String selection, String[] args, String orderBy) {
        List<Friend> friends = new ArrayList<>();
        try (Cursor c = db().query("friend", null, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                Friend f = new Friend();
                f.setOwnerId(c.getString(c.getColumnIndexOrThrow("owner_id")));
                f.setUserId(c.getString(c.getColumnIndexOrThrow("user_id")));
                f.setNickName(c.getString(c.getColumnIndexOrThrow("nick_name")));
                f.setRemarkName(c.getString(c.getColumnIndexOrThrow("remark_name")));
                f.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
                f.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                f.setRoomFlag(c.getInt(c.getColumnIndexOrThrow("room_flag")));
                f.setRoomId(c.getString(c.getColumnIndexOrThrow("room_id")));
                f.setRoomCreateUserId(c.getString(c.getColumnIndexOrThrow("room_create_user_id")));
                f.setCategory(c.getInt(c.getColumnIndexOrThrow("category")));
                f.setMpType(c.getInt(c.getColumnIndexOrThrow("mp_type")));
                f.setOfflineNoPushMsg(c.getInt(c.getColumnIndexOrThrow("offline_no_push_msg")));
                f.setTopTime(c.getLong(c.getColumnIndexOrThrow("top_time")));
                f.setTimeCreate(c.getLong(c.getColumnIndexOrThrow("time_create")));
                f.setTimeSend(c.getLong(c.getColumnIndexOrThrow("time_send")));
                f.setChatRecordTimeOut(c.getDouble(c.getColumnIndexOrThrow("chat_record_time_out")));
                f.setDepeName(c.getString(c.getColumnIndexOrThrow("depe_name")));
                f.setRoleList(c.getString(c.getColumnIndexOrThrow("role_list")));
                f.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                f.setUnReadNum(c.getInt(c.getColumnIndexOrThrow("un_read_num")));
                friends.add(f);
            }
        }
        return friends;
    }
}
