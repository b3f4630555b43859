/*
 * Encodes 16-bit PCM audio into an MP3 call-recording file and tags the result. create builds an
 * instance with device-dependent channel and bit-rate settings and a sanitized output path.
 * prepare must then configure and initialise the encoder and open the stream before any
 * writeSamples call, and stop must come last. writeSamples converts each chunk to shorts, encodes
 * it and appends the output while counting samples. stop flushes and closes everything, schedules
 * a delayed recording notification through the main thread, and writes an ID3v1 text tag, which
 * readRecordTag and writeRecordTag can read or write on any file.
 */
package app.recording;

import files.FileDeleter;

import app.AppBootstrap;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.cta.MainHandler;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.utils.FileNameBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import miui.media.Mp3Encoder;

public class Mp3Recorder implements Recorder {

    /**
     * Last encode buffer; stop reuses it for the final flush.
     */
    private byte[] mp3Buffer;

    private Mp3Encoder encoder;

    private FileOutputStream outputStream;

    private int sampleRate;

    private int quality;

    private int bitRate;

    private int channelCount;

    private int vbrQuality;

    /**
     * Set through setBitDepth; 12 selects two channels in prepare, any other value one.
     */
    private int channelConfig;

    private String filePath;

    /**
     * Counts every short written, across all channels, so computeDurationMs divides by
     * channelCount.
     */
    private long sampleCount;

    private Mp3Recorder() {
        init();
    }

    public static Mp3Recorder create(ArrayList<String> arrayList, ArrayList<String> arrayList2) {
        Mp3Recorder mp3Recorder = new Mp3Recorder();
        String DEVICE = Build.DEVICE;
        // On the two named devices the recorder uses config 12 (two channels) with bit rate 24;
        // elsewhere it uses config 16 (one channel) with bit rate 16. Both use 16000 Hz and
        // quality 2, replacing the defaults from init.
        if (!DEVICE.equals("omega") && !DEVICE.equals("nikel")) {
            mp3Recorder.setBitDepth(16);
            mp3Recorder.setSampleRate(16000);
            mp3Recorder.applyBitRate(16);
        } else {
            mp3Recorder.setBitDepth(12);
            mp3Recorder.setSampleRate(16000);
            mp3Recorder.applyBitRate(24);
        }
        mp3Recorder.setQuality(2);
        mp3Recorder.setFilePath(buildFilePath(arrayList, arrayList2));
        return mp3Recorder;
    }

    // Strips characters that are not allowed in file names.
    private static ArrayList<String> sanitizeNames(ArrayList<String> arrayList) {
        // A null list becomes a new empty list; otherwise the caller's list is changed in place
        // and returned.
        if (arrayList == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < arrayList.size(); i++) {
            String str = arrayList.get(i);
            if (TextUtils.isEmpty(str)) {
                // Null or empty entries are normalised to the empty string.
                arrayList.set(i, "");
            } else {
                // Removes each of the nine characters in turn from the name.
                for (int i2 = 0; i2 < 9; i2++) {
                    str = str.replace("" + "\\/:*?\"<>|".charAt(i2), "");
                }
                arrayList.set(i, str);
            }
        }
        return arrayList;
    }

    private static String buildFilePath(ArrayList<String> names, ArrayList<String> numbers) {
        // Returns null when the recording directory is missing and cannot be created, so prepare
        // then opens no stream.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIUI/sound_recorder/call_rec");
        if (!file.exists() && !FileDeleter.createDirectory(file)) {
            return null;
        }
        // Without numbers, the name falls back to a one-element list holding the current call's
        // phone number.
        if (numbers == null) {
            numbers = new ArrayList<>();
            numbers.add(AiCallState.INSTANCE.getPhoneNumber());
        }
        return new File(file, FileNameBuilder.buildFileName(sanitizeNames(names), numbers, ".mp3")).getAbsolutePath();
    }

