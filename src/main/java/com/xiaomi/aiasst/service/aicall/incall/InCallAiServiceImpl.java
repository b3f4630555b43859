/*
 * Telecom-bound in-call service that keeps a process-wide list of current calls and reacts as
 * calls arrive and leave. onBind publishes the instance for getIns and getInstance, and onUnbind
 * withdraws it and clears the call list, the listeners and the auto-pickup manager. Each added
 * call gets the state callback registered and is appended to the list. CallListener subscribers
 * then receive a pre-change copy and the live list, and the TTS prebuild, the auto-answer path and
 * the ring service are tried. On removal the video callback is unregistered, the mic is unmuted on
 * two device types, listeners are notified, the ring service is stopped and pickup tips are
 * scheduled.
 */
package com.xiaomi.aiasst.service.aicall.incall;

import app.AppBootstrap;
import app.VideoCallStateHandler;
import app.cta.CallerTagHelper;
import app.cta.CtaHelper;
import app.cta.MiuiVersion;
import app.pickup.PickUpTipHelper;
import app.tts2.PreBuildTtsUtil;

import aicall.state.StatsReporterHolder;
import aicall.voice.AutoPickupManager2;

import device.AiCallException;

import call.CallUtil;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.cloudctrl.AiCallCloudCtrl;
import com.xiaomi.aiasst.service.aicall.precall.RingService;
import com.xiaomi.aiasst.service.aicall.utils.AutoPickupController;
import com.xiaomi.aiasst.service.aicall.view.AiCallFloatView;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InCallAiServiceImpl extends InCallService {

    /**
     * Shared by the static getFirstCall and by the instance. onCallAdded appends to it,
     * onCallRemoved removes from it and onUnbind empties it, so index 0 is the earliest call still
     * present.
     */
    private static final ArrayList calls = new ArrayList<>();

    /**
     * Set in onBind and nulled in onUnbind; getIns and getInstance throw instead of returning null
     * while it is unset.
     */
    private static InCallAiServiceImpl instance;
    /**
     * Last VideoCall the callback was registered on. It is compared by reference, so a VideoCall
     * reported active again is not registered twice.
     */
    private VideoCall videoCall = null;
    /**
     * Created lazily on the first active call that has video, and set back to null in
     * onCallRemoved after being unregistered.
     */
    private VideoCallStateHandler videoCallback;

    /**
     * Hands a ringing call's number to AutoPickupController, but only after every gate passes:
     * non-null call, the version flag, no three-party call, system auto-answer off, and the AI
     * call setting on. Any failing gate just logs and returns.
     */
    private void autoAnswerIfNeeded(Call call) {
        if (call == null) {
            Logger.w("call object is null");
            return;
        }

        if (!MiuiVersion.isMiuiV11) {
            Logger.d("MIUI Version  is not  MIUI_11");
            return;
        }
        if (CallUtil.isThreePartyCall()) {
            Logger.d("is three party calling");
            return;
        }
        //如果系统自动接听已打开，就不处理了
        Logger.d("MiuiSettingsUitls#getAutoAnswer:" + CallerTagHelper.getAutoAnswer(AppBootstrap.getAppContext()));
        if (CallerTagHelper.getAutoAnswer(AppBootstrap.getAppContext())) {
            Logger.d("phone autoAnswer is opened");
            return;
        }

        boolean enableCallScreen = FeatureCtrlManager.getInstance().isFeatureEnabled("ai_call_callscreen");
        // The callscreen feature flag is passed as the fallback value for the stored AI call
        // setting.
        boolean AiCallStatus = SettingsSp.ins().getAIcallStatus(enableCallScreen);
        if (!AiCallStatus) {
            Logger.d("phone AiCallCloudCtrl is close");
            return;
        }

        // From API 31 (S) the state is read from Call.Details; older releases use Call.getState.
        int state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? call.getDetails().getState() : call.getState();
        Logger.d("InCallService status"+state);
        //在来电的时候
        if(state == Call.STATE_RINGING){
            String address = getCallNumber(call);
            new AutoPickupController().onIncomingCall(address);
        }else {
            Logger.d("InCallService status" + state);
        }
    }

    /**
     * Copy-on-write, so each notify loop walks a snapshot; adding or removing a listener during a
     * notification does not change the loop in progress.
     */
    private final CopyOnWriteArrayList<CallListener> listeners = new CopyOnWriteArrayList<>();

    //通话回调
    private final Call.Callback callCallback = new Call.Callback() {
        // Only Call.STATE_ACTIVE triggers work; every other state is just logged.
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            Logger.d("InCallService onStateChanged, state == " + state);
            switch (state) {

                case Call.STATE_ACTIVE:
                    updateVideoCall(call);
                    break;
                default:
                    break;
            }
        }

        // A call without video returns before the handler is even created. Otherwise the shared
        // videoCallback is registered on the VideoCall only when it differs from the one last
        // seen. Example: a call going active twice with the same VideoCall registers once.
        private void updateVideoCall(Call call) {
            if (call.getVideoCall() == null) {
                Logger.w("InCallService Video Update getVideoCall is null");
                return;
            }
            if (videoCallback == null) {
                videoCallback = new VideoCallStateHandler();
            }
            Logger.d("InCallService oldVideoCall: " + videoCall + ", currentVideocall: "
                    + call.getVideoCall());
            if (videoCall != call.getVideoCall()) {
                call.getVideoCall().registerCallback(videoCallback);
                videoCall = call.getVideoCall();
                Logger.d("InCallService register callback to video call");
            }
        }
    };

    /** 复制列表 */
    private ArrayList copyList(ArrayList source) {
        // A null source gives an empty list; otherwise a new list holds the same elements in
        // order, so later changes to calls don't alter the snapshot.
        if (source == null) {
            return new ArrayList();
        }

        ArrayList destination = new ArrayList();
        if (!source.isEmpty()) {
            destination.addAll(source);
        }
        return destination;
    }

    /** 添加通话回调监听器 */
    public void addListener(CallListener listener) {
        // Duplicates are found with contains (equals), so adding the same listener twice keeps one
        // entry and it is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** 获取通话列表 */
    public List getCallList() {
        // Returns the live static list, not a copy; callers see later additions and removals.
        return calls;
    }

    public String getCallerNumber() {
        // Yields an empty string when no call is tracked, through getCallNumber's null check.
        return getCallNumber(getFirstCall());
    }

    /**
     * Prefers the gateway's original address over the handle and returns its scheme-specific part
     * (for tel:123 that is 123). A null call gives "". With neither gateway info nor a handle the
     * result is null. If anything in the chain throws, it is logged and "" is returned.
     */
    public String getCallNumber(Call mCall) {
        if (mCall == null) {
            return "";
        }

        String phoneNumber = "";
        try {
            phoneNumber = mCall.getDetails().getGatewayInfo() != null
                    ? mCall.getDetails().getGatewayInfo().getOriginalAddress().getSchemeSpecificPart()
                    : mCall.getDetails().getHandle() == null ? null : mCall.getDetails().getHandle().getSchemeSpecificPart();
        } catch (Exception e) {
            Logger.printException(e);
        }

        return phoneNumber;
    }

    public static Call getFirstCall() {
        // Null when no call is tracked, else the oldest call still in the list.
        return calls.isEmpty() ? null : (Call) calls.get(0);
    }

    /**
     * The bound service; CheckNullResultException while telecom has not bound it.
     */
    public static InCallAiServiceImpl getIns() throws CheckNullResultException {
        if (instance == null)
            throw new CheckNullResultException();
        return instance;
    }

    /**
     * Same check as getIns, but reports the unbound case with AiCallException.
     */
    public static InCallAiServiceImpl getInstance() throws AiCallException {
        if (instance == null)
            throw new AiCallException();
        return instance;
    }

    /** 移除通话回调监听器 */
    public void removeListener(CallListener listener) {
        listeners.remove(listener);
    }

    /** Call 添加 */
    private void notifyCallAdded(Call call, ArrayList oldCallList, ArrayList newCallList) {
        // Null entries are skipped. oldCallList is the copy taken before the add, while
        // newCallList is the live list already holding the call.
        for (CallListener listener : listeners) {
            if (listener != null) {
                try {
                    listener.onCallAdded2(this, call, oldCallList, newCallList);
                } catch (Exception e) {
                    // 单个监听器的异常不影响其他监听器
                }
            }
        }
    }

    /** Call 删除 */
    private void notifyCallRemoved(Call call, ArrayList oldCallList, ArrayList newCallList) {
        // Same contract as notifyCallAdded; newCallList is the live list with the call already
        // removed.
        for (CallListener listener : listeners) {
            if (listener != null) {
                try {
                    listener.onCallRemoved2(this, call, oldCallList, newCallList);
                } catch (Exception e) {
                    // 单个监听器的异常不影响其他监听器
                }
            }
        }
    }

    /**
     * Opens the float-view listener and starts RingService for a ringing call, after these gates:
     * CtaHelper allows it, the in-call control switch is on (default false), no three-party call,
     * and drive mode is not above 0.
     */
    private void startRingService(Call call) {
        if (!CtaHelper.isAllowed(AppBootstrap.getAppContext())) {
            Logger.d("cta not allowed");
            return;
        }

        if (!SettingsSp.ins().getInCallCtrlButton(false))
        {
            Logger.d("getInCallCtrlButton return false");
            return;
        }

        if (CallUtil.isThreePartyCall()) {
            Logger.d("voiceCtrlRingService three party calling");
            return;
        }

        // The setting reads -1 when absent, which counts as drive mode off.
        int driveMode = Settings.System.getInt(AppBootstrap.getAppContext().getContentResolver(), "drive_mode_drive_mode", -1);
        if (driveMode > 0) {
            Logger.d("DRIVE_MODE_DRIVE_MODE enabled exit");
            return;
        }
        //如果此时手机是在响铃的状态
        if (call != null) {
            // A null call passes every gate but nothing is started.
            int state = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? call.getDetails().getState() : call.getState();
            if (state == Call.STATE_RINGING){
                new AiCallFloatView(AppBootstrap.getAppContext(), 1).listenInCallActivity2();
                String address = getCallNumber(call);
                RingService.start(AppBootstrap.getAppContext(), address);;
            }else {
                Logger.d("voiceCtrlRingService, InCallService status" + state);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("onBind InCallAiServiceImpl");
        // Published before the binder is returned, so getIns succeeds as soon as telecom binds.
        instance = this;
        // Registered on every bind.
        AiCallCloudCtrl.registerDataChangeListener(getApplicationContext());
        return super.onBind(intent);
    }

    @Override
    public void onBringToForeground(boolean showDialpad) {
        Logger.d("onBringToForeground");
    }

    @Override
    public void onCallAdded(Call call) {
        Logger.i("onCallAdded()");
        Logger.i_secret("onCallAdded() state:" + call.toString());
        // A registration failure is only logged; the call is still tracked and announced.
        try {
            // 注册Call回调
            call.registerCallback(callCallback);

        } catch (Exception e) {
            Logger.d("InCallService Exception" + e.getMessage());
        }

        // The snapshot is taken before the add, and listeners are told before the side effects
        // below run.
        ArrayList oldCallList = copyList(calls);
        calls.add(call);
        notifyCallAdded(call, oldCallList, calls);


        // One try block covers all three steps, so if the prebuild throws, neither auto-answer nor
        // the ring service runs for this call.
        try {
            PreBuildTtsUtil.schedulePrebuild();
            autoAnswerIfNeeded(call);
            startRingService(call);
        } catch (Exception e) {
            Logger.d("Call Exception" + e.getMessage());
        }
        // Sits outside the try, so it is reported for every added call even when the steps above
        // throw.
        StatsReporterHolder.getInstance().reportCallAdded();
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        Logger.d("onCallAudioStateChanged audioState\uff1d" + audioState);
    }

    @Override
    public void onCallRemoved(Call call) {
        Logger.d("onCallRemoved()");
        // 反注册
        if (call.getVideoCall() != null && videoCallback != null) {
            Logger.d("onCallRemoved unregisterCallback");
            call.getVideoCall().unregisterCallback(videoCallback);
            videoCallback = null;
        }

        // On the two device types flagged in CallScreenAudioManager, the microphone is unmuted
        // whenever any call leaves.
        if (CallScreenAudioManager.IS_DEVICE_BEGONIA || CallScreenAudioManager.IS_DEVICE_MERLIN){
            CallScreenAudioManager.getIns().setMicUnMute();
        }

        // Removing a call that is not in the list leaves it unchanged, but listeners are still
        // notified.
        ArrayList oldCallList = copyList(calls);
        calls.remove(call);
        notifyCallRemoved(call, oldCallList, calls);


        // Stopped on every removal, even if another call is still in the list.
        RingService.stop(AppBootstrap.getAppContext());

        PickUpTipHelper.scheduleTips();
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        Logger.d("onCanAddCallChanged canAddCall= " + canAddCall);
    }

    @Override
    public void onSilenceRinger() {
        Logger.d("onSilenceRinger");

        // Silencing the ringer shuts down RingService's engine instead of stopping the service.
        RingService.shutdownEngine();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Static state is cleared so a later bind starts empty. Returning false means the system
        // will not call onRebind.
        super.onUnbind(intent);
        Logger.d("onUnbind InCallAiServiceImpl");
        calls.clear();
        AutoPickupManager2.getInstance().destroy();
        listeners.clear();
        instance = null;
        return false;
    }


    /**
     * Receives add and remove events with the service, the call, a pre-change copy of the list and
     * the live list itself.
     */
    public interface CallListener {
        /**
         * Call 添加
         */
        void onCallAdded2(InCallAiServiceImpl inCallService, Call call, ArrayList oldList, ArrayList newList);

        /**
         * Call 删除
         */
        void onCallRemoved2(InCallAiServiceImpl inCallService, Call call, ArrayList oldList, ArrayList newList);
    }
}
