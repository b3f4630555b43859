/*
 * Decides whether the SIM slot of the current call is cut off from mobile data. It answers "no
 * internet" only when Wi-Fi is off, there is no three-party call, the secondary-slot data setting
 * is disabled and the current subscription is known. Even then, the answer is true only when the
 * call's slot differs from the default data slot.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiasst.service.aicall.threePartyCall.ThreePartyCall;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionManager;
import miui.util.FeatureParser;

public class InternetCardJudge {
    private static final boolean IS_MTK = "mediatek".equals(FeatureParser.getString("vendor"));
    /**
     * Which settings key is read depends on the vendor check in IS_MTK.
     */
    private static final String VICE_SLOT_VOLTE_DATA_ENABLED = IS_MTK ? "data_service_enabled" : "vice_slot_volte_data_enabled";

    /**
     * 无网络
     */
    public static boolean noInternetConnection(Context context) {
        SubscriptionInfo currentSubInfo = NetUtil.getCurrentSubInfo(context);
        // Wi-Fi, a three-party call, secondary-slot data or an unknown subscription each give
        // false.
        if (!NetUtil.isWifiConnected(context) && !ThreePartyCall.isThreePartyCalling() && !secondaryCardVoLTE(context) && currentSubInfo != null) {
            // If the default data slot is 0 and the call is on slot 1, or the data slot is above 0
            // and the call is on slot 0, the result is true; matching slots give false.
            if (!internetCard() && currentSubInfo.getSlotId() == 1) {
                return true;
            } else if (internetCard() && currentSubInfo.getSlotId() == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean internetCard() {
        // Any default data slot id above 0 counts as the second card; 0 or a negative id gives
        // false.
        if (SubscriptionManager.getDefault().getDefaultDataSlotId() > 0) {
            return true;
        }
        return false;
    }

    public static boolean secondaryCardVoLTE(Context context) {
        //判断VOLTE
        int data = Settings.Global.getInt(context.getContentResolver(), VICE_SLOT_VOLTE_DATA_ENABLED, 0);
        if (data > 0) {
            return true;
        } else {
            return false;
        }
    }
}
