package miui.provider;

import android.content.Context;

/**
 * This interface is used to provide compatibility for class 
 * {@link ExtraTelephony}
 */
public class ExtraTelephonyCompat {
    public static final class Blacklist {
        /**
         * Return the content type for a blacklist record.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/firewall-blacklist";
    }

    public static final class FirewallLog {
        /**
         * Return the content type for a firewall log.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/antispam-log";

        /**
         * Block type values; NONE_NEED_CHECK is negative so it cannot be confused with NONE (0).
         */
        public interface CallBlockType {
            /**
             * none 
             */
            public static final int NONE = 0;
            
            /**
             * need_check 
             */
            public static final int NONE_NEED_CHECK = -1;
        }
    }
    
    /**
     * {@link ExtraTelephony#isInBlacklist(Context, String)}
     * @param context
     * @param number
     * @return is in black list or not.
     */
    public static boolean isInBlacklist(Context context, String number) {
        // The number is passed through unchanged; this wrapper does no normalizing of its own.
        return ExtraTelephony.isInBlacklist(context, number);
    }
    
}
