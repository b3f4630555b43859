/*
 * Records call audio from the VOICE_COMMUNICATION source at 16 kHz mono 16-bit into a fresh cache
 * PCM file, which AsrInputController's recognizer thread reads while the file grows.
 * startRecording stops and joins any previous VcRecordThread, creates a timestamped file, stores
 * its path and starts a new writer; stopRecording interrupts and joins the writer. The singleton
 * keeps the current path and a bytesWritten count: the reader adds to it, and a new writer seeds
 * it from an existing file's length. When the writer loop ends, its finally block deletes the
 * file, so openRecordStream returns null from then on.
 */
package aicall.voice;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.AppOpsUtil;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 通话中录音管理器
 */
public class CallRecorder {

    /**
     * The current writer, replaced by each startRecording and cleared by stopRecording.
     */
    private VcRecordThread recordThread;
    /**
     * Kept after the writer deletes the file; openRecordStream then sees a missing file and
     * returns null.
     */
    private String recordFilePath = null;
    private boolean recording = false;
    /**
     * Reset to 0 for each recording, advanced by the reader through addBytesWritten, and read and
     * written without locking.
     */
    private long bytesWritten = 0L;

    public static synchronized CallRecorder getInstance() {
        return SingletonHolder.instance;
    }

    private void setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
    }

    /**
     * 打开录音文件流
     */
    public BufferedInputStream openRecordStream() throws FileNotFoundException {
        // Returns null, not an exception, when no recording has started or its file was removed;
        // the reader treats null as nothing to recognise.
        if (TextUtils.isEmpty(recordFilePath)) {
            return null;
        }
        File audioFile = new File(recordFilePath);
        if (!audioFile.exists()) {
            return null;
        }
        return new BufferedInputStream(new FileInputStream(recordFilePath));
    }

    public void addBytesWritten(long count) {
        bytesWritten += count;
    }

    public synchronized void startRecording() {
        if (recordThread != null) {
            recordThread.stopCallRecord(true);
        }

        // The millisecond timestamp names each recording. If a file with that name already exists,
        // it is reused, and the writer appends to it.
        File audioFile = new File(AppBootstrap.getAppContext().getCacheDir(),
                "record_precall__cache_" + System.currentTimeMillis() + ".pcm");
        if (!audioFile.exists()) {
            boolean fileCreated = false;
            try {
                fileCreated = audioFile.createNewFile();
            } catch (IOException ex) {
                Logger.printException(ex);
            }
            Logger.i("create call recorder temp file:" + fileCreated);
            if (!fileCreated) {
                // On failure an error is shown and the method returns; the earlier path stays set,
                // and any earlier writer has already been stopped.
                ErrorHandler.showError(
                        0,
                        6,
                        AppBootstrap.getAppContext().getString(ResourceIds.createRecordFileFailed));
                return;
            }
        }

        // The counter is reset before the VcRecordThread constructor runs, because that
        // constructor may overwrite it with an existing file's length.
        bytesWritten = 0L;
        recordFilePath = audioFile.getPath();
        recordThread = new CallRecorder.VcRecordThread(recordFilePath);
        recordThread.startCallRecord();
        recording = false;
    }

    /**
     * The join has no timeout, so the caller blocks until the writer leaves its loop and deletes
     * the file.
     */
    public synchronized void stopRecording() {
        Logger.i("stopCallRecord");
        recording = false;
        if (recordThread != null) {
            recordThread.stopCallRecord(true);
            recordThread = null;
        } else {
            Logger.w("recordThread is null");
        }
    }

    private static abstract class SingletonHolder {
        final static CallRecorder instance = new CallRecorder();
    }

    // call record start
    static class VcRecordThread extends Thread {
        private final String filePath;
        private long bytesRecorded = 0;

        public VcRecordThread(String filePath) {
            super("VCRecordThread");
            this.filePath = filePath;
            File file = new File(filePath);
            // A freshly created file has length 0, so the seed is non-zero only when an existing
            // file is reused.
            if (file.exists()) {
                bytesRecorded = file.length();
                // 给CallRecorder设置值
                CallRecorder.getInstance().setBytesWritten(bytesRecorded);
                Logger.i("set readCount from file:" + bytesRecorded);
            }
        }

        @Override
        public void run() {
            Logger.i(getName() + " sid :" + "start");
            // record vc call audio,save as pcm file
            try (OutputStream osRec = new BufferedOutputStream(
                         new FileOutputStream(filePath, true))
            ) {
                int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
                int SAMPLE = 16000;
                int FORMAT = AudioFormat.ENCODING_PCM_16BIT;
                int bufSize = AudioRecord.getMinBufferSize(SAMPLE, CHANNEL, FORMAT);
                Logger.i("voice call recorder bufSize:" + bufSize);
                if (bufSize < 0) {
                    // getMinBufferSize returns a negative error code on failure; 40 * 32 = 1280 is
                    // used instead.
                    bufSize = 40 * 32;
                }

                AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                        SAMPLE, CHANNEL, FORMAT, bufSize);

                // Returning here skips the inner finally block, so this path does not delete the
                // file.
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    Logger.e("AudioRecordThread: invalid AudioRecord state=" + audioRecord.getState());
                    return;
                }

                audioRecord.startRecording();
                AppOpsUtil.startRecordAudioOp();
                short[] pcmShorts = new short[bufSize];

                try {
                    while (true) {
                        // The interrupt flag is checked both before and after each blocking read,
                        // so a stop requested during a read drops that batch unwritten.
                        if (isInterrupted()) break;
                        int n = audioRecord.read(pcmShorts, 0, bufSize);
                        if (n <= 0) {
                            Logger.e("AudioRecordThread: read size <=0");
                            break;
                        } else {
                            Logger.e("AudioRecordThread: read size n=" + n);
                        }
                        if (isInterrupted()) {
                            Logger.i("run() interrupted");
                            break;
                        }
                        byte[] pcmBytes = toPcmBytes(pcmShorts, n);
                        osRec.write(pcmBytes);
                        // Each batch is flushed so the reader thread sees it through available()
                        // without waiting for the stream buffer to fill.
                        osRec.flush();
                        bytesRecorded += pcmBytes.length;
                    }
                } finally {
                    audioRecord.stop();
                    audioRecord.release();
                    AppOpsUtil.stopRecordAudioOp();
                    Logger.i(getName() + ":" + "end");

                    // delete temp file
                    deleteCacheFile3();
                }
                osRec.close();
            } catch (Exception ex) {
                Logger.printException(ex);
            }
        }

        /**
         * Writes each sample low byte first (little-endian); for example, 0x1234 becomes 0x34 then
         * 0x12, and n samples give 2n bytes.
         */
        private byte[] toPcmBytes(short[] pcm, int sampleSize) {
            int len = sampleSize * 2;
            byte[] bArr = new byte[len];
            for (int i = 0; i < len; i += 2) {
                int x = i / 2;
                bArr[i + 1] = (byte) (pcm[x] >> 8);
                bArr[i] = (byte) pcm[x];
            }
            return bArr;
        }

        /**
         * 执行之前需要已有录音文件路径
         **/
        public void deleteCacheFile3() {
            try {
                Logger.d("deleteCacheFile()");

                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File deleteFile = new File(filePath);
                deleteFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Thread.start throws IllegalThreadStateException if called twice, so each VcRecordThread
         * serves a single recording.
         */
        public synchronized void startCallRecord() {
            Logger.i("startCallRecord");
            start();
        }

        /**
         * Zeroes this thread's own counter, not CallRecorder's. If the thread is alive it is
         * interrupted, and with join set the caller waits until the loop next checks the flag,
         * which happens after the current read returns.
         */
        public synchronized void stopCallRecord(boolean join) {
            Logger.i("stopCallRecord");

            bytesRecorded = 0;
            if (isAlive()) {
                interrupt();
                if (join) {
                    try {
                        join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }
}
