/*
 * Runs the call-screen foreground service and the binder presenter that drives one AI-handled call
 * from start to teardown. onStartCommand drops intents with no "entrance" extra, stops the service
 * when telephony is idle, and otherwise dispatches on the intent action to show a floating window
 * or the full-screen activity. onBind hands out the nested CallScreenPresenterImp, which reaches
 * the service only through a weak reference and reads the singletons the service caches in
 * onCreate. The presenter's initPresenter wires listeners, audio, recording and the engine start.
 * onPhoneIdle and returnCall tear the session down through hangup, endCall and destroyPresenter,
 * which calls stopSelf and so leads to onDestroy resetting the shared state.
 */
package com.xiaomi.aiasst.service.aicall;

import device.AiCallException;

import aicall.voice.AutoPickupManager2;

import aicall.floatwindow.CallScreenFloatWindow;

import aicall.control.CandidatePresenter;
import aicall.control.ListDataUtils;
import aicall.control.NumberTipController;
import aicall.control.TtsListPresenter;

import stats.CallEndReporter;
import aicall.state.CallModeQueue;
import aicall.state.StatsReporterHolder;

import com.xiaomi.aiasst.service.aicall.incall.InCallCompat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.PathSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.BackgroundNoiseManager;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.notification.CallScreenNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsCacheManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import com.xiaomi.aiasst.service.aicall.threePartyCall.ThreePartyCall;
import com.xiaomi.aiasst.service.aicall.settings.pickup.AutoPickGuideDialogActivity;
import com.xiaomi.aiasst.service.aicall.utils.CallHornPlayer;
import com.xiaomi.aiasst.service.aicall.utils.SystemRecorderCloser;
import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiasst.service.aicall.utils.AiCallRecordController;
import com.xiaomi.aiasst.service.aicall.utils.ControlCallRecorderUtil;
import com.xiaomi.aiasst.service.aicall.utils.CallLogMonitor;
import com.xiaomi.aiasst.service.aicall.utils.HeadSetReceiver;
import com.xiaomi.aiasst.service.aicall.utils.InCallStateWatcher;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;
import com.xiaomi.aiasst.service.aicall.utils.CallScreenStarter;
import com.xiaomi.aiasst.service.aicall.utils.NetBroadCastReceiver;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.aicall.utils.CallTimer;
import com.xiaomi.aiasst.service.aicall.utils.InCallForegroundKeeper;
import com.xiaomi.aiasst.service.aicall.utils.MicMuteMonitor;
import com.xiaomi.aiasst.service.aicall.utils.InCallUiController;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import com.xiaomi.aiasst.service.aicall.utils.AmTimerHandler;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;
import com.xiaomi.aiasst.service.aicall.utils.TextCheckUtils;
import com.xiaomi.aiasst.service.aicall.utils.SpeakerphoneManager;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.CallPhoneDialogUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import contract.CallView;
import contract.ListView;

import dial.DialingCallHolder;

import executor.BackgroundExecutor;

import app.pickup.PickUpTipHelper;
import com.xiaomi.aiassistant.common.util.sp.GuideSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cta.NetworkUtil;

import app.tts.TtsPlayer;


import app.cta.CollectionUtils;
import toolkit.NetworkMonitor;
import app.cta.CallerTagHelper;
import app.cta.CallScreenSensor;
import app.cta.SystemState;
import com.xiaomi.aiasst.service.aicall.utils.SystemCompat;
import app.cta.MiuiVersion;
import app.cta.SuperToast;
import app.cta.ToastUtil;
import app.cta.WorkHandler;

/**
 * Foreground call-screen service. It keeps one CallScreenPresenterImp per service instance and
 * returns it as the binder from onBind. Most call state lives in shared singletons
 * (AiCallState, AiCallStateHolder, CallScreenModeManager, CallStateTracker), and those outlive the
 * service. onCreate and onDestroy therefore reset them, so one call's state does not leak into the
 * next.
 */
public class CallScreenService extends Service {

    private static final String TAG = "CallScreenService";
    /**
     * Created first in onCreate and set to null at the end of onDestroy; showFloatWindow and
     * onConfigurationChanged check for null before using it, and onBind returns this object as the
     * binder.
     */
    private CallScreenPresenterImp presenter;
    /**
     * Created in onCreate; the presenter starts its listening when the foreground package is
     * "com.android.incallui", and onDestroy stops it and drops the reference.
     */
    private InCallForegroundKeeper audioHelper;
    /**
     * Stored here by the presenter's registerNetChangeListener, so onDestroy can unregister the
     * receiver even after the presenter has removed its callback from it.
     */
    private NetBroadCastReceiver netReceiver;
    /**
     * Built lazily by the presenter's initAiDialListener and kept here so a later run reuses the
     * same listener and onDestroy can remove it from PreciseStateProxy.
     */
    private TelephonyUtil.CallStatsListener callStatsListener;
    private CallScreenNotificationHelper notificationHelper;
    /**
     * Created in onCreate and released and set to null by destroyPresenter; presenter code treats
     * a null watcher as phone state -1.
     */
    private InCallStateWatcher phoneStateMonitor;
    private AiCallState callParams;
    private CallStateTracker callStateHelper;
    private AiCallStateHolder serviceParams;
    private CallScreenModeManager modeParams;
    private CallTimer callSettingsHelper;
    private WithoutVoiceScheduler recognizeHelper;
    private AiCallRecordController callFlowHelper;
    private InCallUiController aiCallSettings;
    private ProcessManage processManage;
    private TtsListPresenter ttsEditor;
    private CandidatePresenter fixedTextManager;
    private AmTimerHandler sessionHelper;
    /**
     * Set only by registerNetChangeListener2 and cleared by clearServiceListeners; the null check
     * there keeps NetworkMonitor from getting a second listener for the same service.
     */
    private NetworkMonitor.ConnectStatusListener netChangeListener;
    private CallScreenFloatWindow floatWindow;
    /**
     * True only when exactly one SIM is active and dual SIM is supported, as computed in onCreate;
     * onDestroy resets it to false.
     */
    private boolean initialized;
    /**
     * SystemClock.elapsedRealtime of the last "callScreen" start that isStartTooFast let through;
     * it starts at 0.
     */
    private long lastStartTime;

