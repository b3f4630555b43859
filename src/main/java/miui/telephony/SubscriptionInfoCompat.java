package miui.telephony;

/**
 * This interface is used to provide compatibility for class 
 * {@link SubscriptionInfo}
 */
public class SubscriptionInfoCompat {

    /**
     * @return the user-facing name of the sub at the given slot, or an empty string if none.
     * {@link SubscriptionInfo#getDisplayName()}
     */
    public static CharSequence getDisplayNameForSlot(int slot) {
        SubscriptionInfo qcSubInfo = SubscriptionManager.getDefault()
                .getSubscriptionInfoForSlot(slot);
        // A slot with no subscription info yields an empty string rather than null.
        return (qcSubInfo == null) ? "" : qcSubInfo.getDisplayName();
    }

}
