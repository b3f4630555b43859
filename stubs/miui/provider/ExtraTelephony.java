// Stand-in for the vendor platform's miui.provider.ExtraTelephony (not served by any registry):
// the blacklist is the framework's blocked-number list.
package miui.provider;

import android.content.Context;
import android.provider.BlockedNumberContract;

public class ExtraTelephony {

    public static boolean isInBlacklist(Context context, String number) {
        return BlockedNumberContract.isBlocked(context, number);
    }
}
