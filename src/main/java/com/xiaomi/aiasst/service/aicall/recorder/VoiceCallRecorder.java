/*
 * Records a phone call's audio at 16 kHz into raw PCM cache files: one for the downlink, and one
 * for the uplink on devices that DeviceSupportChecker accepts. Other components can read those
 * files and track how far they have consumed them. The singleton owns the file paths, a VoiceMixer
 * channel and a RecordThread. startRecord creates fresh timestamped files, pauseRecord interrupts
 * the thread without waiting, resumeRecord starts a new thread that appends to the same files, and
 * stopRecord joins the thread, deletes the cache files outside debug mode and returns the mixed
 * MP3 path. The thread's byte counts act as write positions, and the two volatile offsets act as
 * read positions that consumers advance, roll back or reset against them.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.utils.CallRecorderMargeMp3Encoder;
import com.xiaomi.aiasst.service.aicall.utils.ControlCallRecorderUtil;
import com.xiaomi.aiasst.service.aicall.utils.EngineUtil;
import com.xiaomi.aiasst.service.aicall.utils.HeadSetUtils;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 通话录音过程
 * 开始录音/恢复录音：
 * 获取平台型号
 * 创建上行下行语音文件
 * 创建录音线程 并开始录音
 * 停止录音：
 * 对混音渠道解注册
 * 停止录音
 * 暂停录音：
 * 停止录音线程
 */
public class VoiceCallRecorder {
    /**
     * The prefixes are followed by the start time in milliseconds, and uplink and downlink share
     * one timestamp, so each call gets a distinct pair of names.
     */
    private static final String UPLINK_RECORD_CACHE_FILE_PREFIX = "uplink_record_cache_";
    private static final String DOWNLINK_RECORD_CACHE_FILE_PREFIX = "downlink_record_cache_";
    /**
     * These paths persist across pause and resume so that a new thread can append to the same
     * files. The uplink path is assigned only when the device is supported.
     */
    private String upLinkRecordCacheFilePath;
    private String downLinkRecordCacheFilePath;
    /**
     * The same rate is passed to getMinBufferSize and to every AudioRecord, so the buffer size
     * matches the stream.
     */
    private static final int SAMPLE_RATE = 16000; // Hz
    /**
     * The field is volatile so the double-checked locking in ins() never hands out a partly
     * constructed instance.
     */
    private static volatile VoiceCallRecorder ins;
    /**
     * This is null before the first start and after stopRecord. It stays non-null while paused, so
     * isRecording also reports true during a pause.
     */
    private RecordThread recordThread;
    /**
     * The channel is registered at start and unregistered only at stop; pause and resume leave it
     * registered.
     */
    private VoiceMixer.Channel mixChannel;
    private boolean isPaused = false;
    private ArrayList<String> callerNames;
    private ArrayList<String> callerNumbers;
    private boolean isModelIsSupported;
    /**
     * This margin is added to the uplink file length in syncUpLinkReadCount.
     */
    private static final long COMPARISON_FILE_LENGTH = 10000;
    /**
     * These are byte positions into the cache files up to which consumers have read. They are
     * volatile because their accessors take no lock and are called from other threads.
     */
    private volatile long lastDownLinkVadHappenOffset = 0;
    private volatile long lastUpLinkVadHappenOffset = 0;

    private VoiceCallRecorder() {
    }

    public static VoiceCallRecorder ins() {
        if (ins == null) {
            synchronized (VoiceCallRecorder.class) {
                if (ins == null) {
                    ins = new VoiceCallRecorder();
                }
            }
        }
        return ins;
    }

