/*
 * Singleton that forwards SIM slot queries to MSimCardUtils and SubscriptionManagerCompat, so the
 * dial screens read slot ids, the slot extra key and slot availability from one place. It holds no
 * state of its own.
 */
package manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.miuicontacts.msim.MSimCardUtils;

import miui.telephony.SubscriptionManagerCompat;

/**
 * The phone's SIM slots as the dial screens see them: slot indices, the intent extra that picks a
 * slot, and whether a slot can place a call.
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public int getSlot0() {
        return MSimCardUtils.getInstance().getSimSlotId1();
    }

    public int getSlot1() {
        return MSimCardUtils.getInstance().getSimSlotId2();
    }

    public String getSlotExtraKey() {
        return MSimCardUtils.getInstance().getSimSlotKey();
    }

    public int getCurrentKey() {
        // Returns the slot id set as the default for voice calls.
        return SubscriptionManagerCompat.getDefaultVoiceSlotId();
    }

    public boolean isMultiSim(Context context) {
        return MSimCardUtils.getInstance().hasDualSimCards(context);
    }

    public boolean isAvailable(Context context, int slotId) {
        return MSimCardUtils.getInstance().isSimAvailable(context, slotId);
    }

    public boolean isSupported(Context context) {
        // Checks the telephony system feature, so a device without telephony returns false
        // whatever its SIM state.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
