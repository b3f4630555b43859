/*
 * Encodes 16-bit little-endian PCM chunks into a new MP3 file whose output sample rate and bitrate
 * are copied from an existing MP3 file. start creates the output path and has prepare read the
 * reference file, open the stream and configure the encoder. onData then converts and encodes each
 * chunk and appends it, and ready flushes, closes and releases everything. Calls must follow the
 * order start, onData repeated, ready. Most state is static, and every ins() call resets the
 * default settings.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.media.AudioFormat;

import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import miui.media.Mp3Encoder;

import miuix.os.Environment;

public class CallRecorderMargeMp3Encoder {
    private static final String EXTENSION_CALL_RECORD = ".mp3";
    /**
     * True from start until ready; getState reads it.
     */
    private volatile boolean recordeing; // 是否正在录音
    private static CallRecorderMargeMp3Encoder callRecorderMargeMp3Encoder;
    private static Mp3Encoder mMargeMp3Encoder;
    private FileOutputStream mMargeOutputStream;
    private static String mMargeFilePath;
    private static int mQuality;
    private static long mCountRecordingSamples;
    private static int mAudioChannel;
    private static int mChannelCount;
    /**
     * ins() sets this to -1, which is outside 0 to 9, so ready skips the VBR header.
     */
    private static int mVBRQuality; // VBR质量0-9
    private byte[] bufferMP3;

    private static int mSampleRate;
    private static int mOutSampleRate;
    private static int mOutMode;
    private static int mOutBitRate;

    private CallRecorderMargeMp3Encoder() {
    }

    /**
     * Each call resets the defaults and the sample count, even when it returns the existing
     * instance; start calls it too, so the count restarts with every new file.
     */
    public static CallRecorderMargeMp3Encoder ins() {
        if (callRecorderMargeMp3Encoder == null) {
            callRecorderMargeMp3Encoder = new CallRecorderMargeMp3Encoder();
        }
        mSampleRate = 44100;
        mAudioChannel = AudioFormat.CHANNEL_IN_MONO;
        mQuality = 0;
        mOutBitRate = 64;
        mVBRQuality = -1;

        mCountRecordingSamples = 0;
        return callRecorderMargeMp3Encoder;
    }

    /**
     * Returns null when the directory cannot be created; the file name carries the current time in
     * milliseconds.
     */
    private static String genRecordFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIUI/sound_recorder/call_rec");
        if (!dir.exists() && !FileUtils.mkdirs(dir)) {
            return null;
        }
        String fileName = "AIrecorder" + System.currentTimeMillis() + EXTENSION_CALL_RECORD;
        File dest = new File(dir, fileName);
        return dest.getAbsolutePath();
    }

    /**
     * The output stream is opened before the reference file is read. Any exception is only logged
     * and can leave the stream or encoder partly set up.
     */
    private void prepare(String sidFilePath) {
        try {
            mMargeOutputStream = new FileOutputStream(mMargeFilePath);
            Mp3File songfile = new Mp3File(sidFilePath);
            Logger.i("sidfile Bitrate: " + songfile.getBitrate() + " kbps " + (songfile.isVbr() ? "(VBR)" : "(CBR)"));
            Logger.i("sidfile Sample rate: " + songfile.getSampleRate() + " Hz");
            mOutSampleRate = songfile.getSampleRate();
            mOutBitRate = songfile.getBitrate();

            // ins() always selects mono, so this gives mode 3 and one channel; stereo would give
            // mode 0 and two channels.
            mOutMode = mAudioChannel == AudioFormat.CHANNEL_IN_STEREO ? 0 : 3;
            mChannelCount = mAudioChannel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            // Fallbacks apply when the reference file reports no usable values: 48000 Hz and 32
            // kbps.
            if (mOutSampleRate <= 0) {
                mOutSampleRate = 48000;
            }
            if (mOutBitRate <= 0) {
                mOutBitRate = 32;
            }
            if (mMargeMp3Encoder == null) {
                mMargeMp3Encoder = new Mp3Encoder();
            }

            // The input rate is fixed at 16000 regardless of the 44100 stored in mSampleRate.
            mMargeMp3Encoder.setInSampleRate(16000);

            mMargeMp3Encoder.setOutMode(mOutMode);
            mMargeMp3Encoder.setChannelCount(mChannelCount);
            mMargeMp3Encoder.setOutSampleRate(mOutSampleRate);
            mMargeMp3Encoder.setOutBitRate(mOutBitRate);
            mMargeMp3Encoder.setQuality(2);              // good enough
            mMargeMp3Encoder.setVBRQuality(mVBRQuality);
            mMargeMp3Encoder.init();
        } catch (IOException e) {
            Logger.printException(e);
        } catch (UnsupportedTagException e) {
            Logger.printException(e);
        } catch (InvalidDataException e) {
            Logger.printException(e);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public String getOutPath() {
        return mMargeFilePath;
    }

    public void onData(byte[] buffer) {
        synchronized (this) {
            try {
                // Each pair of bytes becomes one short, and an odd trailing byte is dropped.
                short[] buffer2 = new short[buffer.length / 2];
                ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buffer2);
                mCountRecordingSamples += buffer2.length;
                // This is the worst-case MP3 output size for the chunk. Example: 3200 bytes give
                // 1600 samples and 7200 + 2000 = 9200 bytes.
                int bufferSize = (int) (7200 + (buffer2.length *1.25));
                bufferMP3 = new byte[bufferSize];

                int n = buffer2.length;

                if (mMargeMp3Encoder != null) {
                    // In mono the same array is passed as both left and right input; the
                    // interleaved path divides the sample count by the channel count.
                    int encoded = mAudioChannel == AudioFormat.CHANNEL_IN_MONO
                            ? mMargeMp3Encoder.encode(buffer2, buffer2, n, bufferMP3, bufferMP3.length) :
                            mMargeMp3Encoder.encodeInterleaved(buffer2, n / mChannelCount, bufferMP3, bufferMP3.length);

                    if (mMargeOutputStream != null) {
                        mMargeOutputStream.write(bufferMP3, 0, encoded);
                    }
                }
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }


    /**
     * The path is returned even when it is null; prepare runs through ins(), so the defaults are
     * reset before the encoder is configured.
     */
    public String start(String sidFilePath) {
        synchronized (this) {
            recordeing = true;
            Logger.i(" sid Mp3agicMarge" + "start :" + recordeing);
            mMargeFilePath = genRecordFilePath();
            ins().prepare(sidFilePath);
            return mMargeFilePath;
        }
    }

    public boolean getState() {
        synchronized (this) {
            return recordeing;
        }
    }

    /**
     * Clears the flag, flushes the encoder and closes everything. With no earlier onData,
     * bufferMP3 is null and nothing is flushed, but the finally block still closes the stream and
     * encoder.
     */
    public void ready() {
        synchronized (this) {
            Logger.i(" sidfile Mp3agicMarge" + "ready");
            recordeing = false;
            Logger.i(" sid Mp3agicMarge" + "start :" + recordeing);
            if (mMargeMp3Encoder == null) {
                Logger.i(" sid mMargeMp3Encoder is null");
                return;
            }
            try {
                if (bufferMP3 != null) {
                    // Flushing reuses the last chunk's buffer, which is at least 7200 bytes long.
                    int flushResult = mMargeMp3Encoder.flush(bufferMP3, bufferMP3.length);

                    if (flushResult > 0) {
                        if (mMargeOutputStream != null) {
                            mMargeOutputStream.write(bufferMP3, 0, flushResult);
                        }
                    } else {
                        // This exception is not an IOException, so it propagates to the caller
                        // after the finally block has closed the stream and encoder.
                        throw new IllegalStateException("Buffer flush must greater than 0");// should not happen
                    }

                    //need to write the vbr header info
                    if (mVBRQuality >= 0 && mVBRQuality <= 9) {
                        mMargeMp3Encoder.writeVBRHeader(mMargeFilePath);
                    }
                } else {
                    Logger.i(" sid bufferMP3 is null");
                }
            } catch (IOException e) {
                Logger.e("Mp3Recorder", "Error file cannot be written when flush", new Object[]{e});
            } finally {
                try {
                    // Both are set to null so the next prepare builds a new encoder and stream.
                    if (mMargeOutputStream != null) {
                        mMargeOutputStream.close();
                        mMargeOutputStream = null;
                    }
                    if (mMargeMp3Encoder != null) {
                        mMargeMp3Encoder.close();
                        mMargeMp3Encoder = null;
                    }

                } catch (IOException e) {
                    Logger.e("Mp3Recorder", "Error file cannot be closed", new Object[]{e});
                }
            }

        }
    }

}
