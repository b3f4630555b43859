package miui.telephony;

/**
 * Phone constants.
 */
public class PhoneConstantsCompat {
    /** Indicates allowed caller-ID information. */
    public static final int PRESENTATION_ALLOWED = 1;
}
