// Stand-in for the vendor platform's miui.telephony.TelephonyManager (not served by any registry):
// answers from the framework's android.telephony.TelephonyManager (per slot through the slot's
// subscription) and its CarrierConfigManager / Settings.Global where the platform keeps VoLTE state.
package miui.telephony;

import android.app.ActivityThread;
import android.provider.Settings;
import android.telephony.CarrierConfigManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.util.ArrayList;
import java.util.List;

public class TelephonyManager {
    private static final TelephonyManager DEFAULT = new TelephonyManager();

    public static TelephonyManager getDefault() {
        return DEFAULT;
    }

    private static android.telephony.TelephonyManager platform() {
        return ActivityThread.currentApplication().getSystemService(android.telephony.TelephonyManager.class);
    }

    /** The framework's manager for the subscription in the slot, or the default one. */
    private static android.telephony.TelephonyManager forSlot(int slotId) {
        int subId = SubscriptionManager.getDefault().getSubscriptionIdForSlot(slotId);
        android.telephony.TelephonyManager tm = platform().createForSubscriptionId(subId);
        return tm != null ? tm : platform();
    }

    private static boolean carrierConfig(String key) {
        return ActivityThread.currentApplication().getSystemService(CarrierConfigManager.class).getConfig().getBoolean(key);
    }

    public int getPhoneCount() {
        return platform().getPhoneCount();
    }

    public boolean isMultiSimEnabled() {
        return getPhoneCount() > 1;
    }

    /** No customized single-SIM build here. */
    public boolean isCustSingleSimDevice() {
        return false;
    }

    public boolean hasIccCard(int slotId) {
        int state = getSimStateForSlot(slotId);
        return state != android.telephony.TelephonyManager.SIM_STATE_ABSENT
                && state != android.telephony.TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public int getIccCardCount() {
        int count = 0;
        for (int slot = 0; slot < getPhoneCount(); slot++) {
            if (hasIccCard(slot)) {
                count++;
            }
        }
        return count;
    }

    public int getSimStateForSlot(int slotId) {
        return platform().getSimState(slotId);
    }

    public int getPhoneType() {
        return platform().getPhoneType();
    }

    public int getPhoneTypeForSlot(int slotId) {
        return forSlot(slotId).getPhoneType();
    }

    public String getSimOperatorForSlot(int slotId) {
        return forSlot(slotId).getSimOperator();
    }

    public String getSubscriberIdForSlot(int slotId) {
        return forSlot(slotId).getSubscriberId();
    }

    public int getCallStateForSlot(int slotId) {
        return forSlot(slotId).getCallState();
    }

    public List<String> getImeiList() {
        List<String> list = new ArrayList<>();
        for (int slot = 0; slot < getPhoneCount(); slot++) {
            list.add(platform().getImei(slot));
        }
        return list;
    }

    public List<String> getMeidList() {
        List<String> list = new ArrayList<>();
        for (int slot = 0; slot < getPhoneCount(); slot++) {
            list.add(platform().getMeid(slot));
        }
        return list;
    }

    public boolean isVoiceCapable() {
        return platform().isVoiceCapable();
    }

    public void listen(PhoneStateListener listener, int events) {
        platform().listen(listener, events);
    }

    public boolean isImsRegistered(int slotId) {
        return platform().isImsRegistered(SubscriptionManager.getDefault().getSubscriptionIdForSlot(slotId));
    }

    public boolean isVolteEnabledByPlatform() {
        return carrierConfig(CarrierConfigManager.KEY_CARRIER_VOLTE_AVAILABLE_BOOL);
    }

    public boolean isVtEnabledByPlatform() {
        return carrierConfig(CarrierConfigManager.KEY_CARRIER_VT_AVAILABLE_BOOL);
    }

    /** The user's "enhanced 4G / VoLTE" switch; on unless turned off. */
    public boolean isVolteEnabledByUser() {
        return Settings.Global.getInt(ActivityThread.currentApplication().getContentResolver(), "volte_vt_enabled", 1) == 1;
    }

    public boolean isVolteEnabledByUser(int slotId) {
        return isVolteEnabledByUser();
    }

    public boolean isVideoTelephonyAvailable(int slotId) {
        return forSlot(slotId).isVideoTelephonyAvailable();
    }

    public boolean isWifiCallingAvailable(int slotId) {
        return forSlot(slotId).isWifiCallingAvailable();
    }

    public int getMiuiLevel(SignalStrength signalStrength) {
        return signalStrength == null ? 0 : signalStrength.getLevel();
    }
}
