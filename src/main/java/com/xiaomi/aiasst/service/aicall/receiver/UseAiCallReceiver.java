/*
 * Dispatches four broadcast actions for the AI call feature: taking an incoming call with it,
 * dialling with it, leaving it, and setting the in-call voice-control button. The use and dial
 * paths share one shape. They refresh the MTK volume and turn the ai_call_mode extra into a mode
 * name. Then they either start InCallAiCallService and queue mode commands on CallModeQueue, or
 * fall back to a privacy-checked dialog. The AiCallStateHolder recording flag and the
 * CallStateTracker float-window flag choose the branch, and a start with an explicit mode sets the
 * recording flag so later requests take the direct branch.
 */
package com.xiaomi.aiasst.service.aicall.receiver;

import app.AppBootstrap;
import app.ResourceIds;

import aicall.state.CallModeQueue;
import aicall.state.PhoneInfoThread;
import aicall.state.StatsReporterHolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.utils.CallPhoneDialogUtil;
import com.xiaomi.aiasst.service.aicall.utils.CallScreenStarter;
import com.xiaomi.aiasst.service.aicall.utils.CtaDialogLauncher;
import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiasst.service.aicall.utils.InCallUiController;

import callrecord.CallRecordHelper;

import com.xiaomi.aiasst.service.aicall.provider.AICallAvailableUtil;

import app.cta.AppTaskUtil;
import app.cta.MiuiVersion;
import app.cta.ScreenUtil;
import app.cta.ToastUtil;

/*
* 监听用户点击拨号事件
* */
public class UseAiCallReceiver extends BroadcastReceiver {

    private void handleExitAiCall(Intent intent) {
        String source = intent.getStringExtra("source");
        Logger.i("ACTION_EXIT_AI_CALL:" + source);
        if (TextUtils.isEmpty(source)) {
            return;
        }

        // Only the source "incallUI" is acted on; any other non-empty source does nothing.
        if ("incallUI".equals(source)) {
            // If the call screen is in front, control goes back to the real call; otherwise the AI
            // screen is restored only while the tracker reports isCallingAfterService.
            if (isCallScreenShowing()) {
                ProcessManage.ins().returnRealCall();
            } else {
                // 如果现在还在通话，看通话界面状态
                CallStateTracker callStateTracker = CallStateTracker.INSTANCE;
                if (!callStateTracker.isCallingAfterService()) {
                    return;
                }
                InCallUiController incallUiController = InCallUiController.getInstance();
                // The in-call UI comes first; the float window is started only if the tracker
                // marks it as backgrounded and the device is not a tiny screen.
                if (incallUiController.needsInCallUi()) {
                    incallUiController.showCallScreen();
                } else if (callStateTracker.isBackgroundFloatWindow() && !DeviceTypeUtil.isTinyScreen(AppBootstrap.getAppContext())) {
                    CallScreenStarter.startCallWindow(AppBootstrap.getAppContext());
                }

            }
        }
    }

    /**
     * Returns false in speech mode, and also on a Cetus device without a small screen when the
     * tracked activity is open but last stopped. Otherwise it returns true if either
     * CallScreenActivity or the system InCallActivity is the top activity.
     */
    private boolean isCallScreenShowing() {
        boolean show = AiCallState.INSTANCE.isInSpeechMode();
        if (show) {
            Logger.d("CallScreenActivity isHomePressForCallScreen");
            return false;
        }
        boolean fs = ScreenUtil.isSmallScreen();
        if (DeviceTypeUtil.isCetus() && !fs) {
            CallStateTracker callStateTracker = CallStateTracker.INSTANCE;
            show = callStateTracker.isActivityOpen() && callStateTracker.isLastActivityStopped();

            if (show) {
                Logger.d("CallScreenActivity Action is Stop, return InAiCall");
                return false;
            }
        }

        boolean isSingleMode = AppTaskUtil.isTopActivity(AppBootstrap.getAppContext(),
                "com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity");
        boolean isMultiMode = AppTaskUtil.isTopActivity(AppBootstrap.getAppContext(), "com.android.incallui.InCallActivity");
        show = isSingleMode || isMultiMode;
        return show;
    }

    /**
     * On MTK builds, the volume is read again before each use or dial request is handled.
     */
    private static void refreshMtkVolume() {
        if (CallScreenAudioManager.IS_MTK) {
            CallScreenAudioManager.getIns().getVolume();
        }
    }