    public synchronized void startRecord(ArrayList<String> callerNames,
                                         ArrayList<String> callerNumbers) {
        this.callerNames = callerNames;
        this.callerNumbers = callerNumbers;
        // The previous thread is interrupted and joined first, so it has closed its streams before
        // a new call's files are set up.
        if (recordThread != null) {
            recordThread.stopRecord(true);
        }
        isModelIsSupported = DeviceSupportChecker.isSupportedDevice();
        Long filesTimestamp = System.currentTimeMillis();
        File downLinkFile;
        File upLinkFile = null;
        // In debug builds the files go to external storage and stopRecord keeps them. Otherwise
        // they go to the app cache dir and are deleted at stop.
        if (EngineUtil.debug) {
            downLinkFile =
                new File(Environment.getExternalStorageDirectory().getPath(),
                    DOWNLINK_RECORD_CACHE_FILE_PREFIX + filesTimestamp);
            if (isModelIsSupported) {
                upLinkFile =
                    new File(Environment.getExternalStorageDirectory().getPath(),
                        UPLINK_RECORD_CACHE_FILE_PREFIX + filesTimestamp);
            }
        } else {
            downLinkFile =
                new File(AiCallApp.getApplication().getCacheDir(),
                    DOWNLINK_RECORD_CACHE_FILE_PREFIX + filesTimestamp);
            if (isModelIsSupported) {
                upLinkFile =
                    new File(AiCallApp.getApplication().getCacheDir(),
                        UPLINK_RECORD_CACHE_FILE_PREFIX + filesTimestamp);
            }
        }
        // If a file can't be created, an error is shown and the method returns. The old thread is
        // already stopped, so no recording runs.
        if (!downLinkFile.exists()) {
            boolean createFileSuccess = false;
            try {
                createFileSuccess = downLinkFile.createNewFile();
            } catch (IOException e) {
                Logger.printException(e);
            }
            Logger.i("create call recorder temp downlinkfile:" + createFileSuccess);
            if (!createFileSuccess) {
                ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.CAN_NOT_RECORDER_VOICE,
                        AiCallApp.getApplication().getString(R.string.recorder_voice_failed));
                return;
            }
        }
        if (isModelIsSupported) {
            if (!upLinkFile.exists()) {
                boolean createFileSuccess = false;
                try {
                    createFileSuccess = upLinkFile.createNewFile();
                } catch (IOException e) {
                    Logger.printException(e);
                }
                Logger.i("create call recorder temp file:" + createFileSuccess);
                if (!createFileSuccess) {
                    ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.CAN_NOT_RECORDER_VOICE,
                            AiCallApp.getApplication().getString(R.string.recorder_voice_failed));
                    return;
                }
            }
        }
        // The offset is cleared before the RecordThread constructor, which then sets it to the
        // file's length. That length is 0 for a freshly created file.
        setLastDownLinkVadHappenOffset(0);
        if (isModelIsSupported){
            upLinkRecordCacheFilePath = upLinkFile.getPath();
        }
        downLinkRecordCacheFilePath = downLinkFile.getPath();
        recordThread = new RecordThread(downLinkRecordCacheFilePath, upLinkRecordCacheFilePath);
        recordThread.startRecord();
        isPaused = false;

        Logger.i(" sid "+" startRecord");
        mixChannel = new VoiceMixer.Channel(1);
        VoiceMixer.ins().register(mixChannel);
    }

    /**
     * Stop recording and return the recorded file
     *
     * @return: recorded file
     */
    public synchronized String stopRecord() {
        Logger.i("stopCallRecord");
        isPaused = false;
        if (mixChannel != null) {
            VoiceMixer.ins().unregister(mixChannel);
        } else {
            Logger.w("mix channel is null");
        }
        // Joining first guarantees the thread has closed both streams and set the MP3 path before
        // the cache files are deleted.
        if (recordThread != null) {
            String recordFileName = recordThread.stopRecord(true);
            if (!EngineUtil.debug) {
                deleteAllCacheFile();
            }
            recordThread = null;
            return recordFileName;
        } else {
            Logger.w("recordThread is null");
        }
        return null;
    }

    /**
     * The thread is interrupted without a join, so this returns at once and the thread ends after
     * its current read. recordThread is kept so that resume and stop still find it.
     */
    public synchronized void pauseRecord() {
        Logger.i("pauseCallRecord");
        if (recordThread != null && recordThread.isAlive()) {
            recordThread.stopRecord(false);
            isPaused = true;
        } else {
            Logger.w("can not pause record");
        }
    }

    /**
     * 用于暂停之后继续录音
     */
    public synchronized void resumeRecord() {
        Logger.i("resumeCallRecord()");
        isPaused = false;
        // An empty path means no start ever created the files, so there is nothing to append to.
        if (!TextUtils.isEmpty(downLinkRecordCacheFilePath)) {
            if (recordThread != null) {
                // The paused thread is joined so its streams are closed before the new thread
                // reopens the same files in append mode.
                recordThread.stopRecord(true);
            }
            // A Thread can be started only once, so resuming needs a new RecordThread. Its
            // constructor picks up the current file lengths as its starting counts.
            recordThread = new RecordThread(downLinkRecordCacheFilePath, upLinkRecordCacheFilePath);
            recordThread.startRecord();
        } else {
            Logger.w("recordCacheFilePath is null, can not resume");
        }
    }

    public boolean isRecording() {
        return recordThread != null;
    }

    /**
     * Returns -1 when no thread exists. Otherwise it returns the number of downlink bytes written
     * so far.
     */
    public long getDownLinkCurrentIndex() {
        RecordThread recordThread = this.recordThread;
        if (recordThread != null) {
            return recordThread.getDownLinkCurrentIndex();
        }
        return -1;
    }

    public long getLastDownLinkVadHappenIndex() {
        return lastDownLinkVadHappenOffset;
    }

    /**
     * 对lastVadHappenOffset 记录读取量
     */
    public void recordDownLinkReadCount(long count) {
        // For example, an offset of 3200 advanced by 640 becomes 3840. The update is not
        // synchronized, so concurrent callers can lose an increment.
        lastDownLinkVadHappenOffset += count;
    }

    /**
     * 对lastVadHappenOffset 记录读取量回退
     */
    public void recordDownLinkReadCountGoBack(long count) {
        lastDownLinkVadHappenOffset -= count;
    }

    /**
     * This moves the read position to the current write position, skipping everything already
     * recorded. For example, after 32000 written bytes the offset becomes 32000, or -1 if no
     * thread exists.
     */
    public void resetLastDownLinkVadHappenOffset() {
        setLastDownLinkVadHappenOffset(getDownLinkCurrentIndex());
        Logger.w("reset lastDownLinkVadHappenOffset to:" + lastDownLinkVadHappenOffset);
    }

    private void setLastDownLinkVadHappenOffset(long lastVadHappenOffset) {
        this.lastDownLinkVadHappenOffset = lastVadHappenOffset;
    }

    public long getUpLinkCurrentIndex() {
        RecordThread recordThread = this.recordThread;
        if (recordThread != null) {
            return recordThread.getUpLinkCurrentIndex();
        }
        return -1;
    }

    public long getLastUpLinkVadHappenIndex() {
        return lastUpLinkVadHappenOffset;
    }

    /**
     * 对lastVadHappenOffset 记录读取量
     */
    public void recordUpLinkReadCount(long count) {
        lastUpLinkVadHappenOffset += count;
    }

    /**
     * 将上行读取偏移同步为上行文件当前长度加上 COMPARISON_FILE_LENGTH
     */
    public void syncUpLinkReadCount() {
        if (!TextUtils.isEmpty(upLinkRecordCacheFilePath)) {
            File upLinkFile = new File(upLinkRecordCacheFilePath);
            if (upLinkFile.exists()) {
                lastUpLinkVadHappenOffset = upLinkFile.length() + COMPARISON_FILE_LENGTH;
            }
        }
    }

    /**
     * 对lastVadHappenOffset 记录读取量回退
     */
    public void recordUpLinkReadCountGoBack(long count) {
        lastUpLinkVadHappenOffset -= count;
    }

    public void resetLastUpLinkVadHappenOffset() {
        setLastUpLinkVadHappenOffset(getUpLinkCurrentIndex());
        Logger.w("reset lastUpLinkVadHappenOffset to:" + lastUpLinkVadHappenOffset);
    }

    private void setLastUpLinkVadHappenOffset(long lastVadHappenOffset) {
        this.lastUpLinkVadHappenOffset = lastVadHappenOffset;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public ArrayList<String> getCallerNames() {
        return callerNames;
    }

    public ArrayList<String> getCallerNumbers() {
        return callerNumbers;
    }

    /**
     * @return an buffer which contains the complete recorder file,you need call
     *         {@code BufferedInputStream#close} to close the stream.
     */
    @Nullable
    public BufferedInputStream getUpLinkRecorderData() throws FileNotFoundException {
        // Each call opens a new stream at the start of the file while the thread may still be
        // appending to it. FileNotFoundException is still possible if the open fails after the
        // existence check.
        if (TextUtils.isEmpty(upLinkRecordCacheFilePath)) {
            return null;
        }
        File upLinkFile = new File(upLinkRecordCacheFilePath);
        if (upLinkFile.exists()) {
            return new BufferedInputStream(new FileInputStream(upLinkRecordCacheFilePath));
        } else {
            return null;
        }
    }

    /**
     * @return an buffer which contains the complete recorder file,you need call
     *         {@code BufferedInputStream#close} to close the stream.
     */
    @Nullable
    public BufferedInputStream getDownLinkRecorderData() throws FileNotFoundException {
        if (TextUtils.isEmpty(downLinkRecordCacheFilePath)) {
            return null;
        }
        File downLinkFile = new File(downLinkRecordCacheFilePath);
        if (downLinkFile.exists()) {
            return new BufferedInputStream(new FileInputStream(downLinkRecordCacheFilePath));
        } else {
            return null;
        }
    }

    public boolean deleteAllCacheFile() {
        Logger.i("deleteAllCacheFile()");
        // The non-short-circuit & runs both deletions even when the uplink deletion fails. The
        // result is true only if both succeed.
        return deleteUpLinkCacheFile() & deleteDownLinkCacheFile();
    }

    public boolean deleteUpLinkCacheFile() {
        Logger.i("deleteUpLinkCacheFile()");
        // Support is checked again at call time rather than using the stored flag.
        if (!DeviceSupportChecker.isSupportedDevice()) { // 不支持模型时没有上行文件
            return true;
        }
        if (TextUtils.isEmpty(upLinkRecordCacheFilePath)) {
            return false;
        }
        return new File(upLinkRecordCacheFilePath).delete();
    }

    public boolean deleteDownLinkCacheFile() {
        Logger.i("deleteDownLinkCacheFile()");
        if (TextUtils.isEmpty(downLinkRecordCacheFilePath)) {
            return false;
        }
        return new File(downLinkRecordCacheFilePath).delete();
    }

    /**
     * A single-use thread that reads stereo PCM from AudioRecord and splits each block into uplink
     * and downlink bytes. It appends those bytes to the two cache files and counts them.
     */
    static class RecordThread extends Thread {
        private static final String RECORD_THREAD_NAME = "VoiceCallRecordThread";
        private AudioRecord audioRecord;
        /**
         * These are write positions in bytes. They are updated by this thread and read by others,
         * hence volatile.
         */
        private volatile long downLinkreadCount = 0;
        private volatile long upLinkreadCount = 0;
        private OutputStream downLinkOutputStream;
        private OutputStream upLinkOutputStream;
        private VoiceMixer.Channel channel = null;
        private final String downLinkRecordCacheFilePath;
        private final String upLinkRecordCacheFilePath;
        private boolean isModelIsSupported;
        /**
         * This is set in run once recording has started and is returned by stopRecord. It stays
         * null if run exits early.
         */
        private String mixMp3FilePath;

        /**
         * The counts and the outer read offsets are seeded from existing file lengths, so
         * positions continue across a resume. For example, a 64000-byte downlink file sets both
         * the count and the offset to 64000.
         */
        public RecordThread(String downLinkRecordCacheFilePath, @Nullable String upLinkRecordCacheFilePath) {
            super(RECORD_THREAD_NAME);
            this.downLinkRecordCacheFilePath = downLinkRecordCacheFilePath;
            this.upLinkRecordCacheFilePath = upLinkRecordCacheFilePath;
            isModelIsSupported = DeviceSupportChecker.isSupportedDevice();
            File downLinkFile = new File(downLinkRecordCacheFilePath);
            if (downLinkFile.exists()) {
                downLinkreadCount = downLinkFile.length();
                VoiceCallRecorder.ins().setLastDownLinkVadHappenOffset(downLinkreadCount);
                Logger.i("set downLinkreadCount from downfile:" + downLinkreadCount);
            }
            if (isModelIsSupported && !TextUtils.isEmpty(upLinkRecordCacheFilePath)) {
                File upLinkFile = new File(upLinkRecordCacheFilePath);
                if (upLinkFile.exists()) {
                    upLinkreadCount = upLinkFile.length();
                    VoiceCallRecorder.ins().setLastUpLinkVadHappenOffset(upLinkreadCount);
                    Logger.i("set upLinkreadCount from upfile:" + upLinkreadCount);
                }
            }
        }

        @Override public void run() {
            Logger.i(getName() + " sid :"+"start");
            // Both files are opened in append mode. If either open fails, run returns before any
            // AudioRecord is created.
            if (isModelIsSupported && !TextUtils.isEmpty(upLinkRecordCacheFilePath)) {
                try {
                    upLinkOutputStream =
                        new BufferedOutputStream(new FileOutputStream(upLinkRecordCacheFilePath, true));
                } catch (FileNotFoundException e) {
                    Logger.printException(e);
                    return;
                }
            }
            try {
                downLinkOutputStream = new BufferedOutputStream(new FileOutputStream(downLinkRecordCacheFilePath, true));
            } catch (FileNotFoundException e) {
                Logger.printException(e);
                return;
            }

            // getMinBufferSize returns a negative error code when the parameters are unsupported,
            // which triggers the fallback size.
            int bufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            Logger.i("voice call recorder bufSize:" + bufSize);
            if (bufSize < 0) {
                bufSize = 2560; // fallback size
            }

            // choose suitable audio source for record
            if (isModelIsSupported) {
                // Supported devices and non-full-duplex calls record VOICE_CALL. Unsupported
                // devices in full duplex record VOICE_DOWNLINK instead.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_CALL, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
            } else {
                if (FullDuplexManage.isFullDuplex()) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_DOWNLINK,
                        SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, bufSize);
                } else {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_CALL, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
                }
            }
            // An uninitialized recorder is never started. The thread ends with mixMp3FilePath
            // still null.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger.e("AudioRecordThread: invalid AudioRecord state=" + audioRecord.getState());
                return;
            }
            audioRecord.startRecording();
            mixMp3FilePath = VoiceMixer.ins().getMixInfo();
            if (!CallScreenAudioManager.getIns().lastModeIsSubtitle()) {
                HeadSetUtils.ins().startPlay();
            }
            // The buffer holds bufSize shorts, so a single read can yield up to twice bufSize
            // bytes.
            short[] buffer = new short[bufSize];
            // The interrupt from stopRecord is checked only between reads, so the loop ends after
            // the read in progress returns.
            while (!isInterrupted()) {
                int fourBytesCnt = audioRecord.read(buffer, 0, buffer.length);
                // A zero or negative result ends recording and falls through to the cleanup below.
                if (fourBytesCnt <= 0) {
                    Logger.e("AudioRecordThread: read size <=0");
                    break;
                } else if (isInterrupted()) {
                    Logger.i("run() interrupted");
                    break;
                } else {
                    byte[] rawData = toByteArray(buffer, fourBytesCnt);
                    if(CallScreenAudioManager.IS_MTK){
                        rawData = DeviceSupportChecker.swapWordBytes(rawData);
                    }
                    // The uplink and downlink halves are produced by the even- and odd-chunk
                    // helpers. Each is flushed after writing, so readers that open the file see
                    // the data promptly.
                    if (isModelIsSupported) {
                        if (upLinkOutputStream != null) {
                            try {
                                byte[] uplinkRawData =
                                    DeviceSupportChecker.extractEvenChunks(rawData);
                                if (channel != null) {
                                    channel.write(uplinkRawData);
                                }
                                upLinkOutputStream.write(uplinkRawData);
                                upLinkOutputStream.flush();
                                // The count grows only after a successful write. When an
                                // IOException occurs, that block is lost and the count is left
                                // unchanged.
                                upLinkreadCount += uplinkRawData.length;
                            } catch (IOException e) {
                                Logger.printException(e);
                            }
                        }
                    }
                    try {
                        byte[] downLinkRawData =
                            DeviceSupportChecker.extractOddChunks(rawData);
                        downLinkOutputStream.write(downLinkRawData);
                        downLinkOutputStream.flush();
                        downLinkreadCount += downLinkRawData.length;
                    } catch (IOException e) {
                        Logger.printException(e);
                    }
                }
            }
            if (CallRecorderMargeMp3Encoder.ins().getState()) {
                CallRecorderMargeMp3Encoder.ins().ready();
            }
            // Cleanup runs on every exit from the loop: the recorder is stopped and released, then
            // both streams are closed.
            audioRecord.stop();
            audioRecord.release();
            if (isModelIsSupported && upLinkOutputStream != null) {
                try {
                    upLinkOutputStream.close();
                } catch (IOException e) {
                    Logger.printException(e);
                }
            }
            try {
                downLinkOutputStream.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
            Logger.i(getName() + ":end");
        }

        /**
         * Converts the first fourBytesCnt shorts to little-endian bytes, low byte first. For
         * example, 0x1234 becomes 0x34 followed by 0x12, and 320 shorts become 640 bytes.
         */
        private byte[] toByteArray(short[] buffer, int fourBytesCnt) {
            byte[] rawData = new byte[fourBytesCnt * 2];
            for (int i = 0; i < fourBytesCnt; i++) {
                rawData[i * 2 + 1] = (byte) (buffer[i] >> 8);
                rawData[i * 2] = (byte) (buffer[i]);
            }
            return rawData;
        }

        public long getDownLinkCurrentIndex() {
            return downLinkreadCount;
        }

        public long getUpLinkCurrentIndex() {
            return upLinkreadCount;
        }

        /**
         * start() throws if the thread was already started, so each RecordThread is started only
         * once. The MP3 encoder starts only when a record path exists, recording is not enabled,
         * and the encoder's state reports false.
         */
        public synchronized void startRecord() {
            Logger.i("startCallRecord");
            start();
            Logger.w("sid Mp3agicMargestart  path :%s getToggle :%s ",
                !TextUtils.isEmpty(ControlCallRecorderUtil.getRecordPath()),
                !ControlCallRecorderUtil.isRecordEnabled());
            if ((!TextUtils.isEmpty(ControlCallRecorderUtil.getRecordPath()))
                    && !ControlCallRecorderUtil.isRecordEnabled()) {
                if(!CallRecorderMargeMp3Encoder.ins().getState()) {
                    CallRecorderMargeMp3Encoder.ins().start(ControlCallRecorderUtil.getRecordPath());
                }
            }
        }

        /**
         * This resets only the downlink count, interrupts the thread, and joins it when needJoin
         * is true. The return value is reliable only after a join, because run assigns it on the
         * recording thread. new Handler() binds to the calling thread's Looper, so a pause must
         * come from a thread that has one.
         */
        public synchronized String stopRecord(boolean needJoin) {
            Logger.i("stopCallRecord");
            downLinkreadCount = 0;
            if (isAlive()) {
                interrupt();
                if (needJoin) {
                    try {
                        join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 暂停（不等待线程结束）且开关未开启时，延迟调用 controlInCallRecorder；不支持模型时延迟700ms
            if (!needJoin && !ControlCallRecorderUtil.isRecordEnabled()) {
                // On supported devices the broadcast is posted with no delay.
                int time=0;
                if(!isModelIsSupported){
                    time=700;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        ControlCallRecorderUtil.sendRecordToggleBroadcast(
                            AiCallApp.getApplication(), true, ControlCallRecorderUtil.getSid());
                    }
                }, time);
            }
            return mixMp3FilePath;
        }
    }

}
