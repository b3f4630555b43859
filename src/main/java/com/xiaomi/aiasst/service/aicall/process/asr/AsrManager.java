/*
 * Runs streaming speech recognition over call audio that is read from a recorder stream. An
 * AudioRecordThread reads fixed-size PCM packets, runs voice detection, and on the first speech
 * opens a Recognize event on the Engine, replays buffered packets and keeps posting audio until it
 * stops. It then closes the stream and asks the outer class whether to start capture again. Engine
 * instructions arrive through sendInstruction and update the shared fields realTimeAsrText,
 * asrAnswerMap, payloadIsFinal and inDialogFinish; onDialogFinish then builds the query and posts
 * asrFinish to workHandler. init must run first, or that final callback is only logged and never
 * delivered.
 */
package com.xiaomi.aiasst.service.aicall.process.asr;

import executor.BackgroundExecutor;

import aicall.state.StatsReporterHolder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;
import com.xiaomi.aiasst.service.aicall.recorder.CallRecorder;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.common.Optional;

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
import java.util.NoSuchElementException;
import java.util.Objects;

public abstract class AsrManager implements IInstruction, AsrInstruction {

    /**
     * Folder for per-event PCM copies named eventId.pcm; they are written only when
     * AivsEngineManager.isAivsP4TOrPreview() is true.
     */
    private static final String PATH_NAME = "/sdcard/ASR/";

    protected AudioRecordThread mAudioRecordThread;

    protected Handler workHandler;
    protected Runnable donlpRunnable;
    protected long startTime;
    /**
     * Guards replacing, interrupting and joining mAudioRecordThread, so start and stop requests
     * cannot swap the thread under each other.
     */
    protected final Object mAsrThreadLock = new Object();
    /**
     * Serializes whole startAudioInputWaitPayloadFinal runs coming from the background executor,
     * including their waiting phase.
     */
    protected final Object mAsrAliveLock = new Object();
    /**
     * True when no dialog is pending. startAsrOnly and every SpeechRecognizer instruction clear
     * it; onDialogFinish, cleanVars and tryToStartAudioRecordOnError set it again.
     */
    protected volatile boolean inDialogFinish = true;
    /**
     * Cleared just before a new record thread starts and set again by onPayloadIsFinal, so a later
     * start waits for this round's final result.
     */
    protected boolean payloadIsFinal = true;
    /**
     * Copy of the current recognize event id that outer methods can read; onDialogFinish,
     * cleanVars and tryToStartAudioRecordOnError set it back to null.
     */
    protected volatile String mEventId;
    /**
     * Read by the record thread after each posted packet; false ends streaming once speech has
     * started.
     */
    protected volatile boolean canRecord = false;
    protected long stopAsrTime = 1500;
    protected String asrResult;
    protected String realNlpQuery;
    protected String realTimeAsrText;
    protected boolean addLastResult;
    /**
     * Maps event or dialog id to the latest text of the first result item. startAsrOnly adds an
     * empty entry, so getCachedEventId lists ids that have no text yet.
     */
    protected final HashMap<String, String> asrAnswerMap = new HashMap<>();
    /**
     * Index 0 holds the millis when startAsrOnly opened recognition, index 1 the millis when
     * endAsr ran.
     */
    private final long[] asrTimeRange = new long[2];

    /**
     * Together with the retry count this caps the wait for a pending dialog at 10 × 50 ms = 500 ms
     * before a new capture starts anyway.
     */
    public static final int WAIT_PAYLOAD_FINAL_ONCE_SLEEP_TIME = 50;
    public static final int WAIT_PAYLOAD_FINAL_RETRY_TIMES = 10;
    /**
     * Upper bound in ms for join after interrupting the record thread; the reference is dropped
     * even if the thread is still alive after the wait.
     */
    public static final long ASR_THREAD_STOP_JOIN_TIMEOUT = 1000L;


    /**
     * One capture session. Each start creates a new instance through createAudioRecordThread, and
     * subclasses supply the stream, offsets and link callbacks.
     */
    public abstract class AudioRecordThread extends Thread {
        /**
         * 16 kHz, 16-bit mono PCM, i.e. 32000 bytes per second, the rate used to turn byte offsets
         * into milliseconds.
         */
        protected static final int SAMPLE_RATE = 16000;
        /**
         * Holds at most 4 packets read before speech, so the start of the utterance is sent once
         * recognition opens.
         */
        protected LimitedQueue<byte[]> silentBytesQueue;
        protected boolean validAsr;
        protected String eventId;
        protected long startTime;
        protected boolean isRecorderStatus;
        /**
         * Set when engine.postData returns false for a packet, which ends the loop.
         */
        protected boolean stop;
        abstract long getCurrentIndex();