    /**
     * If the privacy flag is already set, the voice-control request is applied at once; otherwise
     * the CTA dialog is shown. Accepting stores consent and applies the request, while rejecting
     * stores false and drops it.
     */
    private void checkPrivacyThenHandle(Context context, Intent intent) {
        boolean isFirst = SettingsSp.ins().getPrivacy(false);
        if (isFirst) {
            applyVoiceControl(intent);
            return;
        }

        CtaDialogLauncher.showCtaDialog(context, new CtaDialogLauncher.CtaDialogCallback() {
            @Override
            public void onAccept() {
                Logger.d("onCtaAllow");
                SettingsSp.ins().putPrivacy(true);

                SettingsSp.ins().putAIcallScreenInteriorStatus(true);

                // The result is discarded.
                CallRecordHelper.canUseCallScreen();

                applyVoiceControl(intent);
                StatsReporterHolder.getInstance().reportCtaResult(
                        true, 0, "xiaoai");
            }

            @Override
            public void onReject() {
                Logger.d("onCtaReject");
                SettingsSp.ins().putPrivacy(false);
                StatsReporterHolder.getInstance().reportCtaResult(
                        false, 0, "xiaoai");
            }
        });
    }

    /**
     * Maps the mode number to a fixed name; any other value, including 4 or the -1 default for a
     * missing extra, gives "". Callers treat the empty name as "no explicit mode".
     */
    public static String getModeName(int aiCallMode) {
        String aiCallModeName = "";
        if (aiCallMode == 1) {
            aiCallModeName = "MODE_MANUAL";
        } else if (aiCallMode == 2) {
            aiCallModeName = "MODE_AUTO_ANSWER";
        } else if (aiCallMode == 3) {
            aiCallModeName = "MODE_SUBTITLES";
        } else if (aiCallMode == 5) {
            aiCallModeName = "MODE_AM";
        }
        return aiCallModeName;
    }

    private void applyVoiceControl(Intent intent) {
        if(intent == null){
            return;
        }
        // If the OS version check fails, the request is ignored, including its statistics report.
        if (!MiuiVersion.isMiuiOs10Plus()) {
            return;
        }
        // Only 1 or 0 change the stored button state; -1 from a missing extra, or any other value,
        // leaves it unchanged but is still reported.
        int voiceControl = intent.getIntExtra("incall_voice_control", -1);
        String source = intent.getStringExtra("incall_voice_source");
        if (voiceControl == 1) {
            SettingsSp.ins().putInCallCtrlButton(true);
        } else if (voiceControl == 0) {
            SettingsSp.ins().putInCallCtrlButton(false);
        }
        StatsReporterHolder.getInstance().reportVoiceControl(
                voiceControl, source);
    }

    private void handleUseAiCall(Context context, Intent intent) {

        refreshMtkVolume();

        String incomingNumber = intent.getStringExtra("incoming_number");

        int aiCallMode = intent.getIntExtra("ai_call_mode", -1);

        String aiCallModeName = getModeName(aiCallMode);

        AiCallStateHolder instance = AiCallStateHolder.INSTANCE;

        Logger.i_secret("incomingNumber:" + incomingNumber);
        Logger.i_secret("aiCallMode:" + aiCallModeName +
                "-isAlertDialogShow-" + instance.getRecordingEnabled());

        // With AI call support, handleIncomingWithMode chooses between a direct start and a
        // dialog. Without it, a float window that is already shown gets confirmAmMode; otherwise
        // the privacy-checked AM reminder dialog appears.
        if (AICallAvailableUtil.isSupportAiCall()) {
            handleIncomingWithMode(context, incomingNumber, aiCallModeName);
        } else if (CallStateTracker.INSTANCE.isShowFloatWindow()) {
            Logger.d("float window is showing");
            CallPhoneDialogUtil.confirmAmMode(context, incomingNumber);
        } else {
            new CallPhoneDialogUtil().showAmReminderWithPrivacyCheck(context, incomingNumber);
        }

        // This runs on every branch, including when no AI call is started.
        PhoneInfoThread.start2("manualpickup", incomingNumber);

        // With an explicit mode, 7 is queued before the mode itself, so mode 3 gives the receiving
        // commands 7 then 3. On the direct branch of handleIncomingWithMode, these follow the 7
        // that was already queued there.
        if (!TextUtils.isEmpty(aiCallModeName)) {
            CallModeQueue.getInstance().enqueueReceiving(7);
            CallModeQueue.getInstance().enqueueReceiving(aiCallMode);
        }
    }

