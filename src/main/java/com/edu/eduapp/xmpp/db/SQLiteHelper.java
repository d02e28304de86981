package com.edu.eduapp.xmpp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The IM database (friends, rooms, chat messages, new-friend messages). One helper per application.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "edu_im.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteHelper instance;

    private final Context appContext;

    private SQLiteHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * A new application (context) gets a new helper, so the helper never points at a dead one.
     */
    public static synchronized SQLiteHelper getInstance(Context context) {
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
        getInstance(context).getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
