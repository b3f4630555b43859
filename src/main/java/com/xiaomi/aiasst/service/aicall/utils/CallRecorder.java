/*
 * Encodes 16-bit little-endian PCM chunks into an MP3 file in a timestamped location under the
 * external-storage call_rec folder. Calls must run in the order start, encode repeatedly, then
 * stop. start builds the path and sets up the encoder from a source MP3's sample rate and bitrate.
 * encode converts each chunk and appends its output to the file. stop flushes the encoder, closes
 * the stream and the encoder, and clears them so the next start creates fresh ones. start, encode,
 * stop and isRecording all synchronize on the single instance.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Environment;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import files.FileDeleter;

import app.id3.Mp3FileInfo;

import miui.media.Mp3Encoder;

public class CallRecorder {
    private static CallRecorder instance;
    private Mp3Encoder encoder;
    private byte[] encodedBuffer;
    private FileOutputStream outputStream;
    private int bitRate;
    private int channelCount;
    private int channelConfig;
    private String outputPath;
    /**
     * Set true by start and false by stop. Read under the instance lock in isRecording.
     */
    private volatile boolean recording;
    private int vbrQuality;

    private CallRecorder() {}

    /**
     * Returns null when the directory is missing and cannot be created. Otherwise it returns a
     * name such as AIrecorder1700000000000.mp3 built from the current millisecond time.
     */
    private static String createOutputPath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/MIUI/sound_recorder/call_rec");
        if (!dir.exists() && !FileDeleter.ensureDirectory(dir)) {
            return null;
        }
        String fileName = "AIrecorder" + System.currentTimeMillis() + ".mp3";
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Each call resets channelConfig to 16, bitRate to 64 and vbrQuality to -1, even on an
     * instance that already exists.
     */
    public static CallRecorder getInstance() {
        if (CallRecorder.instance == null) {
            CallRecorder.instance = new CallRecorder();
        }
        CallRecorder recorder = CallRecorder.instance;
        recorder.channelConfig = 16;
        recorder.bitRate = 64;
        recorder.vbrQuality = -1;
        return recorder;
    }

    /**
     * Builds the output stream, then configures the encoder to take 16000 Hz input and write at
     * the source file's sample rate and bitrate. Exceptions are logged and swallowed, which leaves
     * the encoder unset or partly configured.
     */
    private void initEncoder(String sourcePath) {
        try {
            outputStream = new FileOutputStream(outputPath);
            Mp3FileInfo sourceInfo = new Mp3FileInfo(sourcePath);
            String bitrateLog = new StringBuilder().append("sidfile Bitrate: ").append(sourceInfo.getBitrate()).append(" kbps ")
                    .append(sourceInfo.isVbr() ? "(VBR)" : "(CBR)").toString();
            int outMode = 0;
            Logger.i(bitrateLog);
            Logger.i("sidfile Sample rate: " + sourceInfo.getSampleRate() + " Hz");
            int sampleRate = sourceInfo.getSampleRate();
            // The bitRate default from getInstance is replaced here by the source file's bitrate.
            int sourceBitRate = bitRate = sourceInfo.getBitrate();
            int config = this.channelConfig;
            // A channelConfig of 12 means two channels with out mode 0. Any other value, including
            // the 16 set by getInstance, means one channel with out mode 3.
            if (config != 12) {
                outMode = 3;
            }
            this.channelCount = config == 12 ? 2 : 1;
            // A source with no readable rate falls back to 48000 Hz output and a 32 kbps bitrate.
            if (sampleRate <= 0) {
                sampleRate = 48000;
            }
            if (sourceBitRate <= 0) {
                bitRate = 32;
            }
            if (encoder == null) {
                encoder = new Mp3Encoder();
            }
            encoder.setInSampleRate(16000);
            encoder.setOutMode(outMode);
            encoder.setChannelCount(this.channelCount);
            encoder.setOutSampleRate(sampleRate);
            encoder.setOutBitRate(bitRate);
            encoder.setQuality(2);
            encoder.setVBRQuality(vbrQuality);
            encoder.init();
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public boolean isRecording() {
        synchronized (this) {
            return recording;
        }
    }

    public void encode(byte[] pcmData) {
        synchronized (this) {
            try {
                // Each sample takes 2 bytes; an odd trailing byte is dropped. Example: 3200 bytes
                // give 1600 samples and a buffer of 1600 × 1.25 + 7200 = 9200 bytes.
                int sampleCount = pcmData.length / 2;
                short[] samples = new short[sampleCount];
                ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                byte[] buffer = new byte[(int) (sampleCount * 1.25 + 7200.0)];
                // The buffer is kept so stop can reuse it for the final flush.
                encodedBuffer = buffer;
                Mp3Encoder encoder = this.encoder;
                if (encoder != null) {
                    // For config 16 the same mono samples are passed as both left and right.
                    // Otherwise the samples are treated as interleaved, giving sampleCount /
                    // channelCount frames.
                    int encodedSize = channelConfig == 16 ? encoder.encode(samples, samples, sampleCount, buffer, buffer.length)
                            : encoder.encodeInterleaved(samples, sampleCount / this.channelCount, buffer, buffer.length);
                    FileOutputStream stream = this.outputStream;
                    if (stream != null) {
                        stream.write(encodedBuffer, 0, encodedSize);
                    }
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    public void stop() {
        synchronized (this) {
            Logger.i(" sidfile Mp3agicMargeready");
            recording = false;
            Logger.i(" sid Mp3agicMargestart :" + recording);
            Mp3Encoder encoder = this.encoder;
            if (encoder == null) {
                Logger.i(" sid mMargeMp3Encoder is null");
                return;
            }
            // If encode never ran, the buffer is null and nothing is flushed, but the finally
            // block still closes the stream and the encoder.
            try {
                byte[] buffer = this.encodedBuffer;
                if (buffer != null) {
                    int flush = encoder.flush(buffer, buffer.length);
                    if (flush <= 0) {
                        // This exception is not caught by the IOException handler. It leaves stop
                        // only after the finally block has closed everything.
                        throw new IllegalStateException("Buffer flush must greater than 0");
                    }
                    FileOutputStream stream = this.outputStream;
                    if (stream != null) {
                        stream.write(this.encodedBuffer, 0, flush);
                    }
                    int quality = this.vbrQuality;
                    // The VBR header is written only for qualities 0 to 9. The -1 set by
                    // getInstance skips it.
                    if (quality >= 0 && quality <= 9) {
                        this.encoder.writeVBRHeader(outputPath);
                    }
                } else {
                    Logger.i(" sid bufferMP3 is null");
                }
            } catch (IOException e) {
                Logger.e("Mp3Recorder", "Error file cannot be written when flush", new Object[]{e});
            } finally {
                try {
                    FileOutputStream stream = this.outputStream;
                    if (stream != null) {
                        stream.close();
                        this.outputStream = null;
                    }
                    this.encoder.close();
                    this.encoder = null;
                } catch (IOException e) {
                    Logger.e("Mp3Recorder", "Error file cannot be closed", new Object[]{e});
                }
            }
        }
    }

    /**
     * A null path from createOutputPath makes initEncoder fail and log, and start returns null.
     */
    public String start(String sourcePath) {
        synchronized (this) {
            recording = true;
            Logger.i("sid Mp3agicMargestart :" + recording);
            outputPath = createOutputPath();
            // Going through getInstance reapplies its defaults just before the encoder is
            // configured.
            getInstance().initEncoder(sourcePath);
            return outputPath;
        }
    }
}
