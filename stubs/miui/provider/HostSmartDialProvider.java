// Stand-in for the vendor Contacts app's smart-dialer search (ExtraContactsCompat.SmartDialer,
// content://com.android.contacts/smart_dialer/<digits>), which nothing here serves. Answers from the system call log
// (its numbers and the contact names it caches): one row per number, newest call first, when the digits occur in the
// number or in its name typed on a phone keypad. Rows carry ExtraContactsCompat.T9Query.COLUMNS; the dial pad
// (DialerListDataSource) reads 2 (the text shown: the number, or the name that matched), 11 (match type 2) and 12
// (for that type, the mask over column 2: '1' on the matched characters). Other contacts paths answer nothing.
package miui.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HostSmartDialProvider extends ContentProvider {
    private static final String KEYS = "22233344455566677778889999";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The text as typed on a keypad: a letter becomes its key, a digit stays, anything else matches nothing. */
    private static String keypad(String text) {
        StringBuilder keys = new StringBuilder();
        for (char c : text.toLowerCase().toCharArray()) {
            keys.append(c >= 'a' && c <= 'z' ? KEYS.charAt(c - 'a') : c >= '0' && c <= '9' ? c : ' ');
        }
        return keys.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String order) {
        List<String> path = uri.getPathSegments();
        if (path.isEmpty() || !"smart_dialer".equals(path.get(0))) {
            return null;
        }
        String digits = path.size() > 1 ? path.get(1) : "";
        MatrixCursor rows = new MatrixCursor(ExtraContactsCompat.T9Query.COLUMNS);
        Set<String> numbers = new HashSet<>();
        try (Cursor calls = getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME}, null, null,
                CallLog.Calls.DEFAULT_SORT_ORDER)) {
            while (calls != null && calls.moveToNext()) {
                String text = calls.getString(0);
                String name = calls.getString(1);
                if (text == null || !numbers.add(text)) {
                    continue;
                }
                int start = text.indexOf(digits);
                if (start < 0 && name != null) {
                    text = name;
                    start = keypad(name).indexOf(digits);
                }
                if (start < 0) {
                    continue;
                }
                StringBuilder mask = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    mask.append(i >= start && i < start + digits.length() ? '1' : '0');
                }
                Object[] row = new Object[rows.getColumnCount()];
                row[0] = rows.getCount() + 1;
                row[2] = text;
                row[11] = 2;
                row[12] = mask.toString();
                rows.addRow(row);
            }
        }
        rows.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return rows;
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
