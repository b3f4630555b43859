/*
 * Tracks timing of TTS, NLP and ASR requests and watches engine state, raising user-facing errors
 * when a response takes too long. Callers report events through the static on* methods, which
 * append a record per request to one of three lists and later stamp its response time. After
 * startMonitor, a timer runs regularCheck about once a second: it flags records over their limit,
 * shows each flagged error once, restarts a failed engine, and restarts ASR recording threads that
 * have stopped. All state is static and shared by every caller until clearAll resets it.
 */
package com.xiaomi.aiasst.service.aicall.process.watcher;

import aicall.state.StatsReporterHolder;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;

import executor.BackgroundExecutor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 过程监视器，1、监视接口调用是否正常；2、监视整体过程，例如：引擎状态，asr自动停止问题
 */
public class ProcessMonitor {
    /**
     * Limits in milliseconds, compared with EventProcess.getTimeGap; a record whose gap reaches
     * its limit is flagged timeTooLong.
     */
    private static final int NLP_TIME_TOO_LONG = 3000;
    private static final int ASR_TIME_TOO_LONG = 5000;
    private static final int TTS_TIME_TOO_LONG = 5000;

    /**
     * Records are appended in call order, so the last element is the most recent request; shown
     * code removes entries only in clearAll. CopyOnWriteArrayList lets the timer iterate while
     * callbacks add records without a ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<EventProcess> ttsEventProcessList = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<AsrEventProcess> asrEventProcessList = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<EventProcess> nlpEventProcessList = new CopyOnWriteArrayList<>();

    /**
     * Values for engineStatus, set by the onEngine* callbacks; before any of them runs the field
     * holds 0, which matches none of these.
     */
    static final int ENGINE_STATUS_STARTING = 1;
    static final int ENGINE_STATUS_FAILED = 2;
    static final int ENGINE_STATUS_RESTARTING = 3;
    static final int ENGINE_STATUS_STARTED = 4;
    static final int ENGINE_STATUS_DESTROY = 5;

    /**
     * Source-retention IntDef, so it only lets lint check int values assigned to engineStatus and
     * has no effect at runtime.
     */
    @IntDef(value= {
            ENGINE_STATUS_STARTING,
            ENGINE_STATUS_FAILED,
            ENGINE_STATUS_RESTARTING,
            ENGINE_STATUS_STARTED,
            ENGINE_STATUS_DESTROY,
    } )
    @Retention(RetentionPolicy.SOURCE)
    @interface EngineStatus {}

    @EngineStatus
    private static int engineStatus;

    private static long engineStartTime = 0;
    /**
     * Handle to the running timer; startMonitor replaces it and clearAll disposes it, so at most
     * one timer is kept.
     */
    private static Disposable monitorDisposable = null;
    private static final long MONITOR_INTERVAL_MS = 1000;

    /**
     * Entry point called on each timer emission; it funnels into the synchronized regularCheck so
     * ticks never overlap.
     */
    static void regularCheckTick() {
        regularCheck();
    }


