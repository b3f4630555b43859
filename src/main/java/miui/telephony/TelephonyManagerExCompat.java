package miui.telephony;

import android.util.Log;

/**
 * This interface is used to provide compatibility for class 
 * {@link TelephonyManagerEx}
 */
public class TelephonyManagerExCompat {

    /**
     * The log tag is the name of the wrapped class.
     */
    private final static String TAG = "TelephonyManagerEx";

    /**
     * Cancel the missed calls notification.
     */
    public static void cancelMissedCallsNotification() {
        TelephonyManagerEx tm = TelephonyManagerEx.getDefault();
        // With no manager, this only logs a warning and the notification stays.
        if (null == tm) {
            Log.w(TAG, "TelephonyManagerEx is null.");
        } else {
            tm.cancelMissedCallsNotification();
        }
    }

}
