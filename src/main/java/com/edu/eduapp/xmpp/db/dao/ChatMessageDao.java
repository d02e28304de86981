/*
 * Stores and reads chat messages in the chat_message table, one row per owner, conversation
 * partner and packet id. Saving maps each ChatMessage field to a column and inserts with conflicts
 * ignored. Only for a row that was really stored does it ask FriendDao to record that message as
 * the conversation's latest. All reads go through one private query that filters by owner and
 * partner, sorts by send time and rebuilds ChatMessage objects, and the state update touches a
 * single row by the same three-part key.
 */
package com.edu.eduapp.xmpp.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.edu.eduapp.base.MyApplication;
import com.edu.eduapp.xmpp.bean.message.ChatMessage;
import com.edu.eduapp.xmpp.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息表: the messages of each owner's conversation with friendId (a user or a room jid), one
 * per packet id (table chat_message).
 */
public class ChatMessageDao {
    /**
     * The one shared DAO; it holds no database handle of its own.
     */
    private static ChatMessageDao instance;

    public static synchronized ChatMessageDao getInstance() {
        if (instance == null) {
            instance = new ChatMessageDao();
        }
        return instance;
    }

    /**
     * Fetched on every call rather than kept, so it follows SQLiteHelper when the helper is
     * rebuilt for a new application context; SQLiteOpenHelper keeps the opened database, so later
     * calls reuse it.
     */
    private SQLiteDatabase db() {
        return SQLiteHelper.getInstance(MyApplication.getContext()).getWritableDatabase();
    }

    /**
     * Stores a message of the conversation and makes it the conversation's last message. False if
     * the conversation has that packet id already or nothing was stored.
     */
    public boolean saveNewSingleChatMessage(String ownerId, String friendId, ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        values.put("friend_id", friendId);
        values.put("packet_id", message.getPacketId());
        values.put("type", message.getType());
        values.put("from_user_id", message.getFromUserId());
        values.put("from_user_name", message.getFromUserName());
        values.put("to_user_id", message.getToUserId());
        values.put("content", message.getContent());
        values.put("object_id", message.getObjectId());
        values.put("file_path", message.getFilePath());
        values.put("file_type_name", message.getFileTypeName());
        values.put("geographic_str", message.getGeographicStr());
        values.put("time_send", message.getDoubleTimeSend());
        values.put("is_encrypt", message.getIsEncrypt());
        // Booleans are stored as 1 or 0 and read back by comparing with 1.
        values.put("my_send", message.isMySend() ? 1 : 0);
        values.put("message_state", message.getMessageState());
        values.put("upload", message.isUpload() ? 1 : 0);
        values.put("re_send_count", message.getReSendCount());
        values.put("send_read", message.isSendRead() ? 1 : 0);
        values.put("file_size", message.getFileSize());
        // A null packet id is turned away before the insert because the column is NOT NULL. With
        // CONFLICT_IGNORE, a second message with the same owner, partner and packet id is skipped
        // and the insert reports -1, so a repeated delivery returns false and never reaches the
        // FriendDao step.
        if (message.getPacketId() == null
                || db().insertWithOnConflict("chat_message", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1) {
            return false;
        }
        FriendDao.getInstance().updateLastChatMessage(ownerId, friendId, message);
        return true;
    }

    /**
     * The conversation's messages, oldest first.
     */
    public List<ChatMessage> getChatMessages(String ownerId, String friendId) {
        return query("owner_id = ? AND friend_id = ?", new String[]{ownerId, friendId});
    }

    /**
     * The conversation's messages of one type, oldest first.
     */
    public List<ChatMessage> queryChatMessageByType(String ownerId, String friendId, int type) {
        return query("owner_id = ? AND friend_id = ? AND type = ?",
                new String[]{ownerId, friendId, String.valueOf(type)});
    }

    /**
     * The unique key lets at most one row match; the result is null when none does.
     */
    public ChatMessage findMsgById(String ownerId, String friendId, String packetId) {
        List<ChatMessage> messages = query("owner_id = ? AND friend_id = ? AND packet_id = ?",
                new String[]{ownerId, friendId, packetId});
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * Records how sending the message went: 1 sent, 2 failed.
     */
    public void updateMessageState(String ownerId, String friendId, String packetId, int state) {
        ContentValues values = new ContentValues();
        values.put("message_state", state);
        // When the message was never stored here, zero rows match, nothing changes and no error is
        // raised.
        db().update("chat_message", values, "owner_id = ? AND friend_id = ? AND packet_id = ?",
                new String[]{ownerId, friendId, packetId});
    }

    private List<ChatMessage> query(String selection, String[] args) {
        List<ChatMessage> messages = new ArrayList<>();
        // The cursor is closed by try-with-resources even if reading a column throws; rows with
        // equal time_send come back in no set order.
        try (Cursor c = db().query("chat_message", null, selection, args, null, null, "time_send ASC")) {
            while (c.moveToNext()) {
                ChatMessage m = new ChatMessage();
                // getColumnIndexOrThrow throws if a column is missing, so the names here must
                // match the table made in SQLiteHelper.onCreate.
                m.setPacketId(c.getString(c.getColumnIndexOrThrow("packet_id")));
                m.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                m.setFromUserId(c.getString(c.getColumnIndexOrThrow("from_user_id")));
                m.setFromUserName(c.getString(c.getColumnIndexOrThrow("from_user_name")));
                m.setToUserId(c.getString(c.getColumnIndexOrThrow("to_user_id")));
                m.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                m.setObjectId(c.getString(c.getColumnIndexOrThrow("object_id")));
                m.setFilePath(c.getString(c.getColumnIndexOrThrow("file_path")));
                m.setFileTypeName(c.getString(c.getColumnIndexOrThrow("file_type_name")));
                m.setGeographicStr(c.getString(c.getColumnIndexOrThrow("geographic_str")));
                m.setDoubleTimeSend(c.getDouble(c.getColumnIndexOrThrow("time_send")));
                m.setIsEncrypt(c.getInt(c.getColumnIndexOrThrow("is_encrypt")));
                m.setMySend(c.getInt(c.getColumnIndexOrThrow("my_send")) == 1);
                m.setMessageState(c.getInt(c.getColumnIndexOrThrow("message_state")));
                m.setUpload(c.getInt(c.getColumnIndexOrThrow("upload")) == 1);
                m.setReSendCount(c.getInt(c.getColumnIndexOrThrow("re_send_count")));
                m.setSendRead(c.getInt(c.getColumnIndexOrThrow("send_read")) == 1);
                m.setFileSize(c.getLong(c.getColumnIndexOrThrow("file_size")));
                messages.add(m);
            }
        }
        return messages;
    }
}
