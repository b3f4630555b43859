package miui.telephony;

import android.telephony.PhoneStateListener;

/**
 * This interface is used to provide compatibility for class 
 * {@link TelephonyManager}
 */
public class TelephonyManagerCompat {

    /**
     * {@link android.telephony.TelephonyManager#getDeviceSoftwareVersion}
     */
    public static String getDeviceSoftwareVersion(int phoneId) {
        // This method uses the platform android.telephony.TelephonyManager; the others use the
        // TelephonyManager of this package.
        return android.telephony.TelephonyManager.getDefault()
                .getDeviceSoftwareVersion(phoneId);
    }

    /**
     * {@link TelephonyManager#getPhoneCount}
     */
    public static int getPhoneCount() {
        return TelephonyManager.getDefault().getPhoneCount();
    }

    /**
     * {@link TelephonyManager#getPhoneTypeForSlot(int)}
     */
    public static int getPhoneTypeForSlot(int sub) {
        // The argument is passed to a *ForSlot method, so it is a slot index, e.g. 0 or 1.
        return TelephonyManager.getDefault().getPhoneTypeForSlot(sub);
    }

    /**
     * {@link TelephonyManager#getSimOperatorForSlot(int)}
     */
    public static String getSimOperatorForSlot(int sub) {
        return TelephonyManager.getDefault().getSimOperatorForSlot(sub);
    }

    /**
     * {@link TelephonyManager#getSubscriberIdForSlot(int)}
     */
    public static String getSubscriberIdForSlot(int sub) {
        return TelephonyManager.getDefault().getSubscriberIdForSlot(sub);
    }

    /**
     * Returns the call state for the phone in the given slot.
     * {@link TelephonyManager#getCallStateForSlot(int)}
     */
    public static int getCallStateForSlot(int subscription) {
        return TelephonyManager.getDefault().getCallStateForSlot(subscription);
    }

    /**
     * The phone is off hook. In this
     * state a call is either running or the user has manually requested to
     * dial.
     */
    public static final int CALL_STATE_OFFHOOK = 2;

    /**
     * CALL_STATE_OFFHOOK, DATA_CONNECTED and PHONE_TYPE_CDMA are all 2; compare each only with the
     * result of its own getter.
     */
    public static final int DATA_CONNECTED = 2;

    /**
     * {@link android.telephony.TelephonyManager#PHONE_TYPE_CDMA}
     */
    public static final int PHONE_TYPE_CDMA = 2;

    /**
     * {@link TelephonyManager#isVideoTelephonyAvailable(int)}
     */
    public static boolean isVideoTelephonyAvailable(int sub) {
        return TelephonyManager.getDefault().isVideoTelephonyAvailable(sub);
    }

    /**
     * {@link TelephonyManager#isVoiceCapable()}
     */
    public static boolean isVoiceCapable() {
        return TelephonyManager.getDefault().isVoiceCapable();
    }

    /**
     * Register a listener to receive notifications of phone state changes.
     * {@link TelephonyManager#listen(PhoneStateListener, int)}
     */
    public static void listen(PhoneStateListener listener, int events) {
        // events is a bit mask of PhoneStateListener LISTEN_* flags; 0 stops listening.
        TelephonyManager.getDefault().listen(listener, events);

    }

    /**
     * @param sub the slot
     * @return true if Wi-FiCalling is available
     * {@link TelephonyManager#isWifiCallingAvailable(int)}
     */
    public static boolean isWifiCallingAvailable(int sub) {
        return TelephonyManager.getDefault().isWifiCallingAvailable(sub);
    }

    /**
     * {@link TelephonyManager#isImsRegistered(int)}
     */
    public static boolean isImsRegistered(int sub) {
        return TelephonyManager.getDefault().isImsRegistered(sub);
    }

    /**
     * @return true if VoLTE is enabled on this device.
     * {@link TelephonyManager#isVolteEnabledByPlatform()}
     */
    public static boolean isVolteEnabledByPlatform() {
        return TelephonyManager.getDefault().isVolteEnabledByPlatform();
    }

    /**
     * @return true if video telephony is enabled on this device.
     * {@link TelephonyManager#isVtEnabledByPlatform()}
     */
    public static boolean isVtEnabledByPlatform() {
        return TelephonyManager.getDefault().isVtEnabledByPlatform();
    }
}
