/*
 * Starts ACTION_CALL, which dials without a confirm screen and needs the CALL_PHONE permission,
 * else startActivity throws SecurityException; NEW_TASK lets non-activity contexts launch it.
 */
package app.cta;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Places a phone call to a number from a screen of the app.
 */
public final class AutoPickupHelper {

    private AutoPickupHelper() {
    }

    public static void callNumber(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
