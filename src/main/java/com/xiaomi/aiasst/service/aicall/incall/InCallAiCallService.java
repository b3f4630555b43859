/*
 * Switches a ringing or ongoing phone call to the AI call screen, either for an answered call or
 * for an AI-placed dial. The static entry points record stats and start this service with an
 * action and extras. onStartCommand dispatches on that action: it checks whether the shared voices
 * need refreshing, then passes through the privacy-consent and policy-update dialogs. It then
 * either answers a ringing call and waits for the state change, or launches the call screen
 * directly. currentIntent decides whether a launch counts as a pickup, and the monitor, listeners
 * and request registered along the way are released in onDestroy; many paths end in stopSelf once
 * the screen is launched, a dialog is rejected or the call goes away.
 */
package com.xiaomi.aiasst.service.aicall.incall;

import settings.SettingsStore;

import app.ResourceIds;

import aicall.state.CallModeQueue;

import aicall.state.PhoneInfoThread;

import aicall.state.StatsReporterHolder;

import device.AiCallException;

import device.InCallLauncher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.Call;
import android.text.TextUtils;

import app.cta.CollectionUtils;
import app.cta.NetworkUtil;
import app.cta.PhoneStateMonitor;
import app.cta.ToastUtil;
import app.cta.CtaHelper;

import aicall.voice.AutoPickupManager2;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.activities.CtaDialogActivity;
import com.xiaomi.aiasst.service.aicall.activities.DialogActivity;
import com.xiaomi.aiasst.service.aicall.api.HttpConstant;
import com.xiaomi.aiasst.service.aicall.api.bean.ShareSoundsBean;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.StartCallScreenArgs;
import com.xiaomi.aiasst.service.aicall.utils.CallScreenStarter;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.aicall.utils.InCallUiController;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import com.xiaomi.aiasst.service.aicall.utils.CtaDialogLauncher;

import call.CallUtil;

