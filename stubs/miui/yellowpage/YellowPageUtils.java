// Stand-in for the vendor platform's miui.yellowpage.YellowPageUtils (not served by any registry): reads
// tag categories and tagged numbers from the yellow-page content provider (YellowPageContract) through
// the ContentResolver; without that provider there are no categories and no tags.
package miui.yellowpage;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class YellowPageUtils {

    public static boolean isYellowPageAvailable(Context context) {
        try (ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(YellowPageContract.AUTHORITY)) {
            return client != null;
        }
    }

    public static boolean isYellowPageEnable(Context context) {
        return isYellowPageAvailable(context);
    }

    public static List<AntispamCategory> getCategories(Context context) {
        List<AntispamCategory> categories = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(YellowPageContract.AntispamCategory.CONTENT_URI,
                new String[]{"cid", "name", "all_names", "user_custom"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                categories.add(new AntispamCategory(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) == 1));
            }
        }
        return categories;
    }

    /** The number's tag, or null when it has none (looked up only where the yellow page is available). */
    public static YellowPagePhone getPhoneInfo(Context context, String number, boolean yellowPageAvailable) {
        if (!yellowPageAvailable || number == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(YellowPageContract.AntispamNumber.CONTENT_URI,
                new String[]{"cid", "type", "tag"}, "number = ?", new String[]{PhoneNumberUtils.stripSeparators(number)}, null)) {
            return cursor != null && cursor.moveToFirst()
                    ? new YellowPagePhone(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)) : null;
        }
    }

    public static String getCidName(Context context, int cid) {
        for (AntispamCategory category : getCategories(context)) {
            if (category.getCategoryId() == cid) {
                return category.getCategoryName();
            }
        }
        return null;
    }
}
