/*
 * Records 16 kHz mono 16-bit PCM from the voice-communication source into a cache file on a worker
 * thread, and keeps byte offsets into that file for readers. One lazily created instance owns at
 * most one RecordThread at a time. startRecord makes a new timestamped file; pauseRecord
 * interrupts the thread without waiting and keeps the file; resumeRecord appends to the same file
 * with a new thread; stopRecord joins the thread, then renames or deletes the file. The thread's
 * readCount is the byte count in the file, while lastVadHappenOffset is a separate read cursor
 * that callers move with recordReadCount and recordReadCountGoBack.
 */
package com.xiaomi.aiasst.service.aicall.precall;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;

public class VCRecorder {
    /**
     * Volatile so the double-checked locking in ins() never hands out a partly built instance.
     */
    private static volatile VCRecorder ins;

    private VCRecorder() {
    }

    private static final String RECORD_CACHE_FILE_PREFIX = "precall_record_cache_";
    /**
     * At 16000 samples per second and 2 bytes per sample, one second of audio adds 32000 bytes to
     * the cache file.
     */
    private static final int SAMPLE_RATE = 16000;

    private RecordThread recordThread;
    // 暂停时，会取消录音线程，但可以通过这个属性恢复
    private boolean isPaused = false;
    private String recordCacheFilePath;
    // 上次VAD发生时，录制缓存文件的字节开始的偏移
    private long lastVadHappenOffset = 0;
    /**
     * Passed to the thread on stop: a value above 0 becomes the suffix of the kept file, and 0
     * means the file is deleted.
     */
    private int mSaveRecordings = 0;

    public static VCRecorder ins() {
        if (ins == null) {
            synchronized (VCRecorder.class) {
                if (ins == null) {
                    ins = new VCRecorder();
                }
            }
        }
        return ins;
    }

