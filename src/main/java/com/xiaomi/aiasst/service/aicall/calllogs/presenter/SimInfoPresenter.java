/*
 * Keeps a slot-to-subscription-id table for the two slots AppManager reports, and turns a
 * subscription id into a SimInfo with that slot's icon, title and the multi-SIM flag. The table
 * and the flag are filled in the constructor. The subscriptions-changed listener refreshes them
 * and then tells the view. That listener is added by register and removed by unregister or detach.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.presenter;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.ResourceIds;

import callback.SimInfoView;

import manager.AppManager;

import android.content.Context;
import android.os.Trace;
import android.util.SparseIntArray;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.SimInfo;

import annotation.KeepAnnotation;

import miui.telephony.SubscriptionManagerCompat;

public final class SimInfoPresenter {
    private boolean isMultiSim;

    private final Context context;
    private SimInfoView view;
    /**
     * Keyed by slot number, with the subscription id as value; the initial capacity of 2 matches
     * the two slots.
     */
    private final SparseIntArray slotSubIds;
    private final AppManager simManager;
    @KeepAnnotation
    private final SubscriptionManagerCompat.OnSubscriptionsChangedListener mSubInfoChangeListener;

    public SimInfoPresenter(SimInfoView simInfoView) {
        this.view = simInfoView;
        this.context = AppBootstrap.getAppContext();
        this.slotSubIds = new SparseIntArray(2);
        this.simManager = AppManager.getInstance();
        refreshSimInfo();
        mSubInfoChangeListener = () -> onSubscriptionsChanged(this);
    }

    /**
     * Refreshes before notifying, so onSimInfoChanged sees the new table. The view is read once
     * into a local and skipped after detach has nulled it.
     */
    private static void onSubscriptionsChanged(SimInfoPresenter presenter) {
        Logger.d("siminfo changed");
        presenter.refreshSimInfo();
        SimInfoView view = presenter.view;
        if (view != null) {
            view.onSimInfoChanged();
        }
    }

    private void refreshSimInfo() {
        isMultiSim = AppManager.getInstance().isMultiSim(context);
        updateSubIdForSlot(simManager.getSlot0());
        updateSubIdForSlot(simManager.getSlot1());
    }

    /**
     * put overwrites the previous id for the slot, so repeated refreshes keep one entry per slot.
     * The Trace section labels the lookup in system traces.
     */
    private void updateSubIdForSlot(int slot) {
        Trace.beginSection("updateSubIdForSlot " + slot);
        int subId = SubscriptionManagerCompat.getSubscriptionIdForSlot(slot);
        slotSubIds.put(slot, subId);
        Trace.endSection();
    }

    public void register() {
        SubscriptionManagerCompat.addOnSubscriptionsChangedListener(mSubInfoChangeListener);
    }

    public void detach() {
        // 释放对View的引用并注销监听
        this.view = null;
        unregister();
    }

    /**
     * Falls back to the default title and image id 0 when the result matches neither slot, for
     * example when the id is unknown and the lookup returns -1.
     */
    public SimInfo getSimInfo(int subId) {
        int slot = getSlotForSubId(subId);
        int title = ResourceIds.simTitleDefault;
        int imageResId = 0;
        if (AppManager.getInstance().getSlot0() == slot) {
            imageResId = ImageResourceIds.simIconSlot1;
            title = ResourceIds.simTitleSlot1;
        } else if (AppManager.getInstance().getSlot1() == slot) {
            imageResId = ImageResourceIds.simIconSlot2;
            title = ResourceIds.simTitleSlot2;
        }
        return new SimInfo(subId, imageResId, title, slot, isMultiSim);
    }

    /**
     * indexOfValue gives the position of the first entry holding this value, in ascending key
     * order, or -1. For example, with keys 0 and 1 holding ids 3 and 5, id 5 gives 1.
     */
    public int getSlotForSubId(int subId) {
        return slotSubIds.indexOfValue(subId);
    }

    public void unregister() {
        SubscriptionManagerCompat.removeOnSubscriptionsChangedListener(mSubInfoChangeListener);
    }
}
