// Stand-in for the vendor platform's miui.yellowpage.YellowPageContract (the vendor's caller-tag
// provider, not served by any registry): the addresses and columns of its tables.
package miui.yellowpage;

import android.net.Uri;

public final class YellowPageContract {
    public static final String AUTHORITY = "miui.yellowpage";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /** Tagged numbers: "number", the "cid" of its category, its "type" and its "tag" text. */
    public static final class AntispamNumber {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "antispam_number");
    }

    /** Tag categories: "cid", "name", "all_names" ("locale:name;locale:name") and "user_custom" (1 or 0). */
    public static final class AntispamCategory {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "antispam_category");
    }
}
