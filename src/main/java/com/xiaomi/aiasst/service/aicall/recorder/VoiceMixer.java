/*
 * Mixes buffered PCM audio from registered channels with the call's downlink stream and records
 * the result. Channels other than source 1 queue byte chunks while full AI call or full duplex is
 * on. Registering a source-1 channel restarts MixThread, which repeatedly averages the head chunks
 * of those queues, reads an equal-length block from the downlink stream and averages the two. It
 * writes the result to a PCM cache file, to an MP3 recorder and, under conditions, to a forwarder.
 * The singleton's channel list is shared between register/unregister callers and the thread; when
 * the last channel leaves, the cache stream is closed and the file deleted.
 */
package com.xiaomi.aiasst.service.aicall.recorder;

import device.InCallLauncher;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.FullDuplexManage;
import com.xiaomi.aiasst.service.aicall.utils.MixedAudioForwarder;
import com.xiaomi.aiasst.service.aicall.utils.TtsVoicePlayer;

import app.AppBootstrap;
import annotation.KeepAnnotation;
import files.FileDeleter;
import app.recording.Mp3Recorder;
import app.recording.Recorder;

import app.cta.CollectionUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class VoiceMixer {

    /**
     * Called once the channel list empties; synchronized with writeFile so the stream is not
     * closed mid-write. The cache file is deleted only when a stream was open, and outputStream is
     * nulled so the next register opens a fresh file.
     */
    private synchronized void destroy2() {
        Logger.i("mix, destroy()");
        releaseResources();
        if (outputStream != null) {
            try {
                outputStream.close();
                outputStream = null;
                Logger.i("mixFilePath:" + mixFilePath);
                deleteCacheFile2();
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
    }
    private void releaseResources() {
    }

    @KeepAnnotation
    public static class Channel {
        /**
         * Pending 16-bit PCM chunks, appended by write and consumed from the head by MixThread,
         * which locks this Vector while reading the head and taking a chunk.
         */
        private final Vector<byte[]> voiceDataList = new Vector<>();
        private final int source;

        /**
         * Set while registered; here it only gates the TTS write for source 2.
         */
        private VoiceMixer voiceMixer;

        public Channel(int source) {
            this.source = source;
        }

        /**
         * Source 2 data goes to the TTS player while registered. Data from any source except 1 is
         * queued for mixing only when full AI call or full duplex is enabled, so otherwise nothing
         * accumulates. The array itself is queued, so later changes by the caller would show up in
         * the mix.
         */
        public void write(final byte[] bytes) {
            if (bytes == null) {
                Logger.w("mixer channel, write data is null");
                return;
            }
            if (voiceMixer != null && source == 2) {
                TtsVoicePlayer.writeAudio(bytes, 0, bytes.length);
            }

            if (source != 1) {
                if (InCallLauncher.isInCallAiFullEnabled() || FullDuplexManage.isFullDuplex()) {
                    voiceDataList.add(bytes);
                }
            }
        }

        private void setVoiceMixer(VoiceMixer voiceMixer) {
            this.voiceMixer = voiceMixer;
        }

        public Vector<byte[]> getVoiceDataList() {
            return voiceDataList;
        }

        /**
         * Source-1 channels never queue data, so only the others are cleared.
         */
        public void clear() {
            if (source != 1) {
                voiceDataList.clear();
            }
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "source=" + source +
                    '}';
        }
    }


    /**
     * Estimates how long the queued data takes to play, at 32000 bytes per second (16 kHz mono
     * 16-bit). 16000 queued bytes give 500 ms; 64000 bytes give 2000 ms, capped to 1000. The list
     * is copied first so concurrent writes don't disturb the loop.
     */
    private float computeSleepTime(Channel channel) {
        long totalLen = 0;
        List<byte[]> dataList = new ArrayList<>(channel.voiceDataList);

        for (byte[] data : dataList) {
            if (data == null) {
                continue;
            }
            totalLen += data.length;
        }

        float time = (totalLen * 1.0f / 32000) * 1000;
        return time > 1000 ? 1000 : time;
    }

    /**
     * Consumer thread started for a source-1 channel; it owns the recorder and stops it on exit.
     */
    class MixThread extends Thread {
        private final Recorder recorder;
        /**
         * Counts bytes written to the cache file; read by getRecordedBytes from other threads.
         */
        private AtomicLong totalBytes = new AtomicLong(0);

        MixThread(Recorder recorder) {
            super("Voice-Mixer-Thread");
            this.recorder = recorder;
        }


        /**
         * Removes exactly minDataLength bytes from the head of the queue. Example: a 640-byte head
         * with minDataLength 320 yields its first 320 bytes and is replaced by a 320-byte
         * remainder; a shorter head is copied whole and the rest of the chunk stays zero. The
         * caller holds the dataList lock and has checked the list is not empty.
         */
        private byte[] takeChunk(int minDataLength, Channel channel, Vector<byte[]> dataList) {
            byte[] audioData = dataList.get(0);
            byte[] chunk = new byte[minDataLength];
            if (audioData.length == minDataLength) {
                System.arraycopy(audioData, 0, chunk, 0, audioData.length);
                dataList.remove(0);
            } else if (audioData.length < minDataLength) {
                Logger.w("error: byte length less than minDataLength, source:%d length:%d minDataLength:%d",
                        channel.source, audioData.length, minDataLength);
                System.arraycopy(audioData, 0, chunk, 0, audioData.length);
                dataList.remove(0);
            }
            else {
                System.arraycopy(audioData, 0, chunk, 0, minDataLength);
                byte[] newAudioData = new byte[audioData.length - minDataLength];
                System.arraycopy(audioData, minDataLength, newAudioData, 0, newAudioData.length);
                dataList.set(0, newAudioData);
            }
            return chunk;
        }

        /**
         * Builds one mixed chunk from every non-source-1 channel with queued data, each cut to the
         * smallest head length so mixAudio sees equal lengths. Mixing is pairwise, so with chunks
         * a, b, c the result per sample is (c + (a + b) / 2) / 2. Returns null when no channel has
         * data.
         */
        private byte[] mixNextChunk() {
            if (CollectionUtils.isEmpty(channels)) {
                return null;
            }

            int minDataLength = getMinDataLength();
            if (minDataLength <= 0) {
                return null;
            }

            byte[] mixBuffer = null;
            for (Channel channel : channels) {
                if (channel.source == 1) {
                    continue;
                }

                Vector<byte[]> dataList = channel.getVoiceDataList();
                synchronized (dataList) {
                    if (CollectionUtils.isEmpty(dataList)) {
                        continue;
                    }
                    if (mixBuffer == null) {
                        mixBuffer = takeChunk(minDataLength, channel, dataList);
                    } else {
                        byte[] chunk = takeChunk(minDataLength, channel, dataList);
                        mixBuffer = mixAudio(new byte[][]{chunk, mixBuffer});
                    }

                }
            }
            return mixBuffer;
        }


        public long getTotalBytes() {
            return totalBytes.get();
        }

        /**
         * Smallest head-chunk length among channels with data, or 0 when none; the TreeSet keeps
         * lengths ascending, so first() is the minimum. Heads of 640 and 320 bytes give 320.
         */
        private int getMinDataLength() {
            TreeSet<Integer> treeSet = new TreeSet<>();//升序
            for (Channel channel : channels) {
                if (channel.source == 1) {
                    continue;
                }

                Vector<byte[]> dataList = channel.getVoiceDataList();
                synchronized (dataList) {
                    if (CollectionUtils.isEmpty(dataList)) {
                        continue;
                    }

                    int length = dataList.get(0).length;
                    treeSet.add(length);
                }
            }

            if (treeSet.isEmpty()) {
                return 0;
            }

            Integer first = treeSet.first();
            if (first == null) {
                return 0;
            }

            return first;
        }

        /**
         * Run in the thread's finally so queued audio left over is not mixed into a later
         * recording.
         */
        private void clearChannels() {
            if (CollectionUtils.isEmpty(channels)) {
                return;
            }
            for (int i = 0; i < channels.size(); i++) {
                channels.get(i).clear();
            }
        }

        @Override
        public void run() {
            Logger.i(getName() + ":start");
            // Block size read from the downlink when there is no local chunk to match.
            int bufferLen = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder.prepare();
            try (BufferedInputStream recorderData = CallRecorder.getInstance().openDownLinkStream()) {
                if (recorderData == null) {
                    Logger.w("getRecorderData is null");
                    return;
                }
                byte[] recorderLocalData = null;
                // Each outer pass takes one local chunk, or none, and then writes one block; the
                // inner loop only waits for enough downlink bytes.
                while (!isInterrupted()){
                    byte[] readData;
                    boolean unneedMix;
                    byte[] local = mixNextChunk();
                    if (local != null) {
                        unneedMix = true;
                        // The downlink read must match the local chunk's length, since mixAudio
                        // rejects unequal lengths.
                        readData = new byte[local.length];
                        recorderLocalData = local;
                    } else {
                        unneedMix = false;
                        readData = new byte[bufferLen];
                    }
                    while (!isInterrupted() && readData != null) {
                        int available = recorderData.available();
                        // Polls every 10 ms until a full block is buffered; an interrupt during
                        // sleep is re-raised so both loops end.
                        if (available < readData.length) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                interrupt();
                                Logger.i(getName() + ":Interrupted break");
                            }
                            continue;
                        }

                        int read = recorderData.read(readData);
                        if (unneedMix) {
                            // Averages local and downlink samples into recorderLocalData. If the
                            // lengths differ the result is null, nothing is written and the inner
                            // loop ends, dropping that block.
                            readData = mixAudio(new byte[][]{recorderLocalData, readData});
                        }
                        if (read <= 0) {
                            Logger.e("read size <=0");
                            break;
                        }
                        if (!isInterrupted()) {
                            if (readData != null) {
                                writeFile(readData, 0, readData.length);
                                totalBytes.addAndGet(readData.length);

                                int length = readData.length;
                                // The recorder and the forwarder receive their own copy of the
                                // block.
                                byte[] copy = new byte[length];
                                System.arraycopy(readData, 0, copy, 0, length);
                                try {
                                    recorder.writeSamples(copy);
                                } catch (Exception e) {
                                    Logger.printException(e);
                                }
                                // Forwarding happens only while the forwarder is active, recording
                                // runs unpaused and the service is alive.
                                if (MixedAudioForwarder.getInstance().isActive()
                                        && CallRecorder.getInstance().isRecordRunning()
                                        && CallStateTracker.INSTANCE.isServiceAlive()
                                        && !CallRecorder.getInstance().isPaused()) {
                                    MixedAudioForwarder.getInstance().forward(copy);
                                }
                                // one chunk written, take the next chunk from the channels
                                break;
                            }
                        } else {
                            Logger.i(getName() + ":Interrupted break");
                            break;
                        }
                    }
                }

                Logger.i(getName() + ":end");

            } catch (Exception e) {
                if (e instanceof InterruptedException){
                    Thread.currentThread().interrupt();
                }
                Logger.printException(e);
            } finally {
                try {
                    recorder.stop();
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                clearChannels();
            }
        }
    }



    private String mixFilePath = null;
    private String mixInfo = null;
    private MixThread mixThread;
    private OutputStream outputStream;
    /**
     * Shared with MixThread; copy-on-write so the thread can iterate while register and unregister
     * modify it.
     */
    private final List<Channel> channels = new CopyOnWriteArrayList<>();


    public static VoiceMixer getInstance() {
        return SingletonHolder.getInstance();
    }

    public static VoiceMixer ins() {
        return getInstance();
    }

    public void register(Channel channel) {
        register2(channel);
    }

    public void unregister(Channel channel) {
        unregister2(channel);
    }

    /**
     * Holder idiom: the instance is created when the holder class is first used.
     */
    private abstract static class SingletonHolder {
        private static final VoiceMixer instance = new VoiceMixer();

        static VoiceMixer getInstance() {
            return instance;
        }
    }


    /**
     * Averages equal-length 16-bit little-endian PCM buffers sample by sample, writes the result
     * into the first buffer and returns it. Null, empty or length-mismatched input gives null; a
     * single buffer is returned unchanged. Example: samples 1000 and -3000 sum to -2000 in an int,
     * avoiding short overflow, and average to -1000; division truncates toward zero.
     */
    private byte[] mixAudio(byte[][] byteArrayRef) {
        if (byteArrayRef == null || byteArrayRef.length == 0) {
            return null;
        }

        byte[] byteArray0 = byteArrayRef[0];
        if (byteArray0 == null) {
            return null;
        }

        int count = byteArrayRef.length;
        if (byteArrayRef.length == 1) {
            return byteArray0;
        }

        //数据长度不一致
        for (int i = 0; i < byteArrayRef.length; i++) {
            byte[] target = byteArrayRef[i];
            if (target == null || target.length != byteArray0.length) {
                Logger.w("Different channel data length is not consistent");
                return null;
            }
        }

        int array0Len = byteArray0.length / 2;
        short[][] data = new short[count][array0Len];

        for (int j = 0; j < count; j++) {
            for (int k = 0; k < array0Len; k++) {
                // Low byte first; both bytes are masked so sign extension does not corrupt the
                // high byte.
                data[j][k] = (short) ((byteArrayRef[j][k * 2] & 0xff) | ((byteArrayRef[j][k * 2 + 1] & 0xff) << 8));
            }
        }

        int[] sum = new int[data[0].length];
        short[] mix = new short[sum.length];

        for (int i = 0; i < sum.length; i++) {
            int temp = 0;
            for (short[] aData : data) {
                temp += aData[i];
            }
            mix[i] = (short) (temp / count);
        }

        for (int i = 0; i < array0Len; i++) {
            byteArray0[i * 2] = (byte) (mix[i] & 0xff);
            byteArray0[i * 2 + 1] = (byte) ((mix[i] & 0xff00) >> 8);
        }

        return byteArray0;
    }

    /**
     * Flushes after each block so the cache file holds all audio written so far for readers of
     * getMixFileStream.
     */
    private synchronized void writeFile(byte[] data, int offset, int length) {
        if (outputStream == null) {
            Logger.w("mix, writeFile error, outputStream is null");
            return;
        }
        try {
            outputStream.write(data, offset, length);
            outputStream.flush();
        } catch (IOException e) {
            Logger.printException(e);
        }
    }


    /**
     * Returns false when no cache path has been set.
     */
    public boolean deleteCacheFile2(){
        Logger.i("deleteCacheFile()");
        if (TextUtils.isEmpty(mixFilePath)) {
            return false;
        }

        return FileDeleter.delete(new File(mixFilePath));
    }


    /**
     * -1 means no mix thread is currently held.
     */
    public long getRecordedBytes() {
        MixThread thread = mixThread;
        if (thread != null) {
            return thread.getTotalBytes();
        }
        return -1;
    }

    public String getMixInfo() {
        return mixInfo;
    }

    public BufferedInputStream getMixFileStream() throws FileNotFoundException {
        if (TextUtils.isEmpty(mixFilePath)) {
            return null;
        }
        return new BufferedInputStream(new FileInputStream(mixFilePath));
    }

    /**
     * Replaces any registered channel with the same source: with one entry it clears the list,
     * with two or more it removes matches. Opens the cache file if none is open. A source-1
     * channel stops any running mix thread and starts a new one with an MP3 recorder built from
     * CallRecorder's downlink and uplink lists; mixInfo keeps that recorder's file path.
     */
    public void register2(Channel channel) {
        if (channel == null) {
            return;
        }

        Logger.i("register() channel.source:" + channel.source);
        if (channels.size() == 1 && channels.get(0).source == channel.source) {
            channels.clear();
            Logger.w("error!!, same channel, removed old channel");
        }

        if (channels.size() >= 2) {
            Logger.w("channels:" + channels.toString());
            for (Iterator<Channel> iterator = channels.iterator(); iterator.hasNext(); ) {
                Channel oldChannel = iterator.next();
                if (oldChannel.source == channel.source) {
                    // Removing during iteration works because CopyOnWriteArrayList iterators run
                    // over a snapshot.
                    channels.remove(oldChannel);
                    Logger.i("remove same channel:" + oldChannel.source);
                }
            }
        }

        channels.add(channel);
        channel.setVoiceMixer(this);
        openCacheFile();
        if (channel.source == 1) {
            // 启动混音线程
            stopMixThread();

            CallRecorder instance = CallRecorder.getInstance();
            Recorder recorder = Mp3Recorder.create(instance.getDownLinkList(), instance.getUpLinkList());
            mixInfo = recorder.getFilePath();
            mixThread = new MixThread(recorder);
            mixThread.start();
        }
    }

    /**
     * Opens a new timestamped .pcm file in the app cache directory only when no stream is open, so
     * channels registered together share one file. Failures are logged and leave outputStream
     * null, making writeFile a no-op.
     */
    private void openCacheFile() {
        try {
            if (outputStream == null) {
                String path = "mix_cache_" + System.currentTimeMillis() + ".pcm";
                File cachedFile = new File(AppBootstrap.getAppContext().getCacheDir(), path);
                mixFilePath = cachedFile.getPath();
                outputStream = new BufferedOutputStream(new FileOutputStream(cachedFile));
            }
        } catch (Exception e) {
           Logger.printException(e);
        }
    }

    /**
     * Unregistering a non-source-1 channel blocks the caller for the computed play time, at most
     * one second, so MixThread can consume queued data before the channel is removed. Removing the
     * last channel closes and deletes the cache file.
     */
    public void unregister2(Channel channel) {
        if (channel == null) {
            return;
        }
        Logger.i("unregister() channel source:%s, old list:%s", channel.source, channels.toString());
        channel.setVoiceMixer(null);
        if (channel.source == 1) {
            stopMixThread();
        } else {
            Vector<byte[]> dataList = channel.getVoiceDataList();
            if (!CollectionUtils.isEmpty(dataList)) {
                float sleepTime = computeSleepTime(channel);
                Logger.d("sleepTime:" + sleepTime);
                try {
                    Thread.sleep((long) sleepTime);
                } catch (InterruptedException e) {
                    Logger.printException(e);
                    Thread.currentThread().interrupt();
                }
            }
        }
        channels.remove(channel);
        Logger.i("unregister() channel new list:%s", channels.toString());
        if (channels.isEmpty()) {
            destroy2();
        }
    }


    /**
     * Only requests the interrupt and drops the reference; it does not wait for the old thread to
     * finish its finally block.
     */
    private void stopMixThread() {
        if (mixThread != null && mixThread.isAlive()) {
            mixThread.interrupt(); // 直接调用 interrupt()
        }
        mixThread = null;
    }

    /**
     * Private; the instance is obtained through getInstance or ins.
     */
    private VoiceMixer() {
    }


}