    /**
     * 每次定时检查做这些事情
     */
    private static synchronized void regularCheck() {
        // Computed once before any hint so every error raised in this tick reports the same
        // back2normal value.
        boolean back2normal = checkTimeDelayBack2Normal();

        checkEngine();

        // The last argument is the errorType handed to hintUser. Only the ASR one is also reported
        // to stats.
        traverseProcessList(ttsEventProcessList, TTS_TIME_TOO_LONG, back2normal, LocalErrorCodes.TTS_RESP_TOO_LONG);
        traverseProcessList(nlpEventProcessList, NLP_TIME_TOO_LONG, back2normal, LocalErrorCodes.NLP_RESP_TOO_LONG);
        traverseProcessList(asrEventProcessList, ASR_TIME_TOO_LONG, back2normal, LocalErrorCodes.ASR_RESP_TOO_LONG);

        //最后两个asr都被forceFinish，且都没有收到dialog.finish时，提示用户
        int size = asrEventProcessList.size();
        // Runs only once at least three ASR records exist and compares the last two.
        // bothDialogFinish is true if either record got dialog.finish, so a hint fires only when
        // both were force-finished and neither got it.
        if(size > 2) {
            AsrEventProcess asrEventProcessThis = asrEventProcessList.get(size - 1);
            AsrEventProcess asrEventProcessPre  = asrEventProcessList.get(size - 2);

            boolean bothForceFinish = asrEventProcessThis.forceFinish && asrEventProcessPre.forceFinish;
            boolean bothDialogFinish = asrEventProcessThis.dialogFinish || asrEventProcessPre.dialogFinish;
            bothForceFinish &= !bothDialogFinish;

            // Setting alreadyHintUser on the earlier record stops the same pair from raising the
            // error again on later ticks.
            if(bothForceFinish && !asrEventProcessPre.alreadyHintUser) {
                asrEventProcessPre.alreadyHintUser = true;
                hintUser(back2normal, asrEventProcessPre.eventId, asrEventProcessPre.getTimeGap(),
                        LocalErrorCodes.ASR_RESP_TOO_LONG);
            }
        }

        // If neither the downlink ASR thread nor TTS playback is running while the engine reports
        // started, downlink recording is restarted; this repeats every tick until one of them is
        // running.
        boolean asrThreadAlive = DownLinkAsrManager.ins().isAsrThreadAlive();
        boolean ttsPlayThreadAlive = ProcessManage.ins().isTtsPlaying();
        if(!asrThreadAlive && !ttsPlayThreadAlive && engineStatus == ENGINE_STATUS_STARTED) {
            Logger.i("regularCheck() tryToStart asr");
            DownLinkAsrManager.ins().tryToStartAudioRecord();
        }

        // Uplink recording is restarted only in subtitles mode and only after the engine has
        // started.
        boolean upLinkAsrThreadAlive = UpLinkAsrManager.ins().isAsrThreadAlive();
        if(CallScreenModeManager.INSTANCE.isSubtitlesMode() && !upLinkAsrThreadAlive && engineStatus == ENGINE_STATUS_STARTED) {
            Logger.i("regularCheck() tryToupLinkStart asr");
            UpLinkAsrManager.ins().tryToStartAudioRecord();
        }
    }

    /**
     * Flags every record whose gap reached timeLimit and hints each flagged record once.
     * timeTooLong is never cleared, so a record flagged while waiting stays flagged after its
     * response arrives. Example: request at 1000 ms, no response, now 4200 ms gives 3200, which
     * reaches the NLP limit of 3000.
     */
    private static void traverseProcessList(CopyOnWriteArrayList<? extends EventProcess> list, int timeLimit, boolean back2normal, int errorType) {
        for(EventProcess eventProcess : list) {
            if(eventProcess == null) {
                continue;
            }

            long reqTimeGap = eventProcess.getTimeGap();
            if(reqTimeGap >= timeLimit) {
                eventProcess.timeTooLong = true;
            }

            // needHintUser also skips records marked doNotNeedHint by onTtsReq.
            if(eventProcess.needHintUser()) {
                eventProcess.alreadyHintUser = true;
                hintUser(back2normal, eventProcess.eventId, reqTimeGap, errorType);
            }
        }
    }

    private static void checkEngine() {
        // While the status stays FAILED, every tick shows the error again and queues another
        // startProcess, about once a second, until an onEngine* callback changes the status.
        if(engineStatus == ENGINE_STATUS_FAILED) {
            ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.ENGINE_START_FAILED);
        }

