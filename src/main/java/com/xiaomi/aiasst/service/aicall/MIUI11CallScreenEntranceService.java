/*
 * Hosts a floating entry button for AI call handling during calls. Static helpers start the
 * service with an action, and onStartCommand creates, refreshes or removes the AiCallFloatView2
 * held in floatView. Clicking the float view runs dispatchFloatAction. It asks for privacy consent
 * through a CTA dialog when consent is missing or a policy update is pending, and otherwise goes
 * straight to sendShowBroadcast. That broadcast hands the in-call action, the caller number and
 * the last-used AI call mode to a receiver in the app's package.
 */
package com.xiaomi.aiasst.service.aicall;

import aicall.state.StatsReporterHolder;

import callrecord.CallRecordHelper;

import device.AiCallException;
import device.InCallLauncher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import app.cta.CtaHelper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CtaDialogActivity;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.utils.CtaDialogLauncher;
import com.xiaomi.aiasst.service.aicall.view.AiCallFloatView2;

public class MIUI11CallScreenEntranceService extends Service {


    /**
     * The current float view. removeFloatView destroys it and resets this field to null, so a
     * later show starts clean.
     */
    private AiCallFloatView2 floatView;

    public MIUI11CallScreenEntranceService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("MIUI11CallScreenEntranceService:onDestroy");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("MIUI11CallScreenEntranceService:onCreate");
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy");
        CtaDialogActivity.finishCta();
        removeFloatView();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service; it is ignored here.
        if (intent == null) {
            Logger.i("MIUI11CallScreenEntranceService:onStartCommand intent is null");
            return super.onStartCommand(null, flags, startId);
        }

