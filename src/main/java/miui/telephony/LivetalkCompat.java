/*
 * Forwards livetalk lookups to LivetalkUtils and defines request code 202 for picking a contact.
 * No state is held here.
 */
package miui.telephony;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import miui.telephony.livetalk.LivetalkUtils;

public class LivetalkCompat {
    /**
     * Pick a contact for my livetalk.
     */
    public static final int MY_LIVETALK_FROM_CONTACTS = 202;

    /**
     * Returns LivetalkUtils' string pair as is; this class does not interpret either string.
     */
    public static Pair<String, String> getLivetalkInfo(Context context) {
        return LivetalkUtils.getLivetalkInfo(context);
    }

    public static Intent getLivetalkIntentWithParam(int requestcode) {
        return LivetalkUtils.getLivetalkIntentWithParam(requestcode);
    }
}
