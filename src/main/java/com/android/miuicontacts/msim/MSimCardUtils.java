/*
 * Gives a lazily created singleton that answers SIM questions for two slots, 0 and 1, by querying
 * MIUI telephony, subscription and virtual SIM settings. A virtual SIM enabled with type 1 is
 * taken off card counts and its slot is treated as not inserted and not available. Phonebook
 * ready, USIM and SDN flags are cached per slot in atomic booleans and are filled only by
 * invalidateSimCache; until it runs, and after a card is removed, the getters return false.
 */
package com.android.miuicontacts.msim;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MiuiSettings;
import android.util.Log;
import android.util.TimingLogger;

import com.android.miuicontacts.log.Logger;
import com.android.miuicontacts.simcontacts.SimCommUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;
import miui.telephony.TelephonyManager;

public class MSimCardUtils {
    private static final String TAG = Logger.TAG_MSIMCARD;
    private static MSimCardUtils mInstance = null;
    /**
     * Each array has length 2 and is indexed directly by slot id, so only ids 0 and 1 are valid.
     */
    private AtomicBoolean[] mIsPhonebookReady;
    private AtomicBoolean[] mIsUsimPhonebook;
    private AtomicBoolean[] mHasSdnContacts;
    private MSimCardUtils() {
        mIsPhonebookReady = new AtomicBoolean[2];
        mIsUsimPhonebook = new AtomicBoolean[2];
        mHasSdnContacts = new AtomicBoolean[2];
        for (int i = 0; i < 2; i++) {
            mIsPhonebookReady[i] = new AtomicBoolean(false);
            mIsUsimPhonebook[i] = new AtomicBoolean(false);
            mHasSdnContacts[i] = new AtomicBoolean(false);
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized MSimCardUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MSimCardUtils();
        }
        return mInstance;
    }

    /**
     * Example: two ICC cards with a type 1 virtual SIM enabled count as one, so this still returns
     * true.
     */
    public boolean hasSimCard(Context context) {
        int avail = TelephonyManager.getDefault().getIccCardCount();
        Logger.d(TAG, "available count " + avail);
        // check virtual SIM
        // if enabled, it owns an available number in all cases
        if (avail > 0 && hasDCOnlyVirtualSim(context)) {
            avail--;
        }
        return avail > 0;
    }

    /**
     * Example: two ICC cards with a type 1 virtual SIM count as one and give false; a carrier
     * single-SIM device also gives false whatever the count.
     */
    public boolean hasDualSimCards(Context context) {
        int avail = TelephonyManager.getDefault().getIccCardCount();
        Logger.d(TAG, "available count " + avail);
        // check virtual SIM
        // if enabled, it owns an available number in all cases
        if (avail > 0 && hasDCOnlyVirtualSim(context)) {
            avail--;
        }
        return avail > 1 && !isCustSingleSimDevice();
    }

    /**
     * Counts subscriptions rather than physical cards, so an inserted but inactive card does not
     * count.
     */
    public boolean hasDualActiveSimCards(Context context) {
        int active = SubscriptionManager.getDefault().getSubscriptionInfoCount();
        // check virtual SIM
        // if enabled, it owns an active number in all cases
        if (active > 0 && hasDCOnlyVirtualSim(context)) {
            active--;
        }
        Logger.d(TAG, "active count " + active);
        return active > 1 && !isCustSingleSimDevice();
    }

    public static boolean hasDCOnlyVirtualSim(Context context) {
        return MiuiSettings.VirtualSim.isVirtualSimEnabled(context) &&
                (MiuiSettings.VirtualSim.getVirtualSimType(context) == 1);
    }

    /**
     * True only when the type 1 virtual SIM is enabled and occupies the given slot.
     */
    public static boolean isDCOnlyVirtualSimSlotId(Context context, int slotId) {
        return hasDCOnlyVirtualSim(context) &&
                (slotId == MiuiSettings.VirtualSim.getVirtualSimSlotId(context));
    }

    public boolean isSimInserted(Context context) {
        return isSimInserted(context, getSimSlotId1()) || isSimInserted(context, getSimSlotId2());
    }

    /**
     * A slot holding the type 1 virtual SIM reports not inserted even when hasIccCard is true.
     */
    public boolean isSimInserted(Context context, int slotId) {
        boolean inserted = TelephonyManager.getDefault().hasIccCard(slotId);
        Logger.d(TAG, "isSimInserted: slotId = " + slotId + " inserted = " + inserted);
        return inserted && !isDCOnlyVirtualSimSlotId(context, slotId);
    }

    public boolean hasNormalVirtualSim(Context context) {
        return MiuiSettings.VirtualSim.isVirtualSimEnabled(context) &&
                (MiuiSettings.VirtualSim.getVirtualSimType(context) == 0);
    }

    public int getNormalVirtualSimSlotId(Context context) {
        return hasNormalVirtualSim(context) ? MiuiSettings.VirtualSim.getVirtualSimSlotId(context) : -1;
    }

