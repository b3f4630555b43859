package miui.telephony;

public class TelephonyConstantsCompat {

    /**
     * Broadcast action sent when IMS is registered.
     */
    public static final String ACTION_IMS_REGISTED = "android.intent.action.ACTION_IMS_REGISTED";

    /**
     * Public constructor; the class holds only constants.
     */
    public TelephonyConstantsCompat() {
    }
}
