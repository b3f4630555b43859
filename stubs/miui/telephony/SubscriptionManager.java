// Stand-in for the vendor platform's miui.telephony.SubscriptionManager (not served by any registry):
// answers from the framework's android.telephony.SubscriptionManager; a slot is a SIM slot index.
package miui.telephony;

import android.app.ActivityThread;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {
    public static final String SLOT_KEY = "slot";
    public static final int INVALID_SLOT_ID = android.telephony.SubscriptionManager.INVALID_SIM_SLOT_INDEX;
    private static final SubscriptionManager DEFAULT = new SubscriptionManager();

    public static SubscriptionManager getDefault() {
        return DEFAULT;
    }

    static android.telephony.SubscriptionManager platform() {
        return ActivityThread.currentApplication().getSystemService(android.telephony.SubscriptionManager.class);
    }

    public List<SubscriptionInfo> getSubscriptionInfoList() {
        List<SubscriptionInfo> list = new ArrayList<>();
        List<android.telephony.SubscriptionInfo> infos = platform().getActiveSubscriptionInfoList();
        if (infos != null) {
            for (android.telephony.SubscriptionInfo info : infos) {
                list.add(new SubscriptionInfo(info));
            }
        }
        return list;
    }

    public List<SubscriptionInfo> getActiveSubscriptionInfoList() {
        return getSubscriptionInfoList();
    }

    public int getSubscriptionInfoCount() {
        return platform().getActiveSubscriptionInfoCount();
    }

    public SubscriptionInfo getSubscriptionInfoForSlot(int slotId) {
        android.telephony.SubscriptionInfo info = platform().getActiveSubscriptionInfoForSimSlotIndex(slotId);
        return info == null ? null : new SubscriptionInfo(info);
    }

    public int getSubscriptionIdForSlot(int slotId) {
        SubscriptionInfo info = getSubscriptionInfoForSlot(slotId);
        return info == null ? android.telephony.SubscriptionManager.INVALID_SUBSCRIPTION_ID : info.getSubscriptionId();
    }

    public int getDefaultDataSlotId() {
        return android.telephony.SubscriptionManager.getSlotIndex(
                android.telephony.SubscriptionManager.getDefaultDataSubscriptionId());
    }

    public int getDefaultVoiceSlotId() {
        return android.telephony.SubscriptionManager.getSlotIndex(
                android.telephony.SubscriptionManager.getDefaultVoiceSubscriptionId());
    }

    /** The framework numbers phones by slot. */
    public int getSlotIdForPhone(int phoneId) {
        return phoneId;
    }

    public int getPhoneIdForSlot(int slotId) {
        return slotId;
    }

    public void addOnSubscriptionsChangedListener(OnSubscriptionsChangedListener listener) {
        platform().addOnSubscriptionsChangedListener(listener.platformListener);
    }

    public void removeOnSubscriptionsChangedListener(OnSubscriptionsChangedListener listener) {
        platform().removeOnSubscriptionsChangedListener(listener.platformListener);
    }

    public abstract static class OnSubscriptionsChangedListener {
        final android.telephony.SubscriptionManager.OnSubscriptionsChangedListener platformListener =
                new android.telephony.SubscriptionManager.OnSubscriptionsChangedListener() {
                    @Override
                    public void onSubscriptionsChanged() {
                        OnSubscriptionsChangedListener.this.onSubscriptionsChanged();
                    }
                };

        public abstract void onSubscriptionsChanged();
    }
}
