// Stand-in for the system call log (CallLog.Calls, authority call_log), which Robolectric does not have; it replaces
// the per-test fake call-log providers. One in-memory "calls" table with the columns the app reads and writes, the
// vendor "ai" column among them; content://call_log/calls (with or without allow_voicemails) and calls/<id>. Every
// write that changes rows notifies CallLog.Calls.CONTENT_URI, as the platform's provider does.
package android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class HostCallLogProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER,"
                + " duration INTEGER DEFAULT 0, type INTEGER DEFAULT 1, presentation INTEGER DEFAULT 1,"
                + " countryiso TEXT, geocoded_location TEXT, voicemail_uri TEXT, forwarded_call INTEGER DEFAULT 0,"
                + " cloud_antispam_type INTEGER DEFAULT 0, cloud_antispam_type_tag TEXT, simid INTEGER DEFAULT 0,"
                + " phone_call_type INTEGER DEFAULT 0, features INTEGER DEFAULT 0, firewalltype INTEGER DEFAULT 0,"
                + " ai INTEGER DEFAULT 0, is_read INTEGER DEFAULT 1, new INTEGER DEFAULT 0, missed_count INTEGER)");
        return true;
    }

    /**
     * Any URI with a second path segment is taken as calls/<id>, and no URI is rejected. The
     * platform provider throws IllegalArgumentException for a URI it does not match.
     */
    private static boolean hasId(Uri uri) {
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] args) {
        return hasId(uri) ? DatabaseUtils.appendSelectionArgs(args, new String[]{uri.getPathSegments().get(1)}) : args;
    }

    private int changed(long rows) {
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        }
        return (int) rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {
        Cursor cursor = db.query("calls", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, order);
        cursor.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("calls", null, values);
        changed(id > 0 ? 1 : 0);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return changed(db.update("calls", values, where(uri, selection), args(uri, selectionArgs)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return changed(db.delete("calls", where(uri, selection), args(uri, selectionArgs)));
    }

    @Override
    public String getType(Uri uri) {
        return hasId(uri) ? CallLog.Calls.CONTENT_ITEM_TYPE : CallLog.Calls.CONTENT_TYPE;
    }
}
