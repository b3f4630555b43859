/*
 * Opens the call-record database through the generated DaoMaster helper and keeps one reusable
 * writable SQLiteDatabase handle. On upgrade it hands the AICallInfoDao schema to
 * DaoMigrationHelper, with callbacks that create and drop all DaoMaster tables.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

import annotation.KeepAnnotation;

import migration.DaoMigrationHelper;

/**
 * @description: 通话记录数据库助手类
 */
@KeepAnnotation
public class DBHelper extends DaoMaster.OpenHelper {

    private SQLiteDatabase sqliteDb;

    public DBHelper(Context context, String name) {
        super(context, name);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    //避免数据库重复打开
    public SQLiteDatabase getSQLiteDatabase() {
        // Reopens only when no handle is cached or the cached one was closed, so repeated calls
        // share one connection.
        if (null == sqliteDb || !sqliteDb.isOpen()) {
            sqliteDb = getWritableDatabase();
        }
        return sqliteDb;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving to version 3 drops every table and recreates the schema empty before the
        // migration step runs.
        if (newVersion == 3) {
            DaoMaster.dropAllTables(new StandardDatabase(db), true);
            onCreate(db);
        }
        DaoMigrationHelper.migrate(db, new DaoMigrationHelper.MigrationCallback() {
            @Override
            public void createTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }

        }, AICallInfoDao.class);
    }
}
