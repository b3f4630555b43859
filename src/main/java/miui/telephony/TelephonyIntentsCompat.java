package miui.telephony;

/**
 * Telephony intent actions.
 */
public class TelephonyIntentsCompat {
    /**
     * Broadcast Action: The SIM card state has changed.
     */
    public static final String ACTION_SIM_STATE_CHANGED =
            "android.intent.action.SIM_STATE_CHANGED";
}
