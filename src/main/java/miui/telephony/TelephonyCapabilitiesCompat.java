package miui.telephony;

import com.android.internal.telephony.TelephonyCapabilities;

/**
 * This interface is used to provide compatibility for android API class 
 * {@link com.android.internal.telephony.TelephonyCapabilities}
 */
public class TelephonyCapabilitiesCompat {

    /**
     * @return true if the current phone supports ADN
     * {@link com.android.internal.telephony.TelephonyCapabilities#supportsAdn(int)}
     */
    public static boolean supportsAdn() {
        TelephonyManager tm = TelephonyManager.getDefault();
        // With no TelephonyManager, ADN is reported as unsupported instead of throwing.
        if (null == tm) {
            return false;
        } else {
            // Support is decided by the phone type alone.
            return TelephonyCapabilities.supportsAdn(tm.getPhoneType());
        }
    }

    public TelephonyCapabilitiesCompat() {
    }
}
