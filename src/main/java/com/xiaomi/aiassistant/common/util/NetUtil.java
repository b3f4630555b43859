/*
 * Decides whether a network-dependent call feature can work by checking connectivity and the
 * per-SIM voice-over-LTE state, and builds diagnostic maps when it cannot. Connectivity checks go
 * through ConnectivityManager. IMS registration, the user VoLTE switch and signal levels come from
 * the miui.telephony TelephonyManager returned by getDefault(). SIM state, operator name and
 * subscription id are fetched by reflection on the framework telephony services. getCurrentSubInfo
 * finds the SIM that is in a call. The slot checks combine volteEnabledByOperatorAndUser with the
 * default data slot and the secondary-slot VoLTE data setting.
 */
package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import miui.telephony.SubscriptionInfo;
import miui.telephony.TelephonyManager;
import miui.util.FeatureParser;

public class NetUtil {
    /**
     * These are method names invoked by reflection through getSimByMethod, and each one takes a
     * single int argument.
     */
    private static final String SIM_OPERATOR_NAME = "getNetworkOperatorName";
    private static final String SIM_STATE = "getSimState";

    public NetUtil() {
    }

    public static boolean isWifiConnected(Context context) {
        // Returns false when there is no connectivity service or no active network.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        return isConnected(cm);
    }

