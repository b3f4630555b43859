// Stand-in for the vendor platform's miui.provider.ExtraContactsCompat (the vendor contacts app's
// smart-dialer search, not rebuilt here): the search address and the columns the dial pad reads by
// position (2 name, 3 first name, 11 match type, 12 number, 15 name pinyin, 18 name abbreviation).
package miui.provider;

import android.net.Uri;
import android.provider.ContactsContract;

public class ExtraContactsCompat {

    public static final class SmartDialer {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "smart_dialer");
    }

    public static final class T9Query {
        public static final String[] COLUMNS = {
                "_id", "contact_id", "display_name", "first_name", "photo_id", "lookup", "starred",
                "times_contacted", "last_time_contacted", "data_id", "raw_contact_id", "match_type", "number",
                "number_type", "number_label", "name_pinyin", "sort_key", "matched_offsets", "name_abbr"};
    }
}
