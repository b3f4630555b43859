/*
 * Exposes the stored config texts through a content provider backed by a one-table SQLite
 * database. query answers only the single-segment path "contentcatcher". insert clears the table
 * before adding a row, so the table holds at most the latest row, then notifies observers of the
 * URI.
 */
package com.xiaomi.aiasst.contentcatcher.catcher;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;

public class ContentCatcherProvider extends ContentProvider {

    private static final String CONTENT_CATCHER_PATH = "contentcatcher";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A new helper is built on every call; the database file persists, and SQLiteOpenHelper
        // creates the table on first open.
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = null;
        List<String> pathSegments = uri.getPathSegments();

        Logger.d("on query");
        Logger.i_secret("uri: " + uri);
        // Any other path, such as .../contentcatcher/1 or the bare authority, returns null rather
        // than a cursor.
        if (pathSegments.size() == 1) {
            if (TextUtils.equals(ContentCatcherProvider.CONTENT_CATCHER_PATH,
                    pathSegments.get(0))) {
                cursor = db.query(DatabaseHelper.TABLE_NAME, projection, selection, selectionArgs,
                        null, null, sortOrder);
            }
        }
        return cursor;
    }


    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "string";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        DatabaseHelper databaseHelper = new DatabaseHelper(getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Clearing first makes each insert replace the whole data set, which matches
        // ConfigFileUtil reading only the first row.
        databaseHelper.clearTable(db);
        // The insert happens whatever the URI path is; a failure returns -1, which is only logged,
        // and the caller gets null in every case.
        long insert = db.insert(DatabaseHelper.TABLE_NAME, null, values);
        Logger.d("insert,  rowId: " + insert);

        Context context = getContext();
        if (context != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                contentResolver.notifyChange(uri, null);
                Logger.i("ContentCatcherProvider notifyChange");
            } else {
                Logger.w("ContentCatcherProvider insert, contentResolver is null");
            }
        } else {
            Logger.w("ContentCatcherProvider insert, context is null");
        }
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // delete and update change nothing and always report one row.
        return 1;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 1;
    }

    /**
     * The column names equal the keys ConfigFileUtil puts into ContentValues, which is how each
     * file maps to its own column.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "config_in_content_catcher.db";
        public static final String TABLE_NAME = "content_catcher";
        public static final String COLUMN_ONE = "aiasst_field";
        public static final String COLUMN_TWO = "aiasst_intent";
        public static final String COLUMN_THREE = "config_aiasst";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.d("insert,  onCreate: ");
            createContentCatcherTable(db);
        }

        private void createContentCatcherTable(SQLiteDatabase db) {
            // An _id declared INTEGER PRIMARY KEY aliases SQLite's rowid, so the rowId logged by
            // insert is this column's value.
            db.execSQL("CREATE TABLE " + TABLE_NAME +
                    "(_id INTEGER PRIMARY KEY," +
                    COLUMN_ONE + " TEXT," +
                    COLUMN_TWO + " TEXT," +
                    COLUMN_THREE + " TEXT" + "); ");
        }

        public void clearTable(SQLiteDatabase db) {
            Logger.d("insert,  clearTable: ");
            db.execSQL("DELETE FROM " + ContentCatcherProvider.DatabaseHelper.TABLE_NAME);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Do nothing
        }
    }
}
