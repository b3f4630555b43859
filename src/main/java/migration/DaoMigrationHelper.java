/*
 * Rebuilds greenDAO tables for a new schema while keeping their rows. Each DAO's table is first
 * snapshotted into a table named after it with _TEMP added. The callback then drops and recreates
 * all tables. Finally, rows are copied back for the columns found in both the snapshot and the
 * DAO's column list, and each temp table is dropped. No transaction is opened here.
 */
package migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Schema upgrade that keeps data: each DAO's table is copied to a temp table, all tables are dropped
 * and created again through the callback, and the columns both versions share are copied back.
 */
public final class DaoMigrationHelper {

    public interface MigrationCallback {
        void createTables(Database db, boolean ifNotExists);

        void dropTables(Database db, boolean ifExists);
    }

    private DaoMigrationHelper() {
    }

    @SuppressWarnings("unchecked")
    public static void migrate(SQLiteDatabase sqliteDb, MigrationCallback callback, Class<? extends AbstractDao>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        List<DaoConfig> configs = new ArrayList<>();
        for (Class daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            configs.add(config);
            // A DAO whose table does not exist yet gets no snapshot and is skipped in the
            // copy-back, so its new table stays empty.
            if (tableExists(db, config.tablename)) {
                // A leftover temp table is dropped first so that CREATE TABLE ... AS cannot fail
                // on a name that already exists.
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "_TEMP\"");
                db.execSQL("CREATE TABLE \"" + config.tablename + "_TEMP\" AS SELECT * FROM \"" + config.tablename + "\"");
            }
        }
        callback.dropTables(db, true);
        // ifNotExists is false because dropTables has just removed the tables.
        callback.createTables(db, false);
        for (DaoConfig config : configs) {
            String temp = config.tablename + "_TEMP";
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> columns = columnsOf(db, temp);
            // Keeps only the columns the DAO still declares, in the old table's order; old columns
            // that the new schema removed are left out here.
            columns.retainAll(Arrays.asList(config.allColumns));
            if (!columns.isEmpty()) {
                String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                String values = names;
                // New NOT NULL columns without a default are added to the insert with a filler
                // value, since SQLite would otherwise reject the rows: TEXT gets '', BLOB gets
                // X'', anything else 0. Example: a new INTEGER NOT NULL column AGE adds ,"AGE" to
                // names and ,0 to values.
                try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null)) {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        if (!columns.contains(name) && cursor.getInt(cursor.getColumnIndex("notnull")) == 1
                                && cursor.isNull(cursor.getColumnIndex("dflt_value"))) {
                            // String.valueOf turns a missing type into "null", which falls through
                            // to the 0 branch.
                            String type = String.valueOf(cursor.getString(cursor.getColumnIndex("type"))).toUpperCase(Locale.ROOT);
                            names += ",\"" + name + "\"";
                            values += type.contains("TEXT") ? ",''" : type.contains("BLOB") ? ",X''" : ",0";
                        }
                    }
                }
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + names + ") SELECT " + values + " FROM \"" + temp + "\"");
            }
            // The temp table is dropped even when no columns were shared, and then none of its
            // rows are copied back.
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        // The table name is bound as a parameter, and any row in the result means the table
        // exists.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return cursor.getCount() > 0;
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return columns;
    }
}