    /**
     * In multi-SIM mode the slot must also have an activated subscription; otherwise a ready state
     * is enough.
     */
    public boolean isSimAvailable(Context context, int slotId) {
        return isMultiSimEnabled() ?
                (isSimStateReady(slotId) && isSimStateActive(slotId) && !isDCOnlyVirtualSimSlotId(context, slotId)) :
                (isSimStateReady(slotId) && !isDCOnlyVirtualSimSlotId(context, slotId));
    }

    private boolean isSimStateReady(int slotId) {
        boolean ready = TelephonyManager.getDefault().getSimStateForSlot(slotId) == android.telephony.TelephonyManager.SIM_STATE_READY;
        Logger.d(TAG, "isSimStateReady: slotId = " + slotId + " ready = " + ready);
        return ready;
    }

    private boolean isSimStateActive(int slotId) {
        SubscriptionInfo simInfo = SubscriptionManager.getDefault().
                getSubscriptionInfoForSlot(slotId);
        // No subscription for the slot counts as inactive.
        if (simInfo == null) {
            Logger.d(TAG, "slotId = " + slotId +  ", simInfo is null");
            return false;
        }
        boolean active = simInfo.isActivated();
        Logger.d(TAG, "isSimStateActive: slotId = " + slotId + " active = " + active);
        return active;
    }

    public String getSimSlotKey() {
        return SubscriptionManager.SLOT_KEY;
    }

    public int getSimSlotIdNone() {
        return SubscriptionManager.INVALID_SLOT_ID;
    }

    public int getSimSlotId1() {
        return 0;
    }

    public int getSimSlotId2() {
        return 1;
    }

    public int getActivatedPhoneType() {
        return TelephonyManager.getDefault().getPhoneType();
    }

    /**
     * Out-of-range ids, such as getSimSlotIdNone, return false instead of indexing past the array;
     * the cached flag is also overridden for the virtual SIM slot.
     */
    public boolean isPhonebookReady(Context context, int slotId) {
        if (slotId == getSimSlotId1() || slotId == getSimSlotId2()) {
            return mIsPhonebookReady[slotId].get() && !isDCOnlyVirtualSimSlotId(context, slotId);
        }
        return false;
    }

    public boolean isUsimPhonebook(int slotId) {
        if (slotId == getSimSlotId1() || slotId == getSimSlotId2()) {
            return mIsUsimPhonebook[slotId].get();
        }
        return false;
    }

    public boolean hasSdnContacts(int slotId) {
        if (slotId == getSimSlotId1() || slotId == getSimSlotId2()) {
            return mHasSdnContacts[slotId].get();
        }
        return false;
    }

    /**
     * Returns early, leaving the cache unchanged, if the context or its resolver is null.
     */
    public void invalidateSimCache(Context context) {
        if (context == null) {
            Logger.d(TAG, "invalidate sim cache failed, context is null");
            return;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            Logger.d(TAG, "invalidate sim cache failed, cr is null");
            return;
        }
        // Records how long the refresh takes under the ContactsPerf tag; the dump is written only
        // if that tag is loggable.
        TimingLogger timings = new TimingLogger(
                "ContactsPerf", "MSimCardUtils");
        int[] slotIds = new int[] {getSimSlotId1(), getSimSlotId2()};
        for (int slotId : slotIds) {
            // Removed or virtual-SIM slots are reset to false so flags from an earlier card do not
            // persist.
            if (isSimInserted(context, slotId)) {
                mIsPhonebookReady[slotId].set(
                        SimCommUtils.isPhonebookReady(cr, slotId));
                mIsUsimPhonebook[slotId].set(
                        SimCommUtils.isUsimPhonebook(cr, slotId));
                mHasSdnContacts[slotId].set(
                        SimCommUtils.hasSdnContacts(cr, slotId));
            } else {
                mIsPhonebookReady[slotId].set(false);
                mIsUsimPhonebook[slotId].set(false);
                mHasSdnContacts[slotId].set(false);
            }
        }
        // Calls android.util.Log directly, so these summaries bypass the SIM-tag gate in Logger.
        Log.d(TAG, "isPhonebookReady:[" +
                mIsPhonebookReady[getSimSlotId1()].get() + "," +
                mIsPhonebookReady[getSimSlotId2()].get() + "]");
        Log.d(TAG, "isUsimPhonebook:[" +
                mIsUsimPhonebook[getSimSlotId1()].get() + "," +
                mIsUsimPhonebook[getSimSlotId2()].get() + "]");
        Log.d(TAG, "hasSdnContacts:[" +
                mHasSdnContacts[getSimSlotId1()].get() + "," +
                mHasSdnContacts[getSimSlotId2()].get() + "]");
        timings.addSplit("invalidateSimCache");
        timings.dumpToLog();
    }

    public List<String> getImeiList() {
        return TelephonyManager.getDefault().getImeiList();
    }

    public List<String> getMeidList() {
        return TelephonyManager.getDefault().getMeidList();
    }

    /**
     * Requires both platform multi-SIM support and that the device is not a carrier single-SIM
     * build.
     */
    public boolean isMultiSimEnabled() {
        return TelephonyManager.getDefault().isMultiSimEnabled() && !isCustSingleSimDevice();
    }

    public boolean isCustSingleSimDevice() {
        return TelephonyManager.getDefault().isCustSingleSimDevice();
    }

}