import callrecord.CallRecordHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InCallAiCallService extends Service {

    /**
     * Replaced on each ringing-answer attempt in gotoRingingHandler; its callback routes state
     * changes to handleRingingResult, and onDestroy stops it.
     */
    private PhoneStateMonitor phoneStateMonitor;
    /**
     * Registered with InCallAiServiceImpl only once per service instance, even if
     * gotoRingingHandler runs again; it stops the service when the removed-call update carries no
     * contacts.
     */
    private InCallAiServiceImpl.CallListener callListener;
    /**
     * Registered only by the AI-dial path while the call is not yet active, so a dial that drops
     * to idle before connecting stops the service.
     */
    private TelephonyUtil.CallStatsListener callStatsListener;
    /**
     * Intent of the latest onStartCommand; isPickupAction reads its action, so it must be set
     * before any launch or dialog path runs.
     */
    private Intent currentIntent;
    /**
     * Disposable of the shared-voice request, kept so onDestroy can cancel a response that arrives
     * after the service has stopped.
     */
    private Disposable subscription;

    @Override
    public void onDestroy() {
        if (callListener != null) {
            try {
                // A failure to reach the call service instance is only logged; the reference is
                // cleared regardless so it is not removed twice.
                InCallAiServiceImpl.getInstance().removeListener(callListener);
            } catch (AiCallException e) {
                Logger.printException(e);
            }
            callListener = null;
        }
        if (phoneStateMonitor != null) {
            phoneStateMonitor.stopListening(this);
            phoneStateMonitor = null;
        }

        if (callStatsListener != null) {
            TelephonyUtil.PreciseStateProxy.INS.removeStateListener(callStatsListener);
            callStatsListener = null;
        }
        CtaDialogActivity.finishCta();
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * Launches the screen as an answered call, not an AI dial, so the MTK check below reads the
     * last-answer mode.
     */
    private void startCallScreenDefault(Context context, String incomingNumberFromInCall, String aiCallMode) {
        startCallScreenWithMode(context, incomingNumberFromInCall, aiCallMode, false);
    }

    private void startCallScreenWithMode(Context context, String incomingNumberFromInCall, String aiCallMode, boolean isAiDial) {
        Logger.i("InCallAiCallService startCallScreen()");
        // On MTK devices the mic is switched unless the last call used subtitle mode
        if (CallScreenAudioManager.IS_MTK) {
            boolean lastCallInSubtitle = false;
            boolean lastAnswerInSubtitle = false;
            if (isAiDial && "MODE_SUBTITLES".equals(SettingsSp.ins().getModelInLastDial())) {
                lastCallInSubtitle = true;
            }
            if (!isAiDial && "MODE_SUBTITLES".equals(SettingsSp.ins().getModelInLastAnswerPhone())) {
                lastAnswerInSubtitle = true;
            }
            // Example: isAiDial false, aiCallMode "MODE_AM", last answer mode "MODE_SUBTITLES"
            // gives lastAnswerInSubtitle true, so setMTKBGSMic is skipped and a warning is logged.
            // If aiCallMode is "MODE_SUBTITLES" this block does nothing.
            if (TextUtils.isEmpty(aiCallMode) || !TextUtils.equals(aiCallMode, "MODE_SUBTITLES")) {
                if (!lastCallInSubtitle && !lastAnswerInSubtitle) {
                    CallScreenAudioManager.getIns().setMTKBGSMic();
                } else {
                    Logger.w("LastMode is Subtitle");
                }
                Logger.w("First is Subtitle");
            }
        }

        // A null number becomes the empty-number label, so the call screen always receives text to
        // show.
        if (incomingNumberFromInCall == null) {
            incomingNumberFromInCall = context.getString(ResourceIds.empty_number_label);
        }
        launchCallScreen(context, incomingNumberFromInCall, aiCallMode, isAiDial);
    }


    /**
     * Entry point for switching an incoming or ongoing call to AI. A call started within the
     * recent-call window only shows a toast and possibly the return-call float. The start time and
     * mode are recorded for every mode except "MODE_AM".
     */
    public static void startAiCall(Context context, String incomingNumberFromInCall, String aiCallMode) {
        if (checkRecentCall(context)) {
            startEntranceIfNeeded(context);
            return;
        }
        Intent intent = new Intent(context, InCallAiCallService.class);
        intent.setAction("ACTION_USE_AI_CALL");
        intent.putExtra("incoming_number", incomingNumberFromInCall);
        intent.putExtra("ai_call_mode", aiCallMode);
        context.startService(intent);
        if (!"MODE_AM".equals(aiCallMode)) {
            StatsReporterHolder.getInstance().recordStartTime(System.currentTimeMillis() + "");
            StatsReporterHolder.getInstance().recordMode(aiCallMode);
        }
    }

    /**
     * AI-dial counterpart of startAiCall with the same recent-call guard; it always records the
     * start time and the dial mode.
     */
    public static void startAiCallDial(Context context, String incomingNumberFromInCall, String aiCallMode) {
        if (checkRecentCall(context)) {
            startEntranceIfNeeded(context);
            return;
        }
        Intent intent = new Intent(context, InCallAiCallService.class);
        intent.setAction("ACTION_USE_AI_CALL_DIAL");
        intent.putExtra("incoming_number", incomingNumberFromInCall);
        intent.putExtra("ai_call_mode", aiCallMode);
        context.startService(intent);
        StatsReporterHolder.getInstance().recordStartTime(System.currentTimeMillis() + "");
        StatsReporterHolder.getInstance().recordDialMode(aiCallMode);
    }


    /**
     * Gates run in this order: missing privacy consent, then a pending policy update, then a
     * ringing call, then an off-hook call. If the phone is neither ringing nor off-hook, nothing
     * is launched. Dialog accept callbacks re-enter here, so each pass re-checks the current
     * state.
     */
    private void willStartCallScreen(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("willStartCallScreen()");
        if (!SettingsSp.ins().getPrivacy(false)) {
            gotoPrivacyDialog(context, incomingNumberFromInCall, aiCallMode);
            return;
        }

        boolean isActive = InCallUiController.getInstance().isCallScreenShowing();

        // && binds tighter than ||, so this is (returned after calling AND screen showing) OR
        // calling after service; in either case the policy-update dialog is skipped.
        boolean isDialing = CallStateTracker.INSTANCE.isReturnedAfterCalling() && isActive
                || CallStateTracker.INSTANCE.isCallingAfterService();
        if (CtaHelper.hasPolicyUpdate() && !isDialing) {
            gotoPrivacyUpdateDialog(context, incomingNumberFromInCall, aiCallMode);
        } else if (TelephonyUtil.isRinging(context)) {
            gotoRingingHandler(context, incomingNumberFromInCall, aiCallMode);
        } else if (TelephonyUtil.isOffHook(context)) {
            startCallScreenAndStop(context, incomingNumberFromInCall, aiCallMode);
        }
    }

    /**
     * Unlike willStartCallScreen, the AI-dial path does not check ringing or off-hook state. It
     * launches directly once both dialogs are cleared, and each dialog's accept callback returns
     * here.
     */
    private void willStartCallScreenFromAiDial(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("willStartCallScreenFormAiDial(), active? :" + TelephonyUtil.PreciseStateProxy.INS.isActive());

        if (!SettingsSp.ins().getPrivacy(false)) {
            gotoPrivacyDialogFromAiDial(context, incomingNumberFromInCall, aiCallMode);
            return;
        }
        if (CtaHelper.hasPolicyUpdate()) {
            gotoPrivacyUpdateDialogFromAiDial(context, incomingNumberFromInCall, aiCallMode);
            return;
        }
        startCallScreenWithMode(context, incomingNumberFromInCall, aiCallMode, true);
        stopSelf();
    }

    /**
     * Has no network or recent-call check. It records the start time, starts the service, queues
     * two receiving values in the order shown, and starts PhoneInfoThread tagged "autopickup".
     */
    public static void startAmPickup(Context context, String incomingNumberFromInCall) {
        Intent intent = new Intent(context, InCallAiCallService.class);
        long startTime = System.currentTimeMillis();
        Logger.d("amPickupCall startTime :" + startTime);
        StatsReporterHolder.getInstance().recordStartTime(startTime + "");
        intent.setAction("ACTION_AM_USE");
        intent.putExtra("incoming_number", incomingNumberFromInCall);
        context.startService(intent);
        CallModeQueue.getInstance().enqueueReceiving(6);
        CallModeQueue.getInstance().enqueueReceiving(5);
        PhoneInfoThread.start2("autopickup", incomingNumberFromInCall);
    }

    public static void startAutoPickup(Context context, String incomingNumberFromInCall) {
        // With && binding tighter than ||, this reads (Wi-Fi and allowed network) OR connected.
        // With neither condition met, nothing is started or recorded and only a log is written.
        if (NetworkUtil.isWifi(context) && NetworkUtil.isAllowedNetwork() || NetworkUtil.isNetworkConnected(context)) {
            Intent intent = new Intent(context, InCallAiCallService.class);
            long startTime = System.currentTimeMillis();
            Logger.d("autoPickupCall startTime :" + startTime);
            StatsReporterHolder.getInstance().recordStartTime(startTime + "");
            StatsReporterHolder.getInstance().recordAutoPickup();
            PhoneInfoThread.start2("autopickup", incomingNumberFromInCall);
            intent.setAction("ACTION_AUTO_PICKUP_USE");
            intent.putExtra("incoming_number", incomingNumberFromInCall);
            context.startService(intent);
            CallModeQueue.getInstance().enqueueReceiving(6);
            CallModeQueue.getInstance().enqueueReceiving(2);
        } else {
            Logger.d("StartTime :not netWork");
        }
    }

    /**
     * Scans the whole list without stopping early. It returns true if any entry's speaker id
     * equals SettingsStore's current default speaker id.
     */
    private boolean hasDefaultSpeaker(List<ShareSoundsBean.ContextDTO.ToneContentListDTO> toneContentList) {
        boolean contains = false;
        for (int i = 0; i < toneContentList.size(); i++) {
            if (TextUtils.equals(toneContentList.get(i).getSpeakerId(), SettingsStore.instance.getDefaultSpeakerId())) {
                contains = true;
            }
        }
        return contains;
    }

    private void fetchShareSounds(Context context) {
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // settings writes in applyShareSounds happen on the main thread.
        HttpConstant.getInstance().getShareSound().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ShareSoundsBean>(){

            @Override
            public void onSubscribe(Disposable s) {
                Logger.i("InCallAiCallService onSubscribe:");
                // Stored so onDestroy can dispose it; a later fetch overwrites the previous
                // disposable.
                subscription = s;
            }

            @Override
            public void onComplete() {
                Logger.i("InCallAiCallService onComplete:");
            }

            // Each of the two share-sound flags is checked on its own. For each flag that is set,
            // applyShareSounds runs with the matching boolean, so both variants can be checked
            // from one response.
            public void handleShareSounds(ShareSoundsBean shareSounds) {
                Logger.i("InCallAiCallService onNext:");
                if (SettingsSp.ins().getIsShareSounds(false)) {
                    applyShareSounds(shareSounds, false,context);
                }
                if (SettingsSp.ins().getIsShareSounds(true)) {
                    applyShareSounds(shareSounds, true,context);
                }
            }

            @Override
            public void onNext(ShareSoundsBean o) {
                handleShareSounds(o);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged, so the current voice settings stay as they are.
                Logger.i("InCallAiCallService onError:"+e.getMessage());
            }
        });
    }

    /**
     * Only the slot matching isDolby is ever computed; the other slot always stays false. That
     * slot is true when any context entry lists the default speaker. An empty or missing context
     * list returns both false.
     */
    private boolean[] checkShareSoundsSpeakers(ShareSoundsBean data, boolean isDolby) {
        boolean hasDefaultSpeaker0 = false;
        boolean hasDefaultSpeaker1 = false;
        List<ShareSoundsBean.ContextDTO> contextList = data.getContext();
        if (CollectionUtils.isEmpty(contextList)) {
            return new boolean[]{false, false};
        } else {
            for (int i = 0; i < contextList.size(); i++) {
                List<ShareSoundsBean.ContextDTO.ToneContentListDTO> toneContentList = contextList.get(i).getToneContentList();
                if (isDolby) {
                    // The |= keeps the slot true once any context entry contains the speaker.
                    // Example: entries [has, lacks] give true; [lacks, lacks] give false.
                    hasDefaultSpeaker0 |= hasDefaultSpeaker(toneContentList);
                } else {
                    hasDefaultSpeaker1 |= hasDefaultSpeaker(toneContentList);
                }
            }
            return new boolean[]{hasDefaultSpeaker0, hasDefaultSpeaker1};
        }
    }

    // Falls back to the built-in voice when the chosen speaker is no longer in the shared list
    private void applyShareSounds(ShareSoundsBean data, boolean isDolby,Context context) {
        // Only the slot matching isDolby is checked (0 for true, 1 for false); the other slot,
        // which checkShareSoundsSpeakers leaves false, resets nothing.
        boolean hasDefaultSpeaker = !isDolby || checkShareSoundsSpeakers(data, isDolby)[0];
        // Short-circuiting means only the slot for the current variant calls
        // checkShareSoundsSpeakers, and the other variant stays true. Example: isDolby true and no
        // entry lists the speaker gives hasDefaultSpeaker false and hasDefaultSpeaker1 true, so
        // only the first reset below runs.
        boolean hasDefaultSpeaker1 = isDolby || checkShareSoundsSpeakers(data, isDolby)[1];
        // Resets timbre name, speaker id, static timbre status and speaker name to the robotic
        // sound. It then calls both share-sound setters with the true variant; the block below
        // does the same with the false variant.
        if (!hasDefaultSpeaker) {
            SettingsStore.instance.setTimbreName(context.getString(ResourceIds.robotic_sound));
            SettingsStore.instance.setSpeakerId("XiaoMi_M88");
            SettingsSp.ins().putCallStaticTimbreStatus(context.getString(ResourceIds.robotic_sound));
            SettingsStore.instance.setSpeakerName(context.getString(ResourceIds.robotic_sound));
            SettingsSp.ins().putIsShareSounds(false, true);
            SettingsSp.ins().putShareSoundsSb(false, true);
        }
        if (!hasDefaultSpeaker1) {
            SettingsStore.instance.setTimbreName(context.getString(ResourceIds.robotic_sound));
            SettingsStore.instance.setSpeakerId("XiaoMi_M88");
            SettingsSp.ins().putCallStaticTimbreStatus(context.getString(ResourceIds.robotic_sound));
            SettingsStore.instance.setSpeakerName(context.getString(ResourceIds.robotic_sound));
            SettingsSp.ins().putIsShareSounds(false, false);
            SettingsSp.ins().putShareSoundsSb(false, false);
        }
    }

    /**
     * The return-call float is shown only when in-call AI is disabled, the entrance is not hidden,
     * and no call placed after the service is in progress.
     */
    private static void startEntranceIfNeeded(Context context) {
        if (!InCallLauncher.isInCallAiEnabled() && !CallUtil.shouldHideEntrance()
                && !CallStateTracker.INSTANCE.isCallingAfterService()) {
            MIUI11CallScreenEntranceService.showFloatViewForReturnCall(context.getApplicationContext());
        }
    }

    private void gotoAiCallDial(Context context, String incomingNumberFromInCall, String aiCallMode) {
        // An already active call needs no idle watch. Otherwise the listener is created once, and
        // the flow continues to the dialogs or launch right away without waiting for the call to
        // connect.
        TelephonyUtil.PreciseStateProxy proxy = TelephonyUtil.PreciseStateProxy.INS;
        boolean isActive = proxy.isActive();
        Logger.i("gotoAiCallDial(), active:" + isActive);
        if (!isActive) {
            if (callStatsListener == null) {
                callStatsListener = new TelephonyUtil.CallStatsListener() {
                    @Override
                    public void onIdle() {
                        Logger.w("cancel this ai dial");
                        stopSelf();
                    }

                    @Override
                    public void onActive() {
                    }
                };
            }
            proxy.addStateListener(callStatsListener);
        }
        willStartCallScreenFromAiDial(context, incomingNumberFromInCall, aiCallMode);
    }

    /**
     * Shows the privacy dialog and continues with the call screen once it is accepted.
     */
    private void gotoPrivacyDialog(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("gotoPrivacyDialog()");
        // The call input is sent before the dialog appears; the second argument is false on this
        // path and true in the AI-dial variants.
        CallScreenStarter.sendCallInput(aiCallMode, false, isPickupAction());
        CtaDialogLauncher.showCtaDialog(this,
                new CtaDialogLauncher.CtaDialogCallback() {
                    @Override
                    public void onAccept() {
                        // Accepting stores consent and re-runs willStartCallScreen. That now
                        // passes the consent gate but can still stop at the policy-update dialog
                        // or find the call idle.
                        SettingsSp.ins().putPrivacy(true);
                        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                        CallRecordHelper.recordPrivacyAccepted();

                        willStartCallScreen(context, incomingNumberFromInCall, aiCallMode);
                    }

                    @Override
                    public void onReject() {
                        // Rejecting stores false consent and ends the service without launching
                        // anything.
                        SettingsSp.ins().putPrivacy(false);
                        stopSelf();
                    }
                });
    }


    /**
     * Same consent dialog as gotoPrivacyDialog, but accepting resumes the AI-dial flow instead of
     * the answer flow.
     */
    private void gotoPrivacyDialogFromAiDial(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("gotoPrivacyDialogFormAiDial()");
        CallScreenStarter.sendCallInput(aiCallMode, true, isPickupAction());
        CtaDialogLauncher.showCtaDialog(this,
                new CtaDialogLauncher.CtaDialogCallback() {
                    @Override
                    public void onAccept() {
                        SettingsSp.ins().putPrivacy(true);
                        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                        CallRecordHelper.recordPrivacyAccepted();

                        willStartCallScreenFromAiDial(context, incomingNumberFromInCall, aiCallMode);
                    }

                    @Override
                    public void onReject() {
                        SettingsSp.ins().putPrivacy(false);
                        stopSelf();
                    }
                });
    }

    /**
     * Uses the flagged dialog variant. Rejecting only stops the service and, unlike the
     * first-consent dialog, leaves the stored consent untouched.
     */
    private void gotoPrivacyUpdateDialog(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("gotoPrivacyUpdateDialog()");
        CallScreenStarter.sendCallInput(aiCallMode, false, isPickupAction());
        CtaDialogLauncher.showCtaDialogWithFlag(this,
                new CtaDialogLauncher.CtaDialogCallback() {
                    @Override
                    public void onAccept() {
                        SettingsSp.ins().putPrivacy(true);
                        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                        CallRecordHelper.recordPrivacyAccepted();

                        willStartCallScreen(context, incomingNumberFromInCall, aiCallMode);
                    }

                    @Override
                    public void onReject() {
                        stopSelf();
                    }
                });
    }

    /**
     * AI-dial counterpart of gotoPrivacyUpdateDialog. Accepting re-enters
     * willStartCallScreenFromAiDial, and rejecting stops the service without touching consent.
     */
    private void gotoPrivacyUpdateDialogFromAiDial(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("gotoPrivacyUpdateDialog()");
        CallScreenStarter.sendCallInput(aiCallMode, true, isPickupAction());
        CtaDialogLauncher.showCtaDialogWithFlag(this,
                new CtaDialogLauncher.CtaDialogCallback() {
                    @Override
                    public void onAccept() {
                        SettingsSp.ins().putPrivacy(true);
                        SettingsSp.ins().putAIcallScreenInteriorStatus(true);
                        CallRecordHelper.recordPrivacyAccepted();

                        willStartCallScreenFromAiDial(context, incomingNumberFromInCall, aiCallMode);
                    }

                    @Override
                    public void onReject() {
                        stopSelf();
                    }
                });
    }

    private void gotoRingingHandler(Context context, String incomingNumberFromInCall, String aiCallMode) {
        Logger.i("gotoRingingHandler()");
        // Any earlier monitor is stopped before a new one is created, so only the latest callback
        // can launch the screen.
        if (phoneStateMonitor != null) {
            phoneStateMonitor.stopListening(context);
            phoneStateMonitor = null;
        }
        phoneStateMonitor = new PhoneStateMonitor();
        phoneStateMonitor.setCallback((state, number) ->
                handleRingingResult(context, incomingNumberFromInCall, aiCallMode, state, number));
        if (callListener == null) {
            callListener = new InCallAiServiceImpl.CallListener() {
                @Override
                public void onCallAdded2(InCallAiServiceImpl t, Call call, ArrayList calls, ArrayList contacts) {

                }

                @Override
                public void onCallRemoved2(InCallAiServiceImpl t, Call call, ArrayList calls, ArrayList contacts) {
                    // An empty contacts list ends the wait. The monitor held in the field at that
                    // moment stops listening and the service stops.
                    if (CollectionUtils.isEmpty(contacts)) {
                        phoneStateMonitor.stopListening(context);
                        stopSelf();
                    }
                }
            };
            try {
                InCallAiServiceImpl.getInstance().addListener(callListener);
            } catch (AiCallException e) {
                Logger.printException(e);
            }
        }

        // Listening starts before the ringing call is accepted, so the state change caused by
        // answering reaches handleRingingResult. Then any open dialog is closed, ringing is muted
        // for the mode, and the auto-pickup manager is torn down.
        phoneStateMonitor.startListening(context);
        TelephonyUtil.acceptRingingCall(context);
        DialogActivity.finishExisting();
        CallScreenAudioManager.getIns().ringCallMute(aiCallMode);
        AutoPickupManager2.getInstance().destroy();
    }

    /**
     * Pickup means the auto-pickup or AM action; with no intent yet it reports false.
     */
    private boolean isPickupAction() {
        if (currentIntent == null) {
            Logger.w("intent is null");
            return false;
        }
        return "ACTION_AUTO_PICKUP_USE".equals(currentIntent.getAction())
                || "ACTION_AM_USE".equals(currentIntent.getAction());

    }

    // Shows a toast and returns true when a call was started less than 1.5 seconds ago
    public static boolean checkRecentCall(Context context) {
        long timeOffset = AiCallState.INSTANCE.getStartTimeOffset();
        long current = System.currentTimeMillis();
        // Example: offset 10,000 and now 11,500 gives a difference of 1500, which is not above
        // 1500, so the call counts as recent and the toast shows. At 11,501 the method returns
        // false.
        if (current - timeOffset > 1500) {
            return false;
        }
        ToastUtil.showLong(context, context.getString(ResourceIds.call_too_frequent));
        return true;
    }

    private void startCallScreenAndStop(Context context, String incomingNumberFromInCall, String aiCallMode) {
        startCallScreenDefault(context, incomingNumberFromInCall, aiCallMode);
        stopSelf();
    }

    private void handleRingingResult(Context context, String incomingNumberFromInCall, String aiCallMode, int state, String number) {
        // State 2 launches the call screen and stops the service. State 1 is ignored, so the
        // monitor keeps waiting; any other value is only logged.
        switch (state) {
            case 2:
                Runnable startRingRunnable = () ->
                        startCallScreenAndStop(context, incomingNumberFromInCall, aiCallMode);

                if (isPickupAction()) {
                    // Pickup actions delay the launch by 200 ms on the main looper; other actions
                    // launch on the calling thread right away.
                    new Handler(Looper.getMainLooper()).postDelayed(startRingRunnable, 200);
                    break;
                }
                startRingRunnable.run();
                break;
            case 1:
                break;
            default:
                Logger.w("not match");
                break;
        }
    }

    // Refreshes the shared voices at most once a day
    private void checkShareSoundsTime(Context context) {

        long dolbyTime = System.currentTimeMillis();

        long censorTime = SettingsSp.ins().getShareSoundsTime();

        // On the very first run, or with a non-positive stored time, this only records now and
        // does not fetch.
        if (censorTime <= 0) {
            SettingsSp.ins().putShareSoundsTime(dolbyTime);
        } else {
            long difference = dolbyTime - censorTime;
            // 86,400,000 ms is 24 hours. Example: stored T and now T + 86,400,001 stores now and
            // fetches, while exactly T + 86,400,000 does not. Because the time is saved before the
            // fetch, a failed fetch waits another day.
            if (difference > 86400000L) {
                SettingsSp.ins().putShareSoundsTime(dolbyTime);
                fetchShareSounds(context);
            } else {
                Logger.d("signOfTime<surplus");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void launchCallScreen(Context context, String incomingNumberFromInCall, String aiCallMode, boolean isAiDial) {
        // An empty mode is normalized to null before launch. The auto-pick flag comes from
        // currentIntent, so it reflects the latest start command.
        aiCallMode = TextUtils.isEmpty(aiCallMode) ? null : aiCallMode;
        CallScreenStarter.start(context, new StartCallScreenArgs()
                .withNumber(incomingNumberFromInCall)
                .withAutoPick(isPickupAction())
                .withAiCallMode(aiCallMode)
                .withDialFromPhone(isAiDial));
    }

    @Override
    public int onStartCommand(Intent originIntent, int flags, int startId) {
        if (originIntent == null) {
            Logger.d("intent is null");
            return super.onStartCommand(originIntent, flags, startId);
        }
        currentIntent = originIntent;
        String action = originIntent.getAction();
        Logger.i("onStartCommand() action:" + action);

        PerformanceRecorder.getInstance().markAppStart();

        Context context = getBaseContext();
        if ("ACTION_USE_AI_CALL".equals(action)) {
            // Each known action first checks whether the shared voices are due for a daily
            // refresh.
            checkShareSoundsTime(context);
            String incomingNumberFromInCall = originIntent.getStringExtra("incoming_number");
            String aiCallMode = originIntent.getStringExtra("ai_call_mode");
            Logger.i_secret("ai_call incomingNumberFromInCall:" + incomingNumberFromInCall);
            // If the call is already idle there is nothing to switch, so the service stops at
            // once.
            if (!TelephonyUtil.isRinging(context) && !TelephonyUtil.isOffHook(context)) {
                stopSelf();
            } else {
                willStartCallScreen(context, incomingNumberFromInCall, aiCallMode);
            }
        } else if ("ACTION_AUTO_PICKUP_USE".equals(action)) {
            checkShareSoundsTime(context);
            String incomingNumberFromInCall = originIntent.getStringExtra("incoming_number");
            Logger.i_secret("pick_use incomingNumberFromInCall:" + incomingNumberFromInCall);
            // Auto pickup acts only while ringing and forces "MODE_AUTO_ANSWER"; the AM branch
            // below does the same with "MODE_AM".
            if (TelephonyUtil.isRinging(context)) {
                gotoRingingHandler(context, incomingNumberFromInCall, "MODE_AUTO_ANSWER");
            }
        } else if ("ACTION_USE_AI_CALL_DIAL".equals(action)) {
            checkShareSoundsTime(context);
            String incomingNumberFromInCall = originIntent.getStringExtra("incoming_number");
            String aiCallMode = originIntent.getStringExtra("ai_call_mode");
            Logger.i_secret("incomingNumberFromInCall:" + incomingNumberFromInCall);
            gotoAiCallDial(context, incomingNumberFromInCall, aiCallMode);
        } else if ("ACTION_AM_USE".equals(action)) {
            checkShareSoundsTime(context);
            String incomingNumberFromInCall = originIntent.getStringExtra("incoming_number");
            if (TelephonyUtil.isRinging(context)) {
                gotoRingingHandler(context, incomingNumberFromInCall, "MODE_AM");
            }
        } else {
            // An unknown action stops the service without doing anything else.
            stopSelf();
        }
        return super.onStartCommand(originIntent, flags, startId);
    }
}
