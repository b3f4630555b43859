/*
 * Encodes 16-bit PCM call audio to an MP3 file through the platform Mp3Encoder, then stamps the
 * file with an ID3v1 album tag. commonBuild picks the channel layout and bit rate by device, and
 * it builds the output path from the speakers' names and numbers. prepare must run before onData,
 * because it configures and initializes the encoder and opens the output stream. Each onData call
 * turns a byte chunk into samples, encodes it and appends the result, while counting samples for
 * the duration. stop flushes the encoder and closes the file, then reports the recording with its
 * duration on a background task and writes the album tag.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.file.FileUtils;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.utils.FileNameBuilder;
import com.xiaomi.aiasst.service.aicall.utils.SimpleTask;
import com.xiaomi.aiasst.service.aicall.utils.ThreadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import miui.media.Mp3Encoder;

import miuix.os.Environment;

public class CallRecorderMp3Encoder implements IAudioEncoder {
    private static final int TAG_ALBUM_LENGTH = 30;
    /**
     * Offset of the 30-byte album field inside the 128-byte ID3v1 block: 128 - 30 - 3 - 32 = 63,
     * right after the 3-byte marker and the 30-byte title and artist fields.
     */
    private static final int ALBUM_START_POSITION = 128 - TAG_ALBUM_LENGTH - 3 - 32;
    private static final int ID3V1_LENGTH = 128;
    private static final String ALBUM_AI_CALL = "AICall";
    private static final String EXTENSION_CALL_RECORD = ".mp3";
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    private int mSampleRate;
    private Mp3Encoder mMp3Encoder;
    private String mOutFilePath;
    private FileOutputStream mOutputStream;
    private int mAudioChannel;
    private int mOutMode;
    private int mChannelCount;
    private int mQuality;
    private int mOutBitRate;
    private int mVBRQuality;
    /**
     * Total 16-bit samples passed to the encoder across all channels; getRecordingTimeInMillis
     * divides by the channel count to turn it into frames.
     */
    private long mCountRecordingSamples;
    /**
     * Output buffer of the latest onData call, kept so that stop can flush into it.
     */
    private byte[] bufferMP3;

    private CallRecorderMp3Encoder() {
        reset();
    }

    /**
     * Fixes the rate at 16000 Hz, the quality at 2 and the output path. VBR quality stays at the
     * reset default of -1, so stop writes no VBR header. The caller must still call prepare. The
     * spkNames list is changed in place by formatNames.
     */
    public static CallRecorderMp3Encoder commonBuild(ArrayList<String> spkNames, ArrayList<String> spkPhones){
        CallRecorderMp3Encoder mp3Encoder  = new CallRecorderMp3Encoder();
        // Only these two devices record stereo.
        if (Build.DEVICE.equals("omega")
                || Build.DEVICE.equals("nikel")) {
            mp3Encoder.setAudioChannel(AudioFormat.CHANNEL_IN_STEREO);
            mp3Encoder.setAudioSamplingRate(16000);
            // Mono devices use a lower encoding bit rate than the stereo ones.
            mp3Encoder.setAudioEncodingBitRate(24);
        }else {
            mp3Encoder.setAudioChannel(AudioFormat.CHANNEL_IN_MONO);
            mp3Encoder.setAudioSamplingRate(16000);
            mp3Encoder.setAudioEncodingBitRate(16);
        }

        mp3Encoder.setQuality(2);
        mp3Encoder.setOutputFile(genRecordFilePath(spkNames, spkPhones));
        return   mp3Encoder;
    }

    /**
     * Builds the path under call_rec in the sound_recorder folder of external storage and creates
     * the directories when they are missing. It returns null if they cannot be created.
     */
    private static String genRecordFilePath(ArrayList<String> spkNames, ArrayList<String> spkPhones) {
        File recordsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                "MIUI"+"/"+"sound_recorder"+"/" + "call_rec");
        if (recordsDir.exists() || FileUtils.mkdirs(recordsDir)) {
            File recordFile = new File(recordsDir, FileNameBuilder.buildFileName( formatNames(spkNames), spkPhones, EXTENSION_CALL_RECORD));
            return recordFile.getAbsolutePath();
        }
        return null;
    }
    /**
     * Strips every character of ILLEGAL_CHARS from each name in place and turns null or empty
     * names into an empty string, e.g. "a/b:c" becomes "abc". The same list object is returned.
     */
    private static ArrayList<String> formatNames(ArrayList<String> names) {
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            if (TextUtils.isEmpty(name)) {
                names.set(i, "");
                continue;
            }
            String formattedName = "";
            for (int j = 0; j < ILLEGAL_CHARS.length(); j++) {
                char ch = ILLEGAL_CHARS.charAt(j);
                // formattedName stays empty, so each pass removes all occurrences of one illegal
                // character.
                name = name.replace(formattedName + ch, "");
            }
            names.set(i, name);
        }
        return names;
    }
    /**
     * 设置编码比特率
     *
     * @param bitRate 比特率
     */
    private void setAudioEncodingBitRate(int bitRate) {
        setOutBitRate(bitRate);
    }

    /**
     * 设置音频通道
     *
     * @param audioChannel 通道
     */
    public void setAudioChannel(int audioChannel) {
        this.mAudioChannel = audioChannel;
    }

    /**
     * 设置文件输出路径
     *
     * @param path 文件输出路径
     */
    public void setOutputFile(String path) {
        this.mOutFilePath = path;
    }

    /**
     * 设置音频采样率
     *
     * @param samplingRate 采样率
     */
    public void setAudioSamplingRate(int samplingRate) {
        this.mSampleRate = samplingRate;
    }

    /**
     * 设置文件的比特率
     *
     * @param bitRate 比特率
     */
    public void setOutBitRate(int bitRate) {
        this.mOutBitRate = bitRate;
    }

    /**
     * 设置编码质量
     *
     * @param quality 质量
     */
    public void setQuality(int quality) {
        this.mQuality = quality;
    }

    public void setVBRQuality(int VBRQuality) {
        this.mVBRQuality = VBRQuality;
    }

    /**
     * 准备编码器
     */
    @Override
    public void prepare() {
        // Derives the encoder mode and channel count from mAudioChannel; any value other than
        // CHANNEL_IN_STEREO is treated as one channel.
        mOutMode = mAudioChannel == AudioFormat.CHANNEL_IN_STEREO ? 0 :
                3;
        mChannelCount = mAudioChannel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;

        mMp3Encoder.setInSampleRate(mSampleRate);
        mMp3Encoder.setOutMode(mOutMode);
        mMp3Encoder.setChannelCount(mChannelCount);
        mMp3Encoder.setOutSampleRate(mSampleRate);
        mMp3Encoder.setOutBitRate(mOutBitRate);
        mMp3Encoder.setQuality(mQuality);
        mMp3Encoder.setVBRQuality(mVBRQuality);
        // All settings must be applied before init.
        mMp3Encoder.init();

        // If the file cannot be opened, the stream stays null and onData drops every chunk, but
        // stop still flushes and closes the encoder.
        try {
            mOutputStream = new FileOutputStream(mOutFilePath);
        } catch (FileNotFoundException e) {
            Logger.printException(e);
        }
    }

    /**
     * Defaults that stay in effect until setters override them. It also creates the encoder
     * instance, so each object owns one Mp3Encoder.
     */
    private void reset() {
        mSampleRate = 44100;
        mAudioChannel = AudioFormat.CHANNEL_IN_MONO;
        mQuality = 0;
        mOutBitRate = 64;
        mVBRQuality = -1;
        mMp3Encoder = new Mp3Encoder();
        mCountRecordingSamples = 0L;
    }

    /**
     * 开始编码
     *
     * @param pcmSample pcm 数据
     */
    @Override
    public void onData(byte[] pcmSample) {
        if (mOutputStream == null) {
            Logger.e("Output stream is not open, sample dropped");
            return;
        }
        // Reads the bytes as little-endian 16-bit samples and ignores an odd trailing byte; for
        // example, 3200 bytes give 1600 samples.
        short[] sample = new short[pcmSample.length / 2];
        ByteBuffer byteBuffer = ByteBuffer.wrap(pcmSample).order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
        shortBuffer.get(sample);

        mCountRecordingSamples += sample.length;
        // 根据编码要求设计缓存数组的长度
        bufferMP3 = new byte[(int) (sample.length * 1.25 + 7200)];
        int len;
        int size = sample.length;
        // For mono, the same array is passed as both the left and the right input. Interleaved
        // stereo is given the frame count, so 1600 samples become 800 per channel.
        if (mAudioChannel == AudioFormat.CHANNEL_IN_MONO) {
            len = mMp3Encoder.encode(sample, sample, size, bufferMP3, bufferMP3.length);
        } else {
            len = mMp3Encoder.encodeInterleaved(sample, size / mChannelCount, bufferMP3, bufferMP3.length);
        }
        try {
            // Only the len bytes the encoder produced are written. A failed write is logged and
            // that chunk is lost.
            mOutputStream.write(bufferMP3, 0, len);
        } catch (IOException e) {
            Logger.e("Error when write sample to file");
        }
    }

    /**
     * 结束编码
     */
    @Override
    public void stop() {
        Logger.w("bufferMP3 is null? " + (bufferMP3 == null));
        // Flush reuses the buffer from the most recent onData call, or a minimal buffer when no
        // onData came before stop.
        if (bufferMP3 == null) {
            bufferMP3 = new byte[7200];
        }
        int len = mMp3Encoder.flush(bufferMP3, bufferMP3.length);
        try {
            // A non-positive flush result raises IllegalStateException, which the IOException
            // handler does not catch. The finally block still closes the file, notifies and tags
            // it before the exception propagates.
            if (len <= 0) {
                throw new IllegalStateException("Buffer flush must greater than 0");
            }
            if (mOutputStream != null) {
                mOutputStream.write(bufferMP3, 0, len);
            }
            // The VBR header is written by file path after the flushed data, and only for a VBR
            // quality from 0 to 9.
            if (mVBRQuality >= 0 && mVBRQuality <= 9) {
                mMp3Encoder.writeVBRHeader(mOutFilePath);
            }
        } catch (IOException e) {
            Logger.e("Mp3Recorder", "Error file cannot be written when flush", e);
        } finally {
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (IOException e) {
                Logger.e("Mp3Recorder", "Error file cannot be closed", e);
            }
            // Cleanup runs whether or not the flush succeeded. The output stream is closed before
            // the album block is written to the same file.
            mMp3Encoder.close();
            Logger.i_secret("recorder file:" + mOutFilePath);
            // The duration comes from the sample count; for example, 160000 mono samples at 16000
            // Hz give 10000 ms.
            long duration = getRecordingTimeInMillis();
            Logger.i("recorder duration:" + duration);
            notifyRecording(AiCallApp.getApplication(), mOutFilePath, duration);
            setAiCallTagForRecordFile(mOutFilePath, true);
        }
    }

    /**
     * isAiCall is only logged; the album written is always AICall. Nothing happens for an empty
     * path or a missing file.
     */
    public static void setAiCallTagForRecordFile(String mOutFilePath, boolean isAiCall) {
        if (!TextUtils.isEmpty(mOutFilePath)){
            File file = new File(mOutFilePath);
            if (!file.exists()){
                return;
            }
            Logger.i("isAiCall " + isAiCall);
            setAlbumForMp3(file, ALBUM_AI_CALL);
            Logger.i("setAiCallTagForRecordFile finish");
        }
    }

    /**
     * 写入/修改 mp3 album tag
     */
    public static void setAlbumForMp3(File file, String album) {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Files shorter than one ID3v1 block are left unchanged.
            if (randomAccessFile.length() < ID3V1_LENGTH) {
                return;
            }

            long tagStart = randomAccessFile.length() - ID3V1_LENGTH;
            byte[] newParams = new byte[ID3V1_LENGTH];
            randomAccessFile.seek(tagStart);
            randomAccessFile.readFully(newParams);
            // An existing ID3v1 trailer keeps its other fields. Otherwise a new trailer carrying
            // the "TAG" marker and only the album is appended after the audio.
            if (newParams[0] != 'T' || newParams[1] != 'A' || newParams[2] != 'G') {
                newParams = new byte[ID3V1_LENGTH];
                newParams[0] = 'T';
                newParams[1] = 'A';
                newParams[2] = 'G';
                tagStart = randomAccessFile.length();
            }
            // The album field is zeroed before the new text goes in, so a shorter album leaves
            // none of the old bytes behind. GBK bytes past 30 are cut off, and AICall fills bytes
            // 63 to 68.
            Arrays.fill(newParams, ALBUM_START_POSITION, ALBUM_START_POSITION + TAG_ALBUM_LENGTH, (byte) 0);
            byte[] origin = album.getBytes("gbk");
            System.arraycopy(origin, 0, newParams, ALBUM_START_POSITION, (origin.length > TAG_ALBUM_LENGTH ? TAG_ALBUM_LENGTH : origin.length));
            randomAccessFile.seek(tagStart);
            randomAccessFile.write(newParams);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从 mp3 文件读取 album tag 的内容
     */
    public static String getAlbumFromMp3(File file) {
        // Decodes the 30 album bytes at offset 63 of the last 128 bytes as GBK and trims the zero
        // padding, without checking for the TAG marker. For a file shorter than 128 bytes the seek
        // offset is negative and fails, so null is returned.
        byte[] newParams = new byte[ID3V1_LENGTH];
        RandomAccessFile randomAccessFile = null;
        String fileAlbum = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(randomAccessFile.length() - ID3V1_LENGTH);
            randomAccessFile.read(newParams);
            fileAlbum = new String(newParams, ALBUM_START_POSITION, TAG_ALBUM_LENGTH, "gbk").trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileAlbum;
    }

    @Override
    public String getOutPath() {
        return mOutFilePath;
    }

    private long getRecordingTimeInMillis() {
        // Samples divided by the rate give seconds for all channels together, so dividing by the
        // channel count gives real time: 320000 stereo samples at 16000 Hz give 20000 / 2 = 10000
        // ms.
        return (long) ((mCountRecordingSamples / (double) mSampleRate) * 1000d / mChannelCount);
    }

    private void notifyRecording(final Context context, final String recordingFilePath, final long duration){
        // Posts to the UI thread, which starts a SimpleTask running Recordings.notifyRecording in
        // the background; its errors are logged and not thrown.
        ThreadUtil.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SimpleTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        try {
                            Recordings.notifyRecording(context, recordingFilePath, duration);
                        } catch (Exception e) {
                            Logger.e("Error when notify call recording. " + e);
                        }
                        return null;
                    }
                }.withTag("task_notify_record").run(5000L, false, null);
            }
        });

    }

}