        abstract long getVadHappenIndex();

        abstract long getThreadStartTime(long forwardTimeMillis);

        abstract boolean isFullDuplex();

        abstract boolean canWriteTempBufferClone();

        abstract void setLinkAsrRecordVad(String eventId, long readSize, int backWardBufferLength);

        abstract void setLinkAsrRecordStart(String eventId);

        abstract void setLinkAsrRecordEnd(String eventId);

        abstract boolean isInCalling();

        abstract void unRegisterChannel(VoiceMixer.Channel voiceMixChannel);

        abstract float getPauseTimeOut();

        abstract BufferedInputStream getRecorderData() throws FileNotFoundException;

        protected abstract String getRecognizeTranslationParamVersion();

        abstract void setRecordReadCount(long read);

        abstract void tryToStartAudioRecord();


        protected abstract boolean hasAsrEngine();


        protected VADHelper vadHelper;

        /**
         * Marks the end of audio with postData(null, 0, 0, true), then posts
         * RecognizeStreamFinished for eventId. Engine failures are only logged, so the end time
         * and later cleanup still happen.
         */
        void endAsr() {

            Engine engine = getEngine();
            if (engine != null) {
                try {
                    engine.postData(null, 0, 0, true);
                    PerformanceRecorder.getInstance().markAsrResponseTime(eventId);
                } catch (Exception e) {
                    Logger.printException(e);
                }

            } else {
                Logger.w("mDownLinkAsrEngine is null");
            }

            // Recorded even when the engine is null or eventId is empty, so getSpeakEndTime moves
            // forward on every endAsr.
            asrTimeRange[1] = System.currentTimeMillis();
            if (!TextUtils.isEmpty(eventId)) {
                com.xiaomi.ai.api.common.Event speechFinishEvent = APIUtils.buildEvent(new SpeechRecognizer.RecognizeStreamFinished(), null, eventId);
                if (engine != null && eventId != null) {
                    try {
                        engine.postEvent(speechFinishEvent);
                    } catch (Exception e) {
                        Logger.printException(e);
                    }
                } else {
                    Logger.w(getName() + " endAsr |engine is null");
                }
            } else {
                Logger.w(getName() + "eventId is null");
            }
        }


        public long getStartTime() {
            return startTime;
        }

        public boolean getValidAsr() {
            return validAsr;
        }


        /**
         * Reads packets in a loop. Each packet first enters a delay line of 480 ms; the packet
         * leaving it goes to the mix channel and the silent queue before speech, and to the engine
         * after speech. The run ends on VAD, end of stream, post failure, interrupt or canRecord
         * going false.
         */
        @Override
        public void run() {
            super.run();
            isRecorderStatus = true;
            validAsr = false;
            // A new queue each run; the end of run clears it and sets it to null again.
            silentBytesQueue = new LimitedQueue<>(4);
            VoiceMixer.Channel voiceMixChannel = null;
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = getRecorderData();
            } catch (Exception e) {
                Logger.printException(e);
            }

            // Without a stream the run returns here, so neither setLinkAsrRecordEnd nor
            // tryToStartAudioRecord is called.
            if (bufferedInputStream == null) {
                Logger.w("RandomAccessFile recorderData is null");
                return;
            }

