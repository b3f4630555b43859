/*
 * Streams the call's uplink audio from VoiceCallRecorder to the uplink engine as a
 * simultaneous-translation request, and turns the engine's results into real-time and final
 * translated text. A caller turns recording on with setCanRecord and tryToStartAudioRecord. That
 * spawns a short-lived thread that waits for the previous round to close and then starts one
 * AudioRecordThread. The record thread waits for speech, opens a request and streams audio.
 * Results come back through sendInstruction and are merged per segment into realTimeAsrText, then
 * passed to ProcessManage and, when final, spoken by TtsManager. The static volatile flags
 * inDialogFinish and payloadIsFinal, plus mEventId, are shared between the record thread, result
 * handling and the start logic. init must run first so that final results have a worker handler to
 * post to.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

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
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsUtil;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceCallRecorder;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;

import aicall.state.StatsReporterHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.common.Optional;

public class UpLinkAiTranslationManager implements IInstruction {
    private static final String TAG = UpLinkAiTranslationManager.class.getSimpleName();

    /**
     * Current record thread. Start and stop paths replace it while holding asr_thread_lock;
     * isAsrThreadAlive reads it without the lock.
     */
    private AudioRecordThread mAudioRecordThread;

    /**
     * True between rounds. It turns false when a translate request starts or a SpeechRecognizer
     * instruction arrives, and true again in onDialogFinish, cleanVars or the error path; outside
     * full duplex a new recording may only open while it is true.
     */
    private static volatile boolean inDialogFinish = true;
    /**
     * Reset to false when a new record thread is started and set to true once a final payload is
     * handled; asrProcessIsNotFinal combines it with inDialogFinish.
     */
    private static volatile boolean payloadIsFinal;
    /**
     * Id of the open translate request, copied from the record thread when the request starts and
     * cleared when the round finishes or cleanVars runs.
     */
    private static volatile String mEventId;

    /**
     * When true, onDialogFinish appends the round's text to realNlpQuery instead of replacing it.
     */
    private boolean addLastResult;
    /**
     * Merged text of the current round in the form source + translation tips + destination,
     * rebuilt from segIdAnswerMap on every result and reset to "" after a final payload.
     */
    private String realTimeAsrText;
    private String realNlpQuery;
    private String asrResult;
    /**
     * Last runnable posted by onDialogFinish, kept so removeUpLinkTranslateNlpDelayed can cancel
     * it before the worker runs it.
     */
    private Runnable donlpRunnable;
    private Handler workHandler;
    /**
     * Segment id to "source + tips + dest" text for the current round. Created by init and set to
     * null by unInit; every use null-checks it, so results arriving after unInit skip the merge.
     */
    private volatile HashMap<Integer, String> segIdAnswerMap;
    /**
     * Event id to latest merged text. It is seeded with "" when a request starts, overwritten on
     * each result and read back when the closing empty result or the dialog finish arrives.
     */
    private final HashMap<String, String> asrAnswerMap = new HashMap<>();

    /**
     * External switch from setCanRecord, read by canOpenAudioInput and by the record thread after
     * each posted buffer, so turning it off ends streaming.
     */
    private volatile boolean canRecord = false;

    private final Object asr_thread_lock = new Object(); // 锁住AsrThread是否初始化
    private final Object asr_alive_lock = new Object();   // 锁住Asr是否走完初流程
    private long startTime;
    private long stopAsrTime = 1500;

    /**
     * Holder idiom: the instance is built on the first ins() call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final UpLinkAiTranslationManager INSTANCE = new UpLinkAiTranslationManager();
    }

    public static UpLinkAiTranslationManager ins() {
        return UpLinkAiTranslationManager.SingletonHolder.INSTANCE;
    }

    private UpLinkAiTranslationManager() {
    }

    @Override
    public List<String> getCachedEventId() {
        // Returns a copy of the keys, so callers can iterate it while results keep updating the
        // map.
        return new ArrayList<>(asrAnswerMap.keySet());
    }

    /**
     * Idempotent. It creates the worker thread and the segment map only when they are missing;
     * onDialogFinish needs the worker, or it drops its NLP runnable with a warning.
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
     * The worker is a HandlerThread at foreground priority, so runnables posted by onDialogFinish
     * run one at a time, in order, on its looper.
     */
    private void createWorkHandle() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("asr-work-thread", Process.THREAD_PRIORITY_FOREGROUND);
            thread.start();
            workHandler = new Handler(thread.getLooper());
        } else {
            Logger.w("workHandler already create");
        }
    }

    /**
     * Tears down the worker and the maps but only logs whether the record thread is alive;
     * stopping that thread is done through stopAudioInput.
     */
    public void unInit() {
        synchronized (asr_thread_lock) {
            if (mAudioRecordThread != null) {
                Logger.i("mAudioRecordThread alive:" + mAudioRecordThread.isAlive());
            }
        }
        if (workHandler != null) {
            try {
                // quitSafely delivers messages that are already due and drops later ones. Nulling
                // workHandler afterwards makes later dialog finishes log and skip posting.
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
            // With the map now null, init has to run again before segment merging works.
            segIdAnswerMap = null;
        }
    }

    /**
     * Closes a round: reports it to ProcessMonitor, clears mEventId, chooses the query text and
     * posts it to the worker. Example: asrResult is null, the map holds "你好"+tips+"hello" for this
     * id and realTimeAsrText is "". Then asrResult and realNlpQuery both become that text.
     */
    private void onDialogFinish(boolean isForce, String eventId) {
        inDialogFinish = true;
        // forceFinishPayload passes "", so the id falls back to mEventId. That read has to happen
        // before mEventId is cleared below.
        if (TextUtils.isEmpty(eventId)) {
            eventId = getEventId();
        }
        ProcessMonitor.onUpLinkAsrResultFinal(eventId, isForce);

        mEventId = null;
        String asrAnswer = null;
        if (asrAnswerMap != null) {
            asrAnswer = asrAnswerMap.get(eventId);
        }

        // The map text only fills asrResult when it is still empty; the real-time text below gets
        // the same chance afterwards.
        if (TextUtils.isEmpty(asrResult) && !TextUtils.isEmpty(asrAnswer)) {
            asrResult = asrAnswer;
            Logger.d("use asrAnswer to replace asrResult, asrAnswer:" + asrAnswer);
        } else {
            Logger.w("asrAnswer is null");
        }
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
        // When both texts are non-empty, the real-time text replaces the map text if addLastResult
        // is false; if it is true, both are appended in that order.
        if (!TextUtils.isEmpty(realTimeAsrText)) {
            if (addLastResult) {
                realNlpQuery += realTimeAsrText;
            } else {
                realNlpQuery = realTimeAsrText;
            }
        }
        // eventId was reassigned above, so an effectively final copy is needed for the anonymous
        // runnable.
        final String eventId0 = eventId;
        donlpRunnable = new Runnable() {
            @Override
            public void run() {
                // realNlpQuery is read when the worker runs this, not when it is posted. It is
                // then reset so the next round starts empty.
                ProcessManage.ins().onUpLinkTranslateFinish(eventId0, realNlpQuery, isForce);
                realNlpQuery = "";
            }
        };
        if (workHandler != null) {
            workHandler.post(donlpRunnable);
        } else {
            Logger.w("workHandler is null");
        }

    }

    public void removeUpLinkTranslateNlpDelayed() {
        // Only removes the runnable if it has not run yet; once the worker has executed it, this
        // has no effect.
        if (workHandler != null && donlpRunnable != null) {
            workHandler.removeCallbacks(donlpRunnable);
        }
    }

    /**
     * Marks the payload final and normalises empty text to null before handing it, with the force
     * flag, to ProcessManage.
     */
    private void onPayloadIsFinal(String eventId, String asrText, boolean isForce) {
        payloadIsFinal = true;
        if (TextUtils.isEmpty(asrText)) {
            asrResult = null;
        } else {
            asrResult = asrText;
        }
        ProcessManage.ins().onUpLinkTranslateBack(eventId, asrResult, isForce);
    }

    /**
     * 仅处理processSystem 以及 SpeechRecognizer
     *
     * @param instruction Instruction
     */
    @Override
    public void sendInstruction(Instruction instruction) {
        // Routes by namespace. SpeechRecognizer instructions open the round. System instructions
        // are reported as errors and stop recording. Template and Dialog are ignored on purpose.
        String namespace = instruction.getNamespace();
        switch (namespace) {
            case "SpeechRecognizer":
                // Set before processing, so a final result carried in this same instruction can
                // set it back to true through onDialogFinish.
                inDialogFinish = false;
                processSpeechRecognizer(instruction);
                break;
            case "System":
                processSystem(instruction);
                break;
            case "Template":
            case "Dialog":
                break;
            default:
                Logger.e(TAG, "instruction process: unhandled name:" + instruction, new Object[0]);
                break;
        }

    }


    private void processSpeechRecognizer(Instruction instruction) {
        switch (instruction.getFullName()) {
            case "SpeechRecognizer.RecognizeResult":
                // The dialog id is the request's event id. It keys asrAnswerMap and is passed on
                // with every result.
                String dialogId = (String) instruction.getDialogId().get();
                if (TextUtils.isEmpty(dialogId)) {
                    Logger.w(TAG, "processSpeechRecognizer dialogId is empty");
                    return;
                }
                SpeechRecognizer.RecognizeResult payload = (SpeechRecognizer.RecognizeResult) instruction.getPayload();
                if (payload == null) {
                    Logger.w("processSpeechRecognizer payload is null");
                    return;
                }
                List<SpeechRecognizer.RecognizeResultItem> results = payload.getResults();
                if (results == null || results.isEmpty()) {
                    Logger.w("processSpeechRecognizer results is null");
                    return;
                }
                // Only the first result item and the first translation in it are used.
                SpeechRecognizer.RecognizeTranslationResult recognizeTranslationResult = results.get(0).getTranslation().get().get(0);
                if (recognizeTranslationResult == null) {
                    Logger.w("processSpeechRecognizer recognizeTranslationResult is null");
                    return;
                }
                int length = results.size();
                if (length > 0) {
                    int segId = 0;
                    // If the segment id is absent, the caught NoSuchElementException leaves segId
                    // at 0, so the text is stored as segment 0.
                    try {
                        segId = (int) recognizeTranslationResult.getSegId().get();
                        recognizeTranslationResult.isTranslationLast().get();
                    } catch (NoSuchElementException e) {
                        Logger.printException(e);
                    }
                    String sourceText = results.get(0).getText();
                    String destText = recognizeTranslationResult.getDestText();
                    recognizeTranslationResult.getDestLang();
                    recognizeTranslationResult.isNeedUpdate();

                    // A result with neither source nor destination text marks the end. The merged
                    // text saved for this dialog is restored so the final report below still has
                    // content.
                    if (TextUtils.isEmpty(sourceText) && TextUtils.isEmpty(destText)) {
                        //是最后一段结束，realTimeAsrText直接使用上一段的结果
                        realTimeAsrText = asrAnswerMap.get(dialogId);
                    } else {
                        ProcessMonitor.onUpLinkAsrResultUpdate(getEventId());
                        if (segIdAnswerMap != null) {
                            // Keying by segment id means a later, refined result for the same
                            // segment replaces its earlier text instead of being appended twice.
                            segIdAnswerMap.put(segId, sourceText + ListData.getTranslationTips() + destText);
                            String sourceTextAll = "";
                            String destTextAll = "";
                            // Rebuilds both halves from all stored segments. Example:
                            // {0:"你好"+T+"Hello", 1:"世界"+T+"World"} gives source "你好世界" and dest
                            // "HelloWorld". String.split takes the tips text as a regular
                            // expression and drops trailing empty parts, so "你好"+T+"" contributes
                            // only to the source.
                            for (Map.Entry<Integer, String> entry : segIdAnswerMap.entrySet()) {
                                String asrText = entry.getValue();
                                String[] asrTextAll = asrText.split(ListData.getTranslationTips());
                                if (asrTextAll.length > 0) {
                                    sourceTextAll += asrTextAll[0];
                                    if (asrTextAll.length > 1) {
                                        destTextAll += asrTextAll[1];
                                    }
                                }
                            }
                            // The separator is kept only when both halves have text. Otherwise
                            // they are simply concatenated, so the split at the final step will
                            // not find two parts.
                            if (!TextUtils.isEmpty(sourceTextAll) && !TextUtils.isEmpty(destTextAll)) {
                                realTimeAsrText = sourceTextAll + ListData.getTranslationTips() + destTextAll;
                            } else {
                                realTimeAsrText = sourceTextAll + destTextAll;
                            }
                            if (asrAnswerMap != null) {
                                asrAnswerMap.put(dialogId, realTimeAsrText);
                            }
                        }
                    }

                    // Every non-empty merged text is pushed to ProcessManage as a live update,
                    // including the restored text on the closing result.
                    if (!TextUtils.isEmpty(realTimeAsrText)) {
                        ProcessManage.ins().onUpLinkTranslateRealTimeResult(dialogId, realTimeAsrText);
                    }
                    // Order matters here. onPayloadIsFinal sets asrResult, and onDialogFinish then
                    // reads asrResult and realTimeAsrText, so both must run before realTimeAsrText
                    // is cleared. TTS is requested only when exactly a source and a translation
                    // split out, and the translated half is what is spoken.
                    if (payload.isFinal()) {
                        onPayloadIsFinal(dialogId, realTimeAsrText, false);
                        onDialogFinish(false, dialogId);
                        String[] asrTextLast = TextUtils.isEmpty(realTimeAsrText)
                                ? new String[0] : realTimeAsrText.split(ListData.getTranslationTips());
                        if (asrTextLast.length == 2) {
                            TtsManager.ins().doTranslationTts(asrTextLast[1], dialogId, 1);
                        }
                        // Clears round state so the next request starts merging from nothing.
                        realTimeAsrText = "";
                        if (segIdAnswerMap != null) {
                            segIdAnswerMap.clear();
                        }
                    }
                }
                break;
            case "SpeechRecognizer.StopCapture":
                // The server ending capture stops the record thread the same way a local stop
                // does.
                stopAudioInput();
                break;
            default:
                Logger.d("instruction process SpeechRecognizer: unhandled name:" + instruction.getFullName() + instruction);
                break;
        }
    }

    /**
     * Any System instruction is treated as an error: it is reported as an app_error stat for the
     * dialog, and then recording stops.
     */
    private void processSystem(Instruction instruction) {
        Logger.w("system :" + instruction);
        try {
            Optional<String> dialogIdValue = instruction.getDialogId();
            // Exceptions from reading the dialog id or reporting are swallowed, so stopAudioInput
            // always runs.
            if (dialogIdValue != null) {
                String dialogId = dialogIdValue.get();
                StatsReporterHolder.getInstance().reportEvent("app_error", 10, dialogId);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

        stopAudioInput();
    }


    /**
     * Runs on a new thread because the start can sleep for up to about 500 ms and join an old
     * thread for up to 1 s, while tryToStartAudioRecord holds both the instance monitor and
     * asr_thread_lock.
     */
    private void startAudioInput() {
        Logger.i("startAudioInput()");
        new Thread(this::startAudioInputWaitPayloadFinal).start();
    }

    private void startAudioInputWaitPayloadFinal() {
        Logger.i("startAudioInputWaitPayloadFinal()");
        // asr_alive_lock serialises concurrent start requests. The second one finds the thread the
        // first started and returns.
        synchronized (asr_alive_lock) {
            if (isAsrThreadAlive()) {
                Logger.w("mAudioRecordThread already running");
                return;
            }
            // Polls every 50 ms, up to 10 times (about 500 ms), for the previous round to close.
            // After a timeout it carries on and lets canOpenAudioInput decide.
            if (asrProcessIsNotFinal()) {
                Logger.w("!payloadIsFinal || !inDialogFinish will wait.");
                int MAX_RETRY_TIMES = 10;
                int WAIT_PAYLOAD_FINAL_RETRY_TIMES = 0;
                // The post-increment compares 0 to 9 against the limit, so the body runs at most
                // 10 times.
                while (WAIT_PAYLOAD_FINAL_RETRY_TIMES++ < MAX_RETRY_TIMES) {
                    try {
                        Thread.sleep(50);
                        Logger.i("WAIT_PAYLOAD_FINAL_RETRY_TIMES");
                    } catch (InterruptedException e) {
                        Logger.e("InterruptedException in wait payload final");
                    }
                    if (!asrProcessIsNotFinal()) {
                        Logger.i("asr process is final");
                        break;
                    }
                }
            }
            if (!canOpenAudioInput()) {
                Logger.e("can not startAudioInput");
                return;
            }
            if (ProcessManage.ins().getUpLinkAsrEngine() != null) {
                if (VoiceCallRecorder.ins().isRecording()) {
                    synchronized (asr_thread_lock) {
                        // A thread still alive at this point is interrupted and joined for up to 1
                        // s, then replaced. payloadIsFinal and asrResult are reset for the new
                        // round while still under the lock.
                        if (isAsrThreadAlive()) {
                            // 中止仍在运行的旧线程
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
                        payloadIsFinal = false;
                        asrResult = null;
                        mAudioRecordThread = new AudioRecordThread();
                        mAudioRecordThread.start();
                        Logger.i("mAudioRecordThread.start() hashCode:" + mAudioRecordThread.hashCode());
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Logger.e("InterruptedException in sleep to wait mAudioRecordThread start");
                    }
                } else {
                    Logger.w("VoiceCallRecorder not runing");
                }
            } else {
                // With no engine, the real-time state is cleared so stale segments do not leak
                // into a later round.
                realTimeAsrText = "";
                Logger.w("mUpLinkAsrEngine is null");
                if (segIdAnswerMap != null) {
                    segIdAnswerMap.clear();
                }
            }
        }
    }

    /**
     * In full duplex only canRecord matters. Otherwise inDialogFinish must also be true, so the
     * mic is not reopened while a round still waits for its final result.
     */
    boolean canOpenAudioInput() {
        boolean result;
        Logger.i("canOpenAudioInput? canRecord:%s inDialogFinish:%s", canRecord, inDialogFinish);
        if (FullDuplexManage.isFullDuplex()) {//全双工时不判断 inDialogFinish
            if (canRecord) {
                result = true;
            } else {
                result = false;
            }
        } else {
            if (canRecord && inDialogFinish) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Closes a round the server has not finalised by reporting the current real-time text with
     * isForce true. The payload step must come first because onDialogFinish clears mEventId, which
     * the payload step passes on.
     */
    public void forceFinishPayload() {
        if (!payloadIsFinal) {
            Logger.w("force send payload is final, realTimeAsrText:" + realTimeAsrText);
            onPayloadIsFinal(mEventId, realTimeAsrText, true);
        }
        if (!inDialogFinish) {
            Logger.w("force finish dialog");
            onDialogFinish(true, "");
        }
        realTimeAsrText = "";
        if (segIdAnswerMap != null) {
            segIdAnswerMap.clear();
        }
    }


    /**
     * Does nothing unless the translation switch is on (default off) and an uplink engine exists.
     * The actual start is asynchronous through startAudioInput.
     */
    public synchronized void tryToStartAudioRecord() {
        if (!SettingsSp.ins().getBoolean(SettingsSp.SWITCH_AICALL_TRANSLATION, false)) {
            return;
        }
        synchronized (asr_thread_lock) {
            if (ProcessManage.ins().getUpLinkAsrEngine() == null) {
                Logger.w("engine is null");
                return;
            }
            // Placeholder values used for the log when no thread exists.
            String AsrThreadState = "null";
            int AsrThreadHashCode = -1;
            if (mAudioRecordThread != null) {
                AsrThreadState = mAudioRecordThread.getState().name();
                AsrThreadHashCode = mAudioRecordThread.hashCode();
            }
            Logger.i("tryToStartAudioRecord() asrThreadState:%s, hashCode:%s", AsrThreadState, AsrThreadHashCode);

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
                // In half duplex, a refusal caused by canRecord being off stops the thread. A
                // refusal caused only by an open round does nothing and leaves the running thread
                // alone.
                if (canOpenAudioInput()) {
                    if (isAsrThreadAlive()) {
                        Logger.w("tryToStartAudioRecord asr already running");
                    } else {
                        startAudioInput();
                    }
                } else if (!canRecord) {
                    Logger.i("should stop audio input");
                    stopAudioInput();
                }
            }
        }
    }

    /**
     * After an error, an open round is marked finished and final, so the start path neither waits
     * nor refuses. The recorder's last uplink VAD offset is reset before the retry.
     */
    public void tryToStartAudioRecordOnError() {
        Logger.i("tryToStartAudioRecordOnError()");
        if (!inDialogFinish) {
            mEventId = null;
            inDialogFinish = true;
            payloadIsFinal = true;
        }
        VoiceCallRecorder.ins().resetLastUpLinkVadHappenOffset();
        tryToStartAudioRecord();
    }

    @Override
    public void cleanVars() {
        Logger.w("UpLinkTranslate set mEventId null EventId:" + mEventId);
        mEventId = null;
        inDialogFinish = true;
        payloadIsFinal = true;
        asrResult = null;
        realNlpQuery = "";
    }


    public void stopAsrInputOnNotFullDuplex() {
        // Full duplex keeps recording running, so this only stops in half duplex.
        if (!FullDuplexManage.isFullDuplex()) {
            stopAudioInput();
        }
    }

    /**
     * Interrupts the thread and waits up to 1 s. Its loop checks the interrupt flag, and a sleep
     * interrupted there also ends it; its finally block then sends end-of-stream if a request was
     * opened. The reference is cleared even if the join timed out.
     */
    public void stopAudioInput() {
        Logger.i("stopAudioInput()");

        synchronized (asr_thread_lock) {
            if (ProcessManage.ins().getUpLinkAsrEngine() != null) {
                if (isAsrThreadAlive()) {
                    mAudioRecordThread.interrupt();
                    try {
                        mAudioRecordThread.join(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mAudioRecordThread = null;
                    Logger.i("mAudioRecordThread finish");
                } else {
                    Logger.w("mAudioRecordThread already stop");
                }
            } else {
                Logger.w("mUpLinkAsrEngine is null");
            }
        }
    }

    private boolean asrProcessIsNotFinal() {
        // True while a round is open, meaning either the final payload has not been handled or the
        // dialog has not finished.
        return !payloadIsFinal || !inDialogFinish;
    }

    @Override
    public String getEventId() {
        return mEventId;
    }

    public boolean isInDialogFinish() {
        return inDialogFinish;
    }

    public boolean isAsrThreadAlive() {
        // A local copy, so the reference cannot become null between the null check and isAlive.
        Thread audioRecordThread = mAudioRecordThread;
        return audioRecordThread != null && audioRecordThread.isAlive();
    }

    public long getStartTime() {
        // Refreshes the cached value only while a thread is alive; afterwards it returns the last
        // value seen.
        if (isAsrThreadAlive()) {
            startTime = mAudioRecordThread.getStartTime();
        }
        return startTime;
    }

    public void setAddLastResult(boolean addLastResult) {
        this.addLastResult = addLastResult;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public void setStopUpLinkTranslateTime(long time) {
        this.stopAsrTime = time;
    }

    // 上行请求Ai翻译中线程
    class AudioRecordThread extends Thread {
        /**
         * Set from postData's return value; a false post ends streaming.
         */
        private boolean stop;
        private VADHelper vadHelper;
        private boolean validAsr; // 是否有效vad
        private boolean isRecorderStatus; // 是否在录音中
        /**
         * Buffers read before speech, created with a limit of 4 in run and flushed to the engine
         * when the request opens.
         */
        private AsrManager.LimitedQueue<byte[]> silentBytesQueue;  //vad之前可能的人声数据
        /**
         * Set when the request opens; if it is empty while streaming, the loop exits.
         */
        private String eventId;
        private long startTime;
        /**
         * At 16 kHz, 16-bit mono is 32000 bytes per second.
         */
        private static final int SAMPLE_RATE = 16000;

        AudioRecordThread() {
            setName("UpLinkAsrManager-ASR-Thread" + getId());
        }

        @Override
        public void run() {
            isRecorderStatus = true;
            validAsr = false;
            boolean needWriteASR = false;
            FileOutputStream fileWriterTemple = null;
            File pcmFile = null;
            silentBytesQueue = new AsrManager.LimitedQueue<>(4);
            VoiceMixer.Channel uplinkChannel = null;

            BufferedInputStream mBuffInputStream = null;
            try {
                // Failure to open the stream returns before the main try, so no engine or mixer
                // work happens.
                mBuffInputStream = VoiceCallRecorder.ins().getUpLinkRecorderData();
            } catch (FileNotFoundException | NullPointerException e) {
                Logger.printException(e);
            }

            if (mBuffInputStream == null) {
                Logger.w("RandomAccessFile recorderData is null");
                return;
            }
            try {
                // 初始化asr
                Logger.d(getName() + ":progress begin");
                // Each read takes exactly one minimum-size buffer for 16 kHz mono 16-bit.
                int readBufferMinSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                final int CUT_OFF_FORWARD_MILLIS = 480;
                // 480 ms × 16000 samples/s × 2 bytes = 15360 bytes. With a 1280-byte read buffer
                // the window holds 15360 / 1280 = 12 buffers.
                int CUT_OFF_FORWARD_BYTES = (int) (CUT_OFF_FORWARD_MILLIS / 1000.f * SAMPLE_RATE * 2);
                int backwardBufferCount = (CUT_OFF_FORWARD_BYTES / readBufferMinSize);
                long currentIndex = VoiceCallRecorder.ins().getUpLinkCurrentIndex();
                long lastVadOffset = VoiceCallRecorder.ins().getLastUpLinkVadHappenIndex();
                Logger.i("currentIndex:" + currentIndex + ", forwardOffset:9600,lastVadHappenOffset:" + lastVadOffset);

                if (mBuffInputStream != null) {
                    // A negative offset is clamped to 0. skip may move past fewer bytes than
                    // asked; the actual count is logged.
                    if (lastVadOffset < 0) {
                        lastVadOffset = 0;
                    }
                    long skipSuccess = mBuffInputStream.skip(lastVadOffset);
                    Logger.i("skip success:" + skipSuccess);
                }

                Engine engine = ProcessManage.ins().getUpLinkAsrEngine();


                AivsConfig asrConfig = AivsEngineManager.getInstance().getAivsConfig2();
                // Leaving here runs the finally block. With no request opened, endAsr is not
                // called.
                if (asrConfig == null) {
                    Logger.e(getName(), "AudioRecordThread: vadHelper build failed");
                    return;
                }
                if (engine == null) {
                    Logger.e(getName(), "asrEngine is null");
                    return;
                }
                if (vadHelper == null) vadHelper = new VADHelper(asrConfig);
                if (vadHelper != null) {
                    vadHelper.start(4, 1f);
                }

                // 启动录音
                startTime = System.currentTimeMillis();
                byte[] audio_read_buffer = new byte[readBufferMinSize];
                Logger.i("CUT_OFF_FORWARD_BYTES:" + CUT_OFF_FORWARD_BYTES);
                Logger.i("backwardBufferCount:" + backwardBufferCount);
                // Slot 0 is the oldest buffer and the last slot the newest. Everything sent
                // downstream comes from slot 0, so it lags the live read by the window length.
                byte[] audio_read_forward_buffers[] = new byte[backwardBufferCount][readBufferMinSize];
                long totalNumberBuffersRead = 0;
                // A mixer channel is registered only while the call tracker reports a call, and it
                // is cleared right after registering.
                if (CallStateTracker.INSTANCE.isCallingAfterService()) {
                    uplinkChannel = new VoiceMixer.Channel(3);
                    VoiceMixer.getInstance().register2(uplinkChannel);
                    uplinkChannel.clear();
                }
                while (!isInterrupted()) {
                    // Zeroed first, so a short read leaves silence in the tail instead of old
                    // samples.
                    Arrays.fill(audio_read_buffer, (byte) 0);
                    int size = 0;
                    // Reads only when a full buffer is available and otherwise polls every 10 ms.
                    // An interrupt during the sleep sets the flag again and leaves the loop.
                    if (mBuffInputStream.available() >= readBufferMinSize) {
                        size = mBuffInputStream.read(audio_read_buffer);
                        totalNumberBuffersRead++;
                    } else {
                        try {
                            Thread.sleep(10);
                            continue;
                        } catch (InterruptedException e) {
                            interrupt();
                            Logger.i(getName() + ":Interrupted when sleep");
                            break;
                        }
                    }
                    // 缓冲区整体前移一段，最新读到的数据放在末尾
                    for (int i = 0; i < backwardBufferCount; i++) {
                        if (i + 1 >= backwardBufferCount) {
                            System.arraycopy(audio_read_buffer, 0, audio_read_forward_buffers[i],
                                    0, audio_read_forward_buffers[i].length);
                        } else {
                            System.arraycopy(audio_read_forward_buffers[i + 1], 0,
                                    audio_read_forward_buffers[i], 0,
                                    audio_read_forward_buffers[i].length);
                        }
                    }

                    // The read count is recorded before the size check, including for a failed
                    // read.
                    VoiceCallRecorder.ins().recordUpLinkReadCount(size);
                    if (size <= 0) {
                        Logger.e(getName() + ": read size <=0");
                        break;
                    }

                    if (vadHelper == null) {
                        Logger.w(getName() + ":vadHelper is null!");
                        break;
                    }

                    // When isVAD returns true for the newest buffer, the recorder's read count is
                    // moved back by one buffer plus the 480 ms window and the loop ends. The
                    // finally block calls endAsr only if a request had been opened.
                    if (vadHelper.isVAD(audio_read_buffer, 0, readBufferMinSize)) {
                        Logger.d(getName() + ":vad happen!!!");

                        int size2vad = readBufferMinSize;
                        VoiceCallRecorder.ins().recordUpLinkReadCountGoBack(size2vad);
                        VoiceCallRecorder.ins().recordUpLinkReadCountGoBack(CUT_OFF_FORWARD_BYTES);
                        break;
                    }
                    if (uplinkChannel != null) {
                        // The mixer receives a copy of slot 0, because that slot array is reused
                        // on the next shift.
                        byte[] preVadBytesC = new byte[readBufferMinSize];
                        System.arraycopy(audio_read_forward_buffers[0], 0, preVadBytesC, 0, readBufferMinSize);
                        uplinkChannel.write(preVadBytesC);
                    }
                    // Applied after the mixer write, so the mixer gets the raw buffer while the
                    // engine and the dump file get the transformed one.
                    audio_read_forward_buffers[0] = TtsUtil.trans(-5, audio_read_forward_buffers[0]);
                    // Vad之后为用户开始发声，开始asr
                    if (vadHelper.isSpeak() && !validAsr) {
                        validAsr = true;
                        startTime = System.currentTimeMillis() - 300;
                        boolean ret = startUpLinkTranslateOnly();
                        if (!ret) {
                            Logger.e("can't startUpLinkAsrOnly");
                            break;
                        }
                        // A PCM dump named after the event id is written only when the engine
                        // manager's preview check passes.
                        if (AivsEngineManager.isAivsP4TOrPreview()) {
                            File dir = new File("/sdcard/ASR/");
                            dir.mkdir();
                            pcmFile = new File(dir, eventId + "translate.pcm");
                            needWriteASR = true;
                            try {
                                fileWriterTemple = new FileOutputStream(pcmFile, false);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        //清空vad发生前的缓存段并post
                        if (silentBytesQueue.size() > 0) {
                            for (int i = 0; i < silentBytesQueue.size(); i++) {
                                if (fileWriterTemple != null) {
                                    fileWriterTemple.write(silentBytesQueue.get(i), 0, silentBytesQueue.get(i).length);
                                }
                                engine.postData(silentBytesQueue.get(i), 0, silentBytesQueue.get(i).length, false);
                            }
                            silentBytesQueue.clear();
                        }
                    }
                    if (validAsr) {
                        // Posting waits until the window has been filled once, so slot 0 holds
                        // read audio and not the initial zeros. With 12 slots, nothing is posted
                        // until the 13th read.
                        if (totalNumberBuffersRead > backwardBufferCount) {

                            if (fileWriterTemple != null) {
                                fileWriterTemple.write(audio_read_forward_buffers[0], 0, readBufferMinSize);
                            }
                            if (TextUtils.isEmpty(eventId)) {
                                Logger.i("postData for eventId:" + eventId);
                                break;
                            }
                            // Streaming ends on a rejected post, an interrupt or canRecord turning
                            // off.
                            stop = !engine.postData(audio_read_forward_buffers[0], 0, readBufferMinSize, false);
                            if (isInterrupted() || stop || !canRecord) {
                                Logger.i(getName() + ":interrupted");
                                break;
                            }
                        } else {
                            Logger.i("wait buffer for eventId:" + eventId);
                        }
                    } else {
                        //vad前缓存数据
                        byte[] silentBytesSingle = new byte[readBufferMinSize];
                        System.arraycopy(audio_read_forward_buffers[0], 0,
                                silentBytesSingle, 0, readBufferMinSize);
                        silentBytesQueue.add(silentBytesSingle);

                    }
                }
            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                try {
                    mBuffInputStream.close();
                    if (fileWriterTemple != null) {
                        fileWriterTemple.close();
                    }
                    if (needWriteASR) {
                        Logger.i("make cache file:" + pcmFile.getPath());
                    }
                    if (uplinkChannel != null) {
                        VoiceMixer.getInstance().unregister2(uplinkChannel);
                        uplinkChannel = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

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
            // Reached with a channel only if closing threw inside the finally block before the
            // unregister there ran.
            if (uplinkChannel != null) {
                try {
                    VoiceMixer.getInstance().unregister2(uplinkChannel);
                } catch (Exception e) {
                    Logger.w("Uplink channel unregister field");
                }
            }

            // The VAD helper is released at the end of every run; each new thread builds its own.
            if (vadHelper != null) {
                try {
                    vadHelper.release();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
            // Reports the end with this thread's event id, which stays null if no request was
            // opened.
            ProcessMonitor.onUpLinkAsrRecordEnd(eventId);
            isRecorderStatus = false;
        }

        // 是否在录音中
        public boolean isAsrRecordering() {
            return isRecorderStatus;
        }

        // vad有效后，获取eventid
        public String getEventid() {
            return eventId;
        }

        // 是否vad满足
        public boolean isvalidAsr() {
            return validAsr;
        }

        public void stopAsrRecorder() {
            this.stop = true;
        }

        public long getStartTime() {
            return startTime;
        }


        /**
         * Posts a final empty chunk with the end flag, then a RecognizeStreamFinished event for
         * this request's id. Failures are only logged.
         */
        private void endAsr() {//发送结束空数据给engine
            Engine engine = ProcessManage.ins().getUpLinkAsrEngine();
            if (engine == null) {
                Logger.w("mUpLinkAsrEngine is null");
            } else {
                try {
                    engine.postData(null, 0, 0, true);
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
            Logger.d(getName() + ":progress end");
            if (!TextUtils.isEmpty(eventId)) {
                SpeechRecognizer.RecognizeStreamFinished recognizeStreamFinished;
                recognizeStreamFinished = new SpeechRecognizer.RecognizeStreamFinished();
                Event event = APIUtils.buildEvent(recognizeStreamFinished, null, eventId);
                if (engine != null && eventId != null) {
                    try {
                        engine.postEvent(event);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                } else {
                    Logger.w("engine is null");
                }
            } else {
                Logger.w(getName() + "eventId is null");
            }
        }

        /**
         * Tells the engine a recognition stream has started for the given request id; the post
         * result is only logged.
         */
        private void postVadBeginEvent(String eventId) {
            Engine engine = ProcessManage.ins().getUpLinkAsrEngine();
            if (engine != null) {
                SpeechRecognizer.RecognizeStreamStarted subStarted = new SpeechRecognizer.RecognizeStreamStarted();
                Event vadBeginEvent = APIUtils.buildEvent(subStarted, null, eventId);
                boolean ret = engine.postEvent(vadBeginEvent);
                Logger.i(TAG, "post vad begin event: " + ret);
            }
        }

        // 发AI翻译请求
        private boolean startUpLinkTranslateOnly() {
            List<Execution.RequestControlType> disabledList = new LinkedList<>();
            disabledList.add(Execution.RequestControlType.TTS);
            disabledList.add(Execution.RequestControlType.NLP);
            Execution.RequestControl requestControlDisableTtsAndSpeechRecognizer = new Execution.RequestControl();
            requestControlDisableTtsAndSpeechRecognizer.setDisabled(disabledList);

            String sourceLang = "zh-CN";
            String destLang = "en-US";
            if (!TextUtils.equals(destLang, SettingsSp.ins().getTranslationDestText())) {
                sourceLang = "en-US";
                destLang = "zh-CN";
            }
            Logger.i("startUpLinkTranslateOnly destLang:" + destLang + SettingsSp.ins().getTranslationDestText());
            List<Context> contexts = new ArrayList<>();
            Context contextRequest = APIUtils.buildContext(requestControlDisableTtsAndSpeechRecognizer);
            contexts.add(contextRequest);

            SpeechRecognizer.Recognize recognizeParamEasy;
            recognizeParamEasy = new SpeechRecognizer.Recognize();

            Settings.AsrConfig asrConfig;
            asrConfig = new Settings.AsrConfig();
            asrConfig.setLang(sourceLang);
            Settings.AsrTuningParams asrTuningParams;
            asrTuningParams = new Settings.AsrTuningParams();
            asrConfig.setVad(false);
            asrTuningParams.setEnableTimeout(false);
            asrConfig.setTuningParams(asrTuningParams);
            recognizeParamEasy.setAsr(asrConfig);

            SpeechRecognizer.RecognizeScenario recognizeScenario = new SpeechRecognizer.RecognizeScenario();
            recognizeScenario.setType(SpeechRecognizer.RecognizeScenarioType.SIMULTANEOUS_TRANSLATION);
            SpeechRecognizer.RecognizeTranslationParam recognizeTranslationParam;
            recognizeTranslationParam = new SpeechRecognizer.RecognizeTranslationParam();
            recognizeTranslationParam.setDestLang(destLang);
            recognizeTranslationParam.setVersion("V2");
            recognizeTranslationParam.setWrapMode(SpeechRecognizer.RecognizeTranslationWrapMode.VAD);
            recognizeScenario.setTranslationParam(recognizeTranslationParam);
            recognizeParamEasy.setScenario(recognizeScenario);

            Event eventTranslation = APIUtils.buildEvent(recognizeParamEasy);
            eventTranslation.addContext(APIUtils.buildContext(requestControlDisableTtsAndSpeechRecognizer));

            Logger.i("has upLinkAsrEngine: postEvent " + AivsEngineManager.getInstance().isStarted());

            Engine mUpLinkAsrEngine = ProcessManage.ins().getUpLinkAsrEngine();
            Logger.i("mupLinkAsrEngine :" + (mUpLinkAsrEngine != null));
            if (mUpLinkAsrEngine != null) {
                boolean ret = mUpLinkAsrEngine.postEvent(eventTranslation);
                if (!ret) {
                    Logger.e("startAsr: postEvent failed");
                    Logger.e("startAsr: postEvent failed" + mUpLinkAsrEngine);
                    return false;
                }
            }
            // The request id comes from the built event. mEventId gets its own copy, and the
            // answer map is seeded with "" so the closing empty result can find an entry.
            eventId = eventTranslation.getId();
            postVadBeginEvent(eventId);
            mEventId = String.copyValueOf(eventId.toCharArray());
            if (asrAnswerMap != null) {
                asrAnswerMap.put(eventId, "");
            }
            Logger.i("start mEventId:" + mEventId);
            // Opening the round also blocks further half-duplex starts until the final result or a
            // forced finish arrives.
            inDialogFinish = false; // 开始拾音
            PerformanceRecorder.getInstance().startAsr(eventId, true);
            return true;
        }

    }
}
