/*
 * Binds a greenDAO schema that holds the single AICALL_INFO table to a database. The constructor
 * registers AICallInfoDao's config, and every DaoSession it creates receives that config map. The
 * static create and drop helpers touch only that one table. OpenHelper passes SCHEMA_VERSION to
 * the platform open helper, so changing the version sends an existing database through the
 * subclass's upgrade path.
 */
package com.xiaomi.aiasst.service.aicall.callrecordsdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the AI call-record schema (greenDAO): creates and drops its tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Used both by the master and by OpenHelper. Raising it makes the platform open helper call
     * onUpgrade on databases created with a lower version.
     */
    public static final int SCHEMA_VERSION = 3;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AICallInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AICallInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    @SuppressWarnings("unchecked")
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration the config map handed to sessions would hold no entry for the
        // record table.
        registerDaoClass((Class) AICallInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, entities loaded within one session are cached by key and the
        // same object is returned again.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; subclasses decide what an upgrade does.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
}