    private void handleDialAiCall(Context context, Intent intent) {

        refreshMtkVolume();

        String dialNumber = intent.getStringExtra("incoming_number");

        int aiCallMode = intent.getIntExtra("ai_call_mode", -1);

        String aiCallModeName = getModeName(aiCallMode);

        AiCallStateHolder instance = AiCallStateHolder.INSTANCE;

        Logger.i_secret("dialNumber:" + dialNumber);
        Logger.i_secret("aiCallMode:" + aiCallModeName + ", isAlertDialogShow:" +
                instance.getRecordingEnabled());
        // Without AI call support, the dial gets only a "please wait" toast.
        if (AICallAvailableUtil.isSupportAiCall()) {
            handleDialWithMode(context, dialNumber, aiCallMode, aiCallModeName);
        } else {
            ToastUtil.showLong(context, context.getString(ResourceIds.calling_please_wait));
        }
        // The dial-start report is made only when no explicit mode was given, whichever branch ran
        // above.
        if (TextUtils.isEmpty(aiCallModeName)) {
            StatsReporterHolder.getInstance().reportDialStart();
        }
    }

    private void handleDialWithMode(Context context, String number,
                                    int mode, String modeName) {
        boolean isFloatWindowShown = CallStateTracker.INSTANCE.isShowFloatWindow();
        final AiCallStateHolder instance = AiCallStateHolder.INSTANCE;
        // If either flag is set, the dial goes straight to the service. The dialing queue always
        // gets 9 first, then the explicit mode number, or, if there is no mode name, the mode id
        // from CallScreenModeManager when it has one.
        if (instance.getRecordingEnabled() || isFloatWindowShown) {
            InCallAiCallService.startAiCallDial(context, number, modeName);
            CallModeQueue.getInstance().enqueueDialing(9);

            if (TextUtils.isEmpty(modeName)) {
                String modeID = CallScreenModeManager.INSTANCE.getModeToApply();
                if (modeID != null) {
                    CallModeQueue.getInstance().enqueueMode(true, modeID);
                }
            } else {
                CallModeQueue.getInstance().enqueueDialing(mode);
            }
        } else {
            // With neither flag set and no mode, the privacy-checked dialog is shown with type 1,
            // where incoming calls use 2. An explicit mode starts the dial directly and sets the
            // recording flag, so the next request takes the branch above.
            if (TextUtils.isEmpty(modeName)) {
                new CallPhoneDialogUtil().dialWithPrivacyCheck(context, 1, number);
            } else {
                InCallAiCallService.startAiCallDial(context, number, modeName);
                instance.setRecordingEnabled(true);
            }
        }
    }

    private void handleIncomingWithMode(Context context, String number, String modeName) {
        boolean isFloatWindowShown = CallStateTracker.INSTANCE.isShowFloatWindow();
        final AiCallStateHolder instance = AiCallStateHolder.INSTANCE;
        if (instance.getRecordingEnabled() || isFloatWindowShown) {
            InCallAiCallService.startAiCall(context, number, modeName);
            CallModeQueue.getInstance().enqueueReceiving(7);
            // Unlike dialing, the incoming direct branch always checks getModeToApply, even when
            // an explicit mode name was passed, and queues the result with false instead of true.
            String modeID = CallScreenModeManager.INSTANCE.getModeToApply();
            if (modeID != null) {
                CallModeQueue.getInstance().enqueueMode(false, modeID);
            }
        } else {
            if (TextUtils.isEmpty(modeName)) {
                new CallPhoneDialogUtil().dialWithPrivacyCheck(context, 2, number);
            } else {
                InCallAiCallService.startAiCall(context, number, modeName);
                instance.setRecordingEnabled(true);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.d("UseAiCallReceiver onReceive:" + action);
        // Actions are matched exactly, and any other action is ignored.
        if ("com.xiaomi.aiasst.service.use_ai_call".equals(action)) {
            handleUseAiCall(context, intent);
        } else if ("com.xiaomi.aiasst.service.use_ai_call_dial".equals(action)) {
            handleDialAiCall(context, intent);
        } else if ("com.xiaomi.aiasst.service.exit_ai_call".equals(action)) {
            handleExitAiCall(intent);
        } else if ("com.xiaomi.aiasst.service.set_incall_voice_control".equals(action)) {
            checkPrivacyThenHandle(context, intent);
        }
    }
}
