/*
 * Streams 16 kHz 16-bit mono PCM from the VCRecorder stream through a voice-activity check and
 * into the engine returned by SiBiChiProxy, one background thread per session. ins() returns a
 * single lazily built instance. tryToStartAudioRecord starts a helper thread that creates an
 * AudioRecordThread under asr_thread_lock unless one is alive, and stopAudioInput interrupts and
 * joins that thread under the same lock. The record thread slides a 480 ms window of 10 ms chunks,
 * starts the engine once VADHelper reports speech, and then feeds it the oldest chunk of the
 * window. If it ends without speech it asks AsrProcessManager to redo recognition; otherwise it
 * stops the engine.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.asr.VADHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class LocalAsrManager {
    /**
     * Guards mAudioRecordThread during start and stop. tryToStartAudioRecord locks the instance
     * instead, so its alive check is made again under this lock.
     */
    private final Object asr_thread_lock = new Object();
    /**
     * How long a stop or restart waits for the interrupted thread. The field is cleared afterwards
     * even if the thread has not ended within this time.
     */
    private static final long asr_thread_stop_join_timeout = 1000; // in millisecond
    private final static int WAIT_PAYLOAD_FINAL_RETRY_TIMES = 5;
    private final static int WAIT_PAYLOAD_FINAL_ONCE_SLEEP_TIME = 50;
    private volatile String mEventId;
    private AudioRecordThread mAudioRecordThread;
    private boolean mTestAsrOnly = true;
    /**
     * Shared by every AudioRecordThread: built once from the AivsConfig, started at the beginning
     * of each run and released at its end.
     */
    private VADHelper vadHelper;
    private boolean inTtsTransit = false, inTtsPlaying = false;
    /**
     * inDialogFinish and payloadIsFinal are both cleared when a record thread is started.
     * asrProcessIsNotFinal reports true while either one is false.
     */
    private boolean inDialogFinish = true;
    private boolean payloadIsFinal = true;
    private boolean mSaveRecordings = false;
    private volatile boolean canRecord = false;
    private Handler workHandler;
    private String asrResult, realNlpQuery, realTimeAsrText;
    private boolean addLastResult;
    private Runnable donlpRunnable;

    private LocalAsrManager() {
        init();
    }

    private static class SingletonHolder {
        private final static LocalAsrManager INSTANCE = new LocalAsrManager();
    }

    public static LocalAsrManager ins() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Repeated calls keep the existing handler. After unInit has nulled it, a call builds a new
     * background looper thread.
     */
    public void init() {
        if (this.workHandler == null) {
            this.createWorkHandle();
        }
    }

    private void createWorkHandle() {
        if (this.workHandler == null) {
            HandlerThread thread = new HandlerThread("local_asr-work-thread", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            this.workHandler = new Handler(thread.getLooper());
        } else {
            Logger.w("workHandler already create");
        }
    }

    /**
     * Calling this while a record thread is alive only logs. Otherwise the start runs on a
     * separate thread, which checks the record thread again under asr_thread_lock.
     */
    public synchronized void tryToStartAudioRecord() {
        if (mAudioRecordThread != null) {
            mAudioRecordThread.getState().name();
            mAudioRecordThread.hashCode();
        }
        Logger.i("tryToStartAudioRecord()");
        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            Logger.w("tryToStartAudioRecord in Full Duplex, asr already running");
        } else {
            this.startAudioInput();
        }
    }

    /**
     * Only logs the record thread's state and does not stop it. The work looper quits after its
     * pending messages are handled, and the handler is nulled so init can build a fresh one.
     */
    public void unInit() {
        synchronized (this.asr_thread_lock) {
            if (this.mAudioRecordThread != null) {
                Logger.i("mAudioRecordThread alive:" + this.mAudioRecordThread.isAlive());
            }
        }

        if (this.workHandler != null) {

            try {
                workHandler.getLooper().quitSafely();
            } catch (Exception e) {
                Logger.printException(e);
            }
            this.workHandler = null;
        }
    }

    private void startAudioInput() {
        Logger.i("startAudioInput()");
        // The start runs on its own thread, so the caller does not wait for asr_thread_lock or the
        // 10 ms pause below.
        new Thread(this::startAudioInputWaitPayloadFinal).start();
    }

    private void startAudioInputWaitPayloadFinal() {
        Logger.i("startAudioInputWaitPayloadFinal()");
        synchronized (this.asr_thread_lock) {
            if (this.mAudioRecordThread != null && this.mAudioRecordThread.isAlive()) {
                Logger.w("mAudioRecordThread already running");
                return;
            } else if (this.mAudioRecordThread != null && this.mAudioRecordThread.isAlive()) {
                this.mAudioRecordThread.interrupt();
                try {
                    this.mAudioRecordThread.join(asr_thread_stop_join_timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                this.mAudioRecordThread = null;
            } else {
                Logger.w("mAudioRecordThread is stopped");
            }

            // Marks a session as in progress. asrProcessIsNotFinal returns true from here until
            // both flags are set back to true.
            this.inDialogFinish = false;
            this.payloadIsFinal = false;
            this.mAudioRecordThread = new AudioRecordThread();
            this.mAudioRecordThread.start();
            Logger.i("mAudioRecordThread.start() hashCode:" + this.mAudioRecordThread.hashCode());
            // The lock is held for 10 ms after start, so a competing start or stop waits at least
            // that long behind the new thread.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Logger.e("InterruptedException in sleep to wait mAudioRecordThread start");
            }
        }
    }

    private boolean asrProcessIsNotFinal() {
        // For example, right after a start both flags are false and this returns true. It returns
        // false only when both flags are true.
        return !this.payloadIsFinal || !this.inDialogFinish;
    }

    boolean canOpenAudioInput() {
        Logger.i("canOpenAudioInput? canRecord:%s inTtsPlaying:%s inTtsTransit:%s inDialogFinish:%s", new Object[]{this.canRecord, this.inTtsPlaying, this.inTtsTransit, this.inDialogFinish});
        // In full duplex only canRecord decides; TTS and dialog state are ignored.
        if (FullDuplexManage.isFullDuplex()) {
            return this.canRecord;
        } else {
            // asr正在识别时
            // tts正在播放时，且tts还未结束时
            // tts播放结束，但dialog未结束
            if (!this.canRecord || this.inTtsTransit || this.inTtsPlaying || !this.inDialogFinish) {
                return false;
            }
        }
        return true;
    }

    public boolean isAsrThreadAlive() {
        // The field is read once into a local, so the null check and isAlive act on the same
        // object even if stopAudioInput clears the field in between.
        AudioRecordThread mAudioRecordThread = this.mAudioRecordThread;
        return mAudioRecordThread != null && mAudioRecordThread.isAlive();
    }

    public void stopAudioInput() {
        Logger.i("stopAudioInput()");
        synchronized (this.asr_thread_lock) {
            // With no engine instance the method returns without interrupting a running record
            // thread.
            if (SiBiChiProxy.getSiBiChiInstance() == null) {
                Logger.w("engine is null");
                return;
            }
            // local Asr
            if (this.mAudioRecordThread != null && this.mAudioRecordThread.isAlive()) {
                this.mAudioRecordThread.interrupt();
                try {
                    this.mAudioRecordThread.join(asr_thread_stop_join_timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.mAudioRecordThread = null;
                Logger.i("mAudioRecordThread finish");
            } else {
                Logger.w("mAudioRecordThread already stop");
            }
        }

    }


    /**
     * Runs one recognition session on its own thread. It ends on an interrupt, a failed read, a
     * VAD event or an exception, and the way it ends decides between redoing recognition and
     * stopping the engine.
     */
    class AudioRecordThread extends Thread {
        private static final int SAMPLE_RATE = 16000;
        /**
         * Copies of chunks read before speech is detected. They are cleared when speech first
         * appears and again after the run, so none of them reach the engine.
         */
        private ArrayList<byte[]> silentBytes;
        /**
         * Set once speech is first detected. From then on chunks go to the engine, and at the end
         * this flag selects stopRecording instead of reDoAsr.
         */
        private boolean validAsr;
        private SiBiChiProxy asrEngine;  //sibichi引擎
        /**
         * Taken just before reading starts, and used to name the optional cache file.
         */
        private long startTime;
        /**
         * Set at the start of run and cleared only at the bottom of run.
         */
        private boolean isRecorderStatus;

        public AudioRecordThread() {
            super("LOCAL_ASR-Thread");
        }

        @Override
        public void run() {
            isRecorderStatus = true;
            validAsr = false;
            silentBytes = new ArrayList<>();
            asrEngine = SiBiChiProxy.getSiBiChiInstance();
            BufferedInputStream recorderData = null;
            try {
                recorderData = VCRecorder.ins().getRecorderData();
            } catch (Exception e) {
                Logger.printException(e);
            }
            // Returning here skips the finally block below, so a missing stream leads to neither
            // reDoAsr nor stopRecording.
            if (recorderData == null) {
                Logger.w("RandomAccessFile recorderData is null");
                return;
            }
            FileOutputStream fos = null;
            File cacheFile = null;
            try {
                Logger.d(getName() + ":progress begin");
                AudioRecord.getMinBufferSize(
                        SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                long currentRecorderCount = VCRecorder.ins().getCurrentIndex();
                long vadHappenCount = VCRecorder.ins().getLastVadHappenIndex();
                // Outside full duplex, reading starts at the recorder's current index. In full
                // duplex it starts at the last VAD index, so audio from that point on is read
                // again. A negative index is treated as 0.
                long skipCount = currentRecorderCount;
                if (FullDuplexManage.isFullDuplex()) {
                    skipCount = vadHappenCount;
                }
                if (skipCount < 0) {
                    skipCount = 0;
                }
                recorderData.skip(skipCount);

                AivsConfig aivsConfig = AsrProcessManager.ins().getAivsConfig();

                // This return and the null-engine return still go through finally with validAsr
                // false, so reDoAsr runs. The cleanup after the finally block is skipped on both.
                if (aivsConfig == null) {
                    Logger.e(getName(), "AudioRecordThread: vadHelper build failed");
                    return;
                }

                if (this.asrEngine == null) {
                    Logger.e(getName(), "asrEngine is null");
                    return;
                } else {
                    if (vadHelper == null) {
                        vadHelper = new VADHelper(aivsConfig);
                    }
                }
                this.startTime = System.currentTimeMillis();
                int readSize;
                long count = 0;
                byte[] tmp;
                // Only when mSaveRecordings is set is each chunk fed to the engine also written to
                // upload_<startTime>.pcm in the cache directory. If the open fails, fos stays null
                // and the copy is skipped.
                if (mSaveRecordings) {
                    cacheFile = new File(AiCallApp.getApplication().getCacheDir(), "upload_" + this.startTime + ".pcm");
                    try {
                        fos = new FileOutputStream(cacheFile, false);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (vadHelper != null) {
                    vadHelper.start(4.0F, 0.05F);
                }
                // 16000 samples/s × 0.48 s × 2 bytes = 15360 bytes. With 320-byte chunks (160
                // samples, 10 ms), the window holds 15360 / 320 = 48 rows.
                int vadWindowByteSize = 16000 * 480 / 1000 * 2;// 480ms
                tmp = new byte[320];// 10ms
                byte[][] buffer = new byte[vadWindowByteSize / tmp.length][tmp.length];//每次从这里取出数据
                while (!Thread.currentThread().isInterrupted()) {

                    // Clearing tmp first means a short read leaves zeros in the unread tail, not
                    // bytes from the previous chunk.
                    for (int i = 0; i < tmp.length; i++) {
                        tmp[i] = (byte) 0;
                    }
                    // Waits in 10 ms steps until a full chunk is available. An interrupt during
                    // the sleep sets the flag again and ends the loop.
                    if (recorderData.available() < tmp.length) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            this.interrupt();
                            Logger.i(this.getName() + ":Interrupted when sleep");
                            break;
                        }
                    } else {
                        readSize = recorderData.read(tmp);
                        ++count;
                        // shift the window by one chunk and append the newest read at the end
                        for (int i = 0; i < buffer.length; i++) {
                            byte[] load;
                            // After this loop buffer[47] holds tmp and buffer[0] holds the chunk
                            // read 47 reads earlier. Each row's array is reused and overwritten in
                            // place.
                            if (i + 1 < buffer.length) {
                                load = buffer[i];
                                System.arraycopy(buffer[i + 1], 0, load, 0, load.length);
                            } else {
                                load = buffer[i];
                                System.arraycopy(tmp, 0, load, 0, load.length);
                            }
                        }
                        VCRecorder.ins().recordReadCount(readSize);
                        if (readSize <= 0) {
                            Logger.e(getName() + ": read size <=0");
                            break;
                        }
                        //检测到vad后，直接返回重新检测
                        if (vadHelper == null) {
                            Logger.w(getName() + ":vadHelper is null!");
                            break;
                        } else if (vadHelper.isVAD(tmp, 0, tmp.length)) {
                            Logger.d(getName() + ":vad happen!!!");
                            // On a VAD event the read count moves back by 320 + 15360 = 15680
                            // bytes, the current chunk plus one full window, and the thread then
                            // ends.
                            VCRecorder.ins().recordReadCountGoBack(tmp.length);
                            VCRecorder.ins().recordReadCountGoBack(vadWindowByteSize);
                            break;//vad出现，直接进行重启识别操作
                        }
                        // The engine is started once per thread; later isSpeak results do not
                        // start it again.
                        if (vadHelper.isSpeak() && !this.validAsr) {
                            this.validAsr = true;
                            this.asrEngine.startRecording();
                            if (this.silentBytes.size() > 0) {// buffered silence is dropped
                                this.silentBytes.clear();
                            }
                        }

                        if (this.validAsr) {
                            byte[] cp = new byte[tmp.length];
                            byte[] t = new byte[tmp.length];
                            System.arraycopy(buffer[0], 0, cp, 0, tmp.length);
                            // Feeding begins on the 49th read, once the window has filled.
                            // buffer[0] then lags tmp by about 470 ms, so the engine also receives
                            // audio from just before speech was detected.
                            if (count > buffer.length) {
                                if (this.asrEngine != null) {
                                    this.asrEngine.feedData(buffer[0]);
                                    if (fos != null) {
                                        fos.write(buffer[0], 0, tmp.length);
                                    }
                                }
                                if (this.isInterrupted()) {
                                    Logger.i(getName() + ":interrupted");
                                    break;
                                }
                            } else {
                                Logger.i("wait buffer");
                            }
                        } else {
                            byte[] oneReadSize1 = new byte[tmp.length];
                            System.arraycopy(buffer[0], 0, oneReadSize1, 0, tmp.length);
                            this.silentBytes.add(oneReadSize1);
                        }
                    }

                }

            } catch (Exception e) {
                Logger.printException(e);
            } finally {
                try {
                    recorderData.close();
                    if (fos != null) {
                        fos.close();
                    }
                    if (cacheFile != null) {
                        Logger.i("make cache file:" + cacheFile.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // validAsr true means the engine was non-null, because a null engine returns
                // before any read.
                if (!validAsr) {
                    Logger.w("is not valid Asr");
                    AsrProcessManager.ins().reDoAsr();
                } else {
                    this.asrEngine.stopRecording();
                    Logger.i("is valid Asr");
                }
            }
            this.validAsr = false;
            this.silentBytes.clear();
            this.silentBytes = null;
            if (vadHelper != null) {
                try {
                    // The shared helper is released but not cleared, so the next thread calls
                    // start on the same object.
                    vadHelper.release();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
            this.isRecorderStatus = false;
        }


        /**
         * Reads each pair of bytes as one little-endian 16-bit sample. An odd final byte is
         * dropped, and null input yields null.
         */
        private short[] bytesToShort(byte[] pcmData) {
            if (pcmData == null)
                return null;
            short[] shorts = new short[pcmData.length / 2];
            // to turn bytes to shorts as either big endian or little endian.
            ByteBuffer.wrap(pcmData)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(shorts);
            return shorts;
        }

        /**
         * Reverses bytesToShort for the first readLength samples, writing the low byte first and
         * then the high byte; for example, 0x1234 becomes 0x34, 0x12.
         */
        private byte[] toByteArray(short[] data, int readLength) {
            byte[] bytes = new byte[readLength * 2];

            for (int i = 0; i < readLength; i++) {
                int index = i << 1;
                bytes[index + 1] = (byte) (data[i] >> 8);
                bytes[index + 0] = (byte) (data[i] >> 0);
            }
            return bytes;
        }

    }


}
