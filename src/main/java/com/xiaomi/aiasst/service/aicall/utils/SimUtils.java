/*
 * Answers SIM and subscription questions through the default telephony SubscriptionManager and
 * TelephonyManager singletons, plus one reflective read of the platform SubscriptionManager.
 * isDualSim counts active subscriptions, while isDualSimSupported counts phone slots. So a
 * two-slot phone with one SIM inserted gives false and true. getCallInCardId, getCardQuantity and
 * isDualSimEnabled only forward to getSlotId and isDualSim.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.List;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;

import app.AppBootstrap;

/**
 * USE:
 * 1.isDualSim          是否是双卡
 * 2.getDefaultVoiceSubscription  获取默认的语音卡
 *
 */
public abstract class SimUtils {

    public static int getSlotId() {
        SubscriptionInfo subscriptionInfo = TelephonyUtil.getCallingSubscriptionInfo(AppBootstrap.getAppContext());
        // Falls back to slot 0 when no calling subscription is found, a result callers cannot tell
        // apart from a call on slot 0.
        return subscriptionInfo != null ? subscriptionInfo.getSlotId() : 0;
    }

    /**
     * 是否是双卡手机
     */
    public static boolean isDualSim() {
        SubscriptionManager manager = SubscriptionManager.getDefault();
        return manager.getActiveSubscriptionInfoList().size() >= 2;
    }

    public static int getCallInCardId() {
        return getSlotId();
    }

    public static boolean getCardQuantity() {
        return isDualSim();
    }

    public static boolean isDualSimEnabled() {
        return isDualSim();
    }

    public static int getActiveSimCount() {
        return SubscriptionManager.getDefault().getActiveSubscriptionInfoList().size();
    }

    /** The phone has two SIM slots. */
    public static boolean isDualSimSupported() {
        return miui.telephony.TelephonyManager.getDefault().getPhoneCount() >= 2;
    }

    /**
     * 获取默认的语音卡信息
     *
     * @return 默认的语音卡信息
     */
    public static SubscriptionInfo getDefaultVoiceSubscription() {
        SubscriptionManager manager = SubscriptionManager.getDefault();
        List<SubscriptionInfo> subscriptionInfos = manager.getSubscriptionInfoList();
        // With no listed subscriptions at all, null is returned without looking up the default
        // voice slot.
        if (subscriptionInfos == null || subscriptionInfos.isEmpty()) {
            return null;
        }
        int slotId = manager.getDefaultVoiceSlotId();
        SubscriptionInfo info = manager.getSubscriptionInfoForSlot(slotId);
        // A slot whose subscription info exists but is not activated also yields null, so only
        // activated cards are returned.
        if (info == null || !info.isActivated()) {
            return null;
        }
        return info;
    }

    /**
     * Reads the default data phone id through reflection; -1 when it cannot be read.
     */
    public static Integer getDefaultDataPhoneId(Context context) {
        Integer phoneId = -1;
        try {
            android.telephony.SubscriptionManager subManager =
                    android.telephony.SubscriptionManager.from(context.getApplicationContext());
            // Any failure, such as the method not existing on this platform build or the call
            // throwing, is caught below and leaves the -1 default.
            Method method = subManager.getClass().getMethod("getDefaultDataPhoneId");
            if (method != null) {
                phoneId = (int) (Integer) method.invoke(subManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneId;
    }

    public static String getDisplayName(int slotId) {
        SubscriptionManager manager = SubscriptionManager.getDefault();
        SubscriptionInfo info = manager.getSubscriptionInfoForSlot(slotId);
        // A slot without subscription info gives an empty string; otherwise the display name is
        // cast to String.
        return (String) (info != null ? info.getDisplayName() : "");
    }

    public static String getDisplayNumber(int slotId) {
        SubscriptionManager manager = SubscriptionManager.getDefault();
        SubscriptionInfo info = manager.getSubscriptionInfoForSlot(slotId);
        // Unlike getDisplayName, an inactive subscription also gives an empty string.
        return info != null && info.isActivated() ? info.getDisplayNumber() : "";
    }
}