    // Reads the 30-byte text field at offset 63 of the file's last 128 bytes.
    public static String readRecordTag(File file) {
        byte[] bArr = new byte[128];
        String str = null;
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            // A file shorter than 128 bytes makes the seek offset negative and the call fails;
            // every exception is printed and null is returned.
            randomAccessFile.seek(randomAccessFile.length() - 128);
            randomAccessFile.read(bArr);
            str = new String(bArr, 63, 30, "gbk").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Sample count over rate gives seconds, times 1000 for milliseconds, over channels for frames.
     * Example: 320000 shorts at 16000 Hz with 2 channels gives 320000 / 16000 * 1000 / 2 = 10000
     * ms.
     */
    private long computeDurationMs() {
        return (long) ((double) this.sampleCount / this.sampleRate * 1000.0d / this.channelCount);
    }

    private void notifyRecording(Context context, String str, long j) {
        // The notification task is tagged "task_notify_record" and runs after a 5000 ms delay.
        new NotifyRecordingTask(this, context, str, j).setTag("task_notify_record").executeDelayed(5000L, false, null);
    }

    private void postNotifyRecording(final Context context, final String str, final long j) {
        // Scheduling is done from the main thread via the shared main handler.
        MainHandler.getInstance().post(() -> this.notifyRecording(context, str, j));
    }

    private void init() {
        // Defaults used before create overrides sample rate, channel config, bit rate and quality;
        // vbrQuality stays -1.
        this.sampleRate = 44100;
        this.channelConfig = 16;
        this.quality = 0;
        this.bitRate = 64;
        this.vbrQuality = -1;
        this.encoder = new Mp3Encoder();
        this.sampleCount = 0L;
    }

    /**
     * Empty paths and missing files are skipped; the tag written is always "AICall", and isAiCall
     * is only logged.
     */
    public static void markAiCall(String str, boolean isAiCall) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        File file = new File(str);
        if (file.exists()) {
            Logger.i("isAiCall " + isAiCall);
            writeRecordTag(file, "AICall");
            Logger.i("setAiCallTagForRecordFile finish");
        }
    }

    // Writes the text into the 30-byte field at offset 63 of the file's ID3v1 trailer.
    public static void writeRecordTag(File file, String str) {
        try {
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
                // Files shorter than one 128-byte trailer are left untouched.
                if (randomAccessFile.length() < 128) {
                    return;
                }
                long tagStart = randomAccessFile.length() - 128;
                byte[] bArr = new byte[128];
                randomAccessFile.seek(tagStart);
                randomAccessFile.readFully(bArr);
                // An existing ID3v1 trailer keeps its other fields. Otherwise a new trailer carrying
                // the "TAG" marker and only this text is appended after the audio.
                if (bArr[0] != 'T' || bArr[1] != 'A' || bArr[2] != 'G') {
                    bArr = new byte[128];
                    bArr[0] = 'T';
                    bArr[1] = 'A';
                    bArr[2] = 'G';
                    tagStart = randomAccessFile.length();
                }
                // The 30-byte field is cleared first, so shorter text leaves no bytes from the old
                // tag.
                Arrays.fill(bArr, 63, 93, (byte) 0);
                // Text is encoded as GBK and cut to 30 bytes; a 40-byte encoding keeps only its
                // first 30 bytes.
                byte[] bytes = str.getBytes("gbk");
                System.arraycopy(bytes, 0, bArr, 63, Math.min(bytes.length, 30));
                randomAccessFile.seek(tagStart);
                randomAccessFile.write(bArr);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers get no error.
            e.printStackTrace();
        }
    }

