package miui.telephony;

import java.util.ArrayList;

/**
 * This interface is used to provide compatibility for class 
 * {@link SubscriptionManager}
 */
public class SubscriptionManagerCompat {
    /**
     * Slot ids are zero-based: the first slot is 0 and the second is 1.
     */
    public static final int SLOT_ID_1 = 0;
    public static final int SLOT_ID_2 = 1;

    /**
     * Lock guarding the listener list.
     */
    private static Object mLock = new Object();
    /**
     * listeners to the sub id change.
     */
    private static ArrayList<OnSubscriptionsChangedListener> sListeners = new ArrayList<OnSubscriptionsChangedListener>();
    /**
     * Listener registered with SubscriptionManager that forwards changes to sListeners.
     */
    private static SubscriptionManager.OnSubscriptionsChangedListener sSubInfoChangeListener;

    /**
     * Listener to sub id changes.  Override onSubscriptionsChanged to
     * get notified when subscriptions change
     */
    public interface OnSubscriptionsChangedListener{
        /**
         * OnSubscriptionsChangedListener should override this.
         */
        public void onSubscriptionsChanged();
    };

    /** Invalid slot id */
    public static final int INVALID_SLOT_ID = SubscriptionManager.INVALID_SLOT_ID;

    static {
        // One forwarding listener is built when the class loads, so the platform always gets the
        // same object on register and unregister.
        sSubInfoChangeListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
            public void onSubscriptionsChanged() {
                // Calls the compat listeners in the order they were added.
                for (OnSubscriptionsChangedListener listener : sListeners) {
                    listener.onSubscriptionsChanged();
                }
            }
        };
    }

    /**
     * Add an OnSubscriptionsChangedListener to detect sub id changes
     *
     * @param listener: An OnSubscriptionsChangedListener to detect sub id changes
     */
    public static void addOnSubscriptionsChangedListener(OnSubscriptionsChangedListener listener) {
        synchronized (mLock) {
            // The list is set to null when its last listener is removed, so it is rebuilt here.
            if (sListeners == null) {
                sListeners = new ArrayList<OnSubscriptionsChangedListener>();
            }
            // Adding the same listener twice keeps one entry, since contains uses equals.
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
        // Runs outside the lock and on every add, always with the shared forwarding listener.
        SubscriptionManager.getDefault().addOnSubscriptionsChangedListener(sSubInfoChangeListener);
    }

    /**
     * @return Default data slot ID
     */
    public static int getDefaultDataSlotId() {
        return SubscriptionManager.getDefault().getDefaultDataSlotId();
    }

    /**
     * @return Default voice slot ID
     */
    public static int getDefaultVoiceSlotId() {
        return SubscriptionManager.getDefault().getDefaultVoiceSlotId();
    }

    /**
     * Provide map between slot id and phone id
     *
     * @param slotId Slot Id
     * @return Phone Id corresponding to the Slot Id passed in
     */
    public static int getPhoneIdForSlot(int slotId) {
        return SubscriptionManager.getDefault().getPhoneIdForSlot(slotId);
    }

    /**
     * Provide map between phone id and slot id
     *
     * @param phoneId Phone Id
     * @return Slot Id corresponding to the phone Id passed in
     */
    public static int getSlotIdForPhone(int phoneId) {
        return SubscriptionManager.getDefault().getSlotIdForPhone(phoneId);
    }

    /**
     * Provide map between slot id and sub id
     *
     * @param slotId Slot Id
     * @return Sub Id corresponding to the Slot Id passed in
     */
    public static int getSubscriptionIdForSlot(int slotId) {
        return SubscriptionManager.getDefault().getSubscriptionIdForSlot(slotId);
    }

    /**
     * Remove an OnSubscriptionsChangedListener
     *
     * @param listener: An OnSubscriptionsChangedListener to remove
     */
    public static void removeOnSubscriptionsChangedListener
            (OnSubscriptionsChangedListener listener) {
        synchronized (mLock) {
            // A null list means no listeners are left, so there is nothing to remove.
            if (sListeners == null) {
                return;
            }
            sListeners.remove(listener);
            // Null, not an empty list, marks that no listeners remain; only then is the shared
            // forwarding listener unregistered.
            if (sListeners.size() == 0) {
                sListeners = null;
                SubscriptionManager.getDefault().removeOnSubscriptionsChangedListener
                        (sSubInfoChangeListener);
            }
        }
    }
}
