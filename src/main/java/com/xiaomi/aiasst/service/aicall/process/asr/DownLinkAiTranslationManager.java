/*
 * Drives downlink simultaneous translation during a call. A background recorder thread reads the
 * call's downlink PCM stream and uses VADHelper to find where speech starts and where to cut. Once
 * speech starts it opens a translation recognize event and streams the audio to the downlink ASR
 * engine. Results come back through sendInstruction, which merges per-segment source and
 * translated text into one combined line, pushes real-time updates to ProcessManage and, on a
 * final result, reports the text, schedules the finished query on a work handler thread and speaks
 * the translated part. The static volatile flags payloadIsFinal and inDialogFinish, together with
 * mEventId, are shared between the recorder thread and the result path and decide when a new
 * recorder thread may start. init creates the work handler and segment map that the result path
 * needs, and unInit quits the work thread and drops both.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceCallRecorder;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.common.Optional;

import aicall.state.StatsReporterHolder;
import app.AppBootstrap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class DownLinkAiTranslationManager implements IInstruction {
    private static final String TAG = "DownLinkAiTranslationManager";
    /**
     * Guards creation, interruption and replacement of mAudioRecordThread; stopAudioInput,
     * tryToStartAudioRecord and the start path all take it.
     */
    private final Object asr_thread_lock = new Object();
    /**
     * Serializes whole start attempts made by startAudioInputWaitPayloadFinal, so two spawned
     * start threads cannot both pass the alive check and the wait loop; on that path it is taken
     * before asr_thread_lock.
     */
    private final Object asr_alive_lock = new Object();
    private String asrResult;
    private AudioRecordThread mAudioRecordThread;
    private long startTime;
    private Handler workHandler;
    /**
     * True once the final recognize result for the current utterance has been reported; cleared
     * when a new recorder thread starts. Together with inDialogFinish it decides whether a new
     * start must wait.
     */
    private static volatile boolean payloadIsFinal; //asr音频表示结束
    /**
     * Set false by startAsrtOnly and by every SpeechRecognizer instruction, and set true by
     * onDialogFinish, cleanVars and the error path; in non-full-duplex mode recording may only
     * open while it is true.
     */
    private static volatile boolean inDialogFinish = true; //对话结束
    /**
     * Id of the recognize event currently streaming, written by the recorder thread in
     * startAsrtOnly and cleared when the dialog finishes.
     */
    private static volatile String mEventId;
    /**
     * When true, each finished dialog's text is appended to realNlpQuery instead of replacing it.
     */
    private boolean addLastResult;
    private String realNlpQuery = "";
    /**
     * Segment id to combined text for the utterance in progress; null until init and after unInit,
     * and while null, results are not merged.
     */
    private volatile HashMap<Integer, String> segIdAnswerMap;
    /**
     * Dialog id to the latest combined text; an empty entry is added when a recognize event
     * starts, so getCachedEventId lists started events too.
     */
    private final HashMap<String, String> asrAnswerMap = new HashMap<>();
    /**
     * Combined source and translated text of all segments so far, reset to empty after each final
     * result or forced finish.
     */
    private String realTimeAsrText;
    /**
     * Switch set through setCanRecord; the recorder loop also stops posting once it turns false.
     */
    private volatile boolean canRecord = false;
    /**
     * The last runnable scheduled by onDialogFinish, kept so removeDownLinkTranslateNlpDelayed can
     * cancel it before it runs.
     */
    private Runnable donlpRunnable;
    private long stopAsrTime = 1500;

    private DownLinkAiTranslationManager() {}

    /**
     * Creates a foreground-priority looper thread once; onDialogFinish posts its final report
     * there, and unInit quits it.
     */
    private void createWorkHandle() {
        if (workHandler == null) {
            HandlerThread workThread = new HandlerThread("asr-work-thread", Process.THREAD_PRIORITY_FOREGROUND);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        } else {
            Logger.w("workHandler already create");
        }
    }

    /**
     * 收到当前音频标识语句识别结束
     */
    private void onDialogFinish(boolean force, String aDialogId) {
        // Marks the dialog finished first so canOpenAudioInput lets a new recording start. An
        // empty id falls back to the current mEventId, which must be read here because mEventId is
        // cleared just below.
        inDialogFinish = true;
        final String eventId;
        if (TextUtils.isEmpty(aDialogId)) {
            eventId = getEventId();
        } else {
            eventId = aDialogId;
        }

        ProcessMonitor.onDownLinkAsrResultFinal(eventId, force);

        mEventId = null;

        // The cached answer is the combined text stored by processSpeechRecognizer for this event;
        // it fills asrResult only when asrResult is still empty.
        String asrAnswer = null;
        if (asrAnswerMap != null) {
            asrAnswer = asrAnswerMap.get(eventId);
        }

        if (TextUtils.isEmpty(asrResult) && !TextUtils.isEmpty(asrAnswer)) {
            asrResult = asrAnswer;
            Logger.d("use asrAnswer to replace asrResult, asrAnswer:" + asrAnswer);
        } else {
            Logger.w("asrAnswer is null");
        }

        // Builds the query that is handed on: with addLastResult false it is replaced, otherwise
        // appended. Example: previous query "A", cached answer "B", realTimeAsrText "C" gives
        // "ABC" when appending and "C" when replacing.
        if (!TextUtils.isEmpty(asrAnswer)) {
            if (addLastResult) {
                realNlpQuery += asrAnswer;
            } else {
                realNlpQuery = asrAnswer;
            }
        }

        if (TextUtils.isEmpty(asrResult) && !TextUtils.isEmpty(realTimeAsrText)) {
            asrResult = realTimeAsrText;
            Logger.d("use realTimeAsrText to replace asrResult, realTimeAsrText:" + realTimeAsrText);
        } else {
            Logger.w("realTimeAsrText is null");
        }

        // The real-time text is skipped when it equals the cached answer, so in the usual case,
        // where both hold the same combined line, it is added only once.
        if (!TextUtils.isEmpty(realTimeAsrText) && !TextUtils.equals(realTimeAsrText, asrAnswer)) {
            if (addLastResult) {
                realNlpQuery += realTimeAsrText;
            } else {
                realNlpQuery = realTimeAsrText;
            }
        }

        // The report runs on the work thread and then resets realNlpQuery, so the next dialog
        // starts from empty; removeDownLinkTranslateNlpDelayed can cancel it until it runs.
        donlpRunnable = new Runnable() {
            @Override
            public void run() {
                ProcessManage.ins().onDownLinkTranslateFinish(eventId, realNlpQuery, force);
                realNlpQuery = "";
            }
        };

        // After unInit the handler is null, and the final query is then not reported at all.
        if (workHandler != null) {
            workHandler.post(donlpRunnable);
        } else {
            Logger.w("workHandler is null");
        }

    }

    /**
     * Records that the utterance's final text is known and forwards it, or null when empty, to
     * ProcessManage; it does not clear mEventId, so it can run before onDialogFinish with the
     * current id.
     */
    private void onPayloadIsFinal(String eventId, String recognizeResultText, boolean force) {
        payloadIsFinal = true;
        if (TextUtils.isEmpty(recognizeResultText)) {
            asrResult = null;
        } else {
            asrResult = recognizeResultText;
        }
        ProcessManage.ins().onDownLinkTranslateBack(eventId, asrResult, force);
    }

    /**
     * Cancels the pending final-query report if it has not run on the work thread yet; a report
     * that already ran is unaffected.
     */
    public void removeDownLinkTranslateNlpDelayed() {
        if (workHandler != null && donlpRunnable != null) {
            workHandler.removeCallbacks(donlpRunnable);
        }
    }

    /**
     * RecognizeResult merges translation segments and may finish the utterance; StopCapture stops
     * the recorder thread; other names are only logged.
     */
    private void processSpeechRecognizer(Instruction instruction) {
        String name = instruction.getFullName();
        Logger.w(TAG, "processSpeechRecognizer" + instruction);
        switch (name) {
            case "SpeechRecognizer.RecognizeResult": {
                SpeechRecognizer.RecognizeResult recognizeResult;
                SpeechRecognizer.RecognizeResultItem recognizeResultItem;
                SpeechRecognizer.RecognizeTranslationResult recognizeTranslationResult;

                String recognizeResultText;
                int segId = 0;
                boolean transLationLast;
                String destText;

                // Results without a dialog id, payload or result items are dropped before any
                // state changes.
                String dialogId = (String) instruction.getDialogId().get();
                if (TextUtils.isEmpty(dialogId)) {
                    Logger.w(TAG, "processSpeechRecognizer dialogId is empty");
                    return;
                }

                recognizeResult = (SpeechRecognizer.RecognizeResult) instruction.getPayload();
                if (recognizeResult == null) {
                    Logger.w("processSpeechRecognizer payload is null");
                    return;
                }

                List<SpeechRecognizer.RecognizeResultItem> results = recognizeResult.getResults();
                if (results == null || results.isEmpty()) {
                    Logger.w("processSpeechRecognizer results is null");
                    return;
                }

                // Only the first result item and its first translation are read.
                recognizeResultItem = results.get(0);
                recognizeTranslationResult = (SpeechRecognizer.RecognizeTranslationResult)
                        ((List) recognizeResultItem.getTranslation().get()).get(0);

                if (recognizeTranslationResult == null) {
                    Logger.w("processSpeechRecognizer recognizeTranslationResult is null");
                    return;
                }

                int count = results.size();
                if (count > 0) {
                    // If the segment id or last flag is absent, the exception is logged and segId
                    // keeps its default 0, so such results all share one map slot.
                    try {
                        segId = recognizeTranslationResult.getSegId().get();
                        transLationLast = recognizeTranslationResult.isTranslationLast().get();
                    } catch (NoSuchElementException e) {
                        Logger.printException(e);
                    }

                    recognizeResultText = recognizeResultItem.getText();
                    destText = recognizeTranslationResult.getDestText();
                    recognizeTranslationResult.getDestLang();
                    recognizeTranslationResult.isNeedUpdate();

                    // Only a result carrying text on either side updates the segment map; an empty
                    // one falls back to the text cached for this dialog.
                    if (!TextUtils.isEmpty(recognizeResultText) || !TextUtils.isEmpty(destText)) {
                        ProcessMonitor.onDownLinkAsrResultUpdate(getEventId());

                        if (null != segIdAnswerMap) {
                            // Each segment is stored as source, the translation tips separator,
                            // then translation, so a later result with the same segId replaces
                            // that segment's earlier partial text.
                            segIdAnswerMap.put(segId, recognizeResultText + ListData.getTranslationTips() + destText);
                            recognizeResultText = "";
                            destText = "";

                            // Rebuilds the whole line from every stored segment by splitting each
                            // value back at the separator. Example with separator S: segment 1
                            // holding "a"+S+"x" and segment 2 holding "b"+S+"y" give source "ab"
                            // and translation "xy".
                            for (Map.Entry<Integer, String> entry : segIdAnswerMap.entrySet()) {
                                String[] partsText = entry.getValue().split(ListData.getTranslationTips());
                                if (partsText.length > 0) {
                                    recognizeResultText += partsText[0];
                                    if (partsText.length > 1) {
                                        destText += partsText[1];
                                    }
                                }
                            }

                            // The separator is kept only when both sides are non-empty, giving
                            // "ab"+S+"xy"; with no translation yet the line is just "ab".
                            if (!TextUtils.isEmpty(recognizeResultText) && !TextUtils.isEmpty(destText)) {
                                realTimeAsrText = recognizeResultText + ListData.getTranslationTips() + destText;
                            } else {
                                realTimeAsrText = recognizeResultText + destText;
                            }
                            // Caching under the dialog id lets onDialogFinish recover the text
                            // after realTimeAsrText has been reset.
                            if (null != asrAnswerMap) {
                                asrAnswerMap.put(dialogId, realTimeAsrText);
                            }
                        }
                    } else {
                        realTimeAsrText = asrAnswerMap.get(dialogId);
                    }

                    if (!TextUtils.isEmpty(realTimeAsrText)) {
                        Logger.w("sendInstruction processSpeechRecognizer" + realTimeAsrText);
                        ProcessManage.ins().onDownLinkTranslateRealTimeResult(dialogId, realTimeAsrText);
                    }

                    // A final result reports the text, finishes the dialog, speaks the translated
                    // half when the line splits into exactly source and translation, and clears
                    // the segment state for the next utterance.
                    if (recognizeResult.isFinal()) {
                        onPayloadIsFinal(dialogId, realTimeAsrText, false);
                        onDialogFinish(false, dialogId);
                        String[] partsText = TextUtils.isEmpty(realTimeAsrText)
                                ? new String[0] : realTimeAsrText.split(ListData.getTranslationTips());
                        // A line without a translation splits into one part, and no speech is
                        // produced.
                        if (partsText.length == 2) {
                            TtsManager.ins().doTranslationTts(partsText[1], dialogId, 2);
                        }
                        realTimeAsrText = "";
                        if (segIdAnswerMap != null) {
                            segIdAnswerMap.clear();
                        }
                    }
                }
            }
            break;
            case "SpeechRecognizer.StopCapture":
                stopAudioInput();
                break;
            default:
                Logger.d("instruction process SpeechRecognizer: unhandled name:" + name + instruction);
                break;
        }
    }

    /**
     * A System instruction is reported as an app error with the dialog id when one is present; a
     * failure reading the id is caught, so the recorder thread is stopped either way.
     */
    private void processSystem(Instruction instruction) {
        Logger.w("system :" + instruction);

        try {
            Optional<String> dialogId = instruction.getDialogId();
            if (dialogId != null) {
                String id = dialogId.get();
                StatsReporterHolder.getInstance().reportEvent("app_error", 10, id);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

        stopAudioInput();
    }

    /**
     * True while either the final payload or the dialog finish is still pending; a start proceeds
     * without waiting only when both have happened.
     */
    private boolean asrProcessIsNotFinal() {
        return !payloadIsFinal || !inDialogFinish;
    }

    /**
     * Runs the start on a new thread because the start path may sleep for about half a second and
     * join an old thread.
     */
    private void startAudioInput() {
        Logger.i("startAudioInput()");
        new Thread(this::startAudioInputWaitPayloadFinal).start();
    }

    /**
     * Starts a new recorder thread unless one is alive, first waiting briefly for the previous
     * utterance to finish, then rechecking permission to record, engine and call recorder.
     */
    private void startAudioInputWaitPayloadFinal() {
        Logger.i("startAudioInputWaitPayloadFinal()");
        long WAIT_PAYLOAD_FINAL_SLEEP = 50;
        int WAIT_PAYLOAD_FINAL_RETRY_TIMES = 10;

        synchronized (asr_alive_lock) {
            if (isAsrThreadAlive()) {
                Logger.w("mAudioRecordThread already running");
                return;
            }

            // Waits at most 10 rounds of 50 ms, about 500 ms, for the previous utterance to
            // finish; if it never does, the start continues and relies on the canOpenAudioInput
            // check below.
            if (asrProcessIsNotFinal()) {
                Logger.w("!payloadIsFinal || !inDialogFinish will wait.");
                int count = 0;
                while (count < WAIT_PAYLOAD_FINAL_RETRY_TIMES) {
                    try {
                        Thread.sleep(WAIT_PAYLOAD_FINAL_SLEEP);
                        Logger.i("WAIT_PAYLOAD_FINAL_RETRY_TIMES");
                    } catch (InterruptedException e) {
                        Logger.e("InterruptedException in wait payload final");
                    }
                    if (!asrProcessIsNotFinal()) {
                        Logger.i("asr process is final");
                        break;
                    }
                    count++;
                }
            }

            // 阻塞过程中，无需asr了。
            if (!canOpenAudioInput()) {
                Logger.e("can not startAudioInput");
                return;
            }

            // Recording needs both the downlink engine and a running call recorder; without an
            // engine the pending real-time text and segments are discarded instead.
            Engine asrEngine = ProcessManage.ins().getDownLinkAsrEngine();
            if (asrEngine != null) {
                if (!VoiceCallRecorder.ins().isRecording()) {
                    Logger.w("VoiceCallRecorder not runing");
                    return;
                }

                // Any older thread is interrupted and given up to one second to end before the
                // shared state is reset and a new thread started, so the old one can stop before
                // the new one takes over.
                synchronized (asr_thread_lock) {
                    if (isAsrThreadAlive()) {
                        mAudioRecordThread.interrupt();
                        try {
                            mAudioRecordThread.join(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mAudioRecordThread = null;
                    } else {
                        Logger.w("mAudioRecordThread is stopped");
                    }

                    // payloadIsFinal goes false here so a later start attempt waits until this
                    // utterance's final result arrives.
                    payloadIsFinal = false;
                    asrResult = null;
                    mAudioRecordThread = new AudioRecordThread();
                    mAudioRecordThread.start();
                    Logger.i("mAudioRecordThread.start() hashCode:" + mAudioRecordThread.hashCode());
                }
                // Gives the new thread about 10 ms to begin before asr_alive_lock is released.
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Logger.e("InterruptedException in sleep to wait mAudioRecordThread start");
                }

            } else {
                realTimeAsrText = "";
                if (segIdAnswerMap != null) {
                    segIdAnswerMap.clear();
                }
                Logger.w("mDownLinkAsrEngine is null");
            }
        }
    }

    /**
     * Returns the running thread's start time when one is alive, caching it so the last value
     * remains available after the thread ends.
     */
    public long getStartTime() {
        if (isAsrThreadAlive()) {
            startTime = mAudioRecordThread.getStartTime();
        }
        return startTime;
    }

    /**
     * Forces the utterance to a finished state using whatever real-time text exists. The payload
     * step must come before onDialogFinish, because onDialogFinish clears the mEventId that the
     * payload step reports with.
     */
    public void forceFinishPayload() {
        if (!payloadIsFinal) {
            Logger.w("force send payload is final, realTimeAsrText:" + realTimeAsrText);
            onPayloadIsFinal(mEventId, realTimeAsrText, true);
        }

        if (!inDialogFinish) {
            Logger.w("force finish dialog");
            // The empty id makes onDialogFinish fall back to mEventId, which the payload step
            // above left in place.
            onDialogFinish(true, "");
        }
        realTimeAsrText = "";
        if (segIdAnswerMap != null) {
            segIdAnswerMap.clear();
        }
    }

    /**
     * Returns to the idle state: with both flags true, asrProcessIsNotFinal is false, so the next
     * start does not wait.
     */
    @Override
    public void cleanVars() {
        Logger.w("DownLinkTranslate set mEventId null EventId:" + mEventId);
        mEventId = null;
        inDialogFinish = true;
        payloadIsFinal = true;
        asrResult = null;
        realNlpQuery = "";
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and once, on the first call to ins().
     */
    private static class SingletonHolder {
        private static final DownLinkAiTranslationManager INSTANCE = new DownLinkAiTranslationManager();
    }

    public static DownLinkAiTranslationManager ins() {
        return DownLinkAiTranslationManager.SingletonHolder.INSTANCE;
    }

    @Override
    public String getEventId() {
        return mEventId;
    }

    /**
     * Returns a copy of the dialog ids, so the caller can iterate while results keep updating the
     * map.
     */
    @Override
    public List<String> getCachedEventId() {
        return new ArrayList<>(asrAnswerMap.keySet());
    }

    /**
     * Needed before results arrive: without the work handler final queries are not reported, and
     * without segIdAnswerMap segments are not merged.
     */
    public void init() {
        if (workHandler == null) {
            createWorkHandle();
        }

        if (segIdAnswerMap == null) {
            segIdAnswerMap = new HashMap<>();
        }
    }

    /**
     * Quits the work looper with quitSafely, which delivers messages already due and drops later
     * ones, then drops cached answers and the segment map. The recorder thread is only logged
     * here, not stopped.
     */
    public void unInit() {
        synchronized (asr_thread_lock) {
            if (mAudioRecordThread != null) {
                Logger.i("mAudioRecordThread alive:" + mAudioRecordThread.isAlive());
            }
        }

        if (workHandler != null) {
            try {
                workHandler.getLooper().quitSafely();
            } catch (Exception e) {
                Logger.printException(e);
            }
            workHandler = null;
        }

        if (asrAnswerMap != null) {
            asrAnswerMap.clear();
        }

        if (segIdAnswerMap != null) {
            segIdAnswerMap.clear();
            segIdAnswerMap = null;
        }
    }

    /**
     * Dispatches by namespace. SpeechRecognizer marks the dialog unfinished before processing, so
     * a final result in the same instruction sets it back to finished; Dialog and Template are
     * ignored.
     */
    @Override
    public void sendInstruction(Instruction instruction) {
        Logger.i("instruction processs" + instruction);
        String namespace = instruction.getNamespace();
        switch (namespace) {
            case "System": {
                processSystem(instruction);
                break;
            }
            case "SpeechRecognizer":
                inDialogFinish = false;
                processSpeechRecognizer(instruction);
                break;
            case "Dialog":
            case "Template":
                break;
            default:
                Logger.e(TAG, "instruction process: unhandled name:" + instruction);
                break;
        }
    }

    /**
     * Checks that a recorder thread exists and has not yet ended.
     */
    public boolean isAsrThreadAlive() {
        return mAudioRecordThread != null && mAudioRecordThread.isAlive();
    }

    /**
     * Full duplex only needs canRecord; otherwise recording must also wait for the dialog to
     * finish. Example: canRecord true and inDialogFinish false give true in full duplex and false
     * otherwise.
     */
    boolean canOpenAudioInput() {
        Logger.i("canOpenAudioInput? canRecord:%s inDialogFinish:%s", canRecord, inDialogFinish);
        if (FullDuplexManage.isFullDuplex()) {
            return canRecord; //全双工，除去是否关闭，什么都不用看
        }
        return canRecord && inDialogFinish; //非全双工，必须在对话过程不可开启
    }

    /**
     * Entry point for starting recording; it does nothing without READ_PHONE_STATE permission or
     * an engine. It holds this monitor and asr_thread_lock while deciding, and startAudioInput
     * hands the actual start to another thread that takes its own locks.
     */
    public synchronized void tryToStartAudioRecord() {
        if (AppBootstrap.getAppContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        synchronized (asr_thread_lock) {
            Engine asr = ProcessManage.ins().getDownLinkAsrEngine();
            if (asr == null) {
                Logger.w("engine is null");
                return;
            }

            String asrThreadState = "null";
            int asrHashcode = -1;
            if (mAudioRecordThread != null) {
                asrThreadState = mAudioRecordThread.getState().name();
                asrHashcode = mAudioRecordThread.hashCode();
            }
            Logger.i("tryToStartAudioRecord() asrThreadState:%s, hashCode:%s", asrThreadState, asrHashcode);

            if (FullDuplexManage.isFullDuplex()) {
                if (canOpenAudioInput()) {
                    if (isAsrThreadAlive()) {
                        Logger.w("tryToStartAudioRecord in Full Duplex, asr already running");
                    } else {
                        startAudioInput();
                    }
                } else {
                    Logger.w("want to stop asr");
                }
            } else {
                // When recording is refused only because the dialog is still running, nothing is
                // done; the thread is stopped only when canRecord is false.
                if (canOpenAudioInput()) {
                    if (isAsrThreadAlive()) {
                        Logger.w("tryToStartAudioRecord asr already running");
                    } else {
                        startAudioInput();
                    }
                } else if (!canRecord) {
                    Logger.i("should stop audio input");
                    //总是要关闭录音
                    stopAudioInput();
                }
            }
        }
    }

    /**
     * Clears an unfinished dialog so canOpenAudioInput can pass, and resets the recorder's last
     * downlink VAD offset before retrying the start.
     */
    public void tryToStartAudioRecordOnError() {
        Logger.i("tryToStartAudioRecordOnError()");
        if (!inDialogFinish) {
            mEventId = null;
            inDialogFinish = true;
            payloadIsFinal = true;
        }
        VoiceCallRecorder.ins().resetLastDownLinkVadHappenOffset();
        tryToStartAudioRecord();
    }

    public boolean isInDialogFinish() {
        return inDialogFinish;
    }

    /**
     * Full duplex keeps recording across dialogs, so only non-full-duplex mode stops here.
     */
    public void stopAsrInputOnNotFullDuplex() {
        if (!FullDuplexManage.isFullDuplex()) {
            stopAudioInput();
        }
    }

    /**
     * Interrupts the recorder thread and waits up to one second; the thread's loop checks its
     * interrupt flag, and its finally block ends the stream when speech had started. If the thread
     * is already dead, the reference is left in place.
     */
    public void stopAudioInput() {
        Logger.i("stopAudioInput()");
        synchronized (asr_thread_lock) {
            Engine asrEngine = ProcessManage.ins().getDownLinkAsrEngine();
            if (asrEngine != null) {
                if (isAsrThreadAlive()) {
                    mAudioRecordThread.interrupt();
                } else {
                    Logger.w("mAudioRecordThread already stop");
                    return;
                }

                try {
                    mAudioRecordThread.join(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mAudioRecordThread = null;
                Logger.i("mAudioRecordThread finish");

            } else {
                Logger.w("mDownLinkAsrEngine is null");
            }
        }
    }

    public void setAddLastResult(boolean addLastResult) {
        this.addLastResult = addLastResult;
    }

    public void setCanRecord(boolean data) {
        canRecord = data;

    }

    public void setStopDownLinkTranslateTime(long time) {
        stopAsrTime = time;
    }

    /**
     * Reads downlink PCM from the call recorder, detects speech with VADHelper and, once speech
     * starts, streams audio delayed by a 480 ms window to the engine. It ends on interrupt, on a
     * VAD cut, on a failed post or when canRecord turns false.
     */
    class AudioRecordThread extends Thread {
        private final static int SAMPLE_RATE = 16000;
        /**
         * Holds whether the last postData call failed; checked right after each post.
         */
        private boolean stop;
        private VADHelper vadHelper;
        private String eventId;
        /**
         * True once speech has been detected and the recognize event started; decides whether
         * endAsr runs on exit.
         */
        private boolean validAsr;
        private long startTime;
        private boolean isRecorderStatus; //是否在录音状态
        /**
         * Delayed chunks seen before speech starts, created with a limit of 4, so they can be sent
         * first and the start of the utterance reaches the engine.
         */
        private AsrManager.LimitedQueue<byte[]> silentBytesQueue;

        AudioRecordThread() {
            setName("DownLinkAsrManager-ASR-Thread" + this.getId());
        }

        @Override
        public void run() {
            FileOutputStream bufferOutput = null;
            File cacheFile = null;

            isRecorderStatus = true;
            validAsr = false;
            silentBytesQueue = new AsrManager.LimitedQueue<>(4);

            BufferedInputStream recorderData = null;
            try {
                recorderData = VoiceCallRecorder.ins().getDownLinkRecorderData();
            } catch (FileNotFoundException e) {
                Logger.printException(e);
            }

            // Without the recorder stream the thread ends at once, without VAD, endAsr or the
            // ProcessMonitor notice.
            if (recorderData == null) {
                Logger.w("RandomAccessFile recorderData is null");
                return;
            }

            try {
                Logger.d(this.getName() + ":progress begin");
                // bufferSize is the device's minimum AudioRecord buffer for 16 kHz mono 16-bit PCM
                // and is used as the chunk size for reading, VAD and posting.
                int bufferSize = AudioRecord.getMinBufferSize(
                        SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                long currentIndex = VoiceCallRecorder.ins().getDownLinkCurrentIndex();
                long lastHappenVad = VoiceCallRecorder.ins().getLastDownLinkVadHappenIndex();
                Logger.i("currentIndex:" + currentIndex + ", forwardOffset:9600,lastVadHappenOffset:" + lastHappenVad);
                // Negative offsets are clamped to 0. skip may skip fewer bytes than asked, and
                // that count is only logged.
                lastHappenVad = lastHappenVad < 0 ? 0 : lastHappenVad;
                Logger.i("skip success:" + recorderData.skip(lastHappenVad)); //跳过上一次识别结束的地方

                Engine asrEngine = ProcessManage.ins().getDownLinkAsrEngine();
                AivsConfig dialogParam = AivsEngineManager.getInstance().getAivsConfig2();
                if (dialogParam == null) {
                    Logger.e(this.getName(), "AudioRecordThread: vadHelper build failed");
                    return;
                }
                if (asrEngine == null) {
                    Logger.e(this.getName(), "asrEngine is null");
                    return;
                }

                if (vadHelper == null) {
                    vadHelper = new VADHelper(dialogParam);
                }

                if (vadHelper != null) {
                    vadHelper.start(4.0F, 1.0F);
                }

                startTime = System.currentTimeMillis();
                byte[] allContentBuffer = new byte[bufferSize];

                // 480 ms of 16-bit mono audio at 16 kHz is 0.48 × 16000 × 2 = 15360 bytes.
                // Dividing it by bufferSize gives how many whole chunks the delay window holds,
                // for example 12 with a 1280-byte buffer.
                final int CUT_OFF_FORWARD_BYTES = (int) ((480) / 1000f * SAMPLE_RATE * 2);
                int backwardBufferCount = CUT_OFF_FORWARD_BYTES / bufferSize;
                int pointerIndex = 0;

                Logger.i("CUT_OFF_FORWARD_BYTES:" + CUT_OFF_FORWARD_BYTES);
                Logger.i("backwardBufferCount:" + backwardBufferCount);
                // Delay window: slot 0 holds the oldest chunk and the last slot holds the newest.
                byte[][] backwardBuffers = new byte[backwardBufferCount][bufferSize];
                long incIndex = 0;
                while (!this.isInterrupted()) {
                    // Zeroing the buffer first leaves zeros, not stale bytes, when a read returns
                    // fewer than bufferSize bytes.
                    for (int i = 0; i < bufferSize; i++) {
                        allContentBuffer[i] = 0;
                    }

                    // Reading only when a full chunk is available avoids blocking; otherwise the
                    // loop sleeps 10 ms and polls again.
                    if (recorderData.available() >= bufferSize) {
                        int recordedSize = recorderData.read(allContentBuffer);
                        incIndex++;
                        // Shifts each slot one place toward index 0 and puts the new chunk in the
                        // last slot. Example: three slots holding A, B, C and new chunk D become
                        // B, C, D, so slot 0 lags the newest read by backwardBufferCount minus one
                        // chunks.
                        for (int j = 0; j < backwardBufferCount; j++) {
                            byte[] dest = backwardBuffers[pointerIndex];
                            if (pointerIndex + 1 < backwardBufferCount) {
                                System.arraycopy(backwardBuffers[++pointerIndex], 0, dest, 0, dest.length);
                            } else {
                                System.arraycopy(allContentBuffer, 0, dest, 0, dest.length);
                            }
                        }
                        pointerIndex = 0;

                        VoiceCallRecorder.ins().recordDownLinkReadCount(recordedSize);
                        if (recordedSize > 0) {
                            if (vadHelper == null) {
                                Logger.w(this.getName() + ":vadHelper is null!");
                                break;
                            }
                            boolean isVAD = vadHelper.isVAD(allContentBuffer, 0, bufferSize);

                            // On a VAD cut the recorder's read count is moved back by one chunk
                            // plus CUT_OFF_FORWARD_BYTES, covering audio in the delay window that
                            // was read but not yet posted; the loop then ends and the finally
                            // block closes the utterance.
                            if (isVAD) {
                                Logger.d(this.getName() + ":vad happen!!!");
                                VoiceCallRecorder.ins().recordDownLinkReadCountGoBack(bufferSize);
                                VoiceCallRecorder.ins().recordDownLinkReadCountGoBack(CUT_OFF_FORWARD_BYTES);
                                break;
                            } else {
                                byte[] bytes = new byte[bufferSize];
                                System.arraycopy(backwardBuffers[0], 0, bytes, 0, bufferSize);

                                // First speech in this thread: start the recognize event, then
                                // flush queued pre-speech chunks before the current delayed chunk.
                                if (vadHelper.isSpeak() && !validAsr) {
                                    validAsr = true;
                                    startTime = System.currentTimeMillis() - 300L;
                                    if (!startAsrtOnly()) {
                                        Logger.e("can't startDownLinkAsrOnly");
                                        break;
                                    }
                                    // These builds also dump the posted PCM to a file named after
                                    // the event id.
                                    if (AivsEngineManager.isAivsP4TOrPreview()) {
                                        File file = new File("/sdcard/ASR/");
                                        file.mkdir();
                                        cacheFile = new File(file, eventId + ".pcm");
                                        try {
                                            bufferOutput = new FileOutputStream(cacheFile, false);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (silentBytesQueue.size() > 0) {
                                        for (int j = 0; j < silentBytesQueue.size(); j++) {
                                            if (bufferOutput != null) {
                                                bufferOutput.write(silentBytesQueue.get(j), 0, silentBytesQueue.get(j).length);
                                            }
                                            asrEngine.postData(silentBytesQueue.get(j), 0, silentBytesQueue.get(j).length, false);
                                        }
                                        silentBytesQueue.clear();
                                    }

                                }

                                if (validAsr) {
                                    // Posting begins only after more chunks were read than the
                                    // window holds, so slot 0 contains real audio rather than the
                                    // initial zeros.
                                    if (incIndex > backwardBufferCount) {
                                        if (bufferOutput != null) {
                                            bufferOutput.write(backwardBuffers[0], 0, bufferSize);
                                        }

                                        // Audio is posted only with an event id; a missing id ends
                                        // the thread.
                                        if (!TextUtils.isEmpty(eventId)) {
                                            stop = !asrEngine.postData(backwardBuffers[0], 0, bufferSize, false);
                                            if (this.isInterrupted() || stop || !canRecord) {
                                                Logger.i(this.getName() + ":interrupted");
                                                break;
                                            }
                                        } else {
                                            Logger.i("postData for eventId:" + eventId);
                                            break;
                                        }
                                    } else {
                                        Logger.i("wait buffer for eventId:" + eventId);
                                    }

                                } else {
                                    // Before speech, a copy of the delayed chunk is queued instead
                                    // of posted.
                                    byte[] tmp = new byte[bufferSize];
                                    System.arraycopy(backwardBuffers[0], 0, tmp, 0, bufferSize);
                                    silentBytesQueue.add(tmp);
                                }
                            }

                        } else {
                            Logger.e(this.getName() + ": read size <=0");
                            break;
                        }
                    } else {
                        try {
                            // Catching InterruptedException clears the interrupt flag, so it is
                            // set again before leaving.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            this.interrupt();
                            Logger.i(this.getName() + ":Interrupted when sleep");
                            break;
                        }
                    }
                }


            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                try {
                    //vad时候也会触发，只是不触发postAudio，不发postaudio，等待vad传入
                    recorderData.close();
                    if (bufferOutput != null) {
                        bufferOutput.close();
                    }
                    if (cacheFile != null) {
                        Logger.i("make cache file:" + cacheFile.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // endAsr runs only when a recognize event was started, so a thread that never
                // heard speech sends no end of stream.
                if (!validAsr) {
                    Logger.w("is not valid Asr");
                } else {
                    endAsr();
                    Logger.i("is valid Asr");
                }

                validAsr = false;
                silentBytesQueue.clear();
                silentBytesQueue = null;
            }

            if (vadHelper != null) {
                try {
                    vadHelper.release();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }

            // ProcessMonitor is told recording ended for this thread's event id, which stays null
            // if speech never started.
            ProcessMonitor.onDownLinkAsrRecordEnd(eventId);

            isRecorderStatus = false;
        }

        public boolean isvalidAsr() {
            return validAsr;
        }

        public String getEventid() {
            return eventId;
        }

        /**
         * Opens a recognition-only translation event with TTS and NLP disabled and registers its
         * id as the current event; returns false only when the engine rejects the event.
         */
        private boolean startAsrtOnly() {
            String destLang;
            List<Execution.RequestControlType> disabled = new LinkedList<>();
            disabled.add(Execution.RequestControlType.TTS);
            disabled.add(Execution.RequestControlType.NLP);
            Execution.RequestControl requestControl = new Execution.RequestControl();
            requestControl.setDisabled(disabled);

            // Translation direction is zh-CN to en-US by default and is reversed when the saved
            // destination setting equals en-US.
            String srcLang = "zh-CN";
            destLang = "en-US";
            String settingsDestLang = SettingsSp.ins().getTranslationDestText();
            if (TextUtils.equals("en-US", settingsDestLang)) {
                srcLang = "en-US";
                destLang = "zh-CN";
            }
            Logger.i("startDownLinkTranslateOnly" + " destLang:" + destLang);

            List<Context> eventContexts = new ArrayList<>();
            Context context = APIUtils.buildContext(requestControl);
            eventContexts.add(context);

            SpeechRecognizer.Recognize recognize = new SpeechRecognizer.Recognize();
            Settings.AsrConfig asrConfig = new Settings.AsrConfig();
            asrConfig.setLang(srcLang);
            Settings.AsrTuningParams tuningParams = new Settings.AsrTuningParams();
            // The recognizer's own VAD and timeout are turned off, and the translation is
            // segmented in VAD wrap mode.
            asrConfig.setVad(false);
            tuningParams.setEnableTimeout(false);
            asrConfig.setTuningParams(tuningParams);
            recognize.setAsr(asrConfig);
            SpeechRecognizer.RecognizeScenario scenario = new SpeechRecognizer.RecognizeScenario();
            scenario.setType(SpeechRecognizer.RecognizeScenarioType.SIMULTANEOUS_TRANSLATION);
            SpeechRecognizer.RecognizeTranslationParam param = new SpeechRecognizer.RecognizeTranslationParam();
            param.setDestLang(destLang);
            param.setVersion("2.0");
            param.setWrapMode(SpeechRecognizer.RecognizeTranslationWrapMode.VAD);
            scenario.setTranslationParam(param);
            recognize.setScenario(scenario);

            Event recognizeEvent = APIUtils.buildEvent(recognize);
            Logger.i("startDownLinkTranslateOnly" + " eventId:" + recognizeEvent.getId());

            recognizeEvent.addContext(APIUtils.buildContext(requestControl));
            Logger.i("has DownLinkAsrEngine: postEvent " + AivsEngineManager.getInstance().isStarted());

            Engine aivsEngine = ProcessManage.ins().getDownLinkAsrEngine();
            Logger.i("mDownLinkAsrEngine :" + (aivsEngine != null));
            // With no engine the post is skipped, and the event id is still recorded so streaming
            // proceeds.
            if (aivsEngine != null && !aivsEngine.postEvent(recognizeEvent)) {
                Logger.e("startAsr: postEvent failed");
                Logger.e("startAsr: postEvent failed" + aivsEngine);
                return false;
            }

            // Order: the id is taken after posting, the stream-started event carries it, mEventId
            // gets a copy, and an empty cache entry is registered before inDialogFinish goes
            // false.
            eventId = recognizeEvent.getId();
            postVadBeginEvent(eventId);
            mEventId = String.copyValueOf(eventId.toCharArray());
            if (asrAnswerMap != null) {
                asrAnswerMap.put(eventId, "");
            }
            Logger.i("start mEventId:" + mEventId);
            inDialogFinish = false;
            PerformanceRecorder.getInstance().startAsr(eventId, true);
            return true;
        }

        /**
         * Tells the engine the audio stream for this event has begun; the result is only logged.
         */
        private void postVadBeginEvent(String eventId) {
            boolean sendEvent;
            Engine asrEngine = ProcessManage.ins().getDownLinkAsrEngine();
            if (asrEngine != null) {
                sendEvent = asrEngine.postEvent(APIUtils.buildEvent(new SpeechRecognizer.RecognizeStreamStarted(),
                        null, eventId));
                Logger.i(TAG, "post vad begin event: " + sendEvent);
            }
        }

        /**
         * Closes the utterance: sends an empty data packet with the end flag, then a
         * stream-finished event for the event id; exceptions are logged so the thread's cleanup
         * continues.
         */
        private void endAsr() {
            Engine asrEngine = ProcessManage.ins().getDownLinkAsrEngine();
            if (asrEngine != null) {
                try {
                    asrEngine.postData(null, 0, 0, true);
                } catch (Exception e) {
                    Logger.printException(e);
                }
            } else {
                Logger.w("mDownLinkAsrEngine is null");
            }
            Logger.d(this.getName() + ":progress end");

            if (!TextUtils.isEmpty(eventId)) {
                Event event = APIUtils.buildEvent(new SpeechRecognizer.RecognizeStreamFinished(), null, eventId);
                if (asrEngine != null && eventId != null) {
                    try {
                        asrEngine.postEvent(event);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                } else {
                    Logger.w("engine is null");
                }
            } else {
                Logger.w(this.getName() + "eventId is null");
            }
        }

        /**
         * Set true at the start of run and false after the final cleanup.
         */
        public boolean isAsrRecordering() {
            return isRecorderStatus;
        }

        public void stopAsrRecorder() {
            stop = true;
        }

        /**
         * Set when the thread begins reading and reset to 300 ms before the moment speech was
         * detected.
         */
        public long getStartTime() {
            return startTime;
        }

    }
}
