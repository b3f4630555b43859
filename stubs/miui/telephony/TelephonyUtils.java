// Stand-in for the vendor platform's miui.telephony.TelephonyUtils (not served by any registry):
// puts the dial extras on a call intent; the video state uses the framework's telecom extra.
package miui.telephony;

import android.content.Intent;
import android.telecom.TelecomManager;

public class TelephonyUtils {
    public static final String EXTRA_DIAL_CONFERENCE_URI = "dial_conference_uri";

    public static void putDialConferenceExtra(Intent intent, boolean isConferenceUri) {
        intent.putExtra(EXTRA_DIAL_CONFERENCE_URI, isConferenceUri);
    }

    public static void putVideoStateExtra(Intent intent, int videoState) {
        intent.putExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, videoState);
    }
}
