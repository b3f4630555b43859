package miui.telephony;

import android.content.Intent;

/**
 * This interface is used to provide compatibility for class 
 * {@link TelephonyUtils}
 */
public class TelephonyUtilsCompat {

    public static void putDialConferenceExtra(Intent intent,
            boolean isConferenceUri) {
        TelephonyUtils.putDialConferenceExtra(intent, isConferenceUri);
    }

    /**
     * Sets only the video state extra; the intent's action and data are left as the caller set
     * them.
     */
    public static void initiateVoLTEVideoCall(Intent intent) {
        // 3: bidirectional video state
        TelephonyUtils.putVideoStateExtra(intent,
                3);
    }

}
