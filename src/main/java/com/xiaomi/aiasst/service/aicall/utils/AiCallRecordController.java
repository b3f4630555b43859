/*
 * Manages recording and saving of an AI-handled call, with shared call data held in the
 * AiCallState and AiCallStateHolder singletons. startCallRecorder2 starts, resumes or keeps the
 * recorder on a background thread and hooks up ASR and TTS listeners. prepareCallRecord copies the
 * session data into an AICallInfo on the caller's thread and hands it to a background task. That
 * task stops the recorder, stores the record with its audio path, reloads it by channel id, and
 * tags the system call log. A notification is sent only when the call-log callback fires.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.notification.CallScreenNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import app.AppBootstrap;
import call.CallUtil;
import executor.BackgroundExecutor;
import app.cta.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AiCallRecordController {

    private final AiCallState callSession = AiCallState.INSTANCE;
    private final AiCallStateHolder callStatus = AiCallStateHolder.instance;

    private AiCallRecordController() {
    }

    /**
     * The JVM creates the instance once, when getInstance first loads this class, and class
     * initialization makes that creation thread-safe.
     */
    private abstract static class InstanceHolder {
        private static final AiCallRecordController instance = new AiCallRecordController();

        static AiCallRecordController get() {
            return instance;
        }
    }

    public static AiCallRecordController getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The code comes from the screen mode plus the AM-mode flag. Mode 2 gives 102 with AM mode and
     * 101 without. Mode 3 gives 103 or 1. Mode 5 gives 2. Mode 4 gives 300 only in AM mode; every
     * other case, including mode 4 without AM mode, falls through to 3.
     */
    private int getAiCallType() {
        if (callSession.getScreenMode() == 2) {
            return CallScreenModeManager.INSTANCE.isAmMode() ? 102 : 101;
        }
        if (callSession.getScreenMode() == 3) {
            return CallScreenModeManager.INSTANCE.isAmMode() ? 103 : 1;
        }
        if (callSession.getScreenMode() == 5) {
            return 2;
        }
        if (callSession.getScreenMode() == 4 && CallScreenModeManager.INSTANCE.isAmMode()) {
            return 300;
        }
        return 3;
    }

    /**
     * The session's full name wins, and the given domain is used only when that name is null or
     * empty.
     */
    private String getNumberType(String domain) {
        String fullName = callSession.getFullName();
        return TextUtils.isEmpty(fullName) ? domain : fullName;
    }

    private String getCurrentDateText() {
        // A new formatter is built on each call, so this method can run on any thread without
        // sharing a SimpleDateFormat.
        return new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    private String buildCallTimeText() {
        String callTime = TimeUtil.formatDuration(callSession.getConnectTime(), System.currentTimeMillis());
        // The duration runs from the connect time to now, and the prefix depends only on the
        // ringing and answered flags.
        return (callSession.isRinging() || callSession.isAnswered()) ? "呼出" + callTime : "呼入" + callTime;
    }

    private void setAiTagAndNotify(int aiCallType, CallScreenNotificationHelper notificationHelper) {
        // hangupPending acts as a once-only latch. It is set before the asynchronous setAiTag, so
        // repeat calls return here until something else clears it. The early exits below leave it
        // unset.
        if (callStatus.getHangupPending()) {
            return;
        }

        if (callSession.isAnswered() && !callSession.isAiResultReady()) {
            Logger.i("Ai dial no active, do not send notification and not set ai tag");
            return;
        }

        if (CallUtil.isThreePartyCalling()) {
            Logger.w("isThreePartyCalling!!");
            return;
        }
        Logger.d("try to setAiTag");
        callStatus.setHangupPending(true);
        // setAiTag invokes this later with the matched call-log entry, and only then is the
        // notification sent.
        SystemCallLogUtil.HitCallLogCallback callback = bean -> sendHitCallNotification(notificationHelper, bean);
        SystemCallLogUtil.setAiTag(aiCallType, callSession.getRingStartMs(), System.currentTimeMillis(), callback);
    }

    private void startRecordingInternal() {
        Logger.d("innerStartCallRecorder()");

        // A paused recorder also counts as not running here, so full duplex is set up again before
        // a resume as well as before a fresh start.
        if (!CallRecorder.getInstance().isRecordRunning()) {
            FullDuplexManage.init();
        }

        ControlCallRecorderUtil.unregisterRecordingCallback();
        CallRecorder mCallRecorder = CallRecorder.getInstance();

        if (mCallRecorder.isRecordRunning() || mCallRecorder.isPaused()) {
            if (mCallRecorder.isPaused()) {
                // A value of -1 means there is nothing to correct. For example, with
                // getCallDuration 25000 and now 40000, pauseTime is 15000 and a connect time of
                // 10000 moves to 25000. The pause is then left out of buildCallTimeText.
                if (callSession.getCallDuration() != -1) {
                    // shift the start time forward by the paused interval
                    final long pauseTime = System.currentTimeMillis() - callSession.getCallDuration();
                    Logger.i("pause and resume time cut:" + pauseTime);
                    final long startTime = callSession.getConnectTime() + pauseTime;
                    callSession.setConnectTime(startTime);
                    Logger.i("reset startTime to:" + callSession.getConnectTime());
                }
                mCallRecorder.resumeCallRecord();
            }
        } else {
            Logger.i("CallRecorder startCallRecord:" + callSession.getFullName());
            // Only a fresh start resets the connect time. A recorder that is already running keeps
            // its existing time.
            callSession.setConnectTime(System.currentTimeMillis());
            mCallRecorder.startRecord();
        }

        CallHornPlayer.getInstance().listenHeadSetStatus2();
        ProcessManage.ins().setDownLinkAsrStart();
        ProcessManage.ins().startDownLinkAsrInputWhenFullDuplex();
        ProcessManage.ins().startUpLinkAsrInputWhenFullDuplex();
        TtsManager.ins().addTtsPlayListener(isPlaying -> onPlayChange2(isPlaying));
    }

    /**
     * The dialog flag is cleared only when playback has stopped and no AI answer was in progress.
     * aiAnswering is then always reset to false.
     */
    private void onPlayChange2(boolean isPlaying) {
        Logger.i("onPlayChange() isPlaying:" + isPlaying);

        if (!isPlaying && !callStatus.getAiAnswering()) {
            callStatus.setDialogShown(false);
        }
        callStatus.setAiAnswering(false);
    }

    private void startCallRecordFlow() {
        startRecordingInternal();
        // The call log is set up only after the recorder has been started or resumed on this same
        // background thread.
        SystemCallLogUtil.initCallLog(AppBootstrap.getAppContext());
    }

    private String stopRecorderAndGetPath() {
        // The method returns null if the recorder call throws before a path is assigned.
        String recorderPath = null;
        try {
            CallRecorder callRecorder = CallRecorder.getInstance();
            if (callRecorder.isRecordRunning()) {
                recorderPath = callRecorder.stopCallRecord();
            } else {
                Logger.w("VoiceCallRecorder is not recording, will use getRecorderFileWhenStopFail()");
                Logger.w("VoiceCallRecorder is pause? " + callRecorder.isPaused());
                // When the recorder isn't running, the path comes from the mixer info, and the
                // recorder is then reset and its mix channel released.
                recorderPath = callRecorder.getMixerInfo();
                callRecorder.resetWhenErrorState();
                callRecorder.releaseMixChannel();
            }
        } catch (Exception e) {
            Logger.e("stop call record error");
        } finally {
            // The headset and horn resources are released even if stopping the recorder failed,
            // and their own errors are only logged.
            try {
                CallHornPlayer.getInstance().stopListenHeadSetStatus();
                CallHornPlayer.getInstance().stopPlay2();
                CallHornPlayer.getInstance().releaseCallHorn();
                CallHornPlayer.getInstance().releaseAudioTrack();
            } catch (Exception e) {
                Logger.e("release headset resource error");
            }
        }
        return recorderPath;
    }

    public void prepareCallRecord(final int channelId, CallScreenNotificationHelper notificationHelper) {
        final AICallInfo aiCallInfo = new AICallInfo();
        // The notification helper's mode is set before the type and number type are read from it
        // and from the session.
        notificationHelper.setCallScreenMode(CallScreenModeManager.INSTANCE.getCurrentMode());

        aiCallInfo.setAiCallType(getAiCallType());
        aiCallInfo.setComenumber(callSession.getPhoneNumber());
        aiCallInfo.setNumbertype(getNumberType(notificationHelper.getDomain()));

        if (callSession.isAiMode()) {
            aiCallInfo.setUnRead();
            Logger.i("initDB() this call is unread");
        } else {
            Logger.i("initDB() this call is not unread");
        }

        aiCallInfo.setDate(getCurrentDateText());
        aiCallInfo.setLengthtime(buildCallTimeText());

        // The queue is copied here because saveCallInfo clears it once the record is stored.
        // Without the copy, the saved list could end up empty.
        ArrayList listData = new ArrayList<>(callStatus.getListDataQueue());
        aiCallInfo.setListData(listData);

        Logger.d("initDB() list size : " + listData.size());

        // setAiTag receives the raw screen mode, not the mapped code written into aiCallInfo
        // above.
        int aiCallType = callSession.getScreenMode();
        BackgroundExecutor.execute(() -> saveCallInfo(aiCallInfo, channelId, aiCallType, notificationHelper));
    }


    private void saveCallInfo(AICallInfo aiCallInfo, int channelId, int aiCallType,
                              CallScreenNotificationHelper notificationHelper) {
        // The order matters: the recorder is stopped to get the path before the insert, so the
        // stored row carries its recording.
        callSession.setSpeakerOn(false);
        String recorderPath = stopRecorderAndGetPath();
        Logger.w("initDB() the recorder path is null? " + TextUtils.isEmpty(recorderPath));
        aiCallInfo.setRecordingpath(recorderPath);
        aiCallInfo.setChannelId(channelId);

        DBAICallDao dao = DBAICallDao.ins();
        dao.insertAICallInfo(aiCallInfo);
        // The row is reloaded by channelId, so the holder gets the record as stored and not the
        // in-memory object.
        AICallInfo savedAICallInfo = dao.loadAICallInfoByChannelId(channelId);
        callStatus.onCallInfoSaved(savedAICallInfo);

        setAiTagAndNotify(aiCallType, notificationHelper);
        // The queue is cleared after tagging, whether or not setAiTagAndNotify returned early.
        callStatus.clearListDataQueue();
    }

    /**
     * This does nothing and leaves all session and recorder state as it is.
     */
    public void reset() {
    }

    public void startCallRecorder2() {
        Logger.d("startCallRecorder()");
        // The method returns at once, and the recorder starts later on the background executor.
        BackgroundExecutor.execute(() -> startCallRecordFlow());
    }

    private static void sendHitCallNotification(CallScreenNotificationHelper notificationHelper, CallDetailBean callDetailBean) {
        Logger.d("hitCallLogCallback, begin send notification");
        // The bean's id is used to look up the full call-log entry before it is passed to the
        // hangup notification.
        HangupNotificationHelper.sendChatMsg(SystemCallLogUtil.getCallInfoById(AppBootstrap.getAppContext(), callDetailBean.getId()), notificationHelper);
    }
}
