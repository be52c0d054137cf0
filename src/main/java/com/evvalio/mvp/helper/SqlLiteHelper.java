/*
 * Opens a local SQLite database at schema version 1. When the file is first created, it makes two
 * tables: one holds cached JSON text with a cache time and type, the other holds collection
 * entries keyed by fid. Every column other than the keys is nullable text.
 */
package com.evvalio.mvp.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {
    /**
     * 缓存json数据的表
     */
    public final String TABLE_TEMP = "tbl_temp";
    /**
     * 个人收藏夹的表
     */
    public final String COLLECTION_TEMP = "collection_temp";

    public SqlLiteHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade only when this version number is raised above the one
        // stored in the database file.
        super(context, "htnecc.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建一个表，存储json缓存数据
        String createCacheTable = "create table if not exists " + TABLE_TEMP + "(num integer primary key autoincrement, " +
                "cid text null, " +
                "jsonData text null, " +
                "cacheTime text null, " +
                "type text null);";
        //创建一个表，存储个人添加到收藏夹的数据
        String createCollectionTable = "create table if not exists " + COLLECTION_TEMP + "(fid text primary key, " +
                "unid text null, " +
                "name text null, " +
                "ename text null, " +
                "typeId text null, " +
                "centerX text null, " +
                " centerY text null, " +
                " centerZ text null, " +
                "clienttype text null, " +
                "currentX text null, " +
                "currentY text null, " +
                "currentZ text null, " +
                " groupid text null, " +
                " groupname text null, " +
                "venueuuid text null, " +
                " venuename text null, " +
                " upload text null);";
        // Because of "if not exists", running these statements against tables that already exist
        // has no effect.
        db.execSQL(createCacheTable);
        db.execSQL(createCollectionTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