        if(engineStatus == ENGINE_STATUS_FAILED) {
            Logger.i("after engine start failed, restart the engine.");
            // Restart runs on the background executor so the monitor thread is not blocked; any
            // exception is logged and dropped.
            BackgroundExecutor.execute(() -> {
                try {
                    ProcessManage.ins().startProcess("ProcessMonitor#checkEngine");
                }
                catch(Exception e) {
                    Logger.printException(e);
                }
            });
        }
    }

    /**
     * 最近一次请求是否已在限定时间内返回（且最后一个asr没有被forceFinish）
     */
    private static boolean checkTimeDelayBack2Normal() {
        // Picks the most recent request among the last TTS, ASR and NLP records and returns true
        // only if it already has a response within its own limit and the last ASR record was not
        // force-finished. Example: last TTS request at 100, ASR at 200, NLP at 150 selects ASR
        // with limit 5000; a response at 3200 gives 3000 < 5000, so true.
        long timeGapLimit = 0;
        long reqTime      = 0;
        EventProcess eventProcess = null;
        boolean outTime = false;

        //TTS
        if(!ttsEventProcessList.isEmpty()) {
            EventProcess eventProcessTts = ttsEventProcessList.get(ttsEventProcessList.size() - 1);
            if(eventProcessTts.reqTime > 0) {
                timeGapLimit = TTS_TIME_TOO_LONG;
                eventProcess = eventProcessTts;
                reqTime      = eventProcessTts.reqTime;
            }
        }

        //ASR
        AsrEventProcess eventProcessAsr = null;
        if(!asrEventProcessList.isEmpty()) {
            eventProcessAsr = asrEventProcessList.get(asrEventProcessList.size() - 1);
            // Strictly greater, so on equal request times the record checked earlier (TTS, then
            // ASR) is kept.
            if(eventProcessAsr.reqTime > reqTime) {
                timeGapLimit = ASR_TIME_TOO_LONG;
                eventProcess = eventProcessAsr;
                reqTime      = eventProcessAsr.reqTime;
            }
        }

        //NLP
        if(!nlpEventProcessList.isEmpty()) {
            EventProcess eventProcessNlp = nlpEventProcessList.get(nlpEventProcessList.size() - 1);
            if(eventProcessNlp.reqTime > reqTime) {
                timeGapLimit = NLP_TIME_TOO_LONG;
                eventProcess = eventProcessNlp;
                reqTime      = eventProcessNlp.reqTime;
            }
        }

        // With no response yet, respTime is 0, the check is skipped and the result is false.
        if(eventProcess != null && eventProcess.respTime > 0 ) {
            long timeGap = eventProcess.respTime - eventProcess.reqTime;
            outTime = timeGap < timeGapLimit;
        }

        // True here means the last ASR record was not force-finished; it stays true when there are
        // no ASR records.
        boolean forceFinish = true;
        if(eventProcessAsr != null) {
            forceFinish = !eventProcessAsr.forceFinish;
        }
        return outTime && forceFinish;
    }


    /**
     * Stops the timer and drops every record and engine state; synchronized with regularCheck so a
     * tick never sees a half-cleared state.
     */
    public static synchronized void clearAll() {
        Logger.i("clearAll()");

        if(monitorDisposable != null && !monitorDisposable.isDisposed()) {
            monitorDisposable.dispose();
            monitorDisposable = null;
        }

        // Status goes back to STARTING, not 0, so checkEngine and the restart checks in
        // regularCheck stay idle until a new engine result arrives.
        engineStatus = ENGINE_STATUS_STARTING;
        ttsEventProcessList.clear();
        asrEventProcessList.clear();
        nlpEventProcessList.clear();
        engineStartTime = 0;
    }

    public static void startMonitor() {
        Logger.i("startMonitor()");

        // Disposing any previous timer first keeps repeated calls from running several timers at
        // once.
        if(monitorDisposable != null && !monitorDisposable.isDisposed()) {
            monitorDisposable.dispose();
        }

        // interval emits its first value after one full interval, then one per interval; observeOn
        // moves each check onto a new-thread scheduler.
        monitorDisposable = Observable
                .interval(MONITOR_INTERVAL_MS,  TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long time) throws Exception {
                                ProcessMonitor.regularCheckTick();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error ends the Rx stream, so after this no further checks run
                                // until startMonitor is called again.
                                Logger.printException(throwable);
                            }
                        }
                );
    }

    public static void onEngineStart() {
        Logger.i("onEngineStart()");
        // Marks a new start attempt, which ends the FAILED restart loop in checkEngine.
        engineStatus = ENGINE_STATUS_STARTING;
        engineStartTime = System.currentTimeMillis();
    }

    public static void onEngineStartFailed() {
        Logger.i("onEngineStartFailed()");
        // Makes every following tick show ENGINE_START_FAILED and request a restart.
        engineStatus = ENGINE_STATUS_FAILED;
    }

    public static void onEngineStartSuccess() {
        Logger.i("onEngineStartSuccess()");
        // Only in this state does regularCheck restart stopped ASR recording threads.
        engineStatus = ENGINE_STATUS_STARTED;
    }

    public static void onEngineDestroy() {
        Logger.i("onEngineDestroy()");
        // Leaves the engine out of both the failure handling and the ASR restarts.
        engineStatus = ENGINE_STATUS_DESTROY;
    }

    /**
     * Adds a TTS record stamped with the current time. If the previous TTS request came less than
     * MONITOR_INTERVAL_MS earlier, that previous record is exempted from hints.
     */
    public static void onTtsReq(String eventId) {
        Logger.i( "onTtsReq() eventId:" + eventId);

        long reqTime = System.currentTimeMillis();
        EventProcess eventProcess = new EventProcess();
        eventProcess.reqTime = reqTime;
        eventProcess.eventId = eventId;

        int size = ttsEventProcessList.size();
        if(size > 0) {
            EventProcess last = ttsEventProcessList.get(size - 1);
            // Example: previous request at 10000 ms and this one at 10400 ms gives 400 < 1000, so
            // the previous record is marked doNotNeedHint.
            if((reqTime - last.reqTime) < MONITOR_INTERVAL_MS) {
                Logger.w("so fast request! set previous one do not need hint the user.");
                last.doNotNeedHint = true;
            }
        }

        ttsEventProcessList.add(eventProcess);
    }


    public static void onTtsResp(String eventId) {
        Logger.i( "onTtsResp() eventId:" + eventId);

        // Every record with a matching eventId gets this time; a repeated response overwrites the
        // earlier stamp.
        long respTime = System.currentTimeMillis();
        for(EventProcess eventProcess : ttsEventProcessList) {
            if(eventProcess == null) {
                continue;
            }

            if(TextUtils.equals(eventProcess.eventId, eventId)) {
                eventProcess.respTime = respTime;
            }
        }
    }


    public static void onTtsTransportStart() {
        // Only logs; no record is created or changed.
        Logger.i( "onTtsTransportStart()" );
    }


    public static void onTtsTransportEnd() {
        Logger.i( "onTtsTransportEnd()" );
    }


    public static void onTtsPlayStart(String eventId) {
        Logger.i( "onTtsPlayStart() eventId:" + eventId);
    }


    public static void onTtsPlayEnd(String eventId) {
        Logger.i( "onTtsPlayEnd() eventId:" + eventId);
    }


    /**
     * 记录NLP请求时间
     */
    public static void onNlpReq(String eventId) {
        // Unlike TTS there is no fast-request exemption or duplicate check, so one eventId can
        // produce several NLP records.
        Logger.i( "onNlpReq() eventId:" + eventId);

        long reqTime = System.currentTimeMillis();
        EventProcess eventProcess = new EventProcess();
        eventProcess.reqTime = reqTime;
        eventProcess.eventId = eventId;
        nlpEventProcessList.add(eventProcess);
    }


    public static void onNlpResp(String eventId) {
        Logger.i( "onNlpResp() eventId:" + eventId);

        // Stamps every NLP record with this eventId, so duplicate records all get the same
        // response time.
        long respTime = System.currentTimeMillis();
        for(EventProcess eventProcess : nlpEventProcessList) {
            if(eventProcess == null) {
                continue;
            }

            if(TextUtils.equals(eventProcess.eventId, eventId)) {
                eventProcess.respTime = respTime;
            }
        }
    }


    /**
     * Linear search over all ASR records. TextUtils.equals treats two nulls as equal.
     */
    private static boolean hasAsrEventId(String eventId) {
        for(AsrEventProcess asrEventProcess : asrEventProcessList) {
            if(asrEventProcess == null) {
                continue;
            }

            if(TextUtils.equals(asrEventProcess.eventId, eventId)) {
                return true;
            }
        }
        return false;
    }


    public static void onDownLinkAsrRecordStart(String eventId) {
        // Only logs; the ASR record is created at record end, not at record start.
        Logger.i( "onDownLinkAsrRecordStart() eventId:" + eventId);
    }

    public static void onDownLinkAsrRecordVAD(String eventId) {
        Logger.i( "onDownLinkAsrRecordVAD() eventId:" + eventId);
    }

    public static void onDownLinkAsrRecordEnd(String eventId) {
        // ASR timing starts when recording ends, so the ASR gap measures end of recording to final
        // result.
        Logger.i( "onDownLinkAsrRecordEnd() eventId:" + eventId);

        // Null or empty ids are dropped, so no record is created for them.
        if(TextUtils.isEmpty(eventId)) {
            return;
        }

        // Uplink and downlink share one list, so an eventId already recorded by either link is not
        // added twice.
        if(hasAsrEventId(eventId)) {
            Logger.w("already has this eventId:" + eventId);
            return;
        }

        long recordEndTime = System.currentTimeMillis();
        AsrEventProcess asrEventProcess = new AsrEventProcess();
        asrEventProcess.reqTime = recordEndTime;
        asrEventProcess.eventId = eventId;
        asrEventProcessList.add(asrEventProcess);
    }

    public static void onUpLinkAsrRecordStart(String eventId) {
        Logger.i( "onUpLinkAsrRecordStart() eventId:" + eventId);
    }

    public static void onUpLinkAsrRecordVAD(String eventId) {
        Logger.i( "onUpLinkAsrRecordVAD() eventId:" + eventId);
    }

    public static void onUpLinkAsrRecordEnd(String eventId) {
        // Same logic as the downlink variant, writing to the same shared list.
        Logger.i( "onUpLinkAsrRecordEnd() eventId:" + eventId);

        if(TextUtils.isEmpty(eventId)) {
            return;
        }

        if(hasAsrEventId(eventId)) {
            Logger.w("already has this eventId:" + eventId);
            return;
        }

        long recordEndTime = System.currentTimeMillis();
        AsrEventProcess asrEventProcess = new AsrEventProcess();
        asrEventProcess.reqTime = recordEndTime;
        asrEventProcess.eventId = eventId;
        asrEventProcessList.add(asrEventProcess);
    }

    public static void onDownLinkAsrResultUpdate(String eventId) {
        Logger.i( "onDownLinkAsrResultUpdate() eventId:" + eventId);
    }

    public static void onDownLinkAsrResultUpdateFinal(String eventId) {
        Logger.i( "onDownLinkAsrResultUpdateFinal() eventId:" + eventId);
    }


    /**
     * Stamps the result time and forceFinish flag on the matching record, creating the record
     * first if recording end was never reported.
     */
    public static void onDownLinkAsrResultFinal(String eventId, boolean forceFinish) {
        Logger.i( "onDownLinkAsrResultFinal() eventId:" + eventId);

        //无论什么原因一定要记录一条asr调用记录
        if(!hasAsrEventId(eventId)) {
            // Because that method ignores empty ids, a null or empty eventId leaves no record and
            // the loop below updates nothing.
            onUpLinkAsrRecordEnd(eventId);
        }

        // A record created just above gets nearly the same request and result time, so its gap is
        // close to zero.
        long resultTime = System.currentTimeMillis();
        for(AsrEventProcess asrEventProcess : asrEventProcessList) {
            if(asrEventProcess == null) {
                continue;
            }

            if(TextUtils.equals(asrEventProcess.eventId, eventId)) {
                asrEventProcess.respTime   = resultTime;
                asrEventProcess.forceFinish = forceFinish;
            }
        }
    }


    public static void onUpLinkAsrResultUpdate(String eventId) {
        Logger.i( "onUpLinkAsrResultUpdate() eventId:" + eventId);
    }

    public static void onUpLinkAsrResultUpdateFinal(String eventId) {
        Logger.i( "onUpLinkAsrResultUpdateFinal() eventId:" + eventId);
    }

    public static void onUpLinkAsrResultFinal(String eventId, boolean forceFinish) {
        // Mirrors the downlink version and updates the same shared list.
        Logger.i( "onUpLinkAsrResultFinal() eventId:" + eventId);

        //无论什么原因一定要记录一条asr调用记录
        if(!hasAsrEventId(eventId)) {
            onUpLinkAsrRecordEnd(eventId);
        }

        long resultTime = System.currentTimeMillis();
        for(AsrEventProcess asrEventProcess : asrEventProcessList) {
            if(asrEventProcess == null) {
                continue;
            }

            if(TextUtils.equals(asrEventProcess.eventId, eventId)) {
                asrEventProcess.respTime    = resultTime;
                asrEventProcess.forceFinish = forceFinish;
            }
        }
    }

    /**
     * 收到dialog.finish指令时，标记对应的asr记录
     */
    public static void onInstructionResp(String eventId, Instruction instruction) {
        // Evaluated once; for any instruction other than dialog.finish the loop changes nothing.
        boolean dialogFinish = isAsrDialogFinish(instruction);

        for(AsrEventProcess asrEventProcess : asrEventProcessList) {
            if(asrEventProcess == null) {
                continue;
            }

            if(TextUtils.equals(eventId, asrEventProcess.eventId) && dialogFinish) {
                // Only one line sets dialogFinish; regularCheck uses it to suppress the double
                // force-finish hint.
                asrEventProcess.dialogFinishTime = System.currentTimeMillis();
                asrEventProcess.dialogFinish     = true;
            }
        }
    }

    /**
     * 是否dialog.finish
     */
    private static boolean isAsrDialogFinish(Instruction instruction) {
        // Both the full name and the namespace must match for the instruction to count.
        if(instruction == null) {
            return false;
        }

        String ns = instruction.getNamespace();
        return "Dialog.Finish".equals(instruction.getFullName()) && "Dialog".equals(ns);
    }


    /**
     * 提示用户出错，asr错误时同时上报app_error
     * @param back2normal 最近一次请求是否已恢复正常
     */
    private static void hintUser(boolean back2normal, String eventId, long timeGap, int errorType) {
        // The error is shown only while AiCallState does not report canceled. The app_error report
        // depends only on errorType being ASR_RESP_TOO_LONG.
        Logger.i("hintUser() back2normal:%s, eventId:%s, timeGap:%s, errorCode:%s", back2normal,
                eventId, timeGap, errorType);

        // The error is only logged while the call is canceled; the app_error report below is sent
        // regardless.
        if(!AiCallState.INSTANCE.isCanceled()) {
            ErrorHandler.showError(ErrorHandler.DefaultModule, errorType);
        }

        if(errorType == LocalErrorCodes.ASR_RESP_TOO_LONG) {
            // timeGap and back2normal go to stats with the error, so reports show how late the
            // response was and whether the latest request had already recovered.
            StatsReporterHolder.getInstance().reportError("app_error", errorType, back2normal, timeGap, eventId);
        }
    }


    /**
     * Per-request timing record. reqTime and respTime are System.currentTimeMillis values, and
     * respTime stays 0 until a response arrives. The three flags decide hints: timeTooLong when
     * the limit is reached, alreadyHintUser once shown, doNotNeedHint to exempt the record.
     */
    private static class EventProcess {
        long    reqTime;
        long    respTime;
        String  eventId;
        boolean timeTooLong;
        boolean alreadyHintUser;
        boolean doNotNeedHint;

        /**
         * Uses the real response time when present; otherwise the time elapsed so far, which keeps
         * growing each tick. Example: request at 1000 with no response and now at 7000 gives 6000.
         */
        long getTimeGap() {
            long timeGap;
            if(respTime > 0) {
                timeGap = respTime - reqTime;
            } else {
                timeGap = System.currentTimeMillis() - reqTime;
            }
            return timeGap;
        }

        boolean needHintUser() {
            // A hint is due only for a flagged record that is not exempt and has not been shown
            // before.
            return !doNotNeedHint && timeTooLong && !alreadyHintUser;
        }

        @Override
        public String toString() {
            return "EventProcess{" +
                    "reqTime=" + reqTime +
                    ", respTime=" + respTime +
                    ", eventId='" + eventId + '\'' +
                    ", timeTooLong=" + timeTooLong +
                    ", alreadyHintUser=" + alreadyHintUser +
                    ", doNotNeedHint=" + doNotNeedHint +
                    '}';
        }
    }

    /**
     * ASR record adding forceFinish from the final-result callbacks and the dialog.finish mark
     * with its time from onInstructionResp.
     */
    private static class AsrEventProcess extends EventProcess {
        boolean forceFinish;
        long    dialogFinishTime;
        boolean dialogFinish;

        @Override
        public String toString() {
            // getTimeGap is evaluated here, so a record without a response shows the elapsed time
            // at the moment it is printed.
            return "AsrEventProcess{" +
                    "reqTime=" + reqTime +
                    ", respTime=" + respTime +
                    ", timeGap=" + getTimeGap() +
                    ", eventId='" + eventId + '\'' +
                    ", timeTooLong=" + timeTooLong +
                    ", hintUser=" + alreadyHintUser +
                    ", forceFinish=" + forceFinish +
                    ", dialogFinishTime=" + dialogFinishTime +
                    ", dialogFinish=" + dialogFinish +
                    '}';
        }
    }
}
