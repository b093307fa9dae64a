/*
 * Opens one shared SQLite database with two favorites tables: one for devices and one for modes.
 * Each table has an integer primary key and a gateway id text column. The tables are created the
 * first time the database is opened, and onUpgrade only prints a message, so raising VERSION
 * leaves the existing tables and rows as they are.
 */
package com.branobex.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper mInstance;
    private static final String DB_NAME = "hwsmarthome1";
    private static final int VERSION = 1;

    private static final String CREATE_DEVICE_FAVORITE_TBL = "create table if not exists deviceFavoriteTbl (favorite_id integer primary key,favorite_code integer not null,favorite_type integer not null,favorite_unique text not null,favorite_gatewayid text not null);";
    private static final String CREATE_MODE_FAVORITE_TBL = "create table if not exists modeFavoriteTbl (favorite_id integer primary key,favorite_mode_code integer not null,favorite_mode_gatewayid text not null);";

    /**
     * Lazy singleton guarded by the class lock. The first Context passed is the one kept, and
     * later calls return that same helper whatever context they pass.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    public DBHelper(Context context) {
        // CursorFactory设置为null,使用默认值
        super(context, DB_NAME, null, VERSION);
    }

    // 数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements use "if not exists", so running them again on an existing database does
        // nothing.
        db.execSQL(CREATE_DEVICE_FAVORITE_TBL);
        db.execSQL(CREATE_MODE_FAVORITE_TBL);
    }

    // 如果VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("数据库已经更新");
    }


}