    private static boolean isConnected(ConnectivityManager cm) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns false early, with a debug log, when there is no active network or it has no
     * capability record. Otherwise the result comes from the two capability flags below.
     */
    public static boolean isNetworkValidated(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        Network network = cm.getActiveNetwork();
        if (network == null) {
            Logger.d("isNetworkValidated : activeNetwork == null");
            return false;
        } else {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                Logger.d("isNetworkValidated : networkCapabilities == null");
                return false;
            } else {
                // Both must hold for a true result.
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED);
            }
        }
    }

    /**
     * Returns true at the first slot found IMS-registered. It returns false when the platform does
     * not enable VoLTE or when a telephony call throws.
     */
    public static boolean isImsRegistered() {
        try {
            if (isVolteEnabledByPlatform()) {
                Logger.i("isVolteEnabledByPlatform()");
                int simCount = TelephonyManager.getDefault().getPhoneCount();

                for(int index = 0; index < simCount + 1; ++index) {
                    if (TelephonyManager.getDefault().isImsRegistered(index)) {
                        return true;
                    }
                }
            } else {
                Logger.i("is not VolteEnabledByPlatform()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds a string map keyed by the error type, with the code as the value and startTime in
     * epoch milliseconds; for example, type "x" with code 5 gives x=5 plus startTime. Only the
     * type ai_call_not_support adds connectivity, slot, VoLTE and signal diagnostics.
     */
    public static Map<String, String> generateErrorMap(String errorType, int errorCode) {
        Map<String, String> map = new HashMap();
        map.put(errorType, Integer.toString(errorCode));
        map.put("startTime", System.currentTimeMillis() + "");
        Logger.d("errorType:" + errorType + ", errorCode:" + errorCode);
        // errorType must not be null, because equals is called on it.
        if (!errorType.equals("ai_call_not_support")) {
            return map;
        } else {
            map.put("auto_pickup", Boolean.toString(AutoPickupSettings.isAnyAutoPickEnabled()));
            map.put("network_valid", Boolean.toString(isNetworkValidated(CommonApp.getContext())));
            boolean isWifiConnected = isWifiConnected(CommonApp.getContext());
            map.put("wificonnected", Boolean.toString(isWifiConnected));
            // RSSI is recorded only when Wi-Fi is the active network, so the wifi_rssi key is
            // absent otherwise.
            if (isWifiConnected) {
                WifiManager wifiMgr = (WifiManager)CommonApp.getContext().getSystemService("wifi");
                map.put("wifi_rssi", Integer.toString(wifiMgr.getConnectionInfo().getRssi()));
            }

            // active_slot_id is present only when some activated SIM has a call state of 1 or 2.
            SubscriptionInfo subInfo = getCurrentSubInfo(CommonApp.getContext());
            if (subInfo != null) {
                map.put("active_slot_id", Integer.toString(subInfo.getSlotId()));
            }

            // The setting key depends on the vendor string reported by FeatureParser, the same way
            // as in secondaryCardVoLTE. Any value above 0 counts as enabled.
            String value = "mediatek".equals(FeatureParser.getString("vendor")) ? "data_service_enabled" : "vice_slot_volte_data_enabled";
            boolean isViceSlotVolteEnabled = Settings.Global.getInt(CommonApp.getContext().getContentResolver(), value, 0) > 0;
            map.put("vice_slot_volte", Boolean.toString(isViceSlotVolteEnabled));
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)CommonApp.getContext().getSystemService("phone");
            // If the telephony service is missing, the network type key is left out.
            if (tm != null) {
                map.put("active_network_type", Integer.toString(tm.getNetworkType()));
            }

            map.put("default_data_subscription_id", Integer.toString(SubscriptionManager.getDefaultDataSubscriptionId()));

            // The per-slot entries are filled inside one try block. An exception partway through
            // keeps the keys already added and drops the rest, and the map is still returned.
            try {
                if (isVolteEnabledByPlatform()) {
                    int simCount = TelephonyManager.getDefault().getPhoneCount();

                    // Operator_Setting_ followed by the slot index stores IMS registration as 1 or
                    // 0 for each slot from 0 up to the phone count minus one.
                    for(int index = 0; index < simCount; ++index) {
                        if (TelephonyManager.getDefault().isImsRegistered(index)) {
                            map.put("Operator_Setting_" + index, "1");
                        } else {
                            map.put("Operator_Setting_" + index, "0");
                        }
                    }

                    List<SubscriptionInfo> subscriptionInfos = miui.telephony.SubscriptionManager.getDefault().getSubscriptionInfoList();
                    if (subscriptionInfos != null && !subscriptionInfos.isEmpty()) {
                        Iterator<SubscriptionInfo> iterator = subscriptionInfos.iterator();

                        while(iterator.hasNext()) {
                            SubscriptionInfo info = iterator.next();
                            // User_Setting_ is keyed by each listed subscription's slot. The
                            // signal entry is keyed by subscription id, as in subid_3_strength.
                            if (TelephonyManager.getDefault().isVolteEnabledByUser(info.getSlotId())) {
                                map.put("User_Setting_" + info.getSlotId(), "1");
                            } else {
                                map.put("User_Setting_" + info.getSlotId(), "0");
                            }

                            // A per-subscription view of tm is made so that the signal strength
                            // read belongs to that SIM. getMiuiLevel then converts it to a level.
                            android.telephony.TelephonyManager subTm = tm.createForSubscriptionId(info.getSubscriptionId());
                            int level = TelephonyManager.getDefault().getMiuiLevel(subTm.getSignalStrength());
                            map.put("subid_" + info.getSubscriptionId() + "_strength", Integer.toString(level));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return map;
        }
    }

    /**
     * Returns the first activated subscription, in list order, whose call state is 1 or 2. It
     * returns null when there is no telephony service, no subscription list, or no SIM in either
     * state. Several checks below use it to find the slot that is in a call.
     */
    public static SubscriptionInfo getCurrentSubInfo(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)context.getSystemService("phone");
        if (tm == null) {
            return null;
        } else {
            List<SubscriptionInfo> subscriptionInfos = miui.telephony.SubscriptionManager.getDefault().getSubscriptionInfoList();
            if (subscriptionInfos != null && !subscriptionInfos.isEmpty()) {
                Iterator<SubscriptionInfo> iterator = subscriptionInfos.iterator();

                while(iterator.hasNext()) {
                    SubscriptionInfo info = iterator.next();
                    if (info.isActivated()) {
                        // The call state is read per subscription id, so each SIM is checked on
                        // its own.
                        int activeCallState = tm.getCallState(info.getSubscriptionId());
                        if (activeCallState == 2 || activeCallState == 1) {
                            return info;
                        }
                    }
                }

                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * True only when the platform enables VoLTE and the slot is both IMS-registered and has VoLTE
     * switched on by the user. Any exception gives false.
     */
    public static boolean volteEnabledByOperatorAndUser(int slot) {
        try {
            if (isVolteEnabledByPlatform()) {
                Logger.i("isVolteEnabledByPlatform()");
                if (TelephonyManager.getDefault().isImsRegistered(slot) && TelephonyManager.getDefault().isVolteEnabledByUser(slot)) {
                    return true;
                }
            } else {
                Logger.i("is not VolteEnabledByPlatform()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A missing setting reads as 0, which gives false.
     */
    public static boolean secondaryCardVoLTE(Context mContext) {
        String value = "mediatek".equals(FeatureParser.getString("vendor")) ? "data_service_enabled" : "vice_slot_volte_data_enabled";
        return Settings.Global.getInt(mContext.getContentResolver(), value, 0) > 0;
    }

    // 0, 其他情况 ;  -1, 没有网络 ; 1, WiFi已连接  ;  -2, 卡一volte不通  ;  -3, 卡二volte不通    2, 卡一通   3, 卡二通
    public static int getNetworkStatus() {
        // The checks run in a fixed order: Wi-Fi first, then network validation, then the slot in
        // a call. For a call on slot 0 with VoLTE ready: data on slot 0 returns 2; data on a
        // higher slot returns 2 only when secondary VoLTE data is on; otherwise the result falls
        // through to 0. Slot 1 mirrors this with 3. No SIM in a call also gives 0.
        Context mContext = CommonApp.getContext();
        if (isWifiConnected(mContext)) {
            return 1;
        }
        if (!isNetworkValidated(mContext)) {
            Logger.d("isFlowJudgment : not Net");
            return -1;
        }
        SubscriptionInfo info = getCurrentSubInfo(mContext);
        int dataSlotId = miui.telephony.SubscriptionManager.getDefault().getDefaultDataSlotId();
        if (info != null) {
            if (info.getSlotId() == 0) {
                if (!volteEnabledByOperatorAndUser(0)) {
                    return -2;
                }
                // A negative data slot id matches neither branch, so it ends in 0.
                if ((dataSlotId > 0 && NetUtil.secondaryCardVoLTE(mContext)) || dataSlotId == 0) {
                    return 2;
                }
            }

            if (info.getSlotId() == 1) {
                if (!volteEnabledByOperatorAndUser(1)) {
                    return -3;
                }
                if ((dataSlotId == 0 && NetUtil.secondaryCardVoLTE(mContext)) || dataSlotId > 0) {
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same slot logic as getNetworkStatus but skips the Wi-Fi and validation checks. It
     * returns true exactly when those slot checks would reach 2 or 3.
     */
    public static boolean isFlowJudgment(Context context) {
        SubscriptionInfo info;
        info = getCurrentSubInfo(context);
        int dataSlotId = miui.telephony.SubscriptionManager.getDefault().getDefaultDataSlotId();
        if (info != null) {
            if (info.getSlotId() == 0) {
                if (!volteEnabledByOperatorAndUser(0)) {
                    return false;
                }
                if ((dataSlotId > 0 && NetUtil.secondaryCardVoLTE(context)) || dataSlotId == 0) {
                    Logger.d("isFlowJudgment-Card1 : ", "have Internet");
                    return true;
                }
                Logger.d("isFlowJudgment-Card1 : not Net");
            }

            if (info.getSlotId() == 1) {
                if (!volteEnabledByOperatorAndUser(1)) {
                    return false;
                }
                if ((dataSlotId == 0 && NetUtil.secondaryCardVoLTE(context)) || dataSlotId > 0) {
                    Logger.d("isFlowJudgment-Card2 : ", "have internet");
                    return true;
                }
                Logger.d("isFlowJudgment-Card2 : not Net");
            }
        }
        // This message is logged on every path that reaches here, including when a SIM was found
        // but its data conditions failed.
        Logger.d("isFlowJudgment : SubscriptionInfo == null");
        return false;
    }

    public static boolean isVoLTECanItBeUsed(Context context) {
        // Only slots 0 and 1 are considered. A call on any other slot, or no SIM in a call, gives
        // false.
        SubscriptionInfo info = getCurrentSubInfo(context);
        if (info != null) {
            if (info.getSlotId() == 0) {
                return volteEnabledByOperatorAndUser(0);
            }
            if (info.getSlotId() == 1) {
                return volteEnabledByOperatorAndUser(1);
            }
        } else {
            return false;
        }
        return false;
    }

    //true, 通话卡不是数据卡且副卡volte未开启 ; false, 其他情况
    public static boolean isVoLTENotify(Context context) {
        // Slot values are compared exactly. A data slot id outside 0 and 1 never gives true, and
        // neither does having no SIM in a call.
        SubscriptionInfo info = getCurrentSubInfo(context);
        int dataSlotId = miui.telephony.SubscriptionManager.getDefault().getDefaultDataSlotId();
        if (info != null) {
            if (info.getSlotId() == 0 && dataSlotId == 1 && !secondaryCardVoLTE(context)) {
                return true;
            } else if (info.getSlotId() == 1 && dataSlotId == 0 && !secondaryCardVoLTE(context)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVolteEnabledByPlatform() {
        try {
            // Exceptions from the platform call are reported as false, so callers can treat the
            // result as a plain flag.
            return TelephonyManager.getDefault().isVolteEnabledByPlatform();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isVolteVideoEnabledByUser() {
        try {
            // Reads the user VoLTE switch with no slot argument, unlike the per-slot call in
            // volteEnabledByOperatorAndUser. Failures give false.
            return TelephonyManager.getDefault().isVolteEnabledByUser();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives the same result as volteEnabledByOperatorAndUser for slots 0 and 1, adding a log line
     * on success. Any other slot gives false.
     */
    public static boolean simAllow(int simSlot) {
        if (simSlot == 0) {
            if (!volteEnabledByOperatorAndUser(0)) {
                return false;
            }
            Logger.d("isFlowJudgment-Card1 : ", "have Internet");
            return true;
        } else if (simSlot == 1) {
            if (!volteEnabledByOperatorAndUser(1)) {
                return false;
            }
            Logger.d("isFlowJudgment-Card2 : ", "have internet");
            return true;
        }
        return false;
    }

    //true, volte可以使用 ; false, 没有网络或volte不能使用
    public static boolean isVoLTENotify(Context context, int simSlot) {
        // Counts the slots whose reflected operator name is non-empty, to tell a two-SIM setup
        // from a single one. It then returns false when the network is not validated.
        int dataSlotId = miui.telephony.SubscriptionManager.getDefault().getDefaultDataSlotId();
        int count = TelephonyManager.getDefault().getPhoneCount();
        int simSlotCount = 0;

        for (int i = 0; i < count; i++) {
            String simOperatorName = getSimOperatorName(context, i);
            if (!TextUtils.isEmpty(simOperatorName)) {
                simSlotCount++;
            }
        }

        if (!isNetworkValidated(context)) {
            return false;
        }

        // With two named SIMs, a call slot that is not the data slot needs secondary VoLTE data
        // on, and a call on the data slot needs VoLTE ready on that slot. For example, simSlot 1
        // with dataSlotId 0 and the setting off gives false. Combinations not listed here, such as
        // a data slot of -1, fall through to true.
        if (simSlotCount >= 2) {
            if (simSlot == 0 && dataSlotId == 1 && !secondaryCardVoLTE(context)) {
                return false;
            } else if (simSlot == 1 && dataSlotId == 0 && !secondaryCardVoLTE(context)) {
                return false;
            } else if (simSlot == 1 && dataSlotId == 1 && !volteEnabledByOperatorAndUser(dataSlotId)) {
                return false;
            } else if (simSlot == 0 && dataSlotId == 0 && !volteEnabledByOperatorAndUser(dataSlotId)) {
                return false;
            }
        } else {
            // With fewer than two named SIMs, only the call slot's own VoLTE readiness matters,
            // whether data is on slot 0 or slot 1.
            if (simSlot == 1 && dataSlotId == 1 && !volteEnabledByOperatorAndUser(1)) {
                return false;
            } else if (simSlot == 0 && dataSlotId == 1 && !volteEnabledByOperatorAndUser(0)) {
                return false;
            } else if (simSlot == 0 && dataSlotId == 0 && !volteEnabledByOperatorAndUser(0)) {
                return false;
            } else if (simSlot == 1 && dataSlotId == 0 && !volteEnabledByOperatorAndUser(1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the slot's SIM state is absent or unknown. Otherwise it gets the slot's
     * subscription id and calls the operator-name method by reflection, which still returns null
     * if reflection fails.
     */
    public static String getSimOperatorName(Context mContext, int slotId) {
        String simOperatorName = null;
        if (getSimStateBySlotIdx(mContext, slotId)) {
            int subId = getSubidBySlotId(mContext, slotId);
            simOperatorName = (String) getSimByMethod(mContext, SIM_OPERATOR_NAME, subId);
        }
        return simOperatorName;
    }

    /**
     * Calls the state method by reflection with the slot index and parses its text as an int. Only
     * the absent and unknown states count as no SIM; every other state gives true.
     */
    public static boolean getSimStateBySlotIdx(Context mContext, int slotIdx) {
        Object invoke = getSimByMethod(mContext, SIM_STATE, slotIdx);
        if (invoke != null) {
            int simState = Integer.parseInt(invoke.toString());
            return simState != android.telephony.TelephonyManager.SIM_STATE_ABSENT &&
                    simState != android.telephony.TelephonyManager.SIM_STATE_UNKNOWN;
        }
        return false;
    }

    /**
     * Finds a public method with one int parameter by name on the runtime class of the telephony
     * service, then invokes it. Any reflection failure, including a missing method, is printed and
     * gives null, and a null return also gives null.
     */
    public static Object getSimByMethod(Context mContext, String method, int slotIdx) {
        Object invoke = null;
        android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager) mContext.getSystemService(
                android.content.Context.TELEPHONY_SERVICE);
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method getSimState = telephonyClass.getMethod(method, int.class);
            invoke = getSimState.invoke(telephonyManager, slotIdx);
            if (invoke != null) {
                return invoke;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能描述：根据卡槽索引得到其对应的subid
     * @param mContext 上下文
     * @param slotId   卡槽索引
     * @return         subid或-1
     */
    public static int getSubidBySlotId(Context mContext, int slotId) {
        // Calls getSubId(int) on the subscription service by reflection and takes the first
        // element of the returned array. If the call fails, returns null, or returns an empty
        // array (caught as an exception), the result stays -1.
        int subId = -1;
        SubscriptionManager subscriptionManager=(SubscriptionManager)mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try{
            Class<?> subscriptionManagerClass=Class.forName(subscriptionManager.getClass().getName());
            Method getSubId=subscriptionManagerClass.getMethod("getSubId",int.class);
            Object subIdObject= getSubId.invoke(subscriptionManager,slotId);
            if (subIdObject!=null){
                subId=((int[])subIdObject)[0];
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return subId;
    }

    /**
     * Same check as isWifiConnected: true when the active network is of Wi-Fi type.
     */
    public static boolean isWifiNotUser(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
