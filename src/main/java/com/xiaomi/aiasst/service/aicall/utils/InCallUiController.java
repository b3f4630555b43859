/*
 * Singleton that reads shared call-state objects to decide whether the system InCallUI or this
 * app's call screen should be shown. needsInCallUi and isCallScreenShowing combine flags from
 * CallStateTracker, AiCallState, TelephonyUtil and the window-type setting. onNotificationClick
 * uses both to route a notification tap.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;

import app.AppBootstrap;
import device.InCallLauncher;

public class InCallUiController {

    /**
     * The holder class creates the instance on first use; JVM class initialization makes that
     * creation happen once.
     */
    public static InCallUiController getInstance() {
        return InCallUiControllerHolder.get();
    }

    /**
     * These fields hold the shared singletons, so every caller reads the same live state.
     */
    private final AiCallState callSettingsModel = AiCallState.INSTANCE;
    private final AiCallStateHolder callScreenModel = AiCallStateHolder.instance;
    private final CallStateTracker callStateModel = CallStateTracker.instance;

    /**
     * 判断此时是否需要显示InCallUi.
     */
    public boolean needsInCallUi() {
        // Once the call state has returned after calling, InCallUI is never needed.
        if (callStateModel.isReturnedAfterCalling()) {
            return false;
        }
        // A call counts as active if the service reports a call in progress or the precise
        // telephony state is active.
        boolean isCalling = callStateModel.isCallingAfterService() || TelephonyUtil.PreciseStateProxy.INS.isActive();
        boolean isReturnInCallUi = callSettingsModel.isAnswered() && callStateModel.isWaitingForActive();
        // All four conditions must hold. For example, an active call with no float window on a
        // tiny screen while the phone is not idle gives true, but the same call on a regular
        // screen gives false.
        boolean isShowCallInCallUi = (isCalling || isReturnInCallUi)
                && !CallStateTracker.instance.isShowFloatWindow()
                && DeviceTypeUtil.isTinyScreen(AppBootstrap.getAppContext())
                && !TelephonyUtil.isIdle(AppBootstrap.getAppContext());
        return isShowCallInCallUi;
    }

    private InCallUiController() {
    }

    /**
     * The float window is the call screen when the window-type setting is on.
     */
    public boolean isFloatWindowEnabled() {
        return SettingsSp.ins().isCallScreenWindowType();
    }

    public void showCallScreen() {
        CallScreenStarter.startCallScreen(AppBootstrap.getAppContext());
    }

    /**
     * 点击了Notification
     */
    public void onNotificationClick(Context context) {
        // InCallUI is shown only when it is needed and the app's own call screen is not already
        // showing.
        if (needsInCallUi() && !isCallScreenShowing()) {
            Logger.d("start InCallUI from notification");
            TelephonyUtil.showInCallUi(context);
        } else {
            Logger.d("start CallScreenActivity from notification");
            // An idle phone means there is no call to show, so the tap is dropped.
            if (TelephonyUtil.isIdle(context)) {
                Logger.w("phone is idle, return");
                return;
            } else {
                // InCallUI is launched under the call screen only when the call screen is not
                // already up; then the source is recorded and the call screen is started.
                if (!isCallScreenShowing()) {
                    InCallLauncher.launchInCallUi(context);
                }
                callSettingsModel.setSource("FROM_NOTIFICATION");
                CallScreenStarter.startCallScreen(AppBootstrap.getAppContext());
            }
        }
    }

    public boolean isCallScreenShowing() {
        // After returning from a call, only the float window state counts. Otherwise the
        // window-type setting without an activity transition also counts, as does a shown or
        // background float window.
        if (callStateModel.isReturnedAfterCalling()) {
            return (callStateModel.isShowFloatWindow() || callStateModel.isFloatWindowSettled());
        } else {
            return (SettingsSp.ins().isCallScreenWindowType() && !callStateModel.hasActivityTransition())
                    || callStateModel.isShowFloatWindow() || callStateModel.isBackgroundFloatWindow();
        }
    }

    private abstract static class InCallUiControllerHolder {
        static InCallUiController get() {
            return INSTANCE;
        }

        private static final InCallUiController INSTANCE = new InCallUiController();
    }
}
