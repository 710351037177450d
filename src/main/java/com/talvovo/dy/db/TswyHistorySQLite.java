/*
 * SQLite helper for the "voh_data.db" database, which keeps chat-message history in one table,
 * tswy_chat_history_list. onCreate builds that table the first time a database is opened. The
 * three constructors differ only in whether the name, cursor factory, version and error handler
 * are fixed or passed in, and each one keeps the context.
 */
package com.talvovo.dy.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TswyHistorySQLite extends SQLiteOpenHelper {

    private Context mContext;

    public static final String DATABASE_NAME = "voh_data.db";
    /**
     * Raising this number makes the helper call onUpgrade, not onCreate, for databases that
     * already exist.
     */
    public static final int DATABASE_VERSION = 4;

    // 对话消息的聊天记录
    private static final String CREATE_TABLE = "create table tswy_chat_history_list (id integer primary key autoincrement,"
            + "teamid text, msg text, name text,head text,yxid text,msgisself int,"
            + "systype int,msgtype int,phone text,usetype int,msgtime text)";

    public TswyHistorySQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    public TswyHistorySQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    public TswyHistorySQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