        String action = intent.getAction();
        // The in-call action travels as an extra. showFloatView sets it but sendAction does not,
        // so a float view started through sendAction stops at the empty check in
        // dispatchFloatAction when clicked.
        String inCallAction = intent.getStringExtra("incallAction");
        if (TextUtils.isEmpty(action)) {
            Logger.i("MIUI11CallScreenEntranceService:onStartCommand action is null");
            return super.onStartCommand(null, flags, startId);
        }
        switch (action) {
            case "ACTION_AICALL_SHOW_FLOAT_VIEW":
                Logger.d("ACTION_AICALL_SHOW_FLOAT_VIEW");
                // Any earlier float view is destroyed first so that two never stack. The click
                // lambda captures this intent's action and in-call action.
                removeFloatView();
                floatView = new AiCallFloatView2(this, 2);
                floatView.listenInCallActivity();
                floatView.setOnClickListener(() -> dispatchFloatAction(action, inCallAction));
                break;
            case "ACTION_AICALL_DISMISS_FLOAT_VIEW":
                removeFloatView();
                // Dismissal also stops the service, which runs onDestroy and closes any open CTA
                // activity.
                stopEntranceService(MIUI11CallScreenEntranceService.this);
                break;
            case "RESET_FLOAT_VIEW_FONT_SCALE":
                if (floatView != null) {
                    floatView.updateTextSize();
                } else {
                    stopEntranceService(MIUI11CallScreenEntranceService.this);
                }
                break;
            default:
                Logger.w("action not found");
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void removeFloatView() {
        if (floatView != null) {
            floatView.destroy();
            floatView = null;
        }
    }

    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, MIUI11CallScreenEntranceService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    public static void dismissFloatView(Context context) {
        try {
            Intent intent = new Intent(context, MIUI11CallScreenEntranceService.class);
            intent.setAction("ACTION_AICALL_DISMISS_FLOAT_VIEW");
            context.startService(intent);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Picks one of three outcomes after the empty check. No stored consent shows the CTA dialog;
     * consent plus a pending policy update shows the policy dialog; otherwise the broadcast goes
     * out directly. Both dialogs share acceptPrivacyAndShow and rejectPrivacyAndStop.
     */
    private void dispatchFloatAction(String action, String inCallAction) {
        SettingsSp settingsSp = SettingsSp.ins();
        boolean privacy = settingsSp.getPrivacy(false);

        Logger.i_secret("showFloatView action:" + action + "  inCallAction:" + inCallAction);

        if (TextUtils.isEmpty(inCallAction)) {
            Logger.d("inCallAction:" + inCallAction);
            return;
        }
        if (!privacy) {
            showCtaDialog(inCallAction);
        } else if (CtaHelper.hasPolicyUpdate()) {
            showPolicyUpdateDialog(inCallAction);
        } else {
            sendShowBroadcast(inCallAction);
        }
    }

    private void showCtaDialog(String inCallAction) {
        Logger.d("MIUI11CallScreenEntranceService -showCtaDialog--");
        CtaDialogLauncher.showCtaDialog(this, new CtaDialogLauncher.CtaDialogCallback() {
            @Override
            public void onAccept() {
                acceptPrivacyAndShow(inCallAction);
            }

            @Override
            public void onReject() {
                rejectPrivacyAndStop();
            }
        });
    }

    /**
     * A ringing or answered call gets the dial action and any other state the answer action. Both
     * pass through the guards in showFloatView.
     */
    public static void showFloatViewForReturnCall(Context context) {
        Logger.d("return Call showFloatView");
        if (AiCallState.INSTANCE.isRingingOrAnswered()) {
            showFloatView(context, "com.xiaomi.aiasst.service.use_ai_call_dial");
        } else {
            showFloatView(context, "com.xiaomi.aiasst.service.use_ai_call");
        }
    }

    public static void showFloatView(Context context, String inCallAction) {
        CallStateTracker stateTracker = CallStateTracker.INSTANCE;
        boolean isCallScreenShown = stateTracker.isActivityOpen();
        boolean windowShowing = stateTracker.isShowFloatWindow();
        Logger.d("showFloatView action:" + inCallAction + ", callScreen is showing:" + isCallScreenShown);
        Logger.d("windowShowing:" + windowShowing);
        // Skips starting the service while the call screen activity is open or a float window is
        // already showing.
        if (isCallScreenShown || windowShowing) {
            return;
        }
        // startService can throw, for example when the app may not start services from the
        // background, so failures are logged rather than raised.
        try {
            Intent intent = new Intent(context, MIUI11CallScreenEntranceService.class);
            intent.putExtra("incallAction", inCallAction);
            intent.setAction("ACTION_AICALL_SHOW_FLOAT_VIEW");
            context.startService(intent);
        } catch (Exception e) {
            Logger.d("showFloatView Exception:" + e.getMessage());
            Logger.printException(e);
        }
    }

    private void showPolicyUpdateDialog(final String inCallAction) {
        Logger.d("--showPolicyUpdateDialog--");
        CtaDialogLauncher.showCtaDialogWithFlag(this, new CtaDialogLauncher.CtaDialogCallback() {
            @Override
            public void onAccept() {
                acceptPrivacyAndShow(inCallAction);
            }

            @Override
            public void onReject() {
                rejectPrivacyAndStop();
            }
        });
    }

    /**
     * Stores consent and the interior status, notifies CallRecordHelper, and then sends the
     * broadcast the click asked for.
     */
    private void acceptPrivacyAndShow(String inCallAction) {
        SettingsSp.ins().putPrivacy(true);
        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
        CallRecordHelper.onPrivacyAccepted();
        sendShowBroadcast(inCallAction);
    }

    /**
     * Rejection clears consent and stops the service, whose onDestroy removes the float view.
     */
    private void rejectPrivacyAndStop() {
        SettingsSp.ins().putPrivacy(false);
        this.stopSelf();
    }


    public static void startEntranceService(Context context) {
        try {
            context.startService(new Intent(context, MIUI11CallScreenEntranceService.class));
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Does nothing when InCallLauncher reports in-call AI as enabled.
     */
    public static void startIfNoInCallPlace(Context context) {
        if (InCallLauncher.isInCallAiEnabled()) {
            Logger.w("hasInCallPlace");
            return;
        }
        startEntranceService(context);
    }

    public static void stopEntranceService(Context context) {
        Logger.i("MIUI11CallScreenEntranceService:stopMe");
        Intent intent = new Intent(context, MIUI11CallScreenEntranceService.class);
        context.stopService(intent);
    }

    private void sendShowBroadcast(String inCallAction) {
        // The mode stays empty for any other action.
        String aiCallMode = "";
        if ("com.xiaomi.aiasst.service.use_ai_call_dial".equals(inCallAction)) {
            aiCallMode = SettingsSp.ins().getModelInLastDial();
        } else if ("com.xiaomi.aiasst.service.use_ai_call".equals(inCallAction)) {
            aiCallMode = SettingsSp.ins().getModelInLastAnswerPhone();
        }
        String incomingNumber = "";
        try {
            // If the caller number cannot be read, the broadcast still goes out with an empty
            // number.
            incomingNumber = InCallAiServiceImpl.getInstance().getCallerNumber();
        } catch (AiCallException e) {
            Logger.printException(e);
        }

        Intent intent = new Intent();
        intent.setPackage("com.xiaomi.aiasst.service");
        intent.setAction(inCallAction);
        intent.putExtra("incoming_number", incomingNumber);
        // UseAiCallReceiver reads the mode as its int code (1 manual, 2 auto answer, 3 subtitles, 5 AM).
        intent.putExtra("ai_call_mode", java.util.Arrays.asList("", "MODE_MANUAL", "MODE_AUTO_ANSWER", "MODE_SUBTITLES", "", "MODE_AM").indexOf(aiCallMode));
        // The mode extra above comes from indexOf, so "MODE_SUBTITLES" becomes 3 and "MODE_AM"
        // becomes 5. An empty mode matches the first blank slot and becomes 0, and an unlisted
        // mode becomes -1. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach a receiver whose
        // package is in the stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        getApplication().sendBroadcast(intent);

        // The start time is stored as a millisecond string, next to the mode, for later stats.
        StatsReporterHolder.getInstance().setStartTime(System.currentTimeMillis() + "");
        StatsReporterHolder.getInstance().setAiCallMode(aiCallMode);

        // Once the broadcast is sent, a visible float view is destroyed.
        if (floatView != null && floatView.isShown()) {
            floatView.destroy();
        }
    }


}
