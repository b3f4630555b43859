/*
 * Process-wide state for the AI call feature. Every field is static, so INSTANCE and any other
 * reference share the same values. Two methods clear it: reset handles timing, UI and processing
 * flags and bumps persisted window and activity change counters, and clearState handles caller
 * identity and per-call flags. Several getters are lazy: getConnectTime stamps the clock,
 * getPhoneNumber and getAiIntent store defaults, isInContacts caches a lookup, and getFullName
 * starts a background name lookup through CidNameResolver. getScreenMode and isCallConnected
 * combine these flags with other holders.
 */
package com.xiaomi.aiasst.service.aicall.model;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.SpamTags;

import android.content.Context;
import android.telecom.Call;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.utils.CallTimer;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.aicall.utils.WithoutVoiceScheduler;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

public final class AiCallState {

    public static final AiCallState INSTANCE = new AiCallState();

    /**
     * Every field in this first group is restored by reset.
     */
    private static String lastCallId = "";
    /**
     * -1 means no duration recorded; reset puts it back to -1.
     */
    private static long callDuration = -1;
    /**
     * 0 means unset; getConnectTime replaces 0 with the current time on its first read.
     */
    private static long connectTime = 0;
    private static long startTimeOffset = 0;
    private static boolean aiCallActive = false;
    private static boolean screenVisible = false;
    /**
     * The only volatile field here, so its writes are visible across threads without locking.
     */
    private static volatile boolean dialogShowing = false;
    private static boolean callScreenHidden = false;
    private static boolean speakerOn = false;
    private static boolean canceled = false;

    /**
     * clearState restores answered, ringing, aiMode, source, phoneNumber, inContactInfo, fullName,
     * callerText and the flags from aiResultReady to hidden. reset clears aiProcessing. asrActive,
     * voiceCtrlActive, autoAnswer, contactName, aiIntent and aiReply are cleared by neither.
     */
    private static boolean answered = false;
    private static boolean ringing = false;
    private static boolean aiProcessing = false;
    private static boolean aiMode = false;
    private static boolean asrActive = false;
    private static boolean voiceCtrlActive = false;
    private static boolean autoAnswer = false;
    private static String source = "FROM_NONE";
    private static String phoneNumber = "";
    private static String contactName = "";
    private static String aiIntent = "";
    private static String aiReply = "";
    /**
     * Null means not looked up yet; queryInContact fills and caches it until clearState nulls it
     * again.
     */
    private static Boolean inContactInfo = null;
    private static String fullName = "";
    private static String callerText = "";
    private static boolean aiResultReady = false;
    private static boolean micMuted = false;
    private static boolean recording = false;
    private static boolean ttsPlaying = false;
    private static boolean hidden = false;

    private static boolean inSpeechMode = false;
    private static boolean calling = false;
    private static boolean callEnded = false;
    private static String notificationId = "";
    private static String unreadNumber = "";
    private static long activeTime = 0;
    private static boolean ttsEditError = false;
    private static String foregroundPackage = "";
    private static String callDomain = "";

    /**
     * Starts true and reset sets it back to true.
     */
    private static boolean ready = true;
    /**
     * Read by reset to bump a persisted counter, then cleared there.
     */
    private static boolean windowChanged = false;
    private static boolean activityChanged = false;

    private static boolean processed = false;
    private static boolean finished = false;
    /**
     * Neither reset method touches this, so a value set once stays for the process.
     */
    private static float threshold = 0.75f;  // 默认阈值

    /**
     * Zero until set; neither reset method clears these three.
     */
    private static long ringStartMs;
    private static long callStartTime;
    private static long callEndMs;

    public final long getCallStartTime() {
        return callStartTime;
    }

    public final boolean isCalling() {
        return calling;
    }

    public final void setCallEnded(boolean callEnded) {
        AiCallState.callEnded = callEnded;
    }

    public final void setNotificationId(String notificationId) {
        AiCallState.notificationId = notificationId;
    }

    public final String getUnreadNumber() {
        return unreadNumber;
    }

    public final void setUnreadNumber(String unreadNumber) {
        AiCallState.unreadNumber = unreadNumber;
    }

    /**
     * The caller's yellow-page tag; reading it starts the lookup, as getFullName does.
     */
    public final String getPhoneTag() {
        return getFullName();
    }

    public final void setCalling(boolean calling) {
        AiCallState.calling = calling;
    }

    /**
     * 0 until the call goes active; the first setCallActive(true) stamps the current time.
     */
    public final long getActiveTime() {
        return activeTime;
    }

    /**
     * Only the first true after a false or a reset stamps the clock. Example: true at t=1000, then
     * true at t=5000, leaves 1000; false then sets 0.
     */
    public final void setCallActive(boolean active) {
        if (!active) {
            activeTime = 0;
        } else if (activeTime == 0) {
            activeTime = System.currentTimeMillis();
        }
    }

