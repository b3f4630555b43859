/*
 * Records a phone call's audio into two raw PCM cache files, one for the downlink and one for the
 * uplink, and tracks byte offsets into them for voice-activity processing. CallRecorder is a
 * process-wide singleton that owns the file paths, the VAD offsets and at most one RecordThread at
 * a time. The thread reads 16 kHz stereo 16-bit samples, converts them to little-endian bytes and
 * appends the odd chunks to the downlink file and the even chunks to the uplink file. Pause,
 * resume and reset stop the thread and start a new one on the same files, so appending continues
 * where the last thread stopped.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import app.AppBootstrap;
import app.ResourceIds;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.CallScreenAudioManager;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.process.asr.DownLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.asr.UpLinkAsrManager;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;
import com.xiaomi.aiasst.service.aicall.utils.CallHornPlayer;
import com.xiaomi.aiasst.service.aicall.utils.ControlCallRecorderUtil;
import com.xiaomi.aiasst.service.aicall.utils.DeviceSupportChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import app.cta.AppOpsUtil;
import app.cta.MainHandler;
import files.FileDeleter;

public class CallRecorder {

    /**
     * The single active reader; it is replaced on every start or resume, and set to null by stop
     * and by resetWhenErrorState.
     */
    private RecordThread recordThread;

    /**
     * Set only by pauseCallRecord; startRecord, stopCallRecord, resumeCallRecord and
     * resetWhenErrorState clear it.
     */
    private boolean paused = false;

    private String upLinkFilePath;
    private String downLinkFilePath;
    private VoiceMixer.Channel mixChannel;
    /**
     * Stored and returned as given; nothing in this class reads or fills these lists.
     */
    private ArrayList downLinkList;
    private ArrayList upLinkList;

    /**
     * Byte positions in the cache files that VAD consumers read and adjust; RecordThread's
     * constructor seeds both from the file lengths when it resumes on existing files.
     */
    private final AtomicLong downLinkVadOffset = new AtomicLong(0L);
    private final AtomicLong upLinkVadOffset = new AtomicLong(0L);

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, which happens
     * on the first getInstance call.
     */
    private static abstract class CallRecorderHolder {
        private static final CallRecorder instance = new CallRecorder();

        static CallRecorder get() {
            return instance;
        }
    }

    private void setDownLinkVadOffset(long offset) {
        downLinkVadOffset.set(offset);
    }

    private void setUpLinkVadOffset(long offset) {
        upLinkVadOffset.set(offset);
    }

    /**
     * One thread per recording session; because Thread.start may run only once, a paused or
     * stopped recorder is resumed by building a new RecordThread on the same paths.
     */
    static class RecordThread extends Thread {
        /**
         * Running totals of bytes written to each file; they start from the existing file length
         * so that counts stay aligned with file offsets across resumes.
         */
        private final AtomicLong downLinkByteCount = new AtomicLong(0L);
        private final AtomicLong upLinkByteCount = new AtomicLong(0L);

        private final String upLinkPath;
        private final String downLinkPath;
        private final boolean hasUpLink;
        private boolean running;
        private String mixerInfo;

        /**
         * Seeds the byte counts and the singleton's VAD offsets from files already on disk; for
         * example, a 64000-byte downlink file left by a paused thread sets both the count and the
         * offset to 64000.
         */
        public RecordThread(String downLinkPad, String upLinkPad) {
            super("VoiceCallRecordThread");
            this.downLinkPath = downLinkPad;
            this.upLinkPath = upLinkPad;
            hasUpLink = DeviceSupportChecker.isSupportedDevice();
            //set init value
            File downFile = new File(downLinkPad);
            if (downFile.exists()) {
                downLinkByteCount.set(downFile.length());
                CallRecorder.getInstance().setDownLinkVadOffset(downLinkByteCount.get());
                Logger.i("set downLinkreadCount from downfile:" + downLinkByteCount.get());
            }
            // The uplink file is considered only on devices that report uplink support and only
            // when a path was given.
            if (hasUpLink && !TextUtils.isEmpty(upLinkPad)) {
                File upFile = new File(upLinkPad);
                if (upFile.exists()) {
                    upLinkByteCount.set(upFile.length());
                    CallRecorder.getInstance().setUpLinkVadOffset(upLinkByteCount.get());
                    Logger.i("set upLinkreadCount from upfile:" + upLinkByteCount.get());
                }
            }
        }

        public long getDownLinkCount() {
            return downLinkByteCount.get();
        }

        public long getUpLinkCount() {
            return upLinkByteCount.get();
        }

        /**
         * Every branch records 16 kHz, stereo, 16-bit PCM; only the full-duplex case on devices
         * without uplink support uses the VOICE_DOWNLINK source instead of VOICE_CALL.
         */
        private AudioRecord createAudioRecord(int bufferSize) {
            if (hasUpLink) {
                return new AudioRecord(MediaRecorder.AudioSource.VOICE_CALL, 16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } else if (FullDuplexManage.isFullDuplex()) {
                return new AudioRecord(MediaRecorder.AudioSource.VOICE_DOWNLINK, 16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } else {
                return new AudioRecord(MediaRecorder.AudioSource.VOICE_CALL, 16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
        }

        public boolean isRecordRunning() {
            return running;
        }

        /**
         * Starts this thread, then starts the separate MP3 recorder on the configured record path
         * when that path is set, the record toggle is off and that recorder is not already
         * running; it must be called once per instance.
         */
        public synchronized void startCallRecord() {

            Logger.i(getName() + ":startCallRecord");
            start();
            Logger.w("sid Mp3agicMargestart  path not null :%s getToggle :%s ", !TextUtils.isEmpty(ControlCallRecorderUtil.getRecordPath()), ControlCallRecorderUtil.isRecordEnabled());
            if (!TextUtils.isEmpty(ControlCallRecorderUtil.getRecordPath()) && !ControlCallRecorderUtil.isRecordEnabled() && !com.xiaomi.aiasst.service.aicall.utils.CallRecorder.getInstance().isRecording()) {
                com.xiaomi.aiasst.service.aicall.utils.CallRecorder.getInstance().start(ControlCallRecorderUtil.getRecordPath());
            }
        }

        /**
         * Resets both byte counts before interrupting, so getDownLinkCount and getUpLinkCount read
         * 0 from here on. With releaseMixer true it waits up to 200 ms for run to finish. With
         * releaseMixer false (the pause path) it does not wait, and if the record toggle is off it
         * posts a record-toggle broadcast after 700 ms on devices without uplink support and at
         * once otherwise. It returns the mixer info captured when recording began, which is null
         * if run never reached that step.
         */
        public synchronized String stopRecordThread(boolean releaseMixer) {

            downLinkByteCount.set(0);
            upLinkByteCount.set(0);
            if (isAlive()) {
                Logger.i(getName() + ":stopCallRecord");
                interrupt();
                if (releaseMixer) {
                    try {
                        join(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restores the caller's interrupt flag, which catching
                        // InterruptedException clears.
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                Logger.i(getName() + ":stop, thread is not alive");
            }
            if (!releaseMixer && !ControlCallRecorderUtil.isRecordEnabled()) {
                long delay = 0;
                if (!hasUpLink) {
                    delay = 700;
                }
                MainHandler.get().postDelayed(() -> notifyRecordStart(), delay);
            }
            return mixerInfo;
        }


        /**
         * The steps run in order: open the output files in append mode, create and start the
         * AudioRecord, loop until interrupted, then stop MP3 encoding and release the recorder. A
         * failure to open a file or initialise the AudioRecord ends the thread before recording
         * starts.
         */
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            Logger.i(getName() + " sid :start");
            running = true;
            //1.create output stream
            BufferedOutputStream upLinkOs = null;
            if (hasUpLink && !TextUtils.isEmpty(upLinkPath)) {
                try {
                    // Append mode keeps the bytes written before a pause, which is what lets the
                    // resume constructor carry on from the file length.
                    upLinkOs = new BufferedOutputStream(new FileOutputStream(upLinkPath, true));
                } catch (FileNotFoundException e) {
                    Logger.printException(e);
                    return;
                }
            }

            BufferedOutputStream downLinkOs;
            try {
                downLinkOs = new BufferedOutputStream(new FileOutputStream(downLinkPath, true));
            } catch (FileNotFoundException e) {
                Logger.printException(e);
                return;
            }

            //2.create audio record
            int bufSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            Logger.i("voice call recorder bufSize:" + bufSize);
            // getMinBufferSize returns a negative error code when the parameters are unsupported,
            // so 2560 is used as the fallback size.
            if (bufSize < 0) {
                bufSize = 2560;
            }
            AudioRecord audioRecord = createAudioRecord(bufSize);

            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger.e("AudioRecordThread: invalid AudioRecord state=" + audioRecord.getState());
                return;
            }

            //3.start record
            audioRecord.startRecording();
            AppOpsUtil.startRecordAudioOp();
            // Taken once per session and handed back from stopRecordThread.
            mixerInfo = VoiceMixer.getInstance().getMixInfo();

            if (!CallScreenAudioManager.getIns().lastModeIsSubtitle()) {
                CallHornPlayer.getInstance().startPlayForDevice();
            }

            //4.read loop
            short[] audioData = new short[bufSize];
            readLoop(upLinkOs, downLinkOs, bufSize, audioRecord, audioData);

            stopMp3Encoding();

            //5.stopped,release resources
            audioRecord.stop();
            audioRecord.release();

            AppOpsUtil.stopRecordAudioOp();
            running = false;
            Logger.i(getName() + ":end");
        }

        /**
         * Leaves the loop as soon as the thread is interrupted or a read returns zero or an error
         * code; an interrupt that lands during a blocking read is checked again right after it, so
         * that chunk is dropped rather than written.
         */
        private void readLoop(OutputStream upLinkOs, OutputStream downLinkOs, int bufSize, AudioRecord audioRecord, short[] audioData) {
            while (!isInterrupted()) {
                int readBufSize = audioRecord.read(audioData, 0, bufSize);
                if (readBufSize <= 0 || isInterrupted()) {
                    Logger.e("AudioRecordThread: read size : " + readBufSize);
                    Logger.e("AudioRecordThread: isInterrupted : " + isInterrupted());
                    break;
                }
                byte[] readData = shortsToBytes(audioData, readBufSize);
                // On MTK devices each chunk's bytes are reordered with swapWordBytes before the
                // channels are split.
                if (CallScreenAudioManager.IS_MTK) {
                    readData = DeviceSupportChecker.swapWordBytes(readData);
                }

                // The uplink write comes first; when uplink is unsupported it does nothing and
                // only the downlink file grows.
                writeUpLink(upLinkOs, readData);

                writeDownLink(downLinkOs, readData);

            }
        }

        private static void stopMp3Encoding() {
            if (com.xiaomi.aiasst.service.aicall.utils.CallRecorder.getInstance().isRecording()) {
                com.xiaomi.aiasst.service.aicall.utils.CallRecorder.getInstance().stop();
            }
        }

        /**
         * Converts each sample to two bytes, low byte first; for example, 0x1234 becomes 0x34 then
         * 0x12, and a read of 320 samples gives 640 bytes.
         */
        private byte[] shortsToBytes(short[] audioData, int bufferReadResult) {
            byte[] byteData = new byte[bufferReadResult * 2];
            for (int i = 0; i < bufferReadResult; i++) {
                byteData[i * 2 + 1] = (byte) (audioData[i] >> 8);
                byteData[i * 2] = (byte) (audioData[i]);
            }
            return byteData;
        }

        private static void notifyRecordStart() {
            ControlCallRecorderUtil.sendRecordToggleBroadcast(AppBootstrap.getAppContext(), true, ControlCallRecorderUtil.getSid());
        }


        /**
         * Writes the odd chunks from extractOddChunks and flushes after every read, so readers of
         * the file see the data at once. The count grows only after a successful write; an
         * IOException is logged and that chunk is skipped, and the loop goes on.
         */
        private void writeDownLink(OutputStream downLinkOs, byte[] readData) {
            try {
                byte[] downLinkData = DeviceSupportChecker.extractOddChunks(readData);
                downLinkOs.write(downLinkData);
                downLinkOs.flush();
                downLinkByteCount.addAndGet(downLinkData.length);
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        /**
         * Same as writeDownLink but for the even chunks, and only when an uplink stream was
         * opened.
         */
        private void writeUpLink(OutputStream upLinkOs, byte[] readData) {
            if (hasUpLink && upLinkOs != null) {
                try {
                    byte[] upLinkData = DeviceSupportChecker.extractEvenChunks(readData);
                    upLinkOs.write(upLinkData);
                    upLinkOs.flush();
                    upLinkByteCount.addAndGet(upLinkData.length);
                } catch (IOException e) {
                    Logger.printException(e);
                }
            }
        }
    }

    /**
     * Returns true when the file could not be created, after showing the record-file error, and
     * false on success. The callers use true to abort startRecord.
     */
    private boolean createTempFile(File file) {
        boolean result = false;
        try {
            result = file.createNewFile();
        } catch (IOException e) {
            Logger.printException(e);
        }
        Logger.i("create call recorder temp file:" + result);
        if (!result) {
            String desc = AppBootstrap.getAppContext().getString(ResourceIds.errorRecordFileCreate);
            ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.CAN_NOT_RECORDER_VOICE, desc);
            return true;
        }
        return false;
    }

    /**
     * Starts a fresh session: it stops any current thread and waits for it, creates new
     * timestamp-named cache files, resets the downlink VAD offset and starts a new RecordThread.
     * The voice-mixer channel is registered only while a call is active.
     */
    public synchronized void startRecord() {
        //1.try stop
        if (recordThread != null) {
            recordThread.stopRecordThread(true);
        }
        boolean hasUplinkSource = DeviceSupportChecker.isSupportedDevice();
        long timestamp = System.currentTimeMillis();


        File cacheDir;
        // P4T or preview builds write to a fixed directory on external storage, and stopCallRecord
        // leaves those files in place; other builds use the app cache directory.
        if (AivsEngineManager.isAivsP4TOrPreview()) {
            cacheDir = new File("/sdcard/ASR/");
            cacheDir.mkdir();
        } else {
            cacheDir = AppBootstrap.getAppContext().getCacheDir();
        }

        File downLinkFile = new File(cacheDir, "downlink_record_cache_" + timestamp);
        File upLinkFile = null;
        if (hasUplinkSource) {
            upLinkFile = new File(cacheDir, "uplink_record_cache_" + timestamp);
        }
        //2.pre create file
        if (!downLinkFile.exists() && createTempFile(downLinkFile)) return;
        if (hasUplinkSource && !upLinkFile.exists() && createTempFile(upLinkFile)) return;
        //reset default
        downLinkVadOffset.set(0L);
        if (hasUplinkSource) {
            // upLinkFilePath is assigned only on devices with uplink support.
            upLinkFilePath = upLinkFile.getPath();
        }
        downLinkFilePath = downLinkFile.getPath();
        //3.start record thread
        recordThread = new RecordThread(downLinkFilePath, upLinkFilePath);
        recordThread.startCallRecord();
        paused = false;
        Logger.i(" sid  startRecord");

        if (CallStateTracker.INSTANCE.isCallingAfterService()) {
            //register voice mixer channel
            mixChannel = new VoiceMixer.Channel(1);
            VoiceMixer.getInstance().register(mixChannel);
        } else {
            Logger.i("startRecord, current not incalling, not register voice mixer");
        }
    }

    public void setRecordLists(ArrayList downLinkInputList, ArrayList upLinkOutputList) {
        this.downLinkList = downLinkInputList;
        this.upLinkList = upLinkOutputList;
    }

    public static CallRecorder getInstance() {
        return CallRecorderHolder.get();
    }

    private CallRecorder() {
    }


    /**
     * Ends the session: it releases the mixer channel, stops the thread and waits up to 200 ms,
     * and deletes both cache files except on P4T or preview builds. It returns the mixer info from
     * the thread, or null when no thread exists.
     */
    public synchronized String stopCallRecord() {
        Logger.i("stopCallRecord");
        paused = false;
        releaseMixChannel();

        String mixerInfo = null;
        if (recordThread != null) {
            mixerInfo = recordThread.stopRecordThread(true);

            if (!AivsEngineManager.isAivsP4TOrPreview()) {
                deleteAllCacheFile();
            }
            recordThread = null;
        } else {
            Logger.w("recordThread is null");
        }
        return mixerInfo;
    }


    /**
     * Moves the uplink offset 10000 bytes past the current end of the file; for example, a
     * 32000-byte file gives 42000, and after resetRecord truncates the file it gives 10000.
     * Nothing changes if the path is empty or the file is missing.
     */
    public void refreshUpLinkOffset() {
        if (!TextUtils.isEmpty(upLinkFilePath)) {
            File upLinkFile = new File(upLinkFilePath);
            if (upLinkFile.exists()) {
                upLinkVadOffset.set(upLinkFile.length() + 10000L);
            }
        }
    }

    public void releaseMixChannel() {
        if (mixChannel != null) {
            VoiceMixer.getInstance().unregister(mixChannel);
            mixChannel = null;
        } else {
            Logger.w("mix channel is null");
        }
    }

    public void deleteAllCacheFile() {
        Logger.i("deleteAllCacheFile()");
        deleteUpLinkCacheFile();
        deleteDownLinkCacheFile();
    }

    public void deleteDownLinkCacheFile() {
        Logger.i("deleteDownLinkCacheFile()");
        if (!TextUtils.isEmpty(downLinkFilePath)) {
            FileDeleter.delete(new File(downLinkFilePath));
        }
    }

    public void deleteUpLinkCacheFile() {
        Logger.i("deleteUpLinkCacheFile()");
        // On devices without uplink support no uplink file was ever made, so this returns without
        // deleting anything.
        if (!DeviceSupportChecker.isSupportedDevice()) return;
        if (!TextUtils.isEmpty(upLinkFilePath)) {
            FileDeleter.delete(new File(upLinkFilePath));
        }
    }

    public ArrayList getDownLinkList() {
        return downLinkList;
    }

    public ArrayList getUpLinkList() {
        return upLinkList;
    }

    /**
     * Returns -1 when no thread exists, which syncDownLinkOffset then stores as the offset.
     */
    public long getDownLinkByteCount() {
        return recordThread != null ? recordThread.getDownLinkCount() : -1L;
    }

    /**
     * Returns null rather than throwing when no path is set or the file is gone; the caller owns
     * the returned stream and must close it.
     */
    public BufferedInputStream openDownLinkStream() throws FileNotFoundException {
        if (TextUtils.isEmpty(downLinkFilePath)) return null;
        File file = new File(downLinkFilePath);
        if (!file.exists()) return null;
        return new BufferedInputStream(new FileInputStream(downLinkFilePath));
    }

    public long getLastDownLinkVadOffset() {
        return downLinkVadOffset.get();
    }

    public long getLastUpLinkVadOffset() {
        return upLinkVadOffset.get();
    }

    public String getMixerInfo() {
        return VoiceMixer.getInstance().getMixInfo();
    }

    public long getUpLinkByteCount() {
        return recordThread != null ? recordThread.getUpLinkCount() : -1L;
    }

    public BufferedInputStream openUpLinkStream() throws FileNotFoundException {
        if (TextUtils.isEmpty(upLinkFilePath)) return null;

        File file = new File(upLinkFilePath);
        if (!file.exists()) return null;
        return new BufferedInputStream(new FileInputStream(upLinkFilePath));
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Reports the thread's running flag, which run sets once it starts and clears after releasing
     * the AudioRecord.
     */
    public boolean isRecordRunning() {
        return recordThread == null ? false : recordThread.isRecordRunning();
    }


    /**
     * Only drops the thread reference; it neither interrupts nor joins the thread, so the next
     * start or resume cannot stop the old one.
     */
    public void resetWhenErrorState() {
        Logger.i("resetWhenErrorState()");
        paused = false;
        recordThread = null;
    }

    /**
     * Pauses by stopping the thread without joining it and without deleting files;
     * resumeCallRecord later appends to the same files. This path may post the record-toggle
     * broadcast; see stopRecordThread.
     */
    public synchronized void pauseCallRecord() {
        Logger.i("pauseCallRecord");
        if (recordThread != null && recordThread.isAlive()) {
            recordThread.stopRecordThread(false);
            paused = true;
        } else {
            Logger.w("can not pause record");
        }
    }

    /**
     * Registers a fresh mixer channel and restarts recording, then re-enables ASR by mode:
     * subtitles mode enables both directions, while auto-answer or manual mode enables only the
     * downlink and stops uplink input.
     */
    public synchronized void resumeAfterReset() {
        Logger.i("resumeAfterReset");
        //register voice mixer channel
        mixChannel = new VoiceMixer.Channel(1);
        VoiceMixer.getInstance().register(mixChannel);
        resumeCallRecord();

        CallScreenModeManager modeManager = CallScreenModeManager.INSTANCE;
        if (modeManager.isSubtitlesMode()) {
            UpLinkAsrManager.ins().setCanRecord(true);
            UpLinkAsrManager.ins().tryToStartAudioRecord();
            DownLinkAsrManager.ins().setCanRecord(true);
            DownLinkAsrManager.ins().tryToStartAudioRecord();
        }

        if (modeManager.isAutoAnswerMode() || modeManager.isManualMode()) {
            DownLinkAsrManager.ins().setCanRecord(true);
            DownLinkAsrManager.ins().tryToStartAudioRecord();
            UpLinkAsrManager.ins().setCanRecord(false);
            UpLinkAsrManager.ins().stopAudioInput();
        }
    }

    /**
     * Needs downLinkFilePath from an earlier startRecord. The new thread's constructor overwrites
     * both VAD offsets with the current file lengths, so after resetRecord empties the files both
     * offsets become 0, including the uplink offset that refreshUpLinkOffset had set.
     */
    public synchronized void resumeCallRecord() {
        Logger.i("resumeCallRecord()");
        paused = false;
        if (!TextUtils.isEmpty(downLinkFilePath)) {
            if (recordThread != null) {
                recordThread.stopRecordThread(true);
            }
            recordThread = new RecordThread(downLinkFilePath, upLinkFilePath);
            recordThread.startCallRecord();
        } else {
            Logger.w("recordCacheFilePath is null, can not resume");
        }
    }

    /**
     * Moves the VAD offset to the current byte count, which is 0 right after a stop and -1 when no
     * thread exists.
     */
    public void syncDownLinkOffset() {
        long value = getDownLinkByteCount();
        downLinkVadOffset.set(value);
        Logger.w("reset lastDownLinkVadHappenOffset to:" + downLinkVadOffset.get());
    }

    public void syncUpLinkOffset() {
        long value = getUpLinkByteCount();
        upLinkVadOffset.set(value);
        Logger.w("reset lastUpLinkVadHappenOffset to:" + upLinkVadOffset.get());
    }

    /**
     * The add and subtract methods shift an offset atomically without any bounds check, so the
     * offset can go below zero or past the file end.
     */
    public void addDownLinkOffset(long offset) {
        downLinkVadOffset.addAndGet(offset);
    }

    public void subtractDownLinkOffset(long offset) {
        downLinkVadOffset.addAndGet(-offset);
    }

    public void addUpLinkOffset(long offset) {
        upLinkVadOffset.addAndGet(offset);
    }

    public void subtractUpLinkOffset(long offset) {
        upLinkVadOffset.addAndGet(-offset);
    }

    // clear file content
    private void clearFileContent(String downLinkFilePath) {
        if (TextUtils.isEmpty(downLinkFilePath)) return;
        File file = new File(downLinkFilePath);
        if (!file.exists()) return;
        try (Writer writer = new FileWriter(file)) {
            writer.write("");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pauses the thread, truncates both cache files, moves the uplink offset to 10000 and stops
     * all ASR audio input. A following resumeAfterReset then starts appending from the beginning
     * of the emptied files.
     */
    public synchronized void resetRecord() {
        Logger.i("resetRecord");
        //1.pause record
        pauseCallRecord();
        //2.clear cache file
        clearFileContent(downLinkFilePath);
        clearFileContent(upLinkFilePath);

        refreshUpLinkOffset();

        UpLinkAsrManager.ins().setCanRecord(false);
        UpLinkAsrManager.ins().stopAudioInput();
        DownLinkAsrManager.ins().setCanRecord(false);
        DownLinkAsrManager.ins().stopAudioInput();

    }


}
