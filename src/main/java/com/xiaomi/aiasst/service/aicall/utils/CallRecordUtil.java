/*
 * Runs the recording side of a screened call and the work done when it ends. startCallRecorder
 * starts or resumes the voice recorder on a background thread, then starts headset listening, the
 * ASR inputs and a TTS play listener. At hang-up, initDB stops the recorder on its own thread and
 * saves an AICallInfo built from the shared CallScreenParams and CallScreenServiceParams
 * singletons. It then sends transcript lines to a summary service, and the reply drives
 * recordCallLog. recordCallLog creates the notification channels and tags the system call log, and
 * a send flag in serviceParams lets only the first reply through while the flag stays set.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.JsonUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.TimeParseUtils;
import com.xiaomi.aiassistant.common.util.net.HttpUtils;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.incall.InCallCompat;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.notification.CallScreenNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceCallRecorder;
import com.xiaomi.aiasst.service.aicall.threePartyCall.ThreePartyCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class CallRecordUtil {

    /**
     * Lazily created single instance; the same object holds the summary request and the helper
     * across the calls below.
     */
    private static CallRecordUtil ins;
    /**
     * Created on demand by setAbstractData and set back to null by removeAbstractCallBack, so each
     * request after a finished one gets a fresh object.
     */
    private AbstractServiceUtils abstractServiceUtils;
    private final CallScreenParams callScreenParams = CallScreenParams.INSTANCE;
    private final CallScreenServiceParams serviceParams = CallScreenServiceParams.INSTANCE;
    /**
     * Last helper passed to setAbstractData; the four-argument recordCallLog receives it and the
     * setAiTag callback reads it later.
     */
    private CallScreenNotificationHelper notificationHelper;

    private CallRecordUtil() {
    }

    /**
     * The synchronized modifier serializes all callers, so only one instance is ever built.
     */
    public static synchronized CallRecordUtil getInstance() {
        if (ins == null) {
            synchronized (CallRecordUtil.class) {
                if (ins == null) {
                    ins = new CallRecordUtil();
                }
            }
        }
        return ins;
    }


    /**
     * The recorder setup runs off the caller's thread; the system call log check runs only after
     * _startCallRecorder returns.
     */
    public void startCallRecorder() {
        Logger.d("startCallRecorder()");
        new Thread(() -> {
            _startCallRecorder();
            SystemCallLogUtil.checkCurrentCallLog(AiCallApp.getApplication());
        }).start();

    }

    private void _startCallRecorder() {
        Logger.d("_startCallRecorder()");
        ContrulCallRecorderUtil.unregisterInCallRecorderUseReceiver(AiCallApp.getApplication());

        // The recorder takes lists, but here each list holds exactly one entry: the current call's
        // tag and number.
        ArrayList<String> phoneTag = new ArrayList<>();
        ArrayList<String> callNumber = new ArrayList<>();
        phoneTag.add(callScreenParams.getPhoneTag());
        callNumber.add(callScreenParams.getNumber());
        VoiceCallRecorder recorder = VoiceCallRecorder.ins();
        // There are three cases: idle starts a new recording and stamps the start time, paused
        // resumes it, and already recording leaves the recorder alone while the listener setup
        // below still runs.
        if (!recorder.isRecording() && !recorder.isPaused()) {
            Logger.i("CallRecorder startCallRecord:" + callScreenParams.getPhoneTag());
            callScreenParams.setCallRecordStartTime(System.currentTimeMillis());
            recorder.startRecord(phoneTag, callNumber);
        } else if (recorder.isPaused()) {
            if (callScreenParams.getCallRecordPauseTime() != -1) {
                // A pause time of -1 means none was recorded. Example: start 10000, paused at
                // 20000, resumed at 25000 gives an interval of 5000 and a new start of 15000, so
                // the duration initDB computes as now minus start leaves out the pause.
                long interval = System.currentTimeMillis() - callScreenParams.getCallRecordPauseTime();
                Logger.i("pause and resume time cut:" + interval);
                // cut the recorder pause time from the begin of record
                callScreenParams.setCallRecordStartTime(callScreenParams.getCallRecordStartTime() + interval);
                Logger.i("reset startTime to:" + callScreenParams.getCallRecordStartTime());
            }
            recorder.resumeRecord();
        }

        // These start on every call of this method, including when the recorder was already
        // running.
        HeadSetUtils.ins().listenHeadSetStatus();
        ProcessManage.ins().setDownLinkAsrStart();
        ProcessManage.ins().startDownLinkAsrInputWhenFullDuplex();
        ProcessManage.ins().startUpLinkAsrInputWhenFullDuplex();

        // When playback stops and the text played was not sent by the user, the user-edit flag is
        // cleared; every play change resets the user-send flag afterwards.
        TtsManager.ins().addTtsPlayListener((isPlaying) -> {
            Logger.i("onPlayChange() isPlaying:" + isPlaying);
            if (!isPlaying) {
                if (!serviceParams.isTtsPlayingUserSend()) {
                    serviceParams.setUserEditSend(false);
                }
            }
            serviceParams.setTtsPlayingUserSend(false);

        });
    }

    public void destroy() {
    }

    /**
     * channelId serves both as the notification id stored with the record and as the key used to
     * read the record back after insert.
     */
    public void initDB(int channelId, CallScreenNotificationHelper notificationHelper) {
        //保存信息到数据库
        Runnable r = () -> {
            callScreenParams.setHangupByTtsFinish(false);
            //先停止通话录制
            String filePath = null;
            // filePath stays null if the recorder was not running, and the record is then saved
            // without a recording path; errors from stopping or from headset teardown are only
            // logged, so the save still happens.
            try {
                if (VoiceCallRecorder.ins().isRecording()) {
                    filePath = VoiceCallRecorder.ins().stopRecord();
                } else {
                    Logger.w("VoiceCallRecorder is not recording");
                }

                HeadSetUtils.ins().unListenHeadSetStatus();
                HeadSetUtils.ins().stopPlay();
                HeadSetUtils.ins().unInit();
                HeadSetUtils.ins().audioTrackRelease();

            } catch (Exception e) {
                Logger.e("stop call record error");
            }

            // The duration runs from the start time, already shifted past any pauses, to now.
            String time = TimeParseUtils.timeParse(callScreenParams.getCallRecordStartTime(), System.currentTimeMillis());
            AICallInfo info = new AICallInfo();
            info.setComenumber(callScreenParams.getNumber());
            if (callScreenParams.getPhoneTag() != null) {
                info.setNumbertype(callScreenParams.getPhoneTag());
            }
            // The date is stored as formatted local-time text of month, day and time, not as a
            // timestamp.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");
            info.setDate(sdf.format(new Date()));
            //设置呼叫时间
            if (callScreenParams.isDialFromAsst() | callScreenParams.isDialFromPhone()) {
                info.setLengthtime("呼出" + time);
            } else {
                info.setLengthtime("呼入" + time);
            }
            //设置文字内容
            info.setListData((Vector<ListData>) serviceParams.getLists().clone());
            //设置通话录音地址
            info.setRecordingpath(filePath);
            //设置通知栏id
            info.setChannelId(channelId);
            // Auto-answered calls are marked unread, and the same flag gives call type 1 below,
            // taking precedence over the outgoing check.
            if (callScreenParams.isAutoPick()) {
                info.setUnRead();
                Logger.i("initDB() this call is unread");
            } else {
                Logger.i("initDB() this call is not unread");
            }
            //设置通话类型
            if (callScreenParams.isAutoPick()) {
                //自动接听
                info.setAiCallType(1);
            } else if (!callScreenParams.isDialFromPhone() && !callScreenParams.isDialFromAsst()) {
                //手动接听
                info.setAiCallType(3);
            } else {
                //ai拨出
                info.setAiCallType(2);
            }

            // The record is inserted, then read back by channelId, so onAiCallInfoSaved receives
            // the stored row. The database is closed before the network request.
            Context context = AiCallApp.getApplication();
            DBAICallDao dbaiCallDao = new DBAICallDao(context);
            dbaiCallDao.insertAICallInfo(info);
            AICallInfo aiCallInfo = dbaiCallDao.loadAICallInfoByChannelId(channelId);
            serviceParams.onAiCallInfoSaved(aiCallInfo);
            dbaiCallDao.closeDB();
            // postServiceCallLog reads serviceParams.getLists(), so it must run before
            // clearListData; the saved record holds a clone, so clearing does not touch it.
            postServiceCallLog(channelId, notificationHelper);
            serviceParams.clearListData();
        };
        new Thread(r).start();
    }


    /**
     * Only the content of entries whose flag is 2 is sent; an empty list is still sent.
     */
    private void postServiceCallLog(int channelId, CallScreenNotificationHelper notificationHelper) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < serviceParams.getLists().size(); i++) {
            if (serviceParams.getLists().get(i).getFlag() == 2) {
                list.add(serviceParams.getLists().get(i).getContent());
            }
        }
        setAbstractData(list, channelId, notificationHelper);
    }

    /**
     * 设定请求服务器-通话记录摘要数据
     */
    public synchronized void setAbstractData(ArrayList<String> list, int channelId,
                                             CallScreenNotificationHelper notificationHelper) {
        // The helper is kept in a field because the callbacks and setAiTag read it after this
        // method returns. removeCallback drops any callback left from an earlier request before
        // the new one is set.
        this.notificationHelper = notificationHelper;
        if (abstractServiceUtils == null) {
            abstractServiceUtils = new AbstractServiceUtils();
        }
        abstractServiceUtils.removeCallback();
        abstractServiceUtils.setOnAbstractServiceBack(new HttpUtils.CallBack() {
            @Override
            public void onSuccess(String res) {
                Logger.d("setAbstractData success");

                int chatListCount = 0;
                if (notificationHelper != null) {
                    chatListCount = notificationHelper.getRecognizeListCallingSize();
                }
                // hasContent is false only when the reply is empty and the helper reports no
                // recognized lines. Example: an empty reply with three recognized lines still
                // records with content.
                if (TextUtils.isEmpty(res) && chatListCount <= 0) {
                    recordCallLog(channelId, false, res);
                } else {
                    recordCallLog(channelId, true, res);
                }
                // Dropping the utils object after either outcome makes the next setAbstractData
                // build a new one.
                removeAbstractCallBack();
            }

            @Override
            public void onFail(String errorMessage) {
                Logger.i("request service fail" + errorMessage);
                // A failed request always records without content and with empty text.
                recordCallLog(channelId, false, "");
                removeAbstractCallBack();
            }
        });
        abstractServiceUtils.getAbstractServiceDetail(JsonUtil.toJSONString(list));
    }

    /**
     * 移除通话记录摘要请求的回调
     */
    private synchronized void removeAbstractCallBack() {
        Logger.i("removeAbstractCallBack()");
        if (abstractServiceUtils != null) {
            abstractServiceUtils.removeCallback();
            abstractServiceUtils = null;
        }
    }

    /**
     * The first result sets the send flag and proceeds; later results are skipped while the flag
     * stays true.
     */
    private void recordCallLog(int channelId, boolean havaContent, String text) {
        Logger.d("recordCallLog isSendNotification:" + serviceParams.isSendCallLogNotification());
        if (!serviceParams.isSendCallLogNotification()) {
            serviceParams.setSendCallLogNotification(true);
            recordCallLog(channelId, havaContent, text, notificationHelper);
        }
    }

    //通话记录
    private void recordCallLog(int channelId, boolean havaContent, String text, CallScreenNotificationHelper notificationHelper) {
        // A call dialed from the phone in which the AI never became active returns here, so no
        // channels are created, no tag is set and no message is sent.
        if (callScreenParams.isDialFromPhone()) {
            if (!callScreenParams.isActiveInDialFromPhone()) {
                Logger.i("Ai dial no active, do not send notification and not set ai tag");
                return;
            }
        }
        //创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = AiCallApp.getApplication();
            CharSequence name = context.getString(R.string.call_screen_name);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("CALL_LOG_CHANNEL",
                    name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("通话记录");
            NotificationChannel autoPickCallLogChannel = new NotificationChannel("CALL_LOG_CHANNEL_AUTO_PICK",
                    name, NotificationManager.IMPORTANCE_HIGH);
            autoPickCallLogChannel.setDescription("自动接听-通话记录");
            notificationManager.createNotificationChannel(mChannel);
            notificationManager.createNotificationChannel(autoPickCallLogChannel);
        }
        setAiTag(channelId, text, havaContent);
    }

    /**
     * During a three-party call nothing is tagged and no message is sent.
     */
    private void setAiTag(int channelId, String text, boolean havaContent) {

        //设置通话记录中的ai标签并发送通知
        if (!ThreePartyCall.isThreePartyCalling()) {
            Logger.d("try to setAiTag");
            // The callback receives the matched log entry. Both hasInCallPlace branches make the
            // same sendChatMsg call with the call detail looked up by the entry's id, and the call
            // timer is ended afterwards.
            SystemCallLogUtil.HitCallLogCallback callback = (log) -> {
                if (InCallCompat.hasInCallPlace()) {
                    HangupNotificationHelper.sendChatMsg(channelId,
                            SystemCallLogUtil.findCallDetailBean(AiCallApp.getApplication(), log.getId()), text,
                            havaContent, this.notificationHelper);
                }
                Logger.d("hasInCallPlace : " + !InCallCompat.hasInCallPlace());
                if (!InCallCompat.hasInCallPlace()) {
                    HangupNotificationHelper.sendChatMsg(channelId,
                            SystemCallLogUtil.findCallDetailBean(AiCallApp.getApplication(), log.getId()), text,
                            havaContent, this.notificationHelper);
                }
                CallTimerHandlerUtils.getInstance().endCallTimer();
            };
            // The call log is searched in the window from when the call screen opened until now.
            SystemCallLogUtil.setAiTag(AiCallApp.getApplication(),
                    callScreenParams.getCallScreenOpenTime(), System.currentTimeMillis(), callback);
        } else {
            Logger.w("isThreePartyCalling!!");
        }
    }

}
