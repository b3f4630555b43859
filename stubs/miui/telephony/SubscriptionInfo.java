// Stand-in for the vendor platform's miui.telephony.SubscriptionInfo (not served by any registry):
// a view of the framework's android.telephony.SubscriptionInfo, slot = SIM slot index.
package miui.telephony;

public class SubscriptionInfo {
    private final android.telephony.SubscriptionInfo info;

    SubscriptionInfo(android.telephony.SubscriptionInfo info) {
        this.info = info;
    }

    public int getSlotId() {
        return info.getSimSlotIndex();
    }

    public int getSubscriptionId() {
        return info.getSubscriptionId();
    }

    public CharSequence getDisplayName() {
        return info.getDisplayName();
    }

    public String getDisplayNumber() {
        return info.getNumber();
    }

    /** True while the framework lists this subscription as active. */
    public boolean isActivated() {
        return SubscriptionManager.platform().getActiveSubscriptionInfo(info.getSubscriptionId()) != null;
    }
}