    /**
     * 开启录音
     */
    public synchronized void startRecord() {
        // Joins the old thread before a new file is made. Its index is set to 0, so its cache file
        // is deleted as it exits, or here if it had already stopped on a pause.
        if (recordThread != null) {
            recordThread.setIndex(0);
            recordThread.stopRecord(true);
            recordThread.processCacheFile();
        }
        // The millisecond timestamp gives each start its own file, for example
        // precall_record_cache_123.pcm.
        File file = new File(AiCallApp.getApplication().getCacheDir(), RECORD_CACHE_FILE_PREFIX + System.currentTimeMillis() + ".pcm");
        if (!file.exists()) {
            boolean ok = false;
            try {
                ok = file.createNewFile();
            } catch (IOException e) {
                Logger.printException(e);
            }
            Logger.i("create call recorder temp file:" + ok);
            if (!ok) {
                ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.CAN_NOT_RECORDER_VOICE, AiCallApp.getApplication().getString(R.string.recorder_voice_failed));
                return;
            }
        }
        // The read cursor starts at 0 for the new file; the RecordThread constructor also sets it
        // from the file length, which is 0 for this new empty file.
        lastVadHappenOffset = 0;
        recordCacheFilePath = file.getPath();
        recordThread = new RecordThread(recordCacheFilePath);
        recordThread.startRecord();
        isPaused = false;
    }

    /**
     * A positive index is taken only while fewer than 20 matching .pcm files exist, and the active
     * cache file is one of them; otherwise, or if listFiles returns null, the earlier value stays.
     */
    public synchronized void setSaveRecordings(int index) {
        Logger.d("setSaveRecordings:" + index);
        if (index > 0) {
            // 最多存储20个，再多就不保存了，节省空间
            File[] files = new File(AiCallApp.getApplication().getCacheDir().getAbsolutePath()).listFiles(
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith(RECORD_CACHE_FILE_PREFIX) && name.endsWith(".pcm");
                        }
                    });
            if (files != null && files.length < 20) {
                mSaveRecordings = index;
            }
        } else {
            mSaveRecordings = 0;
        }
    }

    public synchronized void stopRecord() {
        Logger.i("stopCallRecord");

        isPaused = false;
        if (recordThread != null) {
            // The thread's own processCacheFile runs as run() ends, and the call after the join
            // runs it again; the second call finds the file already renamed or deleted and has no
            // effect.
            recordThread.setIndex(mSaveRecordings);
            recordThread.stopRecord(true);
            recordThread.processCacheFile();
            // recordCacheFilePath is kept, so getRecorderData returns null once the file has been
            // renamed or deleted.
            recordThread = null;
            return;
        }
        Logger.w("recordThread is null");
    }

    public synchronized void pauseRecord() {
        Logger.i("pauseCallRecord");
        if (recordThread != null && recordThread.isAlive()) {
            // An index of -1 makes processCacheFile at the end of run() leave the file in place,
            // so resumeRecord can append to it.
            recordThread.setIndex(-1);
            // Does not wait, so the old thread may still be finishing its last read when this
            // returns.
            recordThread.stopRecord(false);
            isPaused = true;
        } else {
            Logger.w("can not pause record");
        }
    }

    public synchronized void resumeRecord() {
        Logger.i("resumeCallRecord()");

        isPaused = false;
        if (!TextUtils.isEmpty(recordCacheFilePath)) {
            if (recordThread != null) {
                // Joins any previous thread before the new one opens the same file in append mode.
                recordThread.stopRecord(true);
            }
            // A Thread can be started only once, so resuming needs a new RecordThread. Its
            // constructor sets readCount and the read cursor to the file length; for example, a
            // 64000-byte file puts both at 64000.
            recordThread = new RecordThread(recordCacheFilePath);
            recordThread.startRecord();
        } else {
            Logger.w("recordCacheFilePath is null, can not resume");
        }
    }

    /**
     * Stays true while paused, because pauseRecord keeps the thread reference.
     */
    public boolean isRecording() {
        return recordThread != null;
    }

    public long getCurrentIndex() {
        // Reads the field once, so a concurrent stopRecord that sets it to null cannot cause a
        // null dereference between the check and the call.
        RecordThread thread = recordThread;
        return thread != null ? thread.getCurrentIndex() : -1L;
    }

    public long getLastVadHappenIndex() {
        return lastVadHappenOffset;
    }

    public void recordReadCount(long count) {
        lastVadHappenOffset += count;
    }

    public void recordReadCountGoBack(long offset) {
        lastVadHappenOffset -= offset;
    }

    public void resetLastVadHappenOffset() {
        // Moves the read cursor to the current write position, or to -1 when no thread exists.
        lastVadHappenOffset = getCurrentIndex();
        Logger.w("reset lastVadHappenOffset to:" + lastVadHappenOffset);
    }

    private void setLastVadHappenOffset(long lastVadHappenOffset) {
        this.lastVadHappenOffset = lastVadHappenOffset;
    }

    public boolean isPaused() {
        return isPaused;
    }

    // 用完了，需要手动close掉，不然耗内存
    @Nullable
    public BufferedInputStream getRecorderData() throws FileNotFoundException {
        // Returns null when no file was ever started or the file is gone after a stop; otherwise
        // each call opens a new stream at the start of the file.
        if (TextUtils.isEmpty(recordCacheFilePath)) {
            return null;
        }
        if (!new File(recordCacheFilePath).exists()) {
            return null;
        }
        return new BufferedInputStream(new FileInputStream(recordCacheFilePath));
    }

    static class RecordThread extends Thread {
        private static final String RECORD_THREAD_NAME = "VCRecordThread";

        private OutputStream outputStream;
        private AudioRecord audioRecord;
        // 当前录音的进度(累计写入的pcm字节数)
        private long readCount = 0;
        // >0表示录音要保留下来，并在缓存目录中改名保存
        private int mIndex = 0;

        private final String recordFilePath;

        public RecordThread(String recordFilePath) {
            super(RECORD_THREAD_NAME);
            this.recordFilePath = recordFilePath;
            File file = new File(recordFilePath);
            if (file.exists()) {
                // 接着上次恢复时要使用
                readCount = file.length();
                VCRecorder.ins().setLastVadHappenOffset(readCount);
                Logger.i("set readCount from file:" + readCount);
            }
        }

        @Override
        public void run() {
            Logger.i(getName() + " sid :start");
            try {
                // Append mode lets a resumed thread continue after the bytes already in the file.
                outputStream = new BufferedOutputStream(new FileOutputStream(recordFilePath, true));
            } catch (FileNotFoundException e) {
                Logger.printException(e);
                return;
            }
            // getMinBufferSize gives a byte count and a negative value on error. It is then used
            // as the length of a short array, so one read can return up to 2*bufSize bytes; with
            // the fallback of 1280, that is 2560 bytes, or 80 ms.
            int bufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            Logger.i("voice call recorder bufSize:" + bufSize);
            if (bufSize < 0) {
                bufSize = 1280;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufSize);
            // On failure the method returns before processCacheFile, so the file is left as it is.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Logger.e("AudioRecordThread: invalid AudioRecord state=" + audioRecord.getState());
                return;
            }
            audioRecord.startRecording();

            short[] buffer = new short[bufSize];
            // The loop ends on an interrupt or on a read that returns 0 or less. A read already in
            // progress finishes before the interrupt is seen.
            while (!isInterrupted()) {
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    Logger.e("AudioRecordThread: read size <=0");
                    break;
                }
                Logger.e("AudioRecordThread: read size n=" + n);
                // A second check drops a buffer that was read after an interrupt, so nothing is
                // written once stopping has begun.
                if (!isInterrupted()) {
                    byte[] outBuf = toByteArray(buffer, n);
                    try {
                        outputStream.write(outBuf);
                        outputStream.flush();
                        // The count grows only after a successful write and flush, so it matches
                        // the bytes in the file.
                        readCount += outBuf.length;
                    } catch (IOException e) {
                        Logger.printException(e);
                    }
                } else {
                    Logger.i("run() interrupted");
                    break;
                }
            }
            // The stream is closed before processCacheFile, so the rename or delete acts on a
            // finished file.
            audioRecord.stop();
            audioRecord.release();
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger.printException(e);
            }
            Logger.i(getName() + ":end");
            // 确定保存录音就进行改名，否则将缓存目录录音文件删除
            processCacheFile();
        }

        /**
         * Writes each sample little-endian, low byte first; for example, 0x1234 becomes 0x34 then
         * 0x12.
         */
        private byte[] toByteArray(short[] shorts, int n) {
            byte[] buffer = new byte[n * 2];
            for (int i = 0; i < n; i++) {
                buffer[i * 2 + 1] = (byte) (shorts[i] >> 8);
                buffer[i * 2] = (byte) (shorts[i]);
            }
            return buffer;
        }

        public long getCurrentIndex() {
            return readCount;
        }

        public synchronized void startRecord() {
            Logger.i("startCallRecord");
            start();
        }

        public synchronized void setIndex(int index) {
            mIndex = index;
        }

        public void processCacheFile() {
            try {
                if (mIndex > 0) {
                    File recordFile = new File(recordFilePath);
                    if (recordFile.exists()) {
                        String fileName = recordFile.getName();
                        // Keeps the name up to the first dot and adds the index;
                        // precall_record_cache_123.pcm with index 3 becomes
                        // precall_record_cache_123_3.pcm.
                        String nameWithoutTail = fileName.substring(0, fileName.indexOf('.')) + "_" + mIndex;
                        File newFile = new File(AiCallApp.getApplication().getCacheDir(), nameWithoutTail + ".pcm");
                        recordFile.renameTo(newFile);
                        Logger.d(recordFile.getAbsolutePath() + " renamed to:" + newFile.getAbsolutePath());
                    }
                } else if (mIndex == 0) {
                    // A negative index keeps the file for a later resume.
                    Logger.d("deleteCacheFile()");
                    if (TextUtils.isEmpty(recordFilePath)) {
                        return;
                    }
                    File recordFile = new File(recordFilePath);
                    recordFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resets readCount to 0 even when the thread has already ended. When waitForExit is false,
         * the thread ends on its own and then runs processCacheFile.
         */
        public synchronized void stopRecord(boolean waitForExit) {
            Logger.i("stopCallRecord");
            // 总是中断线程，区别是是否等待线程结束
            readCount = 0;
            if (isAlive()) {
                interrupt();
                if (waitForExit) {
                    try {
                        join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
