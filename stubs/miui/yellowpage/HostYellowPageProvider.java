// Stand-in for the vendor's caller-tag app (its yellow-page provider, authority miui.yellowpage), which nothing here
// serves. Answers queries of its two tables, antispam_category (cid, name, all_names, user_custom) and antispam_number
// (number, cid, type, tag), from stubs/host/data/yellowpage.json, with the columns asked for and a selection of the
// form "column = ?". It takes no writes. host.Host registers it.
package miui.yellowpage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import host.HostServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostYellowPageProvider extends ContentProvider {
    private JSONObject tables;

    @Override
    public boolean onCreate() {
        try {
            tables = new JSONObject(HostServer.text("yellowpage.json"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {
        JSONArray rows = tables.optJSONArray(uri.getLastPathSegment());
        if (rows == null) {
            return null;
        }
        String column = selection == null ? null : selection.replace("=", " ").replace("?", " ").trim();
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (column != null && !row.optString(column).equals(selectionArgs[0])) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                values[c] = row.opt(projection[c]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