            long recordReadCount = 0;
            File tempPcmFile = null;
            FileOutputStream tempPcmOutputStream = null;
            try {
                Logger.d(this.getName() + ":progress begin");
                // Size in bytes of one read packet, taken from the platform minimum for this
                // format.
                int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                long currentIndex = getCurrentIndex();
                int forwardOffset = 480; //单位毫秒
                // 480 ms of audio in bytes: 0.48 × 16000 × 2 = 15360.
                final int cutOffForwardBytes = (int) ((float) forwardOffset / (float) 1000 * SAMPLE_RATE * 2);
                // Integer division; for example a 1280-byte packet gives 15360 / 1280 = 12 slots
                // in the delay line.
                final int backWardBufferLength = cutOffForwardBytes / bufferSize;

                long lastVadHappenOffset = getVadHappenIndex();
                Logger.i(this.getName() + ":currentIndex:" + currentIndex + ", forwardOffset:9600,lastVadHappenOffset:" + lastVadHappenOffset);

                // Byte distance back to the last VAD offset in milliseconds: 16000 bytes / 32000 ×
                // 1000 = 500 ms.
                long forwardTimeMillis = (long) ((float) (currentIndex - lastVadHappenOffset) / (16000 * 2) * 1000);

                // In full duplex, reading starts at the last VAD offset instead of the current
                // position, so audio since that point is replayed.
                if (isFullDuplex()) {
                    currentIndex = lastVadHappenOffset;
                }
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                // skip may move fewer bytes than asked; the result is only logged.
                long skip = bufferedInputStream.skip(currentIndex);
                Logger.i(this.getName() + ":skip success:" + skip);
                Engine engine = getEngine();
                AivsConfig config = AivsEngineManager.getInstance().getAivsConfig2();
                // These returns are inside try, so finally closes the stream; validAsr is still
                // false, so endAsr is skipped, and the end-of-run steps after finally do not run.
                if (config == null) {
                    Logger.e(this.getName() + ":AudioRecordThread: vadHelper build failed");
                    return;
                }
                if (engine == null) {
                    Logger.e(this.getName() + ":asrEngine is null");
                    return;
                }
                if (vadHelper == null) {
                    vadHelper = new VADHelper(config);
                }
                // VAD is started once per run with mode 4 and the subclass pause timeout.
                vadHelper.start(4, getPauseTimeOut()); //设置VAD开始事件
                // The subclass turns the look-back into a start time; it is copied to the outer
                // field so getStartTime can return it after the thread ends.
                startTime = getThreadStartTime(forwardTimeMillis);
                AsrManager.this.startTime = startTime;
                Logger.d(this.getName() + ":startTime : " + startTime);
                Logger.d(this.getName() + ":forwardTimeMillis : " + forwardTimeMillis);
                byte[] readBuffer = new byte[bufferSize]; //读区间
                Logger.i(this.getName() + ":cutOffForwardBytes:" + cutOffForwardBytes);

                Logger.i(this.getName() + ":backwardBufferCount:" + backWardBufferLength);
                // Delay line: slot 0 is the oldest packet and the last slot gets the newest read;
                // it starts as all zeros.
                byte[][] backWardBuffer = new byte[backWardBufferLength][bufferSize];

                // The mix channel is registered only during a call and is cleared before the first
                // write.
                boolean isInCalling = isInCalling();
                if (isInCalling) {//通话中注册混音通道
                    voiceMixChannel = new VoiceMixer.Channel(3);
                    VoiceMixer.getInstance().register2(voiceMixChannel);
                    voiceMixChannel.clear();
                }
                while (!isInterrupted()) {
                    Arrays.fill(readBuffer, (byte) 0);
                    int size = 0;
                    // Reads only when a whole packet is buffered, otherwise polls every 10 ms; an
                    // interrupt during the sleep ends the loop.
                    if (bufferedInputStream.available() >= bufferSize) {
                        size = bufferedInputStream.read(readBuffer);

                        recordReadCount++;
                    } else {
                        try {
                            Thread.sleep(10);
                            continue;
                        } catch (InterruptedException e) {
                            interrupt();
                            Logger.i(this.getName() + ":Interrupted when sleep");
                            Logger.printException(e);
                            break;
                        }
                    }
                    //偏移一下，读到的数据放到队列最后
                    for (int i = 0; i < backWardBufferLength; i++) {
                        if (i + 1 < backWardBufferLength) {
                            System.arraycopy(backWardBuffer[i + 1], 0, backWardBuffer[i], 0, backWardBuffer[i].length);
                        } else {
                            System.arraycopy(readBuffer, 0, backWardBuffer[i], 0, backWardBuffer[i].length);
                        }
                    }

                    // The size is reported before the check below, so the subclass also sees 0 or
                    // -1 at end of stream.
                    setRecordReadCount(size);
                    if (size <= 0) {
                        Logger.e(this.getName() + ": read size <=0");
                        break;
                    }

                    if (vadHelper == null) {
                        Logger.w(this.getName() + ":vadHelper is null!");
                        break;
                    }

                    // A VAD report passes the event id, packet size and the 480 ms byte count to
                    // the subclass and ends the loop, so the packet that caused it is not posted.
                    if (vadHelper.isVAD(readBuffer, 0, bufferSize)) {
                        Logger.d(this.getName() + ":vad happen!!!");
                        setLinkAsrRecordVad(eventId, bufferSize, cutOffForwardBytes);//处理vad事件;
                        break;
                    } else {
                        //把队列最前的一包数据写入混音通道
                        if (canWriteTempBufferClone()) {
                            byte[] bytesClone = new byte[bufferSize];
                            System.arraycopy(backWardBuffer[0], 0, bytesClone, 0, bufferSize);
                            if (voiceMixChannel != null) {
                                voiceMixChannel.write(bytesClone);
                            }
                        }
                    }

                    // On the first speech packet, recognition opens, the optional debug file is
                    // created, and the queued pre-speech packets are posted oldest first ahead of
                    // the delayed packets.
                    if (vadHelper.isSpeak()) { // 检测到人声
                        if (!validAsr) {
                            //有效录音 就开始
                            validAsr = true;
                            //转入Asr后 eventId会变化
                            if (!startAsrOnly()) {
                                Logger.e(this.getName() + ":can't startAsrOnly");
                                break;
                            }

                            if (AivsEngineManager.isAivsP4TOrPreview()) {
                                File tempPcmFileDir = new File(PATH_NAME);
                                tempPcmFileDir.mkdir();
                                tempPcmFile = new File(tempPcmFileDir, eventId + ".pcm");
                                try {
                                    tempPcmOutputStream = new FileOutputStream(tempPcmFile, false);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Called with the id just set by startAsrOnly.
                            setLinkAsrRecordStart(eventId);
                            if (!silentBytesQueue.isEmpty()) {
                                Logger.e(this.getName() + ":silentBytesQueue size:" + silentBytesQueue.size());
                                for (int i = 0; i < silentBytesQueue.size(); i++) {
                                    if (tempPcmOutputStream != null) {
                                        tempPcmOutputStream.write(silentBytesQueue.get(i), 0, silentBytesQueue.get(i).length);
                                    }
                                    Logger.d(this.getName() + ":postData");
                                    engine.postData(silentBytesQueue.get(i), 0, silentBytesQueue.get(i).length, false);
                                }
                                silentBytesQueue.clear();
                            }
                        }
                    }
                    if (validAsr) {
                        // Posting waits until the delay line holds only real audio; with 12 slots
                        // the first post happens on the 13th read, so none of the initial zero
                        // packets are sent.
                        if (recordReadCount > backWardBufferLength) {
                            //把缓存的buffer发给服务端
                            if (tempPcmOutputStream != null) {
                                tempPcmOutputStream.write(backWardBuffer[0], 0, bufferSize);
                            }

                            if (!TextUtils.isEmpty(eventId)) {
                                // Only one packet leaves the delay line per read, so the engine
                                // gets audio in read order, 480 ms behind the reader.
                                stop = !engine.postData(backWardBuffer[0], 0, bufferSize, false);
                                if (isInterrupted() || stop || !canRecord) {
                                    Logger.i(this.getName() + ":interrupted");
                                    break;
                                }
                            } else {
                                Logger.i(this.getName() + ":postData for eventId:" + eventId);
                                break;
                            }
                        } else {
                            // 如果第一次还没有发送,这里继续累计
                            Logger.i(this.getName() + ":wait buffer for eventId:" + eventId);
                        }
                    } else {
                        // Before speech, each packet leaving the delay line is queued and
                        // LimitedQueue keeps the newest 4, about 4 packets of lead-in.
                        byte[] bytesClone = new byte[bufferSize];
                        System.arraycopy(backWardBuffer[0], 0, bytesClone, 0, bufferSize);
                        silentBytesQueue.add(bytesClone);
                    }
                }
            } catch (Exception e) {
                // Restores the interrupt flag so that interruption stays visible after the catch.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                Logger.printException(e);
            } finally {
                try {
                    bufferedInputStream.close();
                    if (tempPcmOutputStream != null) {
                        tempPcmOutputStream.close();
                    }
                    if (tempPcmFile != null) {
                        Logger.i(this.getName() + ":make cache file:" + tempPcmFile.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The stream end is signalled only if speech opened a recognize event, including
                // when the loop ended on interrupt or error.
                if (!validAsr) {
                    Logger.w(this.getName() + ":is not valid Asr");
                } else {
                    endAsr();
                    Logger.i(this.getName() + ":is valid Asr" + eventId);
                }
            }
            // End-of-run steps: release the mix channel and VAD, report the link end, mark the
            // recorder idle, then ask the outer class whether a new capture should start.
            Logger.d(this.getName() + ":progress end");
            validAsr = false;
            silentBytesQueue.clear();
            silentBytesQueue = null;
            unRegisterChannel(voiceMixChannel);
            if (vadHelper != null) {
                try {
                    vadHelper.release();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }

            setLinkAsrRecordEnd(eventId);
            isRecorderStatus = false;
            tryToStartAudioRecord();
        }

        /**
         * Opens a Recognize event with TTS and NLP disabled through a RequestControl context. A
         * rejected post returns false without touching ids; otherwise the event id becomes
         * current, the dialog is marked open and the speech start time is stored.
         */
        boolean startAsrOnly() { //只启动语音识别，禁用TTS和NLP
            List<Execution.RequestControlType> disabledTypes = new LinkedList<>();
            disabledTypes.add(Execution.RequestControlType.TTS);
            disabledTypes.add(Execution.RequestControlType.NLP);
            Execution.RequestControl requestControl = new Execution.RequestControl();
            requestControl.setDisabled(disabledTypes);
            Event recognizeEvent = APIUtils.buildEvent(new SpeechRecognizer.Recognize());
            Logger.i(this.getClass().getName() + ":startAsrOnly eventId:" + recognizeEvent.getId());
            recognizeEvent.addContext(APIUtils.buildContext(requestControl));
            Engine engine = getEngine();
            if (engine != null && !engine.postEvent(recognizeEvent)) {
                Logger.e("startAsr: postEvent failed");
                return false;
            }
            eventId = recognizeEvent.getId();
            // A separate String copy goes to the volatile outer field that callback methods read.
            mEventId = String.copyValueOf(eventId.toCharArray());
            asrAnswerMap.put(mEventId, "");
            inDialogFinish = false;
            PerformanceRecorder.getInstance().startAsr(eventId, false);
            asrTimeRange[0] = System.currentTimeMillis();
            return true;
        }
    }


    /**
     * True while the final result or the dialog end for the last round is still pending.
     */
    private boolean asrProcessIsNotFinal() {
        return !payloadIsFinal || !inDialogFinish;
    }

    public void setCanRecord(boolean canRecord) {
        Logger.d("setCanRecord : " + canRecord);
        this.canRecord = canRecord;
    }


    public boolean isInDialogFinish() {
        return inDialogFinish;
    }



    /**
     * Runs the real start on BackgroundExecutor so callers, including a finishing record thread,
     * do not block on the waits below.
     */
    protected void startAudioInput() {
        Logger.i("startAudioInput()");
        BackgroundExecutor.execute(this::startAudioInputWaitPayloadFinal);
    }

    /**
     * Waits at most 500 ms for the previous round to finish, then force-finishes whatever is still
     * pending and replaces the record thread. An interrupt during a wait is re-flagged but does
     * not stop the retries.
     */
    private void startAudioInputWaitPayloadFinal() {
        Logger.i("startAudioInputWaitPayloadFinal()");
        synchronized (mAsrAliveLock) {
            if (isAsrThreadAlive()) {
                Logger.w("mAudioRecordThread already running");
                return;
            }
            if (asrProcessIsNotFinal()) {
                Logger.w("!payloadIsFinal || !inDialogFinish will wait.");
                for (int i = 0; i < WAIT_PAYLOAD_FINAL_RETRY_TIMES; i++) {
                    try {
                        //线程 sleep 的单位是毫秒
                        Thread.sleep(WAIT_PAYLOAD_FINAL_ONCE_SLEEP_TIME);
                        Logger.i("WAIT_PAYLOAD_FINAL_RETRY_TIMES");
                    } catch (InterruptedException e) {
                        Logger.e("InterruptedException in wait payload final");
                        Thread.currentThread().interrupt();
                    }
                    if (!asrProcessIsNotFinal()) {
                        Logger.i("asr process is final");
                        break;
                    }
                }
            }
            // The subclass can still refuse here, after the wait.
            if (!canOpenAudioInput()) {
                Logger.e("can not startAudioInput");
                return;
            }

            Engine engine = getEngine();
            // With no engine, no thread starts and only the text and segment map are reset.
            if (engine == null) {
                realTimeAsrText = "";
                clearSegIdAnswerMap();
                Logger.w("startAudioInputWaitPayloadFinal |engine is null");
            } else {
                // Delivers any pending final and dialog-finish callbacks before the new session
                // begins.
                forceFinishPayload();
                if (!CallRecorder.getInstance().isRecordRunning()) {
                    Logger.w("VoiceCallRecorder not runing");
                    return;
                }

                // Any live thread is interrupted and joined for up to 1 s before a new one is
                // created under the same lock.
                synchronized (mAsrThreadLock) {
                    if (isAsrThreadAlive()) {
                        mAudioRecordThread.interrupt();
                        try {
                            mAudioRecordThread.join(ASR_THREAD_STOP_JOIN_TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                        mAudioRecordThread = null;
                    } else {
                        Logger.w("mAudioRecordThread is stopped");
                    }
                    payloadIsFinal = false;
                    asrResult = null;
                    AudioRecordThread audioRecordThread = createAudioRecordThread();
                    mAudioRecordThread = audioRecordThread;
                    audioRecordThread.start();
                    Logger.i("mAudioRecordThread.start() hashCode:" + audioRecordThread.hashCode());
                }
                // A 10 ms pause after start while still holding mAsrAliveLock, so another queued
                // start sees the new thread as alive.
                try {
                    //线程 sleep 的单位是毫秒
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Logger.e("InterruptedException in sleep to wait mAudioRecordThread start");
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Resets the dialog state to idle without any callbacks; the record thread itself is left
     * running.
     */
    @Override
    public void cleanVars() {
        Logger.w("downLinkAsrEngine set mEventId null EventId:" + mEventId);
        mEventId = null;
        inDialogFinish = true;
        payloadIsFinal = true;
        asrResult = null;
        realNlpQuery = "";
        asrAnswerMap.clear();
    }

    /**
     * Synthesizes the missing final callbacks with forceFinish true. onPayloadIsFinal must run
     * before onDialogFinish, because onDialogFinish sets mEventId to null.
     */
    @Override
    public void forceFinishPayload() {
        if (!payloadIsFinal) {
            Logger.w("force send payload is final, realTimeAsrText:" + realTimeAsrText);
            onPayloadIsFinal(realTimeAsrText, true, mEventId);
        }
        if (!inDialogFinish) {
            Logger.w("force finish dialog");
            onDialogFinish(true, mEventId);
        }
        realTimeAsrText = "";
        clearSegIdAnswerMap();
    }

    /**
     * Ends a dialog: tells the subclass, looks up the stored answer, sets asrResult and
     * realNlpQuery, calls ProcessManage.asrClear at once and queues asrFinish on workHandler. The
     * runnable is kept so removeAsrNlpDelayed can cancel it before it runs.
     */
    protected void onDialogFinish(boolean forceFinish, String eventId) {
        inDialogFinish = true;
        Logger.d("onDialogFinish forceFinish status:" + forceFinish);
        asrResultFinal( eventId, forceFinish);
        Logger.i("downLinkAsrEngine onDialogFinish eventId:%s mEventId:%s", eventId, mEventId);
        mEventId = null;
        // Read before any removal below, so a forced finish still uses this answer.
        String asrAnswer = asrAnswerMap.get(eventId);

        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(asrAnswer) && forceFinish) {
            Logger.w("remove asrAnswerMap when force finish, key:%s", eventId);
            asrAnswerMap.remove(eventId);
        }

        // Used only when no final result arrived; realTimeAsrText wins over the stored answer when
        // it is non-empty.
        if (TextUtils.isEmpty(asrResult) && !TextUtils.isEmpty(asrAnswer)) {
            asrResult = asrAnswer;
            if (!TextUtils.isEmpty(realTimeAsrText)) {
                asrResult = realTimeAsrText;
            }
            Logger.d("use asrAnswer to replace asrResult, asrAnswer:" + asrAnswer);
        } else {
            Logger.w("asrAnswer is null");
        }

        // With addLastResult, answers add up: realNlpQuery "ab" plus answer "cd" gives "abcd";
        // otherwise the answer replaces the query.
        if (!TextUtils.isEmpty(asrAnswer)) {
            if (addLastResult) {
                realNlpQuery = realNlpQuery + asrAnswer;
            } else {
                realNlpQuery = asrAnswer;
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        String finalEventId = eventId;
        donlpRunnable = () -> asrFinish(finalEventId, realNlpQuery, forceFinish);
        ProcessManage.ins().asrClear(eventId, asrResult, forceFinish);
        if (workHandler != null) {
            workHandler.post(donlpRunnable);
        } else {
            Logger.w("workHandler is null");
        }
    }

    /**
     * Returns "" for a null instruction or when the optional get throws NoSuchElementException;
     * results are stored under this id.
     */
    private String getDialogId(Instruction instruction) {
        String dialogId = "";
        if (instruction == null) {
            return dialogId;
        }
        Optional<String> eventOptional = instruction.getDialogId();
        try {
            dialogId = eventOptional.get();
        } catch (NoSuchElementException e) {
            Logger.printException(e);
        }
        return dialogId;
    }

    /**
     * Routes by namespace. Any SpeechRecognizer instruction marks the dialog open again, and
     * Dialog.Finish uses the dialog id as the event id.
     */
    @Override
    public void sendInstruction(Instruction instruction) {
        switch (instruction.getNamespace()) {
            case "System":
                processSystem(instruction);
                break;
            case "SpeechRecognizer":
                inDialogFinish = false;
                processSpeechRecognizer(instruction);
                break;
            case "Dialog":
                if (instruction.getFullName().equals("Dialog.Finish")) {
                    onDialogFinish(false, getDialogId(instruction));
                }
                break;
            default:
                break;
        }
    }


    /**
     * In full duplex, capture keeps running through this call.
     */
    public void stopAsrInputOnNotFullDuplex() {
        if (!FullDuplexManage.isFullDuplex()) {
            stopAudioInput();
        }
    }

    public void setAddLastResult(boolean addLastResult) {
        this.addLastResult = addLastResult;
    }

    public void setStopDownLinkAsrTime(long stopAsrTime) {
        this.stopAsrTime = stopAsrTime;
    }

    @Override
    public void init() {
        createWorkHandle();
    }

    /**
     * Creates the foreground-priority worker looper only once; unInit quits it and sets the field
     * to null, so init can create a new one.
     */
    private void createWorkHandle() {
        if (workHandler == null) {
            HandlerThread workHandleThread = new HandlerThread("asr-work-thread", Process.THREAD_PRIORITY_FOREGROUND);
            workHandleThread.start();
            workHandler = new Handler(workHandleThread.getLooper());
        } else {
            Logger.w("workHandler already create");
        }
    }

    /**
     * Drops a pending dialog without the final callbacks that forceFinishPayload would send,
     * resets the VAD offset, tries to restart capture and clears the segment map.
     */
    @Override
    public void tryToStartAudioRecordOnError() {
        Logger.i("tryToStartAudioRecordOnError()");
        if (!inDialogFinish) {
            Logger.i("LinkAsrEngine tryToStartAudioRecordOnError mEventId:" + mEventId);
            mEventId = null;
            inDialogFinish = true;
            payloadIsFinal = true;
        }
        resetLastLinkVadHappenOffset();
        tryToStartAudioRecord();
        clearSegIdAnswerMap();
    }

    /**
     * Cancels only the most recent asrFinish runnable, and only if it has not run yet.
     */
    public void removeAsrNlpDelayed() {
        if (workHandler != null && donlpRunnable != null) {
            workHandler.removeCallbacks(donlpRunnable);
        }
    }

    /**
     * Reads the field without a lock, so the answer can be stale while another thread is swapping
     * the field.
     */
    @Override
    public boolean isAsrThreadAlive() {
        return mAudioRecordThread != null && mAudioRecordThread.isAlive();
    }

    /**
     * Holds both this object's monitor and mAsrThreadLock. Both modes start capture only when
     * allowed and no thread is alive; they differ when it is not allowed, where full duplex only
     * logs and half duplex calls cantOpenAudioInput.
     */
    @Override
    public synchronized void tryToStartAudioRecord() {
        synchronized (mAsrThreadLock) {
            Engine engine = getEngine();
            if (engine == null) {
                Logger.w("tryToStartAudioRecord return |engine is null");
                return;
            }
            String threadStateStr = "null";
            int threadHashCode = -1;
            if (mAudioRecordThread != null) {
                threadStateStr = mAudioRecordThread.getState().name();
                threadHashCode = mAudioRecordThread.hashCode();
            }
            Logger.i("tryToStartAudioRecord asrThreadState:%s, hashCode:%s", threadStateStr, threadHashCode);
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
                if (canOpenAudioInput()) {
                    if (isAsrThreadAlive()) {
                        Logger.w("tryToStartAudioRecord asr already running");
                    } else {
                        startAudioInput();
                    }
                } else {
                    cantOpenAudioInput();
                }
            }
        }
    }

    /**
     * Does not stop the record thread. quitSafely still runs the asrFinish messages already due,
     * then the handler is dropped and both answer maps are cleared.
     */
    @Override
    public void unInit() {
        synchronized (mAsrThreadLock) {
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
        asrAnswerMap.clear();
        clearSegIdAnswerMap();
    }


    /**
     * Interrupts the thread and waits up to 1 s. Its finally block calls endAsr if speech had
     * started, so the engine still gets the end-of-stream signal.
     */
    @Override
    public void stopAudioInput() {
        Logger.i("stopAudioInput()");
        synchronized (mAsrThreadLock) {
            Engine engine = getEngine();
            if (engine == null) {
                Logger.w("stopAudioInput |engine is null");
            } else {
                if (isAsrThreadAlive()) {
                    mAudioRecordThread.interrupt();
                    try {
                        mAudioRecordThread.join(ASR_THREAD_STOP_JOIN_TIMEOUT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                    mAudioRecordThread = null;
                    Logger.i("mAudioRecordThread finish");
                } else {
                    Logger.w("mAudioRecordThread already stop");
                }
            }
        }

    }

    /**
     * Reports an app_error event with the dialog id when one is present, then stops capture on any
     * System instruction.
     */
    private void processSystem(Instruction instruction) {
        Logger.w("system :" + instruction);
        try {
            Optional<String> dialogIdOptional = instruction.getDialogId();
            if (dialogIdOptional != null) {
                String dialogId = dialogIdOptional.get();
                StatsReporterHolder.getInstance().reportEvent("app_error", 10, dialogId);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        stopAudioInput();

    }

    /**
     * RecognizeResult: the first item becomes the live text and is stored under the dialog id; a
     * final result is then handed to playLoadFinal. StopCapture stops the input.
     */
    private void processSpeechRecognizer(Instruction instruction) {
        String instructionName = instruction.getFullName();
        switch (instructionName) {
            case "SpeechRecognizer.RecognizeResult":
                SpeechRecognizer.RecognizeResult receiveRecognizeResult = (SpeechRecognizer.RecognizeResult) instruction.getPayload();
                if (receiveRecognizeResult == null) {
                    Logger.w("processSpeechRecognizer payload is null");
                    return;
                }
                List<SpeechRecognizer.RecognizeResultItem> asrResults = receiveRecognizeResult.getResults();
                if (asrResults == null) {
                    Logger.w("processSpeechRecognizer results is null");
                    return;
                }
                String eventId = getDialogId(instruction);

                if (!asrResults.isEmpty() && asrResults.get(0) != null) {
                    realTimeAsrText = asrResults.get(0).getText();
                    putAsrResultMap(asrResults, eventId);
                    asrRealTimeResult(eventId, realTimeAsrText);
                    Logger.i("eventId:" + eventId + " msg:" + realTimeAsrText);
                }

                if (receiveRecognizeResult.isFinal()) {
                    playLoadFinal( asrResults, eventId);
                }

                break;
            case "SpeechRecognizer.StopCapture":
                stopAudioInput();
                break;
            default:
                Logger.d("instruction process SpeechRecognizer: unhandled name:" + instructionName + instruction);
        }

    }

    /**
     * Only the first item is stored, and a later result for the same id overwrites it.
     */
    private void putAsrResultMap(List<SpeechRecognizer.RecognizeResultItem> asrResults, String eventId) {
        asrAnswerMap.put(eventId, asrResults.get(0).getText());
    }

    /**
     * An empty result is stored as null, so onDialogFinish can fall back to the stored answer.
     */
    protected void onPayloadIsFinal(String result, boolean forceFinish, String eventId) {
        Logger.printCaller("^_^");
        payloadIsFinal = true;
        if (TextUtils.isEmpty(result)) {
            asrResult = null;
        } else {
            asrResult = result;
        }
        Logger.d("asrResult : " + result);
        PerformanceRecorder.getInstance().markAsrEndTime(eventId);

        asrBack( eventId, asrResult, forceFinish);
    }

    //下行语音识别

    abstract boolean isDownLink();

    /**
     * onDialogFinish passes the event id as the first argument.
     */
    abstract void asrResultFinal( String nlu, boolean forceFinish);

    protected abstract void playLoadFinal(List<SpeechRecognizer.RecognizeResultItem> results, String eventId);

    protected abstract void asrRealTimeResult(String eventId, String text);

    protected abstract void asrFinish( String eventId, String nlpQuery, boolean forceFinish);

    protected abstract void asrBack( String eventId, String asrResult, boolean forceFinish);

    protected abstract void clearSegIdAnswerMap();

    protected abstract void resetLastLinkVadHappenOffset();

    public abstract boolean canOpenAudioInput();

    protected abstract void cantOpenAudioInput();

    /**
     * Returns a copy of the keys, so callers can change the list without touching the map.
     */
    @Override
    public List<String> getCachedEventId() {
        return new ArrayList<>(asrAnswerMap.keySet());
    }

    public long getSpeakStartTime() {
        return asrTimeRange[0];
    }

    public long getSpeakEndTime() {
        return asrTimeRange[1];
    }

    /**
     * Refreshed from the live thread; once it ends, the last stored value is returned.
     */
    public long getStartTime() {
        if (isAsrThreadAlive()) {
            startTime = mAudioRecordThread.getStartTime();
        }
        Logger.d("start time : " + startTime);
        return startTime;
    }


    public boolean getValidAsr() {
        if (isAsrThreadAlive()) {
            return mAudioRecordThread.getValidAsr();
        }
        return false;
    }
    abstract Engine getEngine();

    /**
     * LinkedList whose add drops entries from the head until the size is at most limit; with limit
     * 4, adding a fifth packet removes the oldest.
     */
    static class LimitedQueue<E> extends LinkedList<E>
    {
        private static final long serialVersionUID = 1L;

        private final int limit;

        public LimitedQueue(int limit)
        {
            this.limit = limit;
        }

        @Override
        public boolean add(E o)
        {
            super.add(o);
            while (size() > limit) { super.remove();}
            return true;
        }
        /**
         * Two queues are equal only if the elements and the limit both match; hashCode uses the
         * same two parts.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            LimitedQueue<?> that = (LimitedQueue<?>) o;
            return limit == that.limit;
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), limit);
        }
    }
}