    public final boolean isTtsEditError() {
        return ttsEditError;
    }

    public final void setTtsEditError(boolean ttsEditError) {
        AiCallState.ttsEditError = ttsEditError;
    }

    public final void setForegroundPackage(String foregroundPackage) {
        AiCallState.foregroundPackage = foregroundPackage;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        AiCallState.finished = finished;
    }

    public final boolean isProcessed() {
        return processed;
    }

    public final void setProcessed(boolean processed) {
        AiCallState.processed = processed;
    }

    public final void setActivityChanged(boolean activityChanged) {
        AiCallState.activityChanged = activityChanged;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setReady(boolean ready) {
        AiCallState.ready = ready;
    }

    public final void setWindowChanged(boolean windowChanged) {
        AiCallState.windowChanged = windowChanged;
    }

    public final void setSource(String source) {
        AiCallState.source = source;
    }

    public final String getLastCallId() {
        return lastCallId;
    }

    public final void setLastCallId(String id) {
        AiCallState.lastCallId = id;
    }

    public final void setCallStartTime(long time) {
        AiCallState.callStartTime = time;
    }

    public final long getCallDuration() {
        return callDuration;
    }

    public final void setCallDuration(long duration) {
        AiCallState.callDuration = duration;
    }

    /**
     * Reading has a side effect: the first read after reset or setConnectTime(0) stores and
     * returns the current time, so later reads return that same moment.
     */
    public final long getConnectTime() {
        if (connectTime == 0) {
            connectTime = System.currentTimeMillis();
        }
        return connectTime;
    }

    public final void setConnectTime(long time) {
        AiCallState.connectTime = time;
    }

    public final long getStartTimeOffset() {
        return startTimeOffset;
    }

    public final void setStartTimeOffset(long offset) {
        AiCallState.startTimeOffset = offset;
    }

    public final boolean isAiCallActive() {
        return aiCallActive;
    }

    public final void setAiCallActive(boolean active) {
        AiCallState.aiCallActive = active;
    }

    public final boolean isScreenVisible() {
        return screenVisible;
    }

    public final void setScreenVisible(boolean visible) {
        AiCallState.screenVisible = visible;
    }

    public final boolean isDialogShowing() {
        return dialogShowing;
    }

    public final void setDialogShowing(boolean dialogShowing) {
        AiCallState.dialogShowing = dialogShowing;
    }

    public final boolean isCallScreenHidden() {
        return callScreenHidden;
    }

    public final void setCallScreenHidden(boolean hidden) {
        AiCallState.callScreenHidden = hidden;
    }

    public final boolean isSpeakerOn() {
        return speakerOn;
    }

    public final void setSpeakerOn(boolean on) {
        AiCallState.speakerOn = on;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    public final void setCanceled(boolean canceled) {
        AiCallState.canceled = canceled;
    }

    public final boolean isAnswered() {
        return answered;
    }

    public final void setAnswered(boolean answered) {
        AiCallState.answered = answered;
    }

    public final boolean isRinging() {
        return ringing;
    }

    public final void setRinging(boolean ringing) {
        AiCallState.ringing = ringing;
    }

    public final boolean isAiProcessing() {
        return aiProcessing;
    }

    public final void setAiProcessing(boolean aiProcessing) {
        AiCallState.aiProcessing = aiProcessing;
    }

    public final boolean isAiMode() {
        return aiMode;
    }

    public final void setAiMode(boolean aiMode) {
        AiCallState.aiMode = aiMode;
    }

    public final void setAsrActive(boolean asrActive) {
        AiCallState.asrActive = asrActive;
    }

    public final boolean isVoiceCtrlActive() {
        return voiceCtrlActive;
    }

    public final void setVoiceCtrlActive(boolean voiceCtrlActive) {
        AiCallState.voiceCtrlActive = voiceCtrlActive;
    }

    public final boolean isAutoAnswer() {
        return autoAnswer;
    }

    public final void setAutoAnswer(boolean autoAnswer) {
        AiCallState.autoAnswer = autoAnswer;
    }

    // 号码为空或只有空白时使用默认文案
    public final String getPhoneNumber() {
        if (phoneNumber == null || TextUtils.isEmpty(phoneNumber.trim())) {
            // The default resource text is written back into the field, so later reads and the
            // contact lookup see it instead of an empty value.
            phoneNumber = AppBootstrap.getAppContext().getString(ResourceIds.resourceIdLowerV4);
        }
        return phoneNumber;
    }

    public final void setPhoneNumber(String phoneNumber) {
        AiCallState.phoneNumber = phoneNumber;
    }

    public final String getContactName() {
        return contactName;
    }

    public final void setContactName(String contactName) {
        AiCallState.contactName = contactName;
    }

    public final String getAiIntent() {
        // A null or empty intent is replaced by a fixed default text and stored, so this getter
        // never returns empty.
        if (TextUtils.isEmpty(aiIntent)) {
            aiIntent = "\u7f3a\u4e4f\u6709\u6548\u4fe1\u606f\uff0c\u65e0\u6cd5\u5224\u65ad\u5177\u4f53\u610f\u56fe";
        }
        return aiIntent;
    }

    public final void setAiIntent(String aiIntent) {
        AiCallState.aiIntent = aiIntent;
    }

    public final String getAiReply() {
        return aiReply;
    }

    public final void setAiReply(String aiReply) {
        AiCallState.aiReply = aiReply;
    }

    public final void setCallerText(String callerText) {
        AiCallState.callerText = callerText;
    }

    public final boolean isAiResultReady() {
        return aiResultReady;
    }

    public final void setAiResultReady(boolean aiResultReady) {
        AiCallState.aiResultReady = aiResultReady;
    }

    public final boolean isMicMuted() {
        return micMuted;
    }

    public final void setMicMuted(boolean micMuted) {
        AiCallState.micMuted = micMuted;
    }

    public final boolean isRecording() {
        return recording;
    }

    public final void setRecording(boolean recording) {
        AiCallState.recording = recording;
    }

    public final boolean isTtsPlaying() {
        return ttsPlaying;
    }

    public final void setTtsPlaying(boolean ttsPlaying) {
        AiCallState.ttsPlaying = ttsPlaying;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean hidden) {
        AiCallState.hidden = hidden;
    }

    public final boolean isInSpeechMode() {
        return inSpeechMode;
    }

    public final void setInSpeechMode(boolean speechMode) {
        AiCallState.inSpeechMode = speechMode;
    }

    public final String getCallDomain() {
        return callDomain;
    }

    public final void setCallDomain(String callDomain) {
        AiCallState.callDomain = callDomain;
    }

    public final long getRingStartMs() {
        return ringStartMs;
    }

    public final void setRingStartMs(long ringStartMs) {
        AiCallState.ringStartMs = ringStartMs;
    }

    public final long getCallEndMs() {
        return callEndMs;
    }

    public final void setCallEndMs(long callEndMs) {
        AiCallState.callEndMs = callEndMs;
    }

    public final float getThreshold() {
        return threshold;
    }

    public final void setThreshold(float threshold) {
        AiCallState.threshold = threshold;
    }

    private AiCallState() {
    }

    /**
     * Looks up a caller's yellow-page name. The static resolving flag makes refreshName a no-op
     * until reset calls setResolving(false).
     */
    public final static class CidNameResolver {

        public static final CidNameResolver INSTANCE = new CidNameResolver();

        private static boolean resolving;

        private CidNameResolver() {

        }

        /**
         * Returns "" for an empty number, or when SpamTags has no info or no cid name. It sets
         * resolving even when called directly from awaitPhoneName, which makes later refreshName
         * calls return early.
         */
        public final String resolveCidName(final String phoneNumber) {
            boolean empty = TextUtils.isEmpty(phoneNumber);
            if (empty) {
                return "";
            }
            String name = "";
            resolving = true;
            Context context = AppBootstrap.getAppContext();
            YellowPagePhone phoneInfo = SpamTags.getPhoneInfo(phoneNumber);
            if (phoneInfo != null) {
                String cidName = YellowPageUtils.getCidName(context, phoneInfo.getCid());
                if (cidName != null) {
                    name = cidName;
                }
            }
            return name;
        }

        // 在后台线程查询名称，每次通话只查询一次
        public final void refreshName(final String phoneNumber) {
            // The caller gets no result. When the thread finishes, its result is written to
            // fullName even if it is empty.
            if (resolving) return;

            new Thread(() -> {
                AiCallState.INSTANCE.setFullName(CidNameResolver.INSTANCE.resolveCidName(phoneNumber));
            }).start();
        }

        public final void setResolving(boolean resolving) {
            CidNameResolver.resolving = resolving;
        }
    }

    /**
     * Runs the contact check once with getPhoneNumber, which may be the default text, and keeps
     * the Boolean until clearState nulls it.
     */
    private Boolean queryInContact() {
        if (inContactInfo == null) {
            inContactInfo = ProcessManage.ins().isInContactInfo(getPhoneNumber());
        }

        return inContactInfo;
    }

    public final boolean isInContacts() {
        return queryInContact();
    }

    /**
     * Returns the current value at once. When it is empty this only starts a lookup, and the name
     * found arrives later through setFullName.
     */
    public final String getFullName() {
        if (TextUtils.isEmpty(fullName)) {
            CidNameResolver.INSTANCE.refreshName(getPhoneNumber());
        }

        return fullName;
    }

    public final void setFullName(String fullName) {
        AiCallState.fullName = fullName;
    }

    /**
     * Clears per-call timing and UI state and resets CallTimer and WithoutVoiceScheduler.
     * windowChanged and activityChanged are read before being cleared. A window change counts only
     * when the window-type setting is off, and an activity change only when it is on. Example:
     * windowChanged true, setting off, stored count 2 gives 3.
     */
    public final void reset() {
        lastCallId = "";
        callDuration = -1L;
        connectTime = 0L;
        startTimeOffset = 0L;
        CallTimer.getInstance().reset();
        WithoutVoiceScheduler.getInstance().resetWithoutVoiceTime();
        aiCallActive = false;
        dialogShowing = false;
        screenVisible = false;
        callScreenHidden = false;
        speakerOn = false;

        // Clearing the flag lets the next call's getFullName start a new lookup.
        CidNameResolver.INSTANCE.setResolving(false);
        canceled = false;
        aiProcessing = false;
        if (windowChanged && !SettingsSp.ins().isCallScreenWindowType()) {
            int changeCount = SettingsSp.ins().getCallScreenWindowChangeCount();
            Logger.d("callScreenWindowChangeCount : " + changeCount);
            SettingsSp.ins().putCallSCreenWindowChangeCount(++changeCount);
        }
        if (activityChanged && SettingsSp.ins().isCallScreenWindowType()) {
            int changeCount = SettingsSp.ins().getCallScreenActivityChangeCount();
            SettingsSp.ins().putCallScreenActivityChangeCount(++changeCount);
        }
        windowChanged = false;
        activityChanged = false;
        ready = true;
        finished = false;
        inSpeechMode = false;
        calling = false;
        activeTime = 0;
    }

    // 名称为空时同步查询，最多等待 1 秒
    public final void awaitPhoneName() {
        try {
            // getFullName may already have started an async lookup; this thread runs its own and
            // waits. If 1 second passes first, the method returns with fullName possibly still
            // empty, and the thread writes it later.
            if (TextUtils.isEmpty(getFullName())) {
                CountDownLatch latch = new CountDownLatch(1);
                new Thread(() -> {
                    AiCallState state = INSTANCE;
                    state.setFullName(CidNameResolver.INSTANCE.resolveCidName(state.getPhoneNumber()));
                    latch.countDown();
                }).start();
                latch.await(1L, TimeUnit.SECONDS);
            }
        } catch (Throwable thrown) {
            // Interruption and any other throwable propagate unchanged and unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Clears caller identity so the next getPhoneNumber, isInContacts and getFullName recompute.
     * Nulling inContactInfo forces a fresh contact lookup.
     */
    public final void clearState() {
        source = "FROM_NONE";
        answered = false;
        ringing = false;
        aiMode = false;
        phoneNumber = "";
        inContactInfo = null;
        fullName = "";
        callerText = "";
        aiResultReady = false;
        micMuted = false;
        recording = false;
        ttsPlaying = false;
        hidden = false;
    }

    /**
     * Returns 5 while ringing or answered, and 4 outside AI mode. In AI mode it returns 3 if the
     * mode history contains MODE_MANUAL or MODE_SUBTITLES. Otherwise it returns 3 or 2, depending
     * on whether AiCallStateHolder reports the call answered. Example: aiMode true, empty history,
     * not answered gives 2.
     */
    public final int getScreenMode() {
        if (this.isRingingOrAnswered()) {
            return 5;
        } else if (aiMode) {
            List modes = CallScreenModeManager.INSTANCE.getModeHistory();
            if (!modes.contains("MODE_MANUAL") && !modes.contains("MODE_SUBTITLES")) {
                return AiCallStateHolder.instance.getCallAnswered() ? 3 : 2;
            } else {
                return 3;
            }
        } else {
            return 4;
        }
    }

    public final boolean isRingingOrAnswered() {
        return ringing || answered;
    }

    /**
     * True whenever the call is not answered. When it is answered, the tracked call must be in
     * Call.STATE_ACTIVE. With no tracked call, TelephonyUtil's precise state decides.
     */
    public final boolean isCallConnected() {
        boolean connected = true;
        if (answered) {
            Call call = CallStateTracker.instance.getCurrentCall();
            if (call != null) {
                if (call.getState() != Call.STATE_ACTIVE) {
                    connected = false;
                }
            } else {
                connected = TelephonyUtil.PreciseStateProxy.INS.isActive();
            }
        }

        return connected;
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
