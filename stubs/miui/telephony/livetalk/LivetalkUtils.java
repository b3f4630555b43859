// Stand-in for the vendor platform's miui.telephony.livetalk.LivetalkUtils (the vendor's VoIP call
// service, not rebuilt here): there is no livetalk service, so there is no account and no screen.
package miui.telephony.livetalk;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

public class LivetalkUtils {

    public static Pair<String, String> getLivetalkInfo(Context context) {
        return null;
    }

    public static Intent getLivetalkIntentWithParam(int requestCode) {
        return null;
    }
}
