/*
 * Runs on-device speech recognition over an incoming call's audio and acts on what it hears.
 * tryToStartAudioRecord stores the caller number and ringer state, then schedules a background
 * task that starts a single AudioRecordThread under _LockObject. That thread reads the PCM file
 * CallRecorder is still writing, in 320-byte chunks, and feeds them to LocalASRUtils. Depending on
 * the result code, it answers the call, ends it, broadcasts a hand-off intent carrying the number,
 * or plays a 16 kHz prompt through PlayThread and restarts recognition.
 * CallRecorder.startRecording must already have run, or the thread finds no stream and exits;
 * stopAudioInput2 interrupts the thread and waits up to a second for it.
 */
package aicall.voice;

import aicall.state.StatsReporterHolder;
import app.AppBootstrap;
import app.cta.IoUtils;
import app.cta.MainHandler;
import app.cta.SystemState;
import executor.BackgroundExecutor;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.provider.Settings;
import android.telecom.TelecomManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.TtsPathSettings;
import com.xiaomi.aiasst.service.aicall.precall.LocalASRUtils;
import com.xiaomi.aiasst.service.aicall.provider.AICallAvailableUtil;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AsrInputController {

    /**
     * Guards creation and teardown of mAudioRecordThread, so a start from the executor and a stop
     * from another thread cannot interleave.
     */
    private final Object _LockObject = new Object();
    /**
     * Set per call by tryToStartAudioRecord; together with Do Not Disturb and reportPhone it
     * decides whether the fallback prompt plays.
     */
    private boolean ringSilent;
    private boolean reportPhone;
    /**
     * Volatile because onKeyPressed writes it on a caller thread while PlayThread reads it between
     * chunks.
     */
    private volatile boolean keyPressed;
    private PlayThread mPlayThread;
    private boolean mSaveRecordings = false;
    private AudioRecordThread mAudioRecordThread;
    /**
     * Read by the recognizer thread when it builds the hand-off broadcast, so it must be set
     * before that thread starts.
     */
    private String incomingNumber = null;

    /**
     * The holder class is initialised on the first call, which creates the instance; the
     * constructor reads the report setting once at that point.
     */
    public static AsrInputController getInstance() {
        return SingletonHolder.getInstance();
    }

    private AsrInputController() {
        loadReportMethod();
    }

    /**
     * Moves the start onto BackgroundExecutor, so the caller never blocks on _LockObject, the
     * thread start or the 10 ms pause.
     */
    private void startAudioInput2() {
        Logger.i("startAudioInput()");
        BackgroundExecutor.execute(this::startAudioInputThread);
    }

    /**
     * If a recognizer thread is already alive, this returns at once, so at most one such thread
     * runs at a time through this path.
     */
    private void startAudioInputThread() {
        Logger.i("startAudioInputWaitPayloadFinal()");

        synchronized (_LockObject) {
            if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
                Logger.w("mAudioRecordThread already running");
                return;
            }
            if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
                mAudioRecordThread.interrupt();
                try {
                    mAudioRecordThread.join(1000);
                } catch (InterruptedException e) {
                    Logger.printException(e);
                    Thread.currentThread().interrupt();
                }
                mAudioRecordThread = null;
            } else {
                Logger.w("mAudioRecordThread is stopped");
            }

            mAudioRecordThread = new AudioRecordThread();
            mAudioRecordThread.start();
            Logger.i("mAudioRecordThread.start() hashCode:" + mAudioRecordThread.hashCode());

            try {
                // The pause happens while still holding _LockObject, so a concurrent
                // stopAudioInput2 waits at least that long before it can interrupt the new thread.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Logger.e("InterruptedException in sleep to wait mAudioRecordThread start");
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Clears keyPressed and reads the global integer "voice_report_method_phone", which defaults
     * to 2 when the setting is absent. Any other value sets reportPhone, and that suppresses the
     * fallback prompt. For example, a value of 1 gives reportPhone true and no prompt, while a
     * missing value gives 2, reportPhone false, and the prompt may play.
     */
    public void loadReportMethod() {
        keyPressed = false;
        int reportMethod = Settings.Global.getInt(
                AppBootstrap.getAppContext().getContentResolver(),
                "voice_report_method_phone",
                2
        );

        reportPhone = reportMethod != 2;
    }

    /**
     * True only while a prompt thread exists and its run method has not yet returned.
     */
    public boolean isPlaying() {
        return mPlayThread != null && mPlayThread.isAlive();
    }

    /**
     * The recognizer loop checks its interrupt flag each pass and also leaves when interrupted
     * during its sleep; its finally block then destroys the recognizer and closes the stream. The
     * join is capped at 1000 ms, and the reference is dropped even if the thread is still alive.
     */
    public void stopAudioInput2() {
        Logger.i("stopAudioInput()");
        synchronized (_LockObject) {
            if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
                mAudioRecordThread.interrupt();
                mSaveRecordings = false;

                try {
                    mAudioRecordThread.join(1000);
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

    /**
     * Stops a running prompt after its current chunk, then sets keyPressed, so a PlayThread that
     * has not reached its checks returns without playing.
     */
    public void onKeyPressed() {
        if (mPlayThread != null && mPlayThread.isAlive()) {
            mPlayThread.stopPlayback();
        }
        keyPressed = true;
    }

    /**
     * Runs once per incoming call and is synchronized on the instance, not on _LockObject. If a
     * recognizer thread is already running, the new number and ringer flag are only stored, and
     * that thread reads them when it next needs them.
     */
    public synchronized void tryToStartAudioRecord(String incomingNumber, boolean ringSilent) {
        this.incomingNumber = incomingNumber;
        this.ringSilent = ringSilent;
        keyPressed = false;
        mSaveRecordings = false;
        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            Logger.w("tryToStartAudioRecord in Full Duplex, asr already running");
        } else {
            Logger.i("tryToStartAudioRecord() mSaveRecordings:" + mSaveRecordings);
            startAudioInput2();
        }
    }

    /**
     * The JVM initialises this class lazily and thread-safely, on the first getInstance call.
     */
    private static abstract class SingletonHolder {
        private static final AsrInputController _LocalAckManager = new AsrInputController();

        static AsrInputController getInstance() {
            return _LocalAckManager;
        }
    }

    /**
     * Plays a 16k PCM prompt through an AudioTrack
     */
    public class PlayThread extends Thread {
        /**
         * Written by stopPlayback from other threads and read by the run loop, hence volatile.
         */
        volatile boolean stopped;
        private AudioTrack audioTrack;
        private int bufferSize;

        /**
         * Builds a 16 kHz mono 16-bit AudioTrack on the legacy music stream, sized by
         * getMinBufferSize. If the build throws, audioTrack stays null; shouldPlay then refuses
         * every write and shouldStop ends the loop after the first chunk.
         */
        PlayThread() {
            stopped = false;
            if (audioTrack == null) {
                bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioAttributes audioAttributes = (new AudioAttributes.Builder())
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();
                AudioFormat audioFormat = (new AudioFormat.Builder())
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(16000)
                        .build();
                AudioTrack.Builder audioTrackBuilder = (new AudioTrack.Builder())
                        .setAudioAttributes(audioAttributes)
                        .setBufferSizeInBytes(bufferSize)
                        .setAudioFormat(audioFormat);
                try {
                    audioTrack = audioTrackBuilder.build();
                    Logger.i("audioTrack: invalid audioTrack state=" + audioTrack.getState());
                } catch (Exception e) {
                    Logger.e("audioTrack create failed");
                    Logger.printException(e);
                }
            }
        }

        /**
         * Returns early if a key was pressed before the thread started. Otherwise it reads the
         * prompt in bufferSize chunks while the stream reports bytes available and playback is not
         * stopped, and re-checks keyPressed after every read.
         */
        public void run() {
            if (keyPressed) {
                Logger.i("PlayThread: run mKeyPressed");
                return;
            }

            DataInputStream dataInputStream = null;
            try {
                dataInputStream = openInputStream();

                Logger.d("PlayThread: run");
                // Each chunk is the track's minimum buffer size, so one write hands the track at
                // most one buffer's worth of data.
                byte[] buf = new byte[bufferSize];
                while (dataInputStream.available() > 0 && !stopped) {
                    int readCount = dataInputStream.read(buf);
                    Logger.d("PlayThread: readCount:" + readCount);
                    // A read of -1 at end of data equals AudioTrack.ERROR and is not matched here;
                    // shouldPlay filters it out instead.
                    if (isErrorCode(readCount)) {
                        // 如果读取音频数据出错，则继续等待下一次读取
                        continue;
                    }
                    if (keyPressed) {
                        Logger.i("PlayThread: run mKeyPressed");
                        return;
                    }
                    // play() is repeated before every write; calling it on a track that is already
                    // playing keeps it playing.
                    if (shouldPlay(readCount)) {
                        Logger.d("PlayThread: stop audioTrack.play");
                        audioTrack.play();
                        audioTrack.write(buf, 0, readCount);
                    }
                    if (shouldStop()) {
                        if (audioTrack == null) {
                            Logger.w("audioTrack is null");
                        }
                        break;
                    }
                }
                // Sets the stopped flag before the track is stopped and released; audioTrack is
                // then nulled, so shouldPlay and shouldStop treat the track as gone.
                stopPlayback();

                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception ex) {
                Logger.printException(ex);
            } finally {
                IoUtils.closeQuietly(dataInputStream);
            }
        }

        /**
         * 打开一个16k单声道 pcm 音频流
         *
         * @return 已打开的音频流
         * @throws IOException 当打开文件出错时
         */
        private DataInputStream openInputStream() throws IOException {
            // Prefers the file at the configured no-network TTS path when it exists, and otherwise
            // falls back to the bundled asset nonetwork.pcm.
            String saveDir = TtsPathSettings.getNoNetTtsPath();
            File saveFile = new File(saveDir);
            if (saveFile.exists()) {
                return new DataInputStream(new FileInputStream(saveFile));
            }
            return new DataInputStream(AppBootstrap.getAppContext().getAssets().open("nonetwork.pcm"));
        }

        /**
         * 判断是否应该结束
         *
         * @return 是否应该结束播放
         */
        private boolean shouldStop() {
            // Beyond stopPlayback, an interrupt or a missing track also ends playback.
            return stopped || isInterrupted() || audioTrack == null;
        }

        /**
         * 判断是否是音频读取的错误码
         *
         * @param code 本次音频读取的返回码
         * @return 是否是错误码
         */
        private boolean isErrorCode(int code) {
            return code == AudioTrack.ERROR_INVALID_OPERATION || code == AudioTrack.ERROR_BAD_VALUE;
        }

        /**
         * 是否应该播放读取到的音频数据
         *
         * @param code 本次音频读取的返回码
         * @return true - 应该播放，false - 不应该播放
         */
        private boolean shouldPlay(int code) {
            return code != 0 && code != AudioTrack.ERROR && audioTrack != null;
        }


        /**
         * Only sets the flag; the loop notices it on its next check, so a write already in
         * progress finishes first.
         */
        void stopPlayback() {
            stopped = true;
        }

    }

    /**
     * Handle the audio input and do the startRecognizing
     */
    class AudioRecordThread extends Thread {

        /**
         * Recognition start time, used in both the cache file name and its renamed form so that
         * the two names match.
         */
        private long startTime;

        public AudioRecordThread() {
            super("LOCAL_ASR-Thread");
        }

        /**
         * stopPlaybackForCall and stopPlaybackForRecord both destroy the AutoPickupManager2
         * instance; each is posted to the main handler 100 ms after an answer or a hand-off.
         */
        private static void stopPlaybackForCall() {
            AutoPickupManager2.getInstance().destroy();
        }

        private static void stopPlaybackForRecord() {
            AutoPickupManager2.getInstance().destroy();
        }

        /**
         * If CallRecorder has no recording path, or its file is gone, the stream is null and run
         * returns before the try, so neither the finally cleanup nor postNotify runs.
         */
        public void run() {
            BufferedInputStream recorderData = null;
            try {
                recorderData = CallRecorder.getInstance().openRecordStream();
            } catch (Exception e) {
                Logger.printException(e);
            }
            if (recorderData == null) {
                Logger.w("RandomAccessFile recorderData is null");
                return;
            }

            FileOutputStream fos = null;
            // 320 bytes of 16-bit mono audio is 160 samples, which is 10 ms at the 16 kHz rate
            // CallRecorder records at.
            byte[] buffer = new byte[320];
            // Stays 0 until one of the three actions fires, then holds 1, 2 or 3; a non-zero value
            // makes the finally block rename the cache file.
            int recordStatus = 0;
            // Tracks whether the recognizer has been initialised for the current session; it goes
            // back to false when the fallback prompt path restarts recognition.
            boolean isStart = false;
            File cacheFile = null;
            try {
                Logger.d(getName() + ":progress begin");
                startTime = System.currentTimeMillis();
                if (mSaveRecordings) {
                    cacheFile = new File(AppBootstrap.getAppContext().getCacheDir(),
                            "localasr_record_cache_" + startTime + ".pcm");

                    try {
                        fos = new FileOutputStream(cacheFile, false);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                while (true) {
                    if (isInterrupted()) {
                        break;
                    }
                    // fill buffer
                    Arrays.fill(buffer, (byte) 0);
                    // The file keeps growing as VcRecordThread appends to it, so the loop waits
                    // until a whole chunk is there instead of reading into the end of data.
                    if (recorderData.available() >= buffer.length) {
                        int readCount = recorderData.read(buffer);
                        // Adds the consumed bytes to CallRecorder's shared bytesWritten total.
                        CallRecorder.getInstance().addBytesWritten(readCount);
                        if (readCount <= 0) {
                            Logger.e(getName() + ": read size <=0");
                            break;
                        }

                        // start asr
                        if (!isStart) {
                            isStart = true;
                            Logger.w("LocalASRUtils.start");
                            LocalASRUtils.initRecognizer();
                        } else {
                            // recognize
                            int result = LocalASRUtils.recognize(buffer, buffer.length);

                            if (fos != null) {
                                fos.write(buffer, 0, buffer.length);
                            }

                            // Result 1: destroys the recognizer, answers the ringing call, routes
                            // audio to the speaker, reports state 1 and schedules the delayed
                            // teardown. The thread then flags itself interrupted and leaves the
                            // loop so that the finally cleanup runs.
                            if (result == 1) {
                                LocalASRUtils.destroyRecognizer();
                                TelephonyUtil.acceptRingingCall(AppBootstrap.getAppContext());
                                AutoPickupManager2.getInstance().routeAudioToSpeaker();
                                StatsReporterHolder.getInstance().reportState(1);
                                MainHandler.getInstance().postDelayed(AsrInputController.AudioRecordThread::stopPlaybackForCall, 100L);
                                Logger.d("recognized:jietingtianhua");
                                recordStatus = 1;
                                interrupt();
                                break;
                            }

                            // Result 2: destroys the recognizer and ends the call through
                            // TelecomManager.endCall, then routes audio to the speaker, reports
                            // state 2 and exits the loop.
                            if (result == 2) {
                                LocalASRUtils.destroyRecognizer();
                                TelecomManager tm = (TelecomManager) AppBootstrap.getAppContext().getSystemService(Context.TELECOM_SERVICE);
                                tm.endCall();
                                AutoPickupManager2.getInstance().routeAudioToSpeaker();
                                StatsReporterHolder.getInstance().reportState(2);
                                Logger.d("recognized:guaduandianhua");
                                recordStatus = 2;
                                interrupt();
                                break;
                            }


                            // Result 3 is handled in one of two ways. If AI call is supported, it
                            // broadcasts the incoming number with mode 2 and exits. Otherwise it
                            // may play the prompt and keeps listening.
                            if (result == 3) {
                                LocalASRUtils.destroyRecognizer();
                                if (AICallAvailableUtil.isSupportAiCall()) {
                                    Intent intent = new Intent();
                                    intent.setPackage("com.xiaomi.aiasst.service");
                                    intent.setAction("com.xiaomi.aiasst.service.use_ai_call");
                                    intent.putExtra("ai_call_mode", 2);
                                    intent.putExtra("incoming_number", incomingNumber);
                                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the
                                    // target package even when that package is in the stopped
                                    // state; FLAG_RECEIVER_FOREGROUND runs the receiver at
                                    // foreground priority.
                                    intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    AppBootstrap.getAppContext().sendBroadcast(intent);
                                    AutoPickupManager2.getInstance().routeAudioToSpeaker();
                                    MainHandler.getInstance().postDelayed(AsrInputController.AudioRecordThread::stopPlaybackForRecord, 100L);
                                    Logger.d("recognized:xiaoaibangwojie");
                                    recordStatus = 3;
                                    interrupt();
                                    StatsReporterHolder.getInstance().reportState(3);
                                    break;
                                } else {
                                    Logger.d("zenMode:" + SystemState.isDoNotDisturb());
                                    Logger.d("mRingSilent:" + ringSilent);
                                    Logger.d("mReportPhone:" + reportPhone);
                                    // With Do Not Disturb off, the ringer not silent and the
                                    // setting missing (reportPhone false), the prompt plays; if
                                    // any one of these conditions fails, nothing plays, but
                                    // recognition still restarts.
                                    if (!SystemState.isDoNotDisturb() && !ringSilent && !reportPhone) {

                                        if (mPlayThread == null) {
                                            Logger.d("playThread == null");
                                        } else {
                                            Logger.d("playThread != null");
                                            // The earlier prompt is only told to stop; the new one
                                            // starts without waiting for it to finish.
                                            mPlayThread.stopPlayback();
                                        }
                                        mPlayThread = new AsrInputController.PlayThread();
                                        mPlayThread.start();
                                    }
                                    // restart recognition on the next read
                                    isStart = false;
                                }
                            }
                        }
                    } else {
                        // wait
                        try {
                            // The 10 ms wait roughly matches the time the recorder needs to append
                            // one 320-byte chunk.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            // An interrupt during the sleep, for example from stopAudioInput2,
                            // restores the flag and leaves the loop.
                            Thread.currentThread().interrupt();
                            Logger.i(getName() + ":Interrupted when sleep");
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                // 所有的异常处理
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                Logger.printException(e);
            } finally {
                try {
                    Logger.d("LocalASRUtils.stop");
                    // destroyRecognizer is called again even when a result branch already called
                    // it, and the stream is then closed. A written cache file gets the status
                    // added to its name, for example localasr_record_cache_<startTime>_1.pcm.
                    LocalASRUtils.destroyRecognizer();
                    recorderData.close();
                    if (fos != null) {
                        fos.close();
                    }
                    if (cacheFile != null && recordStatus > 0) {
                        Logger.d("make cache file:" + cacheFile.getPath());
                        cacheFile.renameTo(new File(AppBootstrap.getAppContext().getCacheDir(),
                                "localasr_record_cache_" + startTime + "_" + recordStatus + ".pcm"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // isStart is false at the end when no full chunk ever arrived, or when the loop
                // ended right after a result-3 restart; AutoPickupManager2 is then told through
                // postNotify.
                if (!isStart) {
                    Logger.w("is not valid Asr");
                    AutoPickupManager2.getInstance().postNotify();
                } else {
                    Logger.i("is valid Asr");
                }
            }
        }
    }
}
