package com.edu.eduapp.xmpp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The IM database (friends, rooms, chat messages, new-friend messages). One helper per application;
 * the DAOs reach it with the application's context.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "edu_im.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an older file is opened;
     * onCreate runs only for a new file.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Only read and written inside the synchronized getInstance.
     */
    private static SQLiteHelper instance;

    private final Context appContext;

    private SQLiteHelper(Context appContext) {
        // null: the default cursor factory.
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * A new application (context) gets a new helper, so the helper never points at a dead one.
     */
    public static synchronized SQLiteHelper getInstance(Context context) {
        // The application context, so the helper never holds an Activity.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new SQLiteHelper(appContext);
        }
        return instance;
    }

    /**
     * 复制数据库文件: the app ships no database file, so this puts the helper's own database in
     * place (opening it creates it on first run).
     */
    public static void copyDatabaseFile(Context context) {
        // Opening may run onCreate and does disk work, so it blocks the calling thread.
        getInstance(context).getWritableDatabase();
    }

    /**
     * Runs once, when the file does not exist yet, so schema changes here reach only new installs.
     * friend and new_friend keep one row per owner_id and user_id, and chat_message keeps one per
     * packet_id within a conversation, so inserting the same key again conflicts.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 好友、公众号和房间: one row per owner and conversation partner
        db.execSQL("CREATE TABLE friend (owner_id TEXT NOT NULL, user_id TEXT NOT NULL, nick_name TEXT,"
                + " remark_name TEXT, description TEXT, status INTEGER NOT NULL DEFAULT 0,"
                + " room_flag INTEGER NOT NULL DEFAULT 0, room_id TEXT, room_create_user_id TEXT,"
                + " category INTEGER NOT NULL DEFAULT 0, mp_type INTEGER NOT NULL DEFAULT 0,"
                + " offline_no_push_msg INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0,"
                + " time_create INTEGER NOT NULL DEFAULT 0, time_send INTEGER NOT NULL DEFAULT 0,"
                + " chat_record_time_out REAL NOT NULL DEFAULT 0, depe_name TEXT, role_list TEXT,"
                + " content TEXT, un_read_num INTEGER NOT NULL DEFAULT 0,"
                + " PRIMARY KEY (owner_id, user_id))");
        // 聊天消息: the messages of each owner's conversation with friend_id (a user or a room)
        db.execSQL("CREATE TABLE chat_message (owner_id TEXT NOT NULL, friend_id TEXT NOT NULL,"
                + " packet_id TEXT NOT NULL, type INTEGER NOT NULL DEFAULT 0, from_user_id TEXT,"
                + " from_user_name TEXT, to_user_id TEXT, content TEXT, object_id TEXT, file_path TEXT,"
                + " file_type_name TEXT, geographic_str TEXT, time_send REAL NOT NULL DEFAULT 0,"
                + " is_encrypt INTEGER NOT NULL DEFAULT 0, my_send INTEGER NOT NULL DEFAULT 0,"
                + " message_state INTEGER NOT NULL DEFAULT 0, upload INTEGER NOT NULL DEFAULT 0,"
                + " re_send_count INTEGER NOT NULL DEFAULT 0, send_read INTEGER NOT NULL DEFAULT 0,"
                + " file_size INTEGER NOT NULL DEFAULT 0, UNIQUE (owner_id, friend_id, packet_id))");
        // 新的朋友: the latest new-friend message per owner and other user
        db.execSQL("CREATE TABLE new_friend (owner_id TEXT NOT NULL, user_id TEXT NOT NULL,"
                + " packet_id TEXT, nick_name TEXT, from_user_id TEXT, from_user_name TEXT, to_user_id TEXT,"
                + " type INTEGER NOT NULL DEFAULT 0, content TEXT, state INTEGER NOT NULL DEFAULT 0,"
                + " time_send INTEGER NOT NULL DEFAULT 0, mp_type INTEGER NOT NULL DEFAULT 0,"
                + " is_read INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (owner_id, user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