    /**
     * Builds an explicit intent carrying the "entrance" extra; onStartCommand stops the service
     * and onBind throws when this extra is null or empty, so every caller must supply a non-empty
     * value.
     */
    public static Intent createEntranceIntent(Context context, String entrance) {
        Intent intent = new Intent(context, CallScreenService.class);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    /**
     * Returns null for a null intent; callers test the result with TextUtils.isEmpty, so a null
     * intent, a missing extra and an empty string are all handled the same way.
     */
    private String getEntrance(Intent intent) {
        if (intent == null) {
            return null;
        }
        String entrance = intent.getStringExtra("entrance");
        Logger.i("entrance:" + entrance);
        return entrance;
    }

    /**
     * Reads both conditions before choosing a surface: the floating window is used only when it is
     * enabled in InCallUiController, overlay permission is granted and the keyguard is not locked.
     * Otherwise any existing window is dropped and the activity opens, with its permission hint
     * set only when the window is enabled but permission is missing. For example, enabled with no
     * permission gives hint true, and disabled gives hint false. Presenter setup is queued last,
     * onto the main looper.
     */
    private void showCallScreen() {
        boolean isInit = InCallUiController.getInstance().isFloatWindowEnabled();
        boolean hasOverlaysPermission = CallerTagHelper.canDrawOverlays(getApplicationContext());
        // Calls the service's own initPresenter, which only records whether the call is connected;
        // the presenter's real initialization is the postInitPresenter call at the end.
        initPresenter();
        if (isInit && hasOverlaysPermission && !DeviceTypeUtil.isKeyguardLocked(this)) {
            showFloatWindow();
        } else {
            hideFloatWindow();
            boolean showUnpickedError = (!hasOverlaysPermission) && isInit;
            CallScreenActivity.startWithPermissionHint(getApplicationContext(), showUnpickedError);
        }
        presenter.postInitPresenter();
    }

    /**
     * In AM mode, a toast reports no network when neither a network nor a mobile connection is
     * available; otherwise the phone dialog opens with the contact name. Outside AM mode the click
     * is handed to InCallUiController.
     */
    private void handleNotificationClick() {
        if (CallScreenModeManager.INSTANCE.isAmMode() && CallScreenModeManager.INSTANCE.isAmMode()) {
            Logger.d("isAMMode show choose ");
            if (!NetworkMonitor.isNetworkAvailable(AppContextHolder.get())
                    && !NetworkMonitor.isMobileConnected(AppContextHolder.get())) {
                ToastUtil.showShort(this, getString(StringRes.am_no_network));
            } else {
                new CallPhoneDialogUtil().showPhoneDialog(this, 2, callParams.getContactName());
            }
        } else {
            aiCallSettings.onNotificationClick(this);
        }
    }

    /**
     * Registers the speaker receiver and refreshes the speaker state before reading isSpeakerOn,
     * so the stored out-voice setting and the horn player both follow the current route rather
     * than a stale value.
     */
    private void syncOutVoiceMode() {
        SpeakerphoneManager.getInstance().registerReceiver();
        SpeakerphoneManager.getInstance().updateSpeakerState();

        SettingsSp.ins().putOutVoiceMode(SpeakerphoneManager.getInstance().isSpeakerOn());
        CallHornPlayer.getInstance().syncOutVoice(SpeakerphoneManager.getInstance().isSpeakerOn());
        // When MiuiVersion.isMiuiV11 is set and neither the last mode nor the current mode is
        // subtitles, false is sent to the horn player after the sync above and overrides it.
        if (MiuiVersion.isMiuiV11 && !CallScreenAudioManager.getIns().lastModeIsSubtitle()
                && !CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            CallHornPlayer.getInstance().syncOutVoice(false);
            Logger.w("SYNC_URIIS_MIUI_11 send :false");
        }
    }

    /**
     * Returns true and shows a long toast when a dialing call is held and it is either null or not
     * ringing; with no dialing call held, the click goes through.
     */
    private static boolean shouldInterceptClick(Context context) {
        if (DialingCallHolder.hasDialingCall()) {
            Call call = DialingCallHolder.getDialingCall();
            //当前正在拨打出电话, 拦截

            if (Build.VERSION.SDK_INT >= 31) {
                if (call == null || call.getDetails().getState() != Call.STATE_RINGING) {
                    ToastUtil.showLong(context.getApplicationContext(), context.getString(StringRes.dialing_intercept));
                    return true;
                }
            } else {
                if (call == null || call.getState() != Call.STATE_RINGING) {
                    ToastUtil.showLong(context.getApplicationContext(), context.getString(StringRes.dialing_intercept));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Debounces "callScreen" starts with a 1500 ms window, and the timestamp moves only when a
     * start is accepted. Example: accepted at 10,000 ms; a call at 11,000 gives 1000 < 1500 and is
     * rejected while the timestamp stays 10,000; a call at 11,600 gives 1600 and is accepted,
     * storing 11,600.
     */
    private boolean isStartTooFast() {
        if (SystemClock.elapsedRealtime() - lastStartTime < 1500) {
            return true;
        }
        lastStartTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * startForegroundService exists only from API 26, and it is reached only from the O-and-above
     * branch of sendRunningNotificationClick.
     */
    private static void startForegroundIntent(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * Builds a click intent whose entrance is the activity's simple name, so it passes the
     * entrance check, and sets the "RUNNING_NOTIFICATION_CLICK" action that onStartCommand routes
     * to handleNotificationClick.
     */
    public static void sendRunningNotificationClick(Context context) {
        if (CallScreenService.shouldInterceptClick(context)) {
            Logger.i("intercept notification click");
            return;
        }

        Intent intent = CallScreenService.createClickIntent(context);
        intent.setAction("RUNNING_NOTIFICATION_CLICK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the foreground start is posted to the main looper; below that a plain
            // startService is used.
            new Handler(Looper.getMainLooper()).post(() -> CallScreenService.startForegroundIntent(context, intent));
        } else {
            context.startService(intent);
        }
    }

    /**
     * Does nothing unless PickUpTipHelper allows the second tip; it marks the guide setting before
     * starting the dialog activity. It is called from onDestroy.
     */
    private void showAutoPickGuide() {
        if (!PickUpTipHelper.shouldShowSecondTip()) {
            return;
        }
        GuideSettings.markAutoPickDialogGuide();
        AutoPickGuideDialogActivity.start(this);
    }

    /**
     * Needs a live presenter, since onDestroy clears it. It reuses an existing window or builds
     * one, shows it, and then asks MIUI11CallScreenEntranceService to dismiss its own float view.
     */
    private void showFloatWindow() {
        if (presenter == null) {
            Logger.w("showFloatWindow, ill stats, P is null");
            return;
        }

        if (floatWindow == null) {
            floatWindow = new CallScreenFloatWindow(this);
        }
        floatWindow.show2();

        MIUI11CallScreenEntranceService.dismissFloatView(getApplicationContext());
    }

    /**
     * A null context is a no-op; otherwise stopService ends this service if it is running, which
     * runs onDestroy.
     */
    public static void stopCallScreenService(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CallScreenService.class);
        context.stopService(intent);
    }

    /**
     * Releases the window and drops the reference, so the next showFloatWindow builds a new one
     * instead of reusing a released instance.
     */
    private void clearFloatWindow() {
        if (floatWindow != null) {
            floatWindow.release();
            floatWindow = null;
        }
    }

    /**
     * Detaches the CandidatePresenter listener only when a window exists, and does so before that
     * window is released.
     */
    private void hideFloatWindow() {
        if (floatWindow != null) {
            CandidatePresenter.getInstance().setListener(null);
        }
        clearFloatWindow();
    }

    /**
     * Same shape as createEntranceIntent, with the entrance fixed to CallScreenActivity's simple
     * name.
     */
    public static Intent createClickIntent(Context context) {
        Intent intent = new Intent(context, CallScreenService.class);
        intent.putExtra("entrance", CallScreenActivity.class.getSimpleName());
        return intent;
    }

    /**
     * Records only the connection state: when connected it sets the calling flag and records
     * "is_calling", and otherwise it records "wait_active_when_dial". It does not run the
     * presenter's initialization.
     */
    public void initPresenter() {
        if (presenter.isCallConnected()) {
            callParams.setCalling(true);
            CallStateTracker.INSTANCE.recordState("is_calling");
        } else {
            Logger.i("init() call is not connect, delay init presenter");
            CallStateTracker.INSTANCE.recordState("wait_active_when_dial");
        }
    }

    /**
     * Rejects a bind intent with an empty entrance by throwing IllegalArgumentException; otherwise
     * it records "bind_service" and returns the presenter, which is itself a Binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG + "[ServiceLifecycle]:onBind() from:" + getEntrance(intent));

        if (TextUtils.isEmpty(getEntrance(intent))) {
            throw new IllegalArgumentException("intent extra error!");
        }

        callStateHelper.recordState("bind_service");
        return this.presenter;
    }

    /**
     * When the floating window is enabled, the adapter is rebound and the window is shown again,
     * and a window is created first if none exists. A null presenter returns early, which also
     * skips the AutoPickupManager2 destroy at the end.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG + "[ServiceLifecycle]:onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        boolean isInit = InCallUiController.getInstance().isFloatWindowEnabled();
        if (isInit) {
            if (presenter == null) {
                Logger.w("ill stats, P is null");
                return;
            }
            if (floatWindow == null) {
                floatWindow = new CallScreenFloatWindow(this);
            }
            floatWindow.rebindAdapter();
            floatWindow.show2();
            MIUI11CallScreenEntranceService.dismissFloatView(getApplicationContext());
        }

        AutoPickupManager2.getInstance().destroy();
    }

    /**
     * The presenter is created first, so it exists before anything below can reach it. The shared
     * singletons are then cached into fields and cleared for the new call.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new CallScreenPresenterImp(this);

        Logger.i(TAG + "[ServiceLifecycle]:onCreate");

        NumberTipController.getInstance().clearBuffer();
        this.callParams = AiCallState.INSTANCE;
        this.callParams.setAiProcessing(false);
        this.notificationHelper = new CallScreenNotificationHelper(this);
        this.callStateHelper = CallStateTracker.INSTANCE;
        // Tracker states are cleared before "create_service" and "first_in_call" are recorded, so
        // this instance starts its state history with those two entries.
        this.callStateHelper.clearStates();
        this.serviceParams = AiCallStateHolder.INSTANCE;
        this.modeParams = CallScreenModeManager.INSTANCE;
        // The contact name starts as the phone number; later code reads getContactName, for
        // example when building the recorder lists.
        callParams.setContactName(callParams.getPhoneNumber());

        this.serviceParams.startNewCall();

        this.callSettingsHelper = CallTimer.getInstance();
        this.recognizeHelper = WithoutVoiceScheduler.getInstance();
        this.sessionHelper = AmTimerHandler.getInstance();
        this.sessionHelper.recordMessageTime();
        this.callFlowHelper = AiCallRecordController.getInstance();
        this.aiCallSettings = InCallUiController.getInstance();
        this.processManage = ProcessManage.ins();
        this.ttsEditor = TtsListPresenter.getInstance();
        this.fixedTextManager = CandidatePresenter.getInstance();

        callStateHelper.recordState("create_service");
        callStateHelper.recordState("first_in_call");
        // The ring start and the start offset both take the wall clock here, at service creation.
        callParams.setRingStartMs(System.currentTimeMillis());
        callParams.setStartTimeOffset(System.currentTimeMillis());
        StatsReporterHolder.getInstance().reportCallScreenCount(false);
        this.notificationHelper.onServiceCreate();

        audioHelper = new InCallForegroundKeeper();
        phoneStateMonitor = new InCallStateWatcher(this);
        AutoPickupManager2.getInstance().destroy();
        // Example: a dual-SIM device with one active card gives true, and the same device with two
        // active cards gives false. endCall passes this value to CallEndReporter.
        initialized = (SimUtils.getActiveSimCount() == 1) && SimUtils.isDualSimSupported();
    }

    /**
     * Listeners, the receiver and the audio helper are released while their references are still
     * held, then the state is recorded and the shared singletons are reset. The presenter is set
     * to null last, so code that checks it stops using it.
     */
    @Override
    public void onDestroy() {
        presenter.disableProximity();
        showAutoPickGuide();

        fixedTextManager.clearFixedWords();

        // Removing the stored listener from PreciseStateProxy matters because the proxy is a
        // singleton that would otherwise keep calling into this call's presenter.
        if (callStatsListener != null) {
            TelephonyUtil.PreciseStateProxy.INS.removeStateListener(callStatsListener);
            callStatsListener = null;
        }

        if (netReceiver != null) {
            NetBroadCastReceiver.unregister(this.getBaseContext(), netReceiver);
            netReceiver = null;
        }

        if (audioHelper != null) {
            audioHelper.stopListening();
            this.audioHelper = null;
        }

        super.onDestroy();

        callStateHelper.recordState("destroy_service");
        Logger.i(TAG + "[ServiceLifecycle]:onDestroy");

        callParams.reset();

        serviceParams.reset();
        callStateHelper.clearStates();

        callFlowHelper.reset();
        CallScreenModeManager.INSTANCE.clearMode();
        ErrorHandler.clearErrorsShow();

        if (notificationHelper != null) {
            notificationHelper.onServiceDestroy(this);
        }

        ttsEditor.release();
        clearFloatWindow();

        initialized = false;
        AutoPickupManager2.getInstance().destroy();
        // The saved float window location is removed, so a later call does not start from this
        // call's position.
        SettingsSp.ins().removeFloatWindowLocation();

        this.presenter = null;
    }

    /**
     * Three guards come before any work. A null intent gets only the super result. An empty
     * entrance stops the service. An idle phone stops the service and clears dial waiting. Each
     * path returns super.onStartCommand, and an unknown action still runs the out-voice sync and
     * the performance mark.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG + "[ServiceLifecycle]:onStartCommand");
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (TextUtils.isEmpty(getEntrance(intent))) {
            Logger.w("entrance is null, will stop self.");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (TelephonyUtil.isIdle(this)) {
            Logger.w("TelephonyUtil.isIdle, will stop self.");
            stopSelf();
            AiCallStateHolder.INSTANCE.setDialWaiting(false);
            return super.onStartCommand(intent, flags, startId);
        }

        Logger.i("onStartCommand() action:" + intent.getAction());
        syncOutVoiceMode();
        PerformanceRecorder.getInstance().markCallScreenStart();

        if ("RUNNING_NOTIFICATION_CLICK".equals(intent.getAction())) {
            handleNotificationClick();
        } else if ("ACTION_AUTO_PICKUP_USE".equals(intent.getAction())) {
            initPresenter();
            presenter.postInitPresenter();
        } else if ("callScreen".equals(intent.getAction())) {
            Logger.d("ACTION_CALLSCREEN");
            // Only the "callScreen" action is debounced; repeat starts within 1500 ms return
            // before any UI is shown.
            if (isStartTooFast()) {
                Logger.w("start callScreen so fast");
                return super.onStartCommand(intent, flags, startId);
            }

            showCallScreen();
        } else if ("callScreen_window".equals(intent.getAction())) {
            // The floating window is used when the keyguard is not locked; otherwise the
            // full-screen activity opens.
            if (!DeviceTypeUtil.isKeyguardLocked(this)) {
                showFloatWindow();
            } else {
                CallScreenActivity.start(getApplicationContext());
            }
        } else if ("callScreen_from_window".equals(intent.getAction())) {
            // The activity opens before the floating window is released, so one surface takes over
            // from the other.
            CallScreenActivity.start(getApplicationContext());
            clearFloatWindow();
        } else if ("action_callscreen_on_call_active".equals(intent.getAction())) {
            // On call active the floating window is used only when the call is neither ringing nor
            // answered and the keyguard is unlocked; otherwise the activity opens only when the
            // tracker reports this is not a return call, and in all other cases nothing is shown.
            if (!AiCallState.INSTANCE.isRingingOrAnswered() && !DeviceTypeUtil.isKeyguardLocked(this)) {
                showFloatWindow();
            } else if (callStateHelper.isNotReturnCall()) {
                CallScreenActivity.start(getApplicationContext());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only logs; the default onUnbind returns false, so the system will not call onRebind for
     * later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(TAG + "[ServiceLifecycle]:onUnbind() intent:" + getEntrance(intent));
        return super.onUnbind(intent);
    }

    /**
     * Binder-based presenter, shared by the service's UI surfaces, that owns the attached ListView
     * and carries the call's logic. It holds the service weakly, and each method that needs it
     * calls getService and returns when the service has been collected.
     */
    public static class CallScreenPresenterImp extends Binder implements CallView {
        /**
         * Set by attachView and cleared by removeView; every UI callback in this class checks it
         * for null.
         */
        private ListView view;
        private NetBroadCastReceiver.ReceiverCallback netListener;
        /**
         * Holds the configured call-out words. showBottomListWhenDial fills it, and sendHelloNlp
         * and updateFixedTexts read its size: one word means a direct hello and more than one
         * means a numbered choice. sendDialAutoAnswer and removeView clear it.
         */
        private ArrayList helloList;
        /**
         * Holds the last value passed to muteMicByUi; initPresenter skips its mic step when this
         * is true.
         */
        private boolean micMutedByUi;
        private SmartPPkgStatusManager.ForegroundPackageChangeListener packageChangeListener;
        private HeadSetReceiver headSetReceiver;
        private SmartPPkgStatusManager.ForegroundPackageChangeListener miuiHomeListener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Guards initPresenter so it runs once per session. destroyProcessManage resets it. It is
         * separate from the service's SIM flag of the same name.
         */
        private boolean initialized = false;
        private final CallScreenAudioManager audioManager = CallScreenAudioManager.getIns();
        private WeakReference serviceRef;

        public CallScreenPresenterImp(CallScreenService service) {
            serviceRef = new WeakReference<>(service);
        }

        /**
         * Runs on the main handler after the recorder closes with the phone active. It records
         * "is_calling", adds the mode tip, sends the engine-start NLP, and then notifies the view
         * if one is attached.
         */
        private void handleCallActive(ProcessManage processManage) {
            CallStateTracker.INSTANCE.recordState("is_calling");
            addModeTipToList();
            processManage.sendNlpOnEngineStart();
            if (view != null) {
                view.onAiDialCallActive2();
            } else {
                Logger.w("mView is null when call active");
            }
        }

        /**
         * Switches again to the mode already reported: auto answer is checked before manual, and
         * when neither is set nothing changes. onNlpBack posts it with a 200 ms delay.
         */
        private static void applyCallMode(CallScreenModeManager modeParams) {
            if (modeParams.isAutoAnswerMode()) {
                CallScreenModeManager.INSTANCE.switchMode("MODE_AUTO_ANSWER");
            } else if (modeParams.isManualMode()) { //文本模式
                CallScreenModeManager.INSTANCE.switchMode("MODE_MANUAL");
            }
        }

        /**
         * Static target for the delayed branch in phoneEndCall.
         */
        private static void endPhoneCallNow() {
            InCallStateWatcher.endCall();
            Logger.d("phoneEndCall()");
        }

        /**
         * Skips events that match the stored out-voice mode. Example: stored true and event true
         * returns at once. With event false, the setting becomes false and then the horn player,
         * the audio manager and the view are told, in that order.
         */
        private void onSpeakerModeChanged(boolean isHandfreeOn) {
            boolean currentVoice = SettingsSp.ins().getOutVoiceMode();
            if (isHandfreeOn == currentVoice) { //已经通知过状态
                Logger.w("same  getOutVoiceMode status :" + isHandfreeOn);
                return;
            }

            Logger.w("SYNC_URI 接收 :" + isHandfreeOn);
            SettingsSp.ins().putOutVoiceMode(isHandfreeOn);
            CallHornPlayer.notifySpeakerChanged(isHandfreeOn);

            CallScreenAudioManager.handleCallScreenSpeakerChange(isHandfreeOn);

            if (view != null) {
                view.changeSpeakerphoneStatus(isHandfreeOn);
            } else {
                Logger.w("setSpeakerphoneOnStatusChangeListener, view is null");
            }
        }

        /**
         * The second call recorder starts only when the system recorder reported a successful
         * close.
         */
        private static void onRecorderClosed(CallScreenService service, boolean success) {
            Logger.d("closeRecorder success :" + success);
            if (success) {
                service.callFlowHelper.startCallRecorder2();
            }
        }

        /**
         * Reached from the CallStatsListener's onActive. The recorder is reset and the calling and
         * active flags are set first. When isRecording or isVoiceCtrlActive is already set, it
         * stops there. Otherwise it asks SystemRecorderCloser to close with 200 and continues in
         * afterRecorderClosed, passing the start time for the timing log.
         */
        private void onCallActive() {
            Logger.i("onCallActive");
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            CallStateTracker callStateHelper = service.callStateHelper;
            ProcessManage processManage = service.processManage;
            CallRecorder.getInstance().resetRecord();
            callParams.setCalling(true);
            callParams.setCallActive(true);
            if (callParams.isRecording() || callParams.isVoiceCtrlActive()) {
                Logger.w("CallStatsListener onActive(), already hangup or returnCall by Us, will return");
                return;
            }

            long start = SystemClock.elapsedRealtime();
            SystemRecorderCloser.closeRecorder(200L, success -> {
                afterRecorderClosed(start, callStateHelper, service, processManage, success);
            });
        }

        /**
         * Refreshes the speaker state and mirrors it into the horn player and the view;
         * initPresenter uses it when the call is not yet connected.
         */
        private void syncOutVoiceState() {
            SpeakerphoneManager.getInstance().updateSpeakerState();
            if (SpeakerphoneManager.getInstance().isSpeakerOn()) {
                CallHornPlayer.getInstance().syncOutVoice(true);
                if (view != null) {
                    view.changeSpeakerphoneStatus(true);
                }
            } else {
                CallHornPlayer.getInstance().syncOutVoice(false);
                if (view != null) {
                    view.changeSpeakerphoneStatus(false);
                }
            }
        }

        /**
         * Removes the entry only when the content is empty or made only of spaces. Example: "  "
         * becomes "" after replace and is removed, while a tab is not removed, because only spaces
         * are stripped. The view is notified only when ListDataUtils reports a removal.
         */
        private void removeEmptyListData(String text, String eventId, ListData data) {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallStateHolder serviceParams = service.serviceParams;
            if (TextUtils.isEmpty(data.getContent()) || TextUtils.isEmpty(data.getContent().replace(" ", ""))) {
                Logger.d("lists.add remove:" + eventId + ",asrContext:" + text + " eque:" + data.getContent());
                boolean isRemove = ListDataUtils.removeListData2(serviceParams.getListDataQueue(), data);
                Logger.i("lists.size():" + serviceParams.getListDataQueue().size());
                if (view != null && isRemove) {
                    view.notifyDataChanged();
                }
            }
        }

        /**
         * Removes the listener that watches for the home package; removeSmartPackageListener
         * handles the other package listener, and destroyPresenter and initDataHelper call both.
         */
        private void removeSmartPackageListener2() {
            Logger.d("removeSmartPackageListener()");
            SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(miuiHomeListener);
            miuiHomeListener = null;
        }

        /**
         * Detaches this presenter's callback from the net receiver while leaving the receiver
         * registered for onDestroy, then removes and unregisters the NetworkMonitor listener.
         * Clearing the service field lets registerNetChangeListener2 register again later.
         */
        private void clearServiceListeners() {
            CallScreenService service = getService();
            if (service == null) return;
            NetBroadCastReceiver netBroadCastReceiver = service.netReceiver;
            if (netBroadCastReceiver != null && netListener != null) {
                netBroadCastReceiver.removeListener(netListener);
                netListener = null;
            }
            NetworkMonitor.ConnectStatusListener statusListener = service.netChangeListener;
            if (statusListener != null) {
                NetworkMonitor.removeListener(statusListener);
                NetworkMonitor.unregister(AppContextHolder.get());
                service.netChangeListener = null;
            }
        }

        /**
         * Uses only the first call-out word. An empty list, or a first word that is blank after
         * trim, applies the default mode and stops. Otherwise dial waiting is set and that word
         * goes to NLP. Example: ["hi","bye"] sends "hi". Any exception is printed and swallowed.
         */
        private void sendDialAutoAnswer() {
            Logger.d("sendDialAutoAnswerAtFirst");
            CallScreenService service = getService();
            if (service == null) return;

            if (helloList != null) {
                helloList.clear();
            }

            try {
                List getCallOutListLocal = getCallOutList();

                String txt = null;
                if (!getCallOutListLocal.isEmpty()) {
                    txt = (String) getCallOutListLocal.get(0);
                }
                if (txt != null) {

                    if (TextUtils.isEmpty(txt.trim())) {
                        CallScreenModeManager.INSTANCE.applyDefaultMode(false);
                        return;
                    }

                } else {
                    CallScreenModeManager.INSTANCE.applyDefaultMode(false);
                    return;
                }

                AiCallStateHolder.INSTANCE.setDialWaiting(true);

                service.processManage.doNlp(txt, "call_phone_2.2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The queue comes from getListDataQueue, which is a Vector. Iterating a Vector is not
         * atomic, so the loop holds the list's lock while clearing the playing flag on each
         * non-null item.
         */
        public void clearTtsPlayingState() {
            CallScreenService service = getService();
            if (service == null) return;
            List listData = service.serviceParams.getListDataQueue();
            if (CollectionUtils.isEmpty(listData)) {
                Logger.w("listData is null");
                return;
            }
            Logger.i("listData stopTtsPlay");
            synchronized (listData) {
                for (Object aListData : listData) {
                    ListData data = (ListData) aListData;
                    if (data == null) {
                        continue;
                    }
                    data.setTtsPlaying(false);
                }
            }
        }

        /**
         * Does nothing once destroyPresenter has released the watcher. Otherwise it replaces the
         * watcher's listener with callbacks for third-party call events and for removal of the
         * current call.
         */
        private void registerPhoneStateListener() {
            CallScreenService service = getService();
            if (service == null) return;

            final InCallStateWatcher mPhoneStateListener = service.phoneStateMonitor;

            if (mPhoneStateListener == null) {
                return;
            }
            mPhoneStateListener.setListener(new InCallStateWatcher.CallStateListener() {

                @Override
                public void onCallActive() {
                    Logger.i("PhoneState onAnswerThreePartyCall()");
                    pendAiCallForThreeParty();
                }

                @Override
                public void onCallAdded(Call call) {
                    super.onCallAdded(call);
                    AiCallState.INSTANCE.setForegroundPackage(SmartPPkgStatusManager.getInstance().getForegroundPackageName());
                }

                @Override
                public void onCallRemoved(Call call) {
                    Logger.i("PhoneState onCallRemoved()");

                    // Compares by reference with the tracked current call, so removing a different
                    // call, such as a second party, does not end the session.
                    if (service.callStateHelper.getCurrentCall() == call) {
                        onPhoneIdle();
                    }
                }

                @Override
                public void onCallListChanged() {
                    Logger.i("PhoneState onIdle()");
                }

                @Override
                public void onCallDialing() {
                    onThreePartyCallDialing2();
                }

                @Override
                public void onCallEnded() {
                    Logger.i("PhoneState onThreePartyCallDisconnect()");
                    if (view != null) {
                        view.dismissTip();
                    }
                }

                @Override
                public void onCallRinging() {
                    Logger.i("PhoneState onThreePartyCallRing()");
                    // Checks again after 500 ms, and the ring is handled only if a dialing call is
                    // still held at that point.
                    mainHandler.postDelayed(this::onThreePartyRingIdle, 500L);
                }

                private void onThreePartyRingIdle() {
                    if (DialingCallHolder.hasDialingCall()) {
                        onThreePartyCallRing2();
                    }
                }
            });
        }

        /**
         * Replaces any previous listener on the SpeakerphoneManager singleton, so only this
         * presenter receives speaker changes.
         */
        private void registerSpeakerListener() {
            SpeakerphoneManager.getInstance().setListener(isHandfreeOn -> onSpeakerModeChanged(isHandfreeOn));
        }

        /**
         * Starts the call recorder with one-element lists holding the phone number and the contact
         * name. It then asks the system recorder to close, passing 400 in AI mode and 200
         * otherwise, and starts the second recorder on success.
         */
        private void startRecorderWithDelay() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;

            int preCloseTime = callParams.isAiMode() ? 400 : 200;

            ArrayList callPhone = new ArrayList();
            ArrayList callPhoneRight = new ArrayList();
            callPhone.add(callParams.getPhoneNumber());
            callPhoneRight.add(callParams.getContactName());
            //开始录音
            CallRecorder.getInstance().setRecordLists(callPhone, callPhoneRight);
            CallRecorder.getInstance().startRecord();

            SystemRecorderCloser.closeRecorder(preCloseTime, success -> {
                onRecorderClosed(service, success);
            });
        }

        /**
         * Searches the queue linearly for an item with the same id. On a match the content is
         * overwritten, and the view is told only when the old content was non-empty and differs.
         * Example: "hel" becoming "hello" notifies item i, while an empty old content is set
         * silently. It returns true on a match so the caller does not append a duplicate.
         */
        private boolean updateExistingListData(String text, ListData data) {
            CallScreenService service = getService();
            if (service == null) return false;
            AiCallStateHolder serviceParams = service.serviceParams;

            for (int i = 0; i < serviceParams.getListDataQueue().size(); i++) {
                ListData listData = serviceParams.getListDataQueue().get(i);

                if (listData == null || TextUtils.isEmpty(listData.getId())) {
                    continue;
                }

                if (listData.getId().equals(data.getId())) {
                    String oldText = listData.getContent();
                    String newText = data.getContent();

                    listData.setContent(newText);
                    if (!TextUtils.isEmpty(oldText) && !oldText.equals(newText)) {
                        if (view != null) {
                            view.notifyItemChanged(i);
                        }
                    }
                    Logger.d("serviceParams.getListDataQueue().add:" + data.getId() + "asrContext:" + text + " eque:" + data.getContent());
                    return true;
                }
            }
            return false;
        }

        /**
         * Reuses one callback, registers a receiver, and stores it on the service so onDestroy can
         * unregister it; a null receiver is only logged.
         */
        private void registerNetChangeListener() {
            CallScreenService service = getService();
            if (service == null) return;

            if (netListener == null) {
                netListener = createNetCallback();
            }

            NetBroadCastReceiver netBroadCastReceiver = NetBroadCastReceiver.register(service.getBaseContext());
            if (netBroadCastReceiver != null) {
                netBroadCastReceiver.addListener(netListener);
                service.netReceiver = netBroadCastReceiver;
            } else {
                Logger.w("netBroadCastReceiver is null");
            }
        }

        /**
         * The returned callback captures the service found now and passes it to onNetChanged.
         */
        private NetBroadCastReceiver.ReceiverCallback createNetCallback() {
            CallScreenService service = getService();
            if (service == null) return null;
            return () -> onNetChanged(service);
        }

        /**
         * An empty or null helloList applies the default mode. Exactly one word is sent to NLP, or
         * testNlpAtFirst is called when that word is blank. Two or more words send nothing here,
         * because showBottomListWhenDial has offered them as a numbered list.
         */
        private void sendHelloNlp() {
            CallScreenService service = getService();
            if (service == null) return;
            if (CollectionUtils.isEmpty(helloList)) {
                CallScreenModeManager.INSTANCE.applyDefaultMode(false);
                return;
            }

            if (helloList.size() == 1) {
                if (!TextUtils.isEmpty(((String) helloList.get(0)).trim())) {

                    service.processManage.doNlp((String) helloList.get(0),
                            "call_phone_2.2");
                } else {

                    service.processManage.testNlpAtFirst("call_phone_SpeakingLanguage_is_null_2.2");
                }
            }
        }

        /**
         * Returns null when the reference field is unset or the service has been collected; every
         * caller returns early on null.
         */
        private CallScreenService getService() {
            Reference ref = this.serviceRef;
            if (ref == null) {
                return null;
            }
            return (CallScreenService) ref.get();
        }

        /**
         * Reads the stored call-out setting, passes it through the compatible-format conversion,
         * and keeps each item's non-empty "words" value. Example:
         * [{"words":"hi"},null,{"words":""}] gives ["hi"]. Any exception, such as an item without
         * "words", ends the loop and returns the words gathered so far.
         */
        private List getCallOutList() {

            ArrayList arrayList = new ArrayList();
            JSONArray callWordsList;
            String jsonString = SettingsSp.ins().getSettingCallOutList(false);
            jsonString = SettingsSp.ins().getCompatibleCallOutList(jsonString, false);
            try {
                callWordsList = new JSONObject(jsonString).getJSONArray("call_out_list");
                for (int j = 0; j < callWordsList.length(); j++) {
                    JSONObject callWordsListItem = callWordsList.optJSONObject(j);

                    if (JSONObject.NULL.equals(callWordsList.get(j)) || TextUtils.isEmpty(callWordsListItem.getString("words"))) {
                        continue;
                    }
                    arrayList.add(callWordsListItem.getString("words"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return arrayList;
        }

        /**
         * Interruption is allowed only while a dialog is showing and the call duration is -1.
         * Non-empty text stops TTS only when it is playing, is not a tone, is marked interruptible
         * and the text is not a preset string. Non-empty text also marks speaking and cancels the
         * silence and delayed downlink NLP timers. Empty text after speech clears the flag and
         * schedules the silence NLP.
         */
        private void handleAsrTtsInterrupt(String asrResult) {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            AiCallStateHolder serviceParams = service.serviceParams;
            WithoutVoiceScheduler recognizeHelper = service.recognizeHelper;
            ProcessManage processManage = service.processManage;

            boolean interruptEnabled = callParams.isDialogShowing();
            if ((AiCallState.INSTANCE.getCallDuration() != -1)) {
                interruptEnabled = false;
            }

            if (!TextUtils.isEmpty(asrResult)) {

                if (interruptEnabled) {
                    TtsManager.ins().removeCallbacksAndMessages();
                    if (TtsManager.ins().isPlaying()
                            && !TtsManager.ins().isPlayingTone()
                            && TtsManager.ins().isPlayingTtsCanInterrupt()
                            && !TextCheckUtils.matchesPresetString(asrResult)) { //客户说话时，满足中断条件不播tts
                        processManage.stopTtsPlay();
                    }
                }

                serviceParams.setSpeaking(true);
                recognizeHelper.removeWithoutVoiceRunnable();
                processManage.removeDownLinkAsrNlpDelayed();
            } else {
                if (serviceParams.isSpeaking()) {
                    serviceParams.setSpeaking(false);
                    recognizeHelper.scheduleWithoutVoiceNlp();
                }
            }
        }

        /**
         * Runs only for an answered call. It records whether the call is active now, creates the
         * stats listener once and stores it on the service, and then adds it to PreciseStateProxy
         * on each run.
         */
        private void initAiDialListener() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            if (!callParams.isAnswered()) {
                Logger.w("do not initAiDial()");
                return;
            }

            TelephonyUtil.CallStatsListener callStatsListener = service.callStatsListener;
            TelephonyUtil.PreciseStateProxy preciseStateProxy = TelephonyUtil.PreciseStateProxy.INS;
            boolean onCallActive = preciseStateProxy.isActive();
            callParams.setCallActive(onCallActive);

            if (callStatsListener == null) {
                callStatsListener = new TelephonyUtil.CallStatsListener() {
                    @Override
                    public void onActive() {
                        onCallActive();
                    }

                    // Clears dial waiting and shows the "call ended" toast only when neither
                    // recording nor canceled is set, then runs the full onPhoneIdle teardown.
                    @Override
                    public void onIdle() {
                        Logger.i("initAiDial onIdle");
                        AiCallStateHolder.INSTANCE.setDialWaiting(false);
                        if (!callParams.isRecording()) {
                            if (!callParams.isCanceled()) {
                                ToastUtil.showLong(service.getApplicationContext(),
                                        service.getString(StringRes.call_ended)
                                );
                            }
                        }
                        onPhoneIdle();
                    }
                };
                service.callStatsListener = callStatsListener;
            }
            preciseStateProxy.addStateListener(callStatsListener);
        }

        /**
         * Registers a headset receiver only when none is held; destroyPresenter unregisters it and
         * clears the field.
         */
        private void initHeadSetReceiver() {
            if (headSetReceiver == null) {
                headSetReceiver = new HeadSetReceiver();
                Logger.i("add mHeadSetReceiver:");
                headSetReceiver.register(AppContextHolder.get());
            }
        }

        /**
         * Reading the call log is moved to BackgroundExecutor, so initPresenter does not wait on
         * it.
         */
        private void initCallLogAsync() {
            CallScreenService service = getService();
            if (service == null) return;
            BackgroundExecutor.execute(() -> initSystemCallLog(service));
        }

        /**
         * Acts only in AM mode. On NO_NETWORK or NO_CONNECTED it appends a flag-2 item with the
         * unavailable-network text between asterisks and the current millis as its id, then
         * refreshes and scrolls. Other statuses are ignored.
         */
        private void onNetworkStatusChange(NetworkMonitor.ConnectStatus status) {
            Logger.d("connectStatus : " + status);
            if (!CallScreenModeManager.INSTANCE.isAmMode()) {
                return;
            }
            if (NetworkMonitor.ConnectStatus.NO_NETWORK == status || NetworkMonitor.ConnectStatus.NO_CONNECTED == status) {
                //没有网络，会话模式展示不出
                ListData listData = new ListData("*" + AppContextHolder.get().getString(StringRes.network_unavailable) + "*",
                        2, "");
                listData.setId(System.currentTimeMillis() + "");
                AiCallStateHolder.INSTANCE.getListDataQueue().add(listData);
                if (view != null) {
                    view.notifyDataChanged();
                }
                scrollToLatestMessage();
            }
        }

        /**
         * First, when the network is allowed, the engine is started, no silence NLP is pending and
         * the call duration is -1, the silence NLP is scheduled. Then the engine starts only when
         * the network is allowed and the engine is stopped, the call is not answered or else
         * active and not a return call, the engine is not already starting and the mode is not AM.
         */
        private void onNetChanged(CallScreenService service) {
            boolean netAllow = NetworkUtil.isAllowedNetwork();
            boolean engineStarted = service.processManage.isEngineStarted();
            boolean engineStarting = service.processManage.isEngineStarting();

            Logger.i("OnNetChangeListener() engineStart:%s, netAllow:%s",
                    engineStarted, netAllow);
            if (netAllow && engineStarted) {
                if (!WithoutVoiceScheduler.getInstance().isPending()) {
                    if (!(AiCallState.INSTANCE.getCallDuration() != -1)) {
                        WithoutVoiceScheduler.getInstance().scheduleWithoutVoiceNlp();
                    }
                }
            }
            boolean isCallActive = TelephonyUtil.PreciseStateProxy.INS.isActive();
            if (service.callParams.isAnswered() && (!isCallActive || !service.callStateHelper.isNotReturnCall())) {
                Logger.i("do not start engine when network change");
                return;
            }

            if (engineStarting) {
                Logger.w("engine is starting");
                return;
            }

            if (CallScreenModeManager.INSTANCE.isAmMode()) {
                return;
            }

            if (netAllow && !engineStarted) {
                startEngine("netChangeListener");
            }
        }

        /**
         * Passes true to muteMicByUi. initPresenter schedules it 150 ms after init when
         * CallScreenAudioManager.IS_MTK is false.
         */
        private void unmuteMicDelayed() {
            muteMicByUi(true);
        }

        /**
         * Sets leaveCallScreen only when the foreground package equals "com.miui.home"; other
         * packages are ignored.
         */
        private static void onMiuiHomeChanged(String packageName) {
            Logger.i_secret("miuiHomeListener callScreenPackageName : " + packageName);
            if ("com.miui.home".equals(packageName)) {
                Logger.i("is in miui home");
                AiCallStateHolder.INSTANCE.setLeaveCallScreen(true);
            }
        }

        /**
         * Starts the audio helper's listening when "com.android.incallui" comes to the foreground
         * and the helper still exists.
         */
        private static void onForegroundPackageChanged(CallScreenService service, String packageName) {
            Logger.i_secret("packageChangeListener callScreenPackageName : " + packageName);
            if ("com.android.incallui".equals(packageName) && service.audioHelper != null) {
                service.audioHelper.startListening();
            }
        }

        /**
         * Runs on the background executor and does work only when CallLogMonitor has no known call
         * ids: it prints the system call log and resets the phone state to "".
         */
        private static void initSystemCallLog(CallScreenService service) {
            if (CallLogMonitor.getInstance().getKnownCallIds() == null) {
                SystemCallLogUtil.printCallLog(service.getApplicationContext(), false);
                CallLogMonitor.getInstance().setPhoneState("");
            }
        }

        /**
         * Runs from the recorder closer's callback. Full duplex is set up again and the recorder
         * resumes after its reset. The call screen restarts when this is not a return call.
         * handleCallActive is posted to the main handler only if the phone is still active at that
         * time.
         */
        private void afterRecorderClosed(long start, CallStateTracker callStateHelper, CallScreenService service, ProcessManage processManage, boolean success) {
            Logger.i("onCallActive close recorder success:%s, time use:%s", success, SystemClock.elapsedRealtime() - start);
            FullDuplexManage.init();
            CallRecorder.getInstance().resumeAfterReset();

            if (callStateHelper.isNotReturnCall()) {
                CallScreenStarter.startCallScreen(service);
            }
            if (TelephonyUtil.PreciseStateProxy.INS.isActive()) {
                mainHandler.post(() -> handleCallActive(processManage));
            } else {
                Logger.w("on recorder close, phone is not active");
            }
        }

        /**
         * Returns before building anything when the call is unanswered, the start came from a
         * resume, the tracker is not waiting for an active dial, a dialog is already shown, or no
         * view is attached. helloList is rebuilt before the off-hook check, so it holds the
         * current words even when that check fails.
         */
        @Override
        public void showBottomListWhenDial(final boolean startByResume) {
            Logger.d("showBottomListWhenDial isReStartByUiChange:" + startByResume);

            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            if (!callParams.isAnswered() || startByResume) {
                Logger.w("dialFromPhone is false");
                return;
            }

            if (!CallStateTracker.INSTANCE.isWaitingActiveDialing()) {
                return;
            }
            AiCallStateHolder serviceParams = AiCallStateHolder.INSTANCE;
            if (serviceParams.getDialogShown()) {
                return;
            }
            if (view == null) {
                return;
            }

            helloList = new ArrayList();
            helloList.addAll(getCallOutList());

            Logger.d("showBottomListWhenDial helloList size:" + helloList.size());
            if (!TelephonyUtil.isOffHook(AppContextHolder.get())) {
                return;
            }

            // One word gives the view an empty list, and that word is sent later by sendHelloNlp.
            // Several words fill the shared search results with numbered entries. Example:
            // ["hi","bye"] gives ["1.hi","2.bye"].
            if (helloList.size() == 1) {
                view.onQueryListUpdated(new ArrayList(), true, 0, false);
            } else {
                ArrayList candidate = serviceParams.getSearchResults();
                candidate.clear();
                for (int i = 0; i < helloList.size(); i++) {
                    candidate.add((i + 1) + "." + helloList.get(i));
                }
                view.onQueryListUpdated(candidate, true, 0, false);
            }
        }

        /**
         * Handles a partial downlink result as a flag-2 item. Its start time is the ASR start
         * minus the connect time, as a string; for example 3500 - 1000 gives "2500". Its end time
         * is milliseconds since connect. A matching id is updated in place, and a new id is
         * appended only when the text is not blank. A blank update is then removed.
         */
        @Override
        public void updateDownLinkAsrResult(String text, String eventId) {
            Logger.i("语音识别实时 upDateDownLinkAsrResult() eventId:%s, text:%s", eventId, text);

            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            CallScreenService service = getService();
            if (service == null) return;
            CallScreenModeManager modeParams = service.modeParams;

            // The same subtitle guard appears in each ASR handler: subtitles mode together with
            // isSupportMIUI11Subtitle drops the result.
            if (modeParams.isSubtitlesMode() && FullDuplexManage.isSupportMIUI11Subtitle()) {
                Logger.w("upDateDownLinkAsrResult, has call recording now, subtitle can not work!!");
                return;
            }

            AiCallState callParams = service.callParams;
            ProcessManage processManage = service.processManage;

            handleAsrTtsInterrupt(text);
            ListData data = new ListData(
                    text,
                    2,
                    processManage.getDownLinkAsrStartTime() - callParams.getConnectTime() + ""
            );

            data.setEndTime((int) (System.currentTimeMillis() - callParams.getConnectTime()));
            data.setId(eventId);
            if (!updateExistingListData(text, data)
                    && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.replace(" ", ""))) {
                Logger.i("upDateDownLinkAsrResult, lists.add:%s, content:%s", data.getId(), data.getContent());

                service.serviceParams.getListDataQueue().add(data);
                if (view != null) {
                    view.notifyItemInserted(service.serviceParams.getListDataQueue().size() - 1);
                }
                scrollToLatestMessage();
            }
            removeEmptyListData(text, eventId, data);
        }

        /**
         * Shows an engine-module error only while a view is attached, so errors that arrive with
         * no UI are dropped.
         */
        @Override
        public void showError(int stateType) {
            if (view == null) {
                Logger.w("mView is null");
                return;
            }
            ErrorHandler.showError(ErrorHandler.AiEngineModule, stateType);
        }

        /**
         * Empty: audio state changes are not handled by this presenter.
         */
        @Override
        public void onAudioStateChanged(boolean speakerOn) {
        }

        /**
         * Starts the CallScreenSensor listener; disableProximity stops it, and onDestroy, endCall,
         * returnCall and destroyPresenter all call that.
         */
        @Override
        public void enableProximity() {
            Logger.d("enableProximity");
            CallScreenSensor.getInstance().startListening();
        }

        /**
         * An empty plan type is ignored. Every item whose content equals the given text is tagged,
         * not only the first one, and each tagged item is refreshed and followed by a delayed
         * scroll.
         */
        @Override
        public void markFraud(String planType, String content) {
            if (TextUtils.isEmpty(planType)) {
                return;
            }
            CallScreenService service = getService();
            if (service == null) return;
            AiCallStateHolder serviceParams = service.serviceParams;

            List lists = serviceParams.getListDataQueue();

            for (int i = 0; i < lists.size(); i++) {
                ListData listData = (ListData) lists.get(i);
                if (listData != null && TextUtils.equals(content, listData.getContent())) {
                    listData.setFraud(planType);

                    if (view != null) {
                        view.notifyItemChanged(i);
                        view.scrollToLastDelayed();
                    }
                }
            }
        }

        /**
         * Acts on the first item with the given id only. It is removed only if its TTS progress is
         * at most 0, in which case TTS play is marked interrupted and the list refreshed. An item
         * already in progress stays, and the loop ends either way.
         */
        @Override
        public void removeListItemById(String id) {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallStateHolder serviceParams = service.serviceParams;

            for (int i = 0; i < serviceParams.getListDataQueue().size(); i++) {
                ListData listData = serviceParams.getListDataQueue().get(i);

                if (listData == null || TextUtils.isEmpty(listData.getId())) {
                    continue;
                }

                if (listData.getId().equals(id)) {
                    if (listData.getTtsProgress() <= 0) {
                        serviceParams.getListDataQueue().remove(listData);

                        TtsManager.ins().setPlayInterruptStatus(true);
                        if (view != null) {
                            view.notifyDataChanged();
                        }
                    }
                    break;
                }
            }
        }

        /**
         * Full session teardown, reached from removal of the current call, the stats listener's
         * onIdle, or an AiCallException in initDataHelper. It stops listeners and input, unmutes
         * the mic only if this code muted it, sends hangup, and stops TTS. It then ends the phone
         * call and reports stats through endCall before destroyPresenter stops the service.
         */
        public void onPhoneIdle() {
            Logger.i("onPhoneIdle");
            Logger.printCaller("^_^");
            CallScreenService service = getService();
            if (service == null) return;
            ProcessManage processManage = service.processManage;

            AiCallStateHolder.INSTANCE.setDialWaiting(false);

            clearServiceListeners();
            exitCallScreenActivity();
            removeSmartPackageListener();
            if (audioManager.isMuteMicByUs()) {
                audioManager.setMicrophoneMute(false);
            }

            hangup();
            processManage.stopTtsPlay();

            TtsPlayer.getInstance().release();

            processManage.stopDownLinkAsrInput();
            processManage.stopUpLinkAsrInput();

            phoneEndCall();

            endCall();

            destroyPresenter();
        }

        @Override
        public boolean isViewAttached() {
            return view != null;
        }

        /**
         * Shows a five-second toast only when the tracker reports calling after the service
         * started, then pauses the AI call in the same way as for an answered third-party call.
         */
        public void onThreePartyCallDialing2() {
            Logger.i("onThreePartyCallDialing()");

            CallScreenService service = getService();
            if (service == null) return;
            if (service.callStateHelper.isCallingAfterService()) {
                final String message = service.getString(StringRes.three_party_dialing);
                SuperToast.showToast(service.getApplicationContext(), message, 5000);
            }
            pendAiCallForThreeParty();
        }

        /**
         * Speaks the stored AI response text and reports success to the view.
         */
        @Override
        public void testEditTts() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallStateHolder serviceParams = service.serviceParams;
            TtsListPresenter ttsEditor = service.ttsEditor;

            Logger.d("testEditTts : " + serviceParams.getAiResponseText());
            ttsEditor.speakText(serviceParams.getAiResponseText());
            if (view != null) {
                view.onTtsEditResult(true);
            }
        }

        /**
         * While a three-party call is in progress the view only shows a toast; otherwise the ring
         * is sent to NLP under "auto_answer".
         */
        public void onThreePartyCallRing2() {
            Logger.i("onThreePartyCallRing()");
            CallScreenService service = getService();
            if (service == null) return;
            if (ThreePartyCall.isThreePartyCalling()) {
                if (view != null) {
                    view.showToast();
                }
            } else {
                service.processManage.doNlp("three_party_ring@#", "auto_answer");
            }
        }

        /**
         * Scrolls to size - 1, which is -1 for an empty queue.
         */
        @Override
        public void scrollToLatestMessage() {
            Logger.d("conversationListScrollToBottom()");

            CallScreenService service = getService();
            if (service == null) return;

            if (view != null) {
                view.scrollConversation(service.serviceParams.getListDataQueue().size() - 1);
            }
        }

        /**
         * Returns false once the service is gone; otherwise it reads AiCallState's connected flag.
         */
        @Override
        public boolean isCallConnected() {
            CallScreenService service = getService();
            if (service == null) return false;
            return service.callParams.isCallConnected();
        }

        /**
         * A running recorder is stopped, the horn player stopped and the connect time set to now.
         * Otherwise the connect time becomes -1, and if recording is disabled a toggle broadcast
         * enables it with the current sid.
         */
        public void syncOutVoiceStateOnRecord() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            if (CallRecorder.getInstance().isRecordRunning()) {
                CallRecorder.getInstance().stopCallRecord();
                CallHornPlayer.getInstance().stop();
                callParams.setConnectTime(System.currentTimeMillis());
            } else {
                callParams.setConnectTime(-1L);
                if (!ControlCallRecorderUtil.isRecordEnabled()) {
                    ControlCallRecorderUtil.sendRecordToggleBroadcast(AppContextHolder.get(), true, ControlCallRecorderUtil.getSid());
                    Logger.w("ContrulCallRecorder close but return call not open");
                }
                Logger.w("mCallRecorder is null or mCallRecorder is not recording");
            }
        }

        /**
         * Removes the foreground-package listener that drives the audio helper, and clears the
         * field so initDataHelper adds a new one.
         */
        @Override
        public void removeSmartPackageListener() {
            Logger.d("removeSmartPackageListener()");
            SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(packageChangeListener);
            packageChangeListener = null;
        }

        /**
         * Hands the call back through returnCall only when the tracker reports calling after the
         * service started; the tip is dismissed either way.
         */
        public void pendAiCallForThreeParty() {
            Logger.i("pending ai call, because three party call");
            CallScreenService service = getService();
            if (service == null) return;
            if (service.callStateHelper.isCallingAfterService()) {
                returnCall(false);
            }
            if (view != null) {
                view.dismissTip();
            }
        }

        /**
         * An empty configured path falls back to the model file
         * "tts_five_second_message_record.pcm". Both branches play through TtsManager with no
         * callback after init.
         */
        @Override
        public void playFiveSecondsMessage() {
            TtsManager.ins().init();
            String path = PathSettings.getFiveSecondMessagePath();
            if (TextUtils.isEmpty(path)) {
                path = BackgroundNoiseManager.getModelFilePath(AppContextHolder.get(), "tts_five_second_message_record.pcm");
                TtsManager.ins().playAmPath(path, null);
            } else {
                TtsManager.ins().playAmPath(path, null);
            }
            if (view != null) {
                view.notifyDataChanged();
            }
        }

        /**
         * Rejects a null list, an empty list, or a list containing null; otherwise the candidates
         * are passed to CandidatePresenter.
         */
        @Override
        public void onCandidateUpdate(List candidate) {
            CallScreenService service = getService();
            if (service == null) return;
            if (candidate == null || CollectionUtils.isEmpty(candidate) || candidate.contains(null)) {
                Logger.w("candidate is null");
            } else {
                Logger.d("candidate : " + candidate);
                CandidatePresenter fixedTextManager = service.fixedTextManager;
                fixedTextManager.updateCandidateList(candidate);
            }
        }

        /**
         * Forwards the flag to the notification helper when one exists; returnCall sets it to
         * true.
         */
        public void setNotificationCantRecognized(boolean cantRecognized) {
            CallScreenService service = getService();
            if (service == null) return;
            CallScreenNotificationHelper notificationHelper = service.notificationHelper;

            if (notificationHelper != null) {
                notificationHelper.setCantRecognized(cantRecognized);
            }
        }

        /**
         * Returns null when the service is gone, and syncStartEngineWhenInit skips adding a null
         * item.
         */
        public ListData requestAmProcessData() {
            CallScreenService service = getService();
            if (service == null) return null;
            ProcessManage processManage = service.processManage;
            return processManage.startAmProcess();
        }

        /**
         * Hands this presenter to AmTimerHandler's end-call schedule; destroyPresenter and
         * returnCall cancel its callbacks.
         */
        public void registerSessionListener() {
            CallScreenService service = getService();
            if (service == null) return;
            service.sessionHelper.scheduleEndCall(this);
        }

        /**
         * A failed start is counted as success while AivsEngineManager reports starting, so an
         * overlapping start does not show an error. A real failure shows error (0, 11) only with a
         * view attached.
         */
        public void startEngineOrShowError(String entrance) {
            boolean result = startEngine(entrance);

            if (AivsEngineManager.getInstance().isStarting()) {
                Logger.i("Engine is starting, start engine again at this time, not tell user this state");
                result = true;
            }

            if (!result) {   //启动会话引擎失败
                if (isViewAttached()) {
                    ErrorHandler.showError(0, 11);
                }
            }
        }

        public boolean startEngine(String entrance) {
            CallScreenService service = getService();
            if (service == null) return false;
            ProcessManage processManage = service.processManage;
            return processManage.startProcess(entrance);
        }

        /**
         * Outside AM mode the engine starts directly and the method returns before storing network
         * availability. In AM mode both branches schedule the session end, append the sync-start
         * notice as a flag-3 item, start the engine if the network is allowed, and register the
         * network listener. Only the branch where AI is not yet processing also appends the AM
         * process item, and only the other branch refreshes the view.
         */
        public void syncStartEngineWhenInit() {
            if (!CallScreenModeManager.INSTANCE.isAmMode()) {
                startEngineOrShowError("CallScreenService#syncStartEngineWhenInit#3");
                return;
            }

            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            List list = service.serviceParams.getListDataQueue();

            if (!callParams.isAiProcessing()) {
                registerSessionListener();
                ListData amListData = requestAmProcessData();
                String mSyncStartNotice = service.getString(StringRes.sync_start_notice);
                list.add(new ListData(mSyncStartNotice, 3, ""));
                if (amListData != null) {
                    list.add(amListData);
                }

                if (NetworkUtil.isAllowedNetwork()) {
                    startEngineOrShowError("CallScreenService#syncStartEngineWhenInit#1");
                }
                registerNetChangeListener2();
            } else {
                registerSessionListener();
                String mSyncStartNotice = service.getString(StringRes.sync_start_notice);
                list.add(new ListData(mSyncStartNotice, 3, ""));

                if (NetworkUtil.isAllowedNetwork()) {
                    startEngineOrShowError("CallScreenService#syncStartEngineWhenInit#2");
                }
                registerNetChangeListener2();

                if (view != null) {
                    view.notifyDataChanged();
                }
            }
            service.modeParams.setNetAvailable(NetworkUtil.isAllowedNetwork());
        }

        /**
         * The speaker receiver and the network listeners are released before the service check, so
         * they are dropped even if the service is gone. Then the watcher, the engine, the timers,
         * the headset receiver and both package listeners are released. stopSelf follows, and
         * after it the notification, proximity, audio focus and finally the view.
         */
        @Override
        public void destroyPresenter() {
            SpeakerphoneManager.getInstance().unregisterReceiver2();
            clearServiceListeners();
            CallScreenService service = getService();
            if (service == null) return;
            if (service.phoneStateMonitor != null) {
                service.phoneStateMonitor.release();
                service.phoneStateMonitor = null;
            }

            destroyProcessManage();

            service.sessionHelper.cancelCallbacks();
            service.recognizeHelper.removeWithoutVoiceRunnable();

            service.callSettingsHelper.cancel();
            service.callSettingsHelper.release();

            if (headSetReceiver != null) {
                headSetReceiver.unregister(AppContextHolder.get());
                headSetReceiver = null;
            }
            removeSmartPackageListener();
            removeSmartPackageListener2();
            CallHornPlayer.getInstance().release();
            service.stopSelf();
            if (service.notificationHelper != null) {
                service.notificationHelper.presenterDestroy();
            }
            disableProximity();
            CallScreenAudioManager.getIns().handlerAbandonAudioFocus();
            if (view != null) {
                view.finish();
            } else {
                Logger.w("view is null on service destroy");
            }
        }

        /**
         * Sends the text to NLP under "normal"; hangup uses it to send "hangup@#".
         */
        public void testNlp(String content) {
            Logger.d("testNlp : " + content);
            CallScreenService service = getService();
            if (service == null) return;
            ProcessManage processManage = service.processManage;
            processManage.doNlp(content, "normal");
        }

        /**
         * Passes an empty call source, so updateFixedTexts always refreshes the candidate list
         * from the fixed words.
         */
        @Override
        public void addFixedTextsFromList(List list) {
            updateFixedTexts(list, "");
        }

        /**
         * Final downlink result: the transcript is stored and a flag-2 item is handed to
         * TtsListPresenter.upsertListItem instead of the queue being edited here. Timing is
         * computed as in updateDownLinkAsrResult.
         */
        @Override
        public void endDownLinkAsrResult(String text, String eventId, boolean isPartialResult) {
            Logger.i("语音识别结果 endDownLinkAsrResult, eventId:%s, text:%s", eventId, text);
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            AiCallStateHolder serviceParams = service.serviceParams;
            ProcessManage processManage = service.processManage;
            CallScreenModeManager modeParams = service.modeParams;
            TtsListPresenter ttsEditor = service.ttsEditor;
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            if (modeParams.isSubtitlesMode() && FullDuplexManage.isSupportMIUI11Subtitle()) {
                Logger.w("endDownLinkAsrResult, has call recording now, subtitle can not work!!");
                return;
            }
            serviceParams.setUserTranscript(text);

            ListData data = new ListData(text, 2,
                    processManage.getDownLinkAsrStartTime() - callParams.getConnectTime() + "");

            data.setId(eventId);
            data.setEndTime((int) (System.currentTimeMillis() - callParams.getConnectTime()));
            Logger.d("System.currentTimeMillis():" + System.currentTimeMillis());
            Logger.d("callScreenParams.getCallRecordStartTime():" + callParams.getConnectTime());
            ttsEditor.upsertListItem(data);
        }

        /**
         * Clears waiting edit, lets TtsListPresenter create the TTS item and return its id, copies
         * that id onto listData, and then calls removeListData.
         */
        @Override
        public String addListItem(String content, ListData listData) {
            CallScreenService service = getService();
            if (service == null) return null;
            AiCallStateHolder serviceParams = service.serviceParams;
            TtsListPresenter ttsEditor = service.ttsEditor;
            serviceParams.setWaitingEdit(false);
            String id = ttsEditor.addTtsListItem(true, content);
            listData.setId(id);
            removeListData(listData);
            return id;
        }

        /**
         * Registers NetworkMonitor and adds a listener only when the service holds none, so
         * repeated calls from syncStartEngineWhenInit add one listener per service.
         */
        public void registerNetChangeListener2() {
            CallScreenService service = getService();
            if (service == null) return;

            if (service.netChangeListener == null) {
                service.netChangeListener = status -> onNetworkStatusChange(status);
                NetworkMonitor.register(AppContextHolder.get());
                NetworkMonitor.addListener(service.netChangeListener);
            }
        }

        /**
         * Leaves the entry float view alone when InCallCompat reports an in-call place. It is
         * dismissed only when the phone state is CALL_STATE_IDLE (0); a missing watcher gives -1
         * and also returns early.
         */
        @Override
        public void destroyFloatView() {
            Logger.d("destroyFloatView()");
            if (InCallCompat.hasInCallPlace()) {
                Logger.w("hasInCallPlace()");
                return;
            }
            CallScreenService service = getService();
            if (service == null) return;
            InCallStateWatcher inCallStateWatcher = service.phoneStateMonitor;
            int phoneState = inCallStateWatcher == null ? -1 : inCallStateWatcher.getCallState();
            if (phoneState != TelephonyManager.CALL_STATE_IDLE) {
                return;
            }
            MIUI11CallScreenEntranceService.dismissFloatView(service.getApplicationContext());
        }

        /**
         * Runs at most once per call, guarded by isAlreadyEndCall. All stats are reported and
         * flushed before serviceParams.clearPendingCallInfo() and before the TTS cache hit and miss counters are
         * zeroed. Moving those resets earlier would report zeros. The flag passed to
         * CallEndReporter is the SIM check made in onCreate.
         */
        @Override
        public void endCall() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            AiCallStateHolder serviceParams = service.serviceParams;
            CallScreenModeManager modeParams = service.modeParams;
            CallScreenNotificationHelper notificationHelper = service.notificationHelper;
            AiCallRecordController callFlowHelper = service.callFlowHelper;
            boolean initialized = service.initialized;
            Logger.d("endCall 挂电话上传 isAlreadyEndCall:" + serviceParams.getAiCallRequested());
            if (serviceParams.getAiCallRequested()) {
                return;
            }
            serviceParams.setAiCallRequested(true);
            StatsReporterHolder.getInstance().reportCallEnd(modeParams.getCurrentModeName(), callParams.isRingingOrAnswered(),
                    callParams.isAiMode(), SettingsSp.ins().getOutVoiceMode(), notificationHelper.getDomain(), "");
            StatsReporterHolder.getInstance().reportTtsCache(SettingsSp.ins().getHitCount(),
                    SettingsSp.ins().getNotHitCount(), TtsCacheManager.getDiskLruCacheSize());
            StatsReporterHolder.getInstance().reportQueueStatus(CallModeQueue.getInstance().drainDialing(),
                    CallModeQueue.getInstance().drainReceiving());
            CallEndReporter.report(modeParams.getCurrentModeName(), SystemState.getAppVersionName(AppContextHolder.get()), initialized);
            StatsReporterHolder.getInstance().reportCallDuration();
            SettingsSp.ins().putHitCount(0);
            SettingsSp.ins().putNotHitCount(0);
            serviceParams.clearPendingCallInfo();
            callFlowHelper.prepareCallRecord(AiCallStateHolder.INSTANCE.getCallStartTime(), notificationHelper);
            StatsReporterHolder.getInstance().reportOutVoiceMode(SettingsSp.ins().getOutVoiceMode());
            // The horn player is switched off only after the stats above have read the out-voice
            // setting, so the report keeps the call's real mode.
            if (SpeakerphoneManager.getInstance().isSpeakerOn()) {
                CallHornPlayer.getInstance().syncOutVoice(false);
            }
            ControlCallRecorderUtil.mergeRecordings();
            NumberTipController.getInstance().clearBuffer();
            NumberTipController.getInstance().destroy();
            AiCallState.INSTANCE.setAiProcessing(false);
            disableProximity();
        }

        /**
         * Posts syncStartEngineWhenInit to the work handler after 600 ms on IS_MTK low-RAM devices
         * and after 200 ms otherwise.
         */
        public void scheduleSyncStart() {
            if (CallScreenAudioManager.IS_MTK && SystemCompat.isLowRamDevice()) {
                WorkHandler.getWorkHandler().postDelayed(this::syncStartEngineWhenInit, 600L);
            } else {
                WorkHandler.getWorkHandler().postDelayed(this::syncStartEngineWhenInit, 200L);
            }
        }

        /**
         * Final uplink result, used only in subtitles mode: it stores the transcript and upserts a
         * flag-1 item with TTS progress 1.
         */
        @Override
        public void endUpLinkAsrResult(String text, String eventId, boolean isPartialResult) {
            Logger.i("语音识别结果 endUpLinkAsrResult, eventId:%s, text:%s", eventId, text);
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            AiCallStateHolder serviceParams = service.serviceParams;
            ProcessManage processManage = service.processManage;
            CallScreenModeManager modeParams = service.modeParams;
            TtsListPresenter ttsEditor = service.ttsEditor;
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            if (!modeParams.isSubtitlesMode()) {
                return;
            }
            if (modeParams.isSubtitlesMode() && FullDuplexManage.isSupportMIUI11Subtitle()) {
                Logger.w("endUpLinkAsrResult, has call recording now, subtitle can not work!!");
                return;
            }
            serviceParams.setUserTranscript(text);
            ListData data = new ListData(text, 1,
                    processManage.getUpLinkAsrStartTime() - callParams.getConnectTime() + "");
            data.setId(eventId);
            data.setEndTime((int) (System.currentTimeMillis() - callParams.getConnectTime()));
            data.setTtsProgress(1f);
            ttsEditor.upsertListItem(data);
        }

        /**
         * Three independent steps. A pending interrupt clears its flag and schedules the silence
         * NLP. The first round starts auto answer for answered calls in auto-answer mode, and
         * otherwise shows the bottom list and sends the hello. waitingAnswer applies the call mode
         * after 200 ms.
         */
        @Override
        public void onNlpBack() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            AiCallStateHolder serviceParams = service.serviceParams;
            WithoutVoiceScheduler recognizeHelper = service.recognizeHelper;
            CallScreenModeManager modeParams = service.modeParams;

            Logger.w("onNlpBack sendWithoutVoiceByNlpBack : " + serviceParams.getInterrupted());
            if (serviceParams.getInterrupted()) {
                serviceParams.setInterrupted(false);
                recognizeHelper.scheduleWithoutVoiceNlp();
            }

            if (serviceParams.getFirstRound()) {
                serviceParams.setFirstRound(false);
                if (callParams.isAnswered() && modeParams.isAutoAnswerMode()) {
                    sendDialAutoAnswer();
                } else {
                    showBottomListWhenDial(false);
                    sendHelloNlp();
                }
            }

            Logger.d("serviceParams.getWaitingAnswer() : " + serviceParams.getWaitingAnswer());
            if (serviceParams.getWaitingAnswer()) {
                serviceParams.setWaitingAnswer(false);
                WorkHandler.getWorkHandler().postDelayed(() -> applyCallMode(modeParams), 200L);
            }
        }

        /**
         * Clears the presenter's initialized flag before destroying ProcessManage, so a later
         * initPresenter runs its full setup again; the destroy time is logged.
         */
        public void destroyProcessManage() {
            Logger.d("destroyProcessManage");
            CallScreenService service = getService();
            if (service == null) return;

            ProcessManage processManage = service.processManage;
            initialized = false;
            Logger.TimeCut time = new Logger.TimeCut();
            processManage.destroy();
            Logger.i("destroyProcessManage use time:" + time.end());
        }

        /**
         * Holds the presenter's monitor, the same lock the synchronized initDataHelper uses, so
         * stopping both ASR inputs cannot interleave with data setup.
         */
        @Override
        public void exitCallScreenActivity() {
            synchronized (CallScreenPresenterImp.this) {
                Logger.d("exitCallScreenActivity");

                CallScreenService service = getService();
                if (service == null) return;
                ProcessManage processManage = service.processManage;
                processManage.stopDownLinkAsrInput();
                processManage.stopUpLinkAsrInput();
            }
        }

        /**
         * When the given list equals the shared search results, the first two characters are
         * dropped, undoing the numbering from showBottomListWhenDial: "1.hi" gives "hi". Any other
         * list returns the content unchanged.
         */
        @Override
        public String stripLeadingChars(String content, List list) {
            ArrayList arrayList = AiCallStateHolder.INSTANCE.getSearchResults();

            StringBuilder sb = new StringBuilder();
            if (arrayList.equals(list)) {
                char[] charArray = content.toCharArray();
                for (int j = 0; j < charArray.length; j++) {
                    if (j != 0 && j != 1) {
                        sb.append(charArray[j]);
                    }
                }
            } else {
                sb.append(content);
            }
            return sb.toString();
        }

        /**
         * A failed start does nothing. A successful start adds the mode tip and sends the start
         * NLP only when the call is connected; otherwise handleCallActive does the same once the
         * call becomes active.
         */
        @Override
        public void onEngineStart(final boolean engineStarted) {
            Logger.i("onEngineStart() handle in Presenter, success:" + engineStarted);
            if (!engineStarted) {  //启动失败
                return;
            }
            CallScreenService service = getService();
            if (service == null) return;
            ProcessManage processManage = service.processManage;

            if (isCallConnected()) {
                addModeTipToList();
                processManage.sendNlpOnEngineStart();
            } else {
                Logger.d("send nlp after call real connected");
            }
        }

        /**
         * Clears the view and also detaches it from the TTS and candidate presenters, so none of
         * them keeps calling into a finished UI.
         */
        @Override
        public void removeView() {
            Logger.i("removeView()");

            CallScreenService service = getService();
            if (service == null) return;
            this.view = null;
            service.ttsEditor.setListener(null);
            service.fixedTextManager.setListener(null);
            if (helloList != null) {
                helloList.clear();
            }
        }

        /**
         * Stored as callScreenHidden; muteMicByUi skips stopping TTS and initPresenter can skip
         * the engine start while it is set.
         */
        @Override
        public void setViewRecreated(boolean recreated) {
            CallScreenService service = getService();
            if (service == null) return;
            service.callParams.setCallScreenHidden(recreated);
        }

        @Override
        public void refreshView() {
            if (view != null) {
                view.notifyDataChanged();
            }
        }

        public boolean isMicMutedByUi() {
            return micMutedByUi;
        }

        /**
         * The same view is registered with TtsListPresenter and CandidatePresenter, so list and
         * candidate updates reach it directly.
         */
        @Override
        public void attachView(ListView view) {
            CallScreenService service = getService();
            if (service == null) return;
            this.view = view;
            service.ttsEditor.setListener(this.view);
            service.fixedTextManager.setListener(this.view);
        }

        /**
         * With IS_MTK and the BGS setting on, the mute call is replaced by setMTKUlREC, posted
         * after 400 ms and only if this code muted the mic. Otherwise setMicrophoneMute gets the
         * value directly. Unless the screen is hidden, TTS is then stopped and, on IS_MTK with the
         * mic muted by this code, initialized again.
         */
        @Override
        public void muteMicByUi(boolean mute) {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            ProcessManage processManage = service.processManage;
            micMutedByUi = mute;

            if (CallScreenAudioManager.IS_MTK && audioManager.isBGSSetting()) {
                if (audioManager.isMuteMicByUs()) {
                    mainHandler.postDelayed(audioManager::setMTKUlREC, 400L);
                }
            } else {
                audioManager.setMicrophoneMute(mute);
            }

            if (!callParams.isCallScreenHidden()) {
                processManage.stopTtsPlay();
                if (CallScreenAudioManager.IS_MTK) {
                    if (audioManager.isMuteMicByUs()) {
                        TtsManager.ins().init();
                    }
                }
            } else {
                Logger.w("view recreate by ui mode change, do not stop tts");
            }
        }

        /**
         * Runs once per session, posted to the main thread. Order: dial listener, audio focus,
         * full duplex, horn connect, recorder, call log, headset, data listeners, mic, TTS
         * listeners, engine start, temp words, number tips. The engine start is skipped when the
         * engine already runs and do-not-disturb is on or the screen is hidden.
         */
        public void initPresenter() {
            if (initialized) {
                Logger.i("already Initialized, return");
                return;
            }
            CallScreenService service = getService();
            if (service == null) return;
            Logger.TimeCut timeCut = new Logger.TimeCut();

            initAiDialListener();
            CallScreenAudioManager.getIns().handlerRequestAudioFocus();

            FullDuplexManage.init();

            if (!CallScreenAudioManager.getIns().lastModeIsSubtitle()) {
                CallHornPlayer.getInstance().connect();
            }

            startRecorderWithDelay();
            initCallLogAsync();
            initHeadSetReceiver();
            initDataHelper();

            if (!isCallConnected()) {
                Logger.i("init() call is not connect, delay init presenter");
                syncOutVoiceState();
            }

            boolean lastModeIsSubtitle = CallScreenAudioManager.getIns().lastModeIsSubtitle();
            Logger.d("isLastModeIsSubtitle:" + lastModeIsSubtitle);
            // When the last mode was not subtitles and the UI has not muted already, IS_MTK mutes
            // at once and other devices call unmuteMicDelayed after 150 ms.
            if (!lastModeIsSubtitle && !isMicMutedByUi()) {
                if (CallScreenAudioManager.IS_MTK) {
                    muteMicByUi(true);
                } else {
                    BackgroundExecutor.executeDelayed(this::unmuteMicDelayed, 150L, TimeUnit.MILLISECONDS);
                }
            }

            TtsListPresenter.getInstance().registerTtsListeners();
            StatsReporterHolder.getInstance().reportScene("callscreen");
            AiCallState callParams = service.callParams;
            if (callParams != null && callParams.isAiMode()) {
                Logger.d("ACTION_AUTO_PICKUP_USE");
                callParams.setAiMode(true);
            }

            boolean isEngineStarted = ProcessManage.ins().isEngineStarted();
            if (isEngineStarted && SystemState.isDoNotDisturb()) {
                Logger.d("CallScreen Do not disturb mode ");
            } else if (isEngineStarted && callParams != null && callParams.isCallScreenHidden()) {
                Logger.d("Switching task stack and It only  works if Engine has never been started");
            } else {
                scheduleSyncStart();
            }
            service.fixedTextManager.loadTempWords();
            CallScreenModeManager.INSTANCE.setSwitching(false);

            if (view != null) {
                view.onCallCleanup();
            }

            NumberTipController.getInstance().setListener(this);
            NumberTipController.getInstance().clearBuffer();
            initialized = true;
            Logger.i("P: init time:" + timeCut.end());
        }

        @Override
        public void showToastMessage(String message) {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            if (!callParams.isTtsEditError()) {
                ToastUtil.showShort(AppContextHolder.get(), message);
            } else {
                ToastUtil.showShort(AppContextHolder.get(), service.getString(StringRes.tts_edit_failed));
            }
            callParams.setTtsEditError(false);
            if (view != null) {
                view.onTtsEditResult(false);
            }
        }

        @Override
        public void disableProximity() {
            Logger.d("disableProximity");
            CallScreenSensor.getInstance().stopListening();
        }

        /**
         * Synchronized on the presenter. Both package listeners are removed before being added
         * again, so repeated runs leave one of each. The foreground package is also checked once
         * at setup. An AiCallException from InCallAiServiceImpl is read as the phone already being
         * idle and runs the full onPhoneIdle teardown.
         */
        public synchronized void initDataHelper() {
            CallScreenService service = getService();
            if (service == null) return;
            Logger.i("initData() isStartUIAfterInit:" + service.callParams.isScreenVisible());
            service.callSettingsHelper.cancel();
            // The process monitor starts in AM mode or when a network is available, and stays off
            // otherwise.
            if (CallScreenModeManager.INSTANCE.isAmMode()
                    || NetworkMonitor.isNetworkAvailable(service.getApplicationContext())) {
                ProcessMonitor.startMonitor();
            }
            SpeakerphoneManager.getInstance().registerReceiver();
            service.serviceParams.setAsrStarted(false);
            registerPhoneStateListener();
            registerSpeakerListener();
            removeSmartPackageListener();
            removeSmartPackageListener2();
            if (miuiHomeListener == null) {
                miuiHomeListener = packageName -> onMiuiHomeChanged(packageName);
                SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(miuiHomeListener);
            }
            if (packageChangeListener == null) {
                packageChangeListener = packageName -> onForegroundPackageChanged(service, packageName);
                Logger.d("initData() addForegroundPackageChangeListener this:" + hashCode() + " service:"
                        + service.hashCode());
                SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(packageChangeListener);
            }
            String foregroundPackageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
            Logger.i_secret("init data foregroundPackageName : " + foregroundPackageName);
            if ("com.android.incallui".equals(foregroundPackageName) && service.audioHelper != null) {
                service.audioHelper.startListening();
            }
            registerNetChangeListener();
            service.processManage.setCallScreenPresenter(this);
            if (service.notificationHelper != null) {
                service.notificationHelper.onAiCallWorking();
            }
            try {
                InCallAiServiceImpl.getInstance();
            } catch (AiCallException e) {
                Logger.i("the phone already is IDLE");
                onPhoneIdle();
            }
        }

        /**
         * Delegates to ListDataUtils.removeListDataOnce2; addListItem calls it after assigning the
         * new id.
         */
        @Override
        public void removeListData(final ListData listData) {
            Logger.d("removeListData()");
            ListDataUtils.removeListDataOnce2();
        }

        /**
         * Hands the call back to the system in-call screen. It stops TTS, the horn player, timers,
         * proximity and the speaker receiver, and clears callbacks and ASR input. It restores the
         * mic, sends hangup and destroys the engine. The presenter is destroyed only if the call
         * was answered and is no longer active. Finally the view is finished, the in-call screen
         * opened and 8 enqueued on the dialing or receiving queue before the queues are reported.
         */
        @Override
        public void returnCall(boolean showFloatWindow) {

            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            CallStateTracker callStateHelper = service.callStateHelper;
            CallScreenNotificationHelper notificationHelper = service.notificationHelper;
            AmTimerHandler sessionHelper = service.sessionHelper;

            callStateHelper.recordState("return_call");
            AiCallStateHolder.INSTANCE.setLeaveCallScreen(true);
            Logger.d("onReturnCall() isDial:" + callParams.isRingingOrAnswered());
            if (callParams.isRingingOrAnswered()) {
                callStateHelper.recordState("return_out_call");
            }

            if (notificationHelper != null) {
                notificationHelper.onReturnCall();
            }

            TtsManager.ins().removeTtsProcessListener();
            TtsPlayer.getInstance().release();
            ProcessManage.ins().stopTtsPlay();
            TtsPlayer.getInstance().release();
            //用完断开链接
            CallHornPlayer.getInstance().stop();
            CallHornPlayer.getInstance().disconnect();
            CallHornPlayer.getInstance().clear();

            TtsManager.ins().destroy();
            sessionHelper.cancelCallbacks();

            callParams.setAiProcessing(false);

            disableProximity();
            SpeakerphoneManager.getInstance().unregisterReceiver2();

            ProcessMonitor.clearAll();
            CallScreenAudioManager.getIns().cancelBGSSetting();

            SystemRecorderCloser.cancelCloser();

            clearTtsPlayingState();
            AiCallStateHolder.INSTANCE.getCallbackList().clear();

            exitCallScreenActivity();
            syncOutVoiceStateOnRecord();

            boolean isMuteMicByUs = CallScreenAudioManager.getIns().isMuteMicByUs();
            Logger.i("returnCall() muteMicByUs:" + isMuteMicByUs);
            boolean mutedBySystem = MicMuteMonitor.getInstance().isMirrorCallRelayActive(service);
            // The mic is unmuted only when this code muted it and MicMuteMonitor reports no active
            // mirror relay for the service.
            if (isMuteMicByUs && !mutedBySystem) {
                muteMicByUi(false);
            }

            AiCallState.INSTANCE.setScreenVisible(false);
            setNotificationCantRecognized(true);
            hangup();
            destroyProcessManage();
            if (CallScreenAudioManager.IS_MTK) {
                CallScreenAudioManager.getIns().resetVolume();
            }
            boolean phoneIsActive = TelephonyUtil.PreciseStateProxy.INS.isActive();

            if (callParams.isAnswered() && !phoneIsActive) {
                destroyPresenter();
            }

            if (view != null) {
                view.finish();
            } else {
                Logger.w("view is null");
            }
            InCallCompat.goInCallScreen(service.getApplicationContext());

            if (callParams.isRingingOrAnswered()) {
                CallModeQueue.getInstance().enqueueDialing(8);
            } else {
                CallModeQueue.getInstance().enqueueReceiving(8);
            }

            StatsReporterHolder.getInstance().reportQueueStatus(CallModeQueue.getInstance().drainDialing(), CallModeQueue.getInstance().drainReceiving());
        }

        /**
         * The tip time is now when the active time is 0, and the connect time otherwise. The last
         * flag-3 item in the queue is found, and a new tip is appended only when ListDataUtils
         * reports that tip outdated; with no earlier tip, null is passed.
         */
        @Override
        public void addModeTipToList() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            AiCallStateHolder serviceParams = service.serviceParams;
            long currTime = (callParams.getActiveTime() == 0)
                    ? System.currentTimeMillis()
                    : callParams.getConnectTime();

            Logger.d("addModeTipToList current: " + CallScreenModeManager.INSTANCE.getCurrentModeName());
            Vector candidate = serviceParams.getListDataQueue();

            //如果添加过就不再添加
            List listDatas = serviceParams.getListDataQueue();
            ListData lastTip = null;
            for (Object item : listDatas) {
                if (((ListData) item).getFlag() == 3) {
                    lastTip = (ListData) item;
                }
            }
            boolean needAdd = ListDataUtils.isTipOutdated(lastTip);
            if (!needAdd) {
                Logger.d("already added tip");
                return;
            }

            ListDataUtils.addListTip(candidate, currTime);

            if (view != null) {
                view.notifyDataChanged();
            }
        }

        /**
         * Posts initPresenter to the main handler, so onStartCommand returns first and setup runs
         * on the main thread.
         */
        public void postInitPresenter() {
            mainHandler.post(this::initPresenter);
        }

        /**
         * Rejects null or empty lists and lists containing null. Fixed words are seeded only while
         * empty, so the first set wins. The candidate list refreshes unless the source is
         * "call_phone" and helloList holds two or more words. Example: source "call_phone" with
         * ["hi","bye"] keeps the numbered list, while ["hi"] refreshes.
         */
        @Override
        public void updateFixedTexts(List _fixedTexts, String callSource) {
            CallScreenService service = getService();
            if (service == null) return;

            if (_fixedTexts == null || CollectionUtils.isEmpty(_fixedTexts) || _fixedTexts.contains(null)) {
                Logger.w("fixedTexts is null");
                return;
            }

            Logger.d("fixedTexts : " + _fixedTexts);

            CandidatePresenter fixedTextManager = service.fixedTextManager;
            if (CollectionUtils.isEmpty(fixedTextManager.getFixedWords())) {
                fixedTextManager.getFixedWords().addAll(_fixedTexts);
            }

            if (TextUtils.isEmpty(callSource) || !"call_phone".equals(callSource)) {
                fixedTextManager.updateCandidateList(fixedTextManager.getFixedWords());
            } else {
                Logger.d("type is call_phone");
                if (CollectionUtils.isEmpty(helloList) || helloList.size() <= 1) {
                    fixedTextManager.updateCandidateList(fixedTextManager.getFixedWords());
                } else {
                    Logger.i("do not update fixed list");
                }
            }
        }

        /**
         * Shows the return-call float view only when the tracker does not report calling after the
         * service, the phone is not idle (a missing watcher's -1 counts as not idle), and no
         * dialing call is held.
         */
        @Override
        public void showAiCallFloatView() {
            if (InCallCompat.hasInCallPlace()) {
                Logger.w("hasInCallPlace(), return.");
                return;
            }
            CallScreenService service = getService();
            if (service == null) return;
            Logger.d("showAiCallFloatView()");
            InCallStateWatcher inCallStateWatcher = service.phoneStateMonitor;
            int phoneState = (inCallStateWatcher != null)
                    ? inCallStateWatcher.getCallState()
                    : -1;
            if (!service.callStateHelper.isCallingAfterService() && phoneState != TelephonyManager.CALL_STATE_IDLE
                    && !DialingCallHolder.hasDialingCall()) {
                MIUI11CallScreenEntranceService.showFloatViewForReturnCall(service.getApplicationContext());
            }
        }

        /**
         * Partial uplink result, used only in subtitles mode. Non-empty text marks speaking and
         * cancels the silence timer, while empty text after speech schedules it. A flag-1 item
         * with TTS progress 1 is updated by id or appended when not blank, then blank results are
         * removed.
         */
        @Override
        public void updateUpLinkAsrResult(String text, String eventId) {
            Logger.i("语音识别实时 upDateUpLinkAsrResult() eventId:%s, text:%s", eventId, text);

            if (TextUtils.isEmpty(eventId)) {
                return;
            }

            CallScreenService service = getService();
            if (service == null) return;
            CallScreenModeManager modeParams = service.modeParams;

            if (!modeParams.isSubtitlesMode()) {
                return;
            }

            if (modeParams.isSubtitlesMode() && FullDuplexManage.isSupportMIUI11Subtitle()) {
                Logger.w("upDateUpLinkAsrResult, has call recording now, subtitle can not work!!");
                return;
            }

            AiCallStateHolder serviceParams = service.serviceParams;
            WithoutVoiceScheduler recognizeHelper = service.recognizeHelper;
            ProcessManage processManage = service.processManage;
            AiCallState callParams = service.callParams;

            if (!TextUtils.isEmpty(text)) {
                serviceParams.setSpeaking(true);
                recognizeHelper.removeWithoutVoiceRunnable();
            } else if (serviceParams.isSpeaking()) {
                serviceParams.setSpeaking(false);
                recognizeHelper.scheduleWithoutVoiceNlp();
            }

            ListData data = new ListData(
                    text,
                    1,
                    processManage.getUpLinkAsrStartTime() - callParams.getConnectTime() + ""
            );

            data.setId(eventId);
            data.setEndTime((int) (System.currentTimeMillis() - callParams.getConnectTime()));

            data.setId(eventId);
            data.setTtsProgress(1f);

            if (!updateExistingListData(text, data)
                    && !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.replace(" ", ""))) {
                Logger.i("upDateUpLinkAsrResult, lists.add:%s, content:%s", data.getId(), data.getContent());
                if (CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
                    data.setTtsProgress(1f);
                }

                serviceParams.getListDataQueue().add(data);
                if (view != null) {
                    view.notifyItemInserted(serviceParams.getListDataQueue().size() - 1);
                }
                scrollToLatestMessage();
            }
            //得到空值后移除最后一个服务器识别出来的原始文字
            removeEmptyListData(text, eventId, data);
        }

        /**
         * Sends "hangup@#" to NLP at most once per call: the pending flag is set before sending,
         * and waitingAnswer is cleared so onNlpBack does not switch modes afterwards.
         */
        @Override
        public void hangup() {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallStateHolder serviceParams = service.serviceParams;
            if (serviceParams.getHangupPending()) {
                Logger.d("alreadyHangup");
                return;
            }
            Logger.printCaller("^_^");

            serviceParams.setHangupPending(true);

            serviceParams.setWaitingAnswer(false);
            testNlp("hangup@#");
        }

        /**
         * With IS_MTK the end-call request is posted after 100 ms; otherwise it runs at once. The
         * call timer is cancelled in both cases.
         */
        @Override
        public void phoneEndCall() {
            Logger.d("phoneEndCall()");
            CallScreenService service = getService();
            if (service == null) return;
            if (CallScreenAudioManager.IS_MTK) {
                mainHandler.postDelayed(CallScreenPresenterImp::endPhoneCallNow, 100L);
            } else {
                InCallStateWatcher.endCall();
            }
            service.callSettingsHelper.cancel();
        }

        /**
         * Only logs the value; no state changes.
         */
        @Override
        public void goonAnswer(boolean _goonAnswer) {
            Logger.d("goonAnswer : " + _goonAnswer + "继续提问");
        }

        /**
         * Passes the content rather than the extra to the notification helper, with the last flag
         * true only in AI mode while no dialog has been shown.
         */
        @Override
        public void onDomainUpdate(String domain, String intent, String extra, String content) {
            CallScreenService service = getService();
            if (service == null) return;
            AiCallState callParams = service.callParams;
            CallStateTracker callStateHelper = service.callStateHelper;
            CallScreenNotificationHelper notificationHelper = service.notificationHelper;
            if (notificationHelper != null) {
                boolean autoPickupUse = callParams.isAiMode();
                boolean notificationShown = AiCallStateHolder.INSTANCE.getDialogShown();
                notificationHelper.onDomainUpdate(domain, intent, content, autoPickupUse && !notificationShown);
            } else {
                Logger.w("notificationHelper is null");
            }
        }
    }
}
