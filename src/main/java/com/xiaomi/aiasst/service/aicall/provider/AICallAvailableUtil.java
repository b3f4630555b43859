/*
 * Decides whether AI call screening can be used right now and, when it cannot, gives the reason.
 * It checks four conditions: feature support, network allowance, device lock and focus mode.
 * getAICallStatusBundle tests them in a fixed order (lock, focus mode, support, network) and
 * returns the first failing status code with a localized message, reporting every failure to
 * stats. A static flag records a click on the AI button in the VoLTE-notify case until a caller
 * clears it.
 */
package com.xiaomi.aiasst.service.aicall.provider;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.NetUtil;
import com.xiaomi.aiassistant.common.util.Utils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder;
import com.xiaomi.aiasst.service.stats.StatsManager;

public class AICallAvailableUtil {
    private static final String FOCUS_MODE_STATUS = "settings_focus_mode_status";

    public static boolean isAvailable(Context context) {
        // Checks support and network first; the result matches getAiCallStatus, which tests the
        // same four conditions in the lock-first order.
        return isSupportAiCall() && isNetAllow() && !isDeviceLocked(context) && !isFocusMode(context);
    }

    public static boolean isSupportAiCall() {
        //云控
        boolean aiCloudSwitch = FeatureCtrlHolder.ins().getFeatureEnable("ai_call_callscreen");
        //用户
        boolean settingSwitch = SettingsSp.ins().getAIcallStatus(aiCloudSwitch);
        // The cloud-control flag is only passed into the user-setting lookup; the returned setting
        // alone is the result.
        return settingSwitch;
    }

    public static boolean isNetAllow() {
        Context app = AiCallApp.getApplication();

        boolean isWifiConnected = NetUtil.isWifiConnected(app);
        // Wi-Fi is accepted without checking whether the network is validated. Otherwise a
        // validated network is required, and then isFlowJudgment decides.
        if (isWifiConnected) {
            Logger.d("isFlowJudgment : Wifi");
            return true;
        }
        boolean isNetworkValidated = NetUtil.isNetworkValidated(app);
        if (!isNetworkValidated) {
            Logger.d("isFlowJudgment : not Net");
            return false;
        }

        if (NetUtil.isFlowJudgment(app)) {
            Logger.d("isFlowJudgment : true");
            return true;
        } else {
            Logger.d("isFlowJudgment : false");
            return false;
        }
    }

    public static boolean isDeviceLocked(Context context) {
        return Utils.isDeviceLocked(context);
    }

    public static boolean isFocusMode(Context context) {
        // Reads a global setting that defaults to 0 when absent; only the value 1 counts as focus
        // mode.
        int focusMode = Settings.Global.getInt(context.getContentResolver(), FOCUS_MODE_STATUS, 0);
        if (focusMode == 1) {
            return true;
        }
        return false;
    }

    /**
     * The incoming bundle is used only for the button-click flag and may be null.
     */
    public static synchronized Bundle getAICallStatusBundle(Bundle bundle) {
        Bundle resultBundle = new Bundle();

        int status = 0;
        String msg = "";
        if (AICallAvailableUtil.isDeviceLocked(AiCallApp.getApplication())) {
            status = AICallProviderConst.AICALL_STATUS_DEVICES_LOCKED;
            msg = AICallProviderConst.getDevicesLockedMsg(AiCallApp.getApplication());
        } else if (AICallAvailableUtil.isFocusMode(AiCallApp.getApplication())) {
            status = AICallProviderConst.AICALL_STATUS_FOCUS_MODE;
            msg = AICallProviderConst.getFocusModeMsg(AiCallApp.getApplication());
        } else if (!AICallAvailableUtil.isSupportAiCall()) {
            status = AICallProviderConst.AICALL_STATUS_NOT_SUPPORT;
            msg = AICallProviderConst.getNotSupportMsg(AiCallApp.getApplication());

        } else if (!AICallAvailableUtil.isNetAllow()) {
            status = AICallProviderConst.AICALL_STATUS_NETWORK_ERROR;
            // Of the three network-error messages, only the VoLTE-notify case records the button
            // click.
            if (NetUtil.isVoLTENotify(AiCallApp.getApplication())) {
                //记录用户是否点击了AI按钮
                isUserClickAiBtn(bundle);
                msg = AICallProviderConst.getNoVoLTEForNotify(AiCallApp.getApplication());
            } else if (!NetUtil.isVoLTECanItBeUsed(AiCallApp.getApplication())) {
                msg = AICallProviderConst.getNoVoLTE(AiCallApp.getApplication());
            } else {
                msg = AICallProviderConst.getNoNetworkMsg(AiCallApp.getApplication());
            }
        } else {
            status = AICallProviderConst.AICALL_STATUS_OK;
            msg = "";
        }

        // A status of OK is not reported to stats.
        if (status != AICallProviderConst.AICALL_STATUS_OK) {
            StatsManager.getStat().reportErrorRecord("ai_call_not_support", status);
        }

        resultBundle.putInt(AICallProviderConst.KEY_STATUS_CODE, status);
        resultBundle.putString(AICallProviderConst.KEY_MSG, msg);

        Logger.i("getAICallStatusBundle() status:%d msg:%s", status, msg);
        return resultBundle;
    }

    public static boolean getAiCallStatus() {
        return !AICallAvailableUtil.isDeviceLocked(AiCallApp.getApplication())
                && !AICallAvailableUtil.isFocusMode(AiCallApp.getApplication())
                && AICallAvailableUtil.isSupportAiCall()
                && AICallAvailableUtil.isNetAllow();
    }

    /**
     * Static and process-wide; it stays true until clearUserClickAiBtnStats resets it.
     */
    private static boolean isUserClickAiBtn;

    private static void isUserClickAiBtn(Bundle b) {
        if (b == null) {
            return;
        }
        String event = b.getString("event");
        // Calling equals on the literal handles a missing event key without a null check.
        if ("click_ai_btn".equals(event)) {
            isUserClickAiBtn = true;
            Logger.i("isUserClickAiBtn");
        }
    }

    public static boolean isUserClickAiBtn() {
        return isUserClickAiBtn;
    }

    public static void clearUserClickAiBtnStats() {
        isUserClickAiBtn = false;
    }
}
