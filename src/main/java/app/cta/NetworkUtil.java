/*
 * Static pass-throughs to NetUtil for connectivity, validated-network and per-SIM-slot VoLTE
 * checks, plus the current subscription and an error-parameter map. Several names share one check:
 * isConnected, isNetConnected, isNetworkConnected and isNetworkAvailable all end in
 * NetUtil.isConnected, and both Wi-Fi names end in isWifiConnected. No state is kept, so every
 * call asks NetUtil again.
 */
package app.cta;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.NetUtil;

import java.util.Map;

import miui.telephony.SubscriptionInfo;

/**
 * Network and call-slot readiness, over NetUtil.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return NetUtil.isConnected(context);
    }

    public static boolean isNetConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifi(Context context) {
        return NetUtil.isWifiConnected(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifi(context);
    }

    public static boolean isAllowedNetwork() {
        // Uses the application context from CommonApp, so it can be called where no Context is at
        // hand; otherwise it is the same check as isCallCapabilityReady.
        return NetUtil.isNetworkValidated(CommonApp.getAppContext());
    }

    /** The active network carries data. */
    public static boolean isCallCapabilityReady(Context context) {
        return NetUtil.isNetworkValidated(context);
    }

    /** A call on this slot keeps data (VoLTE). */
    public static boolean isSlotCallReady(Context context, int slot) {
        return NetUtil.isVoLTENotify(context, slot);
    }

    public static boolean isAnySlotCallReady(Context context) {
        // Only slots 0 and 1 are checked, and slot 1 is asked only when slot 0 is not ready,
        // because of the short-circuit or.
        return isSlotCallReady(context, 0) || isSlotCallReady(context, 1);
    }

    /** Data on the slot that is not the data slot (secondary-card VoLTE). */
    public static boolean isOtherSlotCallReady(Context context) {
        return NetUtil.secondaryCardVoLTE(context);
    }

    public static boolean isSlotRegistered(int slot) {
        return NetUtil.volteEnabledByOperatorAndUser(slot);
    }

    /** Wi-Fi, or the call SIM's data works during the call. */
    public static boolean isOnlineSupported() {
        // Any status above 0 counts as supported; 0 or a negative status does not.
        return NetUtil.getNetworkStatus() > 0;
    }

    /** The SIM of the current call carries data itself. */
    public static boolean isOfflineSupported(Context context) {
        return NetUtil.isFlowJudgment(context);
    }

    public static int getNetworkStatus() {
        return NetUtil.getNetworkStatus();
    }

    public static SubscriptionInfo getSubscriptionInfo(Context context) {
        return NetUtil.getCurrentSubInfo(context);
    }

    public static Map<String, String> buildErrorParams(String errorType, int errorCode) {
        return NetUtil.generateErrorMap(errorType, errorCode);
    }
}
