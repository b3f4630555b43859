/*
 * Turns a call-screen start request into shared call state and a service start. start fills
 * AiCallState from the StartCallScreenArgs, records the chosen mode in CallScreenModeManager, then
 * sends CallScreenService an intent whose action says what to do. The other starters send fixed
 * actions. Auto-pick starts fall back to the plain call screen in three cases, and only the last
 * branch asks the service to pick up automatically.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.StartCallScreenArgs;

import app.cta.PhoneNumberFormatter;
import app.cta.ScreenUtil;

public abstract class CallScreenStarter {

    /**
     * Records mode in one of three slots, checked in order: in-call mode when isSmartAnswer is
     * set, else the last dial mode when isCallActive is set, else the last answer mode. A null or
     * empty mode records nothing. Example: isSmartAnswer false with isCallActive true saves to the
     * dial slot.
     */
    public static void sendCallInput(String mode, boolean isCallActive, boolean isSmartAnswer) {
        if (TextUtils.isEmpty(mode)) return;

        CallScreenModeManager modelData = CallScreenModeManager.INSTANCE;
        if (isSmartAnswer) {
            modelData.setModeFromInCall(mode);
        } else if (isCallActive) {
            modelData.saveLastDialMode(mode);
        } else {
            modelData.saveLastAnswerMode(mode);
        }
    }

    /**
     * Rebuilds the shared call state from args. clearState comes first so nothing from the
     * previous call survives. The number is normalized before it is stored, and the auto-pick flag
     * sets both AI mode and ASR active.
     */
    private static void applyStarterArgs(StartCallScreenArgs args) {
        Logger.i_secret("starter args:" + args);
        AiCallState callData = AiCallState.INSTANCE;
        callData.clearState();
        callData.setRinging(args.isDialFromAsst());
        callData.setAnswered(args.isDialFromPhone());
        callData.setPhoneNumber(PhoneNumberFormatter.normalizeNumber(args.getNumber()));
        callData.setFullName(args.getPhoneType());
        callData.setAiMode(args.isAutoPick());
        callData.setAsrActive(args.isAutoPick());
        callData.setSource(args.caller);

        // The mode slot is chosen from the state just written, so this call must come after the
        // setters above.
        sendCallInput(args.getAiCallMode(), callData.isRingingOrAnswered(), callData.isAiMode());
    }

    public static void start(Context context, StartCallScreenArgs args) {
        Logger.i("CallScreenStarter start()");

        CallStateTracker stateTracker = CallStateTracker.instance;
        // On a return call, the request's auto-pick is replaced by the AI mode still held from the
        // previous call. That value must be read here, before applyStarterArgs clears the state.
        if (stateTracker.isReturnCall()) {
            boolean isCallCAMode = AiCallState.INSTANCE.isAiMode();
            Logger.i("start with return call clicked, is auto pick:%s", isCallCAMode);
            args.withAutoPick(isCallCAMode);
        }
        applyStarterArgs(args);

        // Without auto-pick, the plain call screen opens at once.
        if (!args.isAutoPick()) {
            startCallScreen(context);
            return;
        }

        SmartPPkgStatusManager pkgStatusManager = SmartPPkgStatusManager.getInstance();
        String foregroundPackageName = pkgStatusManager.getForegroundPackageName();
        // Each check below sends the plain call screen instead of auto pickup: the in-call UI
        // package is in the foreground, multi-display runs with PC mode, or the user has returned
        // after calling.
        if ("com.android.incallui".equals(foregroundPackageName)) {
            startCallScreen(context);
            return;
        }

        boolean pcMode = ScreenUtil.isPcMode(context.getResources());
        if (DeviceTypeUtil.isMultiDisplayMode() && pcMode) {
            startCallScreen(context);
            return;
        }

        if (stateTracker.isReturnedAfterCalling()) {
            startCallScreen(context);
            return;
        }

        // Reached only with auto-pick and none of the fallbacks. The raw number from args, not the
        // normalized one, goes along as the number extra.
        Intent serviceIntent = CallScreenService.createClickIntent(context);
        serviceIntent.putExtra("number", args.getNumber());
        serviceIntent.setAction("ACTION_AUTO_PICKUP_USE");
        context.startService(serviceIntent);
    }

    /**
     * These four starters differ only in the action string the service receives.
     */
    public static void startFromWindow(Context context) {
        Intent serviceIntent = CallScreenService.createClickIntent(context);
        serviceIntent.setAction("callScreen_from_window");
        context.startService(serviceIntent);
    }

    public static void startOnCallActive(Context context) {
        Intent serviceIntent = CallScreenService.createClickIntent(context);
        serviceIntent.setAction("action_callscreen_on_call_active");
        context.startService(serviceIntent);
    }

    public static void startCallScreen(Context context) {
        Intent serviceIntent = CallScreenService.createClickIntent(context);
        serviceIntent.setAction("callScreen");
        context.startService(serviceIntent);
    }

    public static void startCallWindow(Context context) {
        Intent serviceIntent = CallScreenService.createClickIntent(context);
        serviceIntent.setAction("callScreen_window");
        context.startService(serviceIntent);
    }
}