    private void applyBitRate(int i) {
        setBitRate(i);
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public void writeSamples(byte[] buffer) {
        // Input is little-endian 16-bit PCM; an odd trailing byte is dropped, so 3201 bytes give
        // 1600 samples.
        int length = buffer.length / 2;
        short[] samples = new short[length];
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        this.sampleCount += (long) length;
        // Sized as 1.25 times the sample count plus 7200 bytes: 1600 samples give 9200 bytes.
        byte[] encoded = new byte[(int) (length * 1.25d + 7200.0d)];
        this.mp3Buffer = encoded;
        // Config 16 passes the same samples as both left and right input. The interleaved path
        // encodes length / channelCount frames: 1600 shorts over 2 channels are 800 frames.
        int encodedLength = this.channelConfig == 16
                ? this.encoder.encode(samples, samples, length, encoded, encoded.length)
                : this.encoder.encodeInterleaved(samples, length / this.channelCount, encoded, encoded.length);
        try {
            this.outputStream.write(this.mp3Buffer, 0, encodedLength);
        } catch (Exception e) {
            Logger.e("Error when write sample to file");
        }
    }

    public void setBitDepth(int i) {
        this.channelConfig = i;
    }

    public void setSampleRate(int i) {
        this.sampleRate = i;
    }

    @Override
    public void prepare() {
        // Output mode is 0 for config 12 and 3 for everything else.
        int i = this.channelConfig;
        int i2 = 3;
        if (i == 12) {
            i2 = 0;
        }
        // config 12 records two channels, anything else one
        this.channelCount = i == 12 ? 2 : 1;
        // Every encoder setting must be applied before init, which uses them.
        this.encoder.setInSampleRate(this.sampleRate);
        this.encoder.setOutMode(i2);
        this.encoder.setChannelCount(this.channelCount);
        this.encoder.setOutSampleRate(this.sampleRate);
        this.encoder.setOutBitRate(this.bitRate);
        this.encoder.setQuality(this.quality);
        this.encoder.setVBRQuality(this.vbrQuality);
        this.encoder.init();
        try {
            // No stream is opened for an empty or null path, such as when buildFilePath could not
            // create the directory.
            if (!TextUtils.isEmpty(this.filePath)) {
                this.outputStream = new FileOutputStream(this.filePath);
            }
        } catch (FileNotFoundException e) {
            Logger.printException(e);
        }
    }

    public void setBitRate(int i) {
        this.bitRate = i;
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public void setQuality(int i) {
        this.quality = i;
    }

    @Override
    public void stop() {
        // Flush reuses the buffer from the last writeSamples call, or a minimal buffer when none
        // came before stop.
        Logger.w("bufferMP3 is null? " + (this.mp3Buffer == null));
        if (this.mp3Buffer == null) {
            this.mp3Buffer = new byte[7200];
        }
        Mp3Encoder mp3Encoder = this.encoder;
        byte[] bArr = this.mp3Buffer;
        int flush = mp3Encoder.flush(bArr, bArr.length);
        try {
            // A non-positive flush count goes straight to the catch, so nothing is written and the
            // VBR header step is skipped.
            if (flush <= 0) {
                throw new IllegalStateException("Buffer flush must greater than 0");
            }
            this.outputStream.write(this.mp3Buffer, 0, flush);
            int i = this.vbrQuality;
            // The VBR header is written only for vbrQuality 0 to 9; the -1 set in init skips it.
            if (i >= 0 && i <= 9) {
                this.encoder.writeVBRHeader(this.filePath);
            }
        } catch (Exception e) {
            Logger.e("Mp3Recorder", "Error file cannot be written when flush", e);
        } finally {
            // Runs whether or not the flush succeeded: it closes the stream and encoder, then
            // notifies and tags the file.
            try {
                this.outputStream.close();
            } catch (Exception e) {
                Logger.e("Mp3Recorder", "Error file cannot be closed", e);
            }
            this.encoder.close();
            Logger.i_secret("recorder file:" + this.filePath);
            // Duration uses sampleCount from every writeSamples call, even calls whose writes
            // failed.
            long duration = computeDurationMs();
            Logger.i("recorder duration:" + duration);
            postNotifyRecording(AppBootstrap.getAppContext(), this.filePath, duration);
            markAiCall(this.filePath, true);
        }
    }
}
