/*
 * Holds the method names, status codes and Bundle keys shared by the AI call provider and its
 * callers, plus lookups for the localized error messages.
 */
package com.xiaomi.aiasst.service.aicall.provider;

import android.content.Context;

import com.xiaomi.aiasst.service.aicall.R;

public class AICallProviderConst {
    //对外的method
    public static final String METHOD_GET_AICALL_STATUS = "GET_AICALL_STATUS";
    /**
     * The method strings are matched against the method argument passed to ContentResolver.call.
     */
    public static final String METHOD_GET_AUTO_ANSWER_SETTINGS = "GET_AUTO_ANSWER_SETTINGS";
    public static final String METHOD_GET_AICALL_AVAILABLE = "GET_AICALL_AVAILABLE";

    //status code
    public static final int AICALL_STATUS_OK = 1;
    /**
     * Status codes run from 1 to 5, with 1 meaning OK; getAICallStatusBundle sets exactly one of
     * them for every result.
     */
    public static final int AICALL_STATUS_NOT_SUPPORT = 2;
    public static final int AICALL_STATUS_NETWORK_ERROR = 3;
    public static final int AICALL_STATUS_DEVICES_LOCKED = 4;
    public static final int AICALL_STATUS_FOCUS_MODE = 5;

    //key
    public static final String KEY_STATUS_CODE = "KEY_STATUS_CODE";
    /**
     * The keys under which the status code and message are stored in the returned Bundle.
     */
    public static final String KEY_MSG = "KEY_MSG";

    /**
     * Each getter reads one string resource through the given Context, so the text follows that
     * context's locale.
     */
    public static String getNotSupportMsg(Context context) {
        return context.getString(R.string.error_not_support);
    }

    public static String getNoNetworkMsg(Context context) {
        return context.getString(R.string.error_no_network);
    }

    public static String getNoVoLTE(Context context) {
        return context.getString(R.string.ai_call_volte_tips);
    }

    public static String getNoVoLTEForNotify(Context context) {
        return context.getString(R.string.ai_call_volte_for_notification_toast);
    }

    public static String getDevicesLockedMsg(Context context) {
        return context.getString(R.string.error_devices_locked);
    }

    public static String getFocusModeMsg(Context context) {
        return context.getString(R.string.error_focus_mode);
    }
}
