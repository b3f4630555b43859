/*
 * Plays a raw PCM file through one shared AudioTrack on a background thread and reports start,
 * progress and stop to a single listener. play2 tears down any earlier playback, opens the file
 * into the shared input stream and starts a PlayThread that reads it in chunks the size of the
 * minimum buffer. Each chunk is copied unchanged into a VoiceMixer channel, then passed through
 * TtsUtil.trans and written to the track, and in one engine mode also to a file under /sdcard/TTS.
 * Each new thread captures the id from sendInstruction and tags every callback with it. On normal
 * end the thread reports completion to ProcessManage and deletes the source file unless it is the
 * prologue file.
 */
package app.tts;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsUtil;
import com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer;
import com.xiaomi.aiasst.service.aicall.utils.PrologueFileManager;
import com.xiaomi.aiasst.service.aicall.utils.AivsEngineManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TtsPlayer {
    /**
     * Built once in the constructor; release() frees it, and writeAudio rebuilds it when it
     * reports STATE_UNINITIALIZED.
     */
    private AudioTrack audioTrack;
    /**
     * The running PlayThread reads from this field directly; release() closes it only after
     * stopping that thread.
     */
    private DataInputStream inputStream;
    private PlayThread playThread;
    /**
     * The minimum stream buffer size for the track, also used as the size of each chunk read by
     * writeAudio.
     */
    private int bufferSize;
    /**
     * Read at each notify call rather than captured, so setListener or clearListener also affects
     * a playback already running.
     */
    private TtsManager.TtsProcessListener listener;
    private String filePath;
    /**
     * The last non-empty id from sendInstruction; each new PlayThread copies it as its playId, so
     * it must be set before play2 to tag that playback.
     */
    private String instructionId;

    /**
     * Only a live thread is stopped: the flag is set first and the 500 ms pause lets the loop
     * see it before the interrupt. The field is cleared in every case, so the next start always
     * builds a new thread.
     */
    private void stopPlayThread() {
        try {
            if (playThread != null && playThread.isAlive()) {
                playThread.stopPlayback();
                Thread.sleep(500);
                playThread.interrupt();
            }
        } catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
            Logger.printException(interruptedException);
        } catch (Exception exception) {
            Logger.printException(exception);
        } finally {
            playThread = null;
        }

    }

    /**
     * SingletonHolder is initialized on the first call, which runs the private constructor and
     * builds the audio track.
     */
    public static synchronized TtsPlayer getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Builds a 16 kHz mono 16-bit streaming track with attributes derived from the voice-call
     * stream type. If build throws, the error is logged and shown, and audioTrack keeps its
     * previous value, which is null on the first call.
     */
    private void createAudioTrack() {
        bufferSize = AudioTrack.getMinBufferSize(16000, 2, 2);
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_VOICE_CALL).build();
        AudioFormat audioFormat = (new AudioFormat.Builder()).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).build();
        AudioTrack.Builder audioTrackBuilder = (new AudioTrack.Builder()).setAudioAttributes(audioAttributes).setTransferMode(AudioTrack.MODE_STREAM).setAudioFormat(audioFormat);
        try {
            this.audioTrack = audioTrackBuilder.build();
            Logger.d("audioTrackBuilder success");
        } catch (Exception e) {
            Logger.e("audioTrackBuilder failed");
            Logger.printException(e);
            ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.TTS_AUDIO_TRACK_CREATE_FAILED);
        }
    }

    /**
     * filePath is set before the stream opens, so a missing file still updates it; the
     * FileNotFoundException reaches play2, which logs it and starts no thread.
     */
    private void openFile(String file) throws FileNotFoundException {
        File f = new File(file);
        this.filePath = file;
        this.inputStream = new DataInputStream(new FileInputStream(f));
    }

    private void startPlayThread() {
        this.stopPlayThread();
        if (playThread == null) {
            playThread = new PlayThread(filePath, this.instructionId);
            playThread.start();
        }

    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * A null or empty id is ignored, and the previous id stays in force.
     */
    public void sendInstruction(String instructionId) {
        if (TextUtils.isEmpty(instructionId)) {
            return;
        }
        this.instructionId = instructionId;
        Logger.e("instructionprocess: sendInstruction:" + instructionId + " id" + this.instructionId);
    }

    public void setListener(TtsManager.TtsProcessListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: release stops the old thread before its stream is closed, and the new stream
     * must be open before the new thread starts reading it. The track is not rebuilt here; the
     * thread rebuilds it on its first chunk.
     */
    public void play2(String file) {
        try {
            this.release();
            this.openFile(file);
            this.startPlayThread();
        } catch (Exception exception) {
            Logger.printException(exception);
        }

    }

    /**
     * Stops the thread first so it is not reading the stream or writing the track while they are
     * torn down. An exception from any step skips the steps after it and is logged.
     */
    public void release() {
        try {
            this.stopPlayThread();
            if (this.audioTrack != null) {
                if (this.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    this.audioTrack.stop();
                }
                this.audioTrack.release();
            }
            if (this.inputStream != null) {
                this.inputStream.close();
            }
        } catch (Exception exception) {
            Logger.printException(exception);
        }

    }

    private TtsPlayer() {
        this.createAudioTrack();
    }

    private static abstract class SingletonHolder {
        static final TtsPlayer instance = new TtsPlayer();
    }

    /**
     * Each play gets a new thread that holds its own file path and play id, while the stream,
     * track, buffer size and listener come from the enclosing player.
     */
    public class PlayThread extends Thread {
        private final String filePath;
        private final String playId;
        private boolean finished;
        /**
         * Volatile because stopPlayback is called from another thread and the read loop must see
         * the change.
         */
        private volatile boolean stopped;

        PlayThread(String filePath, String playId) {
            this.setName("tts-play-thread-" + this.getId());
            this.filePath = filePath;
            this.playId = playId;
        }

        private void deleteCacheFile(String filePath) {
            File file = new File(filePath);
            boolean deleteRet = false;
            // The prologue file is never deleted, so deleteRet stays false for it and the log
            // shows false.
            if (!filePath.equals(PrologueFileManager.getProloguePath())) {
                deleteRet = file.delete();
            }
            Logger.i("delete tts cache file:" + deleteRet);
        }

        private void notifyProgress(float progress) {
            // Clamps to the range 0 to 1; for example 9000 bytes counted against an 8000-byte
            // length gives 1.125, which is sent as 1.
            if (progress < 0.0F) {
                progress = 0.0F;
            }
            if (progress > 1.0F) {
                progress = 1.0F;
            }
            if (TtsPlayer.this.listener != null) {
                TtsPlayer.this.listener.onTtsProcessChange(progress, playId);
            }
        }

        private void notifyStart(long ttsLengthMillis) {
            if (TtsPlayer.this.listener != null) {
                TtsPlayer.this.listener.onTtsStart(ttsLengthMillis, playId);
            }
        }

        private void notifyStop() {
            if (TtsPlayer.this.listener != null) {
                TtsPlayer.this.listener.onTtsStop(playId);
            }
        }

        private void writeAudio(FileOutputStream fos, long totalLength, long accLength, VoiceMixer.Channel channel) throws IOException {
            int readCount = 0;
            byte[] buffer = new byte[TtsPlayer.this.bufferSize];
            // available() ends the loop once no bytes remain, without blocking on the read.
            while (inputStream.available() > 0) {
                readCount = inputStream.read(buffer);
                // InputStream.read returns -1 at end of stream and 0 when nothing is read; these
                // equal AudioTrack.ERROR and SUCCESS, so such reads are skipped.
                if (readCount == AudioTrack.ERROR_INVALID_OPERATION ||
                        readCount == AudioTrack.ERROR_BAD_VALUE ||
                        readCount == AudioTrack.SUCCESS ||
                        readCount == AudioTrack.ERROR) {
                    Logger.w("readCount : " + readCount);
                    continue;
                }

                // Checked after the read, so a chunk read after a stop request is dropped;
                // returning here still counts as normal completion in run.
                if (stopped || isInterrupted() || audioTrack == null) {
                    Logger.w("isStop : " + stopped);
                    Logger.w("isInterrupted : " + isInterrupted());
                    Logger.w("mAudioTrack == null : " + (audioTrack == null));
                    return;
                }

                // A track freed by release() reports STATE_UNINITIALIZED, so the first chunk after
                // play2 rebuilds it.
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    createAudioTrack();
                }

                if (readCount > 0) {
                    accLength += readCount;
                }
                // Example: after two 3840-byte chunks of a 64000-byte file, progress is 7680 /
                // 64000 = 0.12.
                notifyProgress(accLength * 1f / totalLength);
                // The mixer gets a copy of the untransformed bytes, because buffer is replaced by
                // the result of TtsUtil.trans below.
                byte[] wrote = new byte[readCount];
                System.arraycopy(buffer, 0, wrote, 0, readCount);
                channel.write(wrote);
                // play() runs before each write, so a track rebuilt above is started before data
                // reaches it.
                audioTrack.play();
                buffer = TtsUtil.trans(-25, buffer);
                audioTrack.write(buffer, 0, readCount);
                if (fos != null) {
                    // The cache copy holds the transformed bytes, the same ones the track
                    // receives.
                    fos.write(buffer, 0, readCount);
                }
            }
        }

        public void stopPlayback() {
            this.stopped = true;
        }

        @Override
        public void run() {
            finished = true;
            File file = new File(filePath);

            // The file length sets both the reported duration and the denominator of progress.
            long totalLength = file.length();

            // 1s = sampleRate * 2 Byte
            long lengthMillis = (long) (totalLength * 1.0f / 2 / 16000 * 1000);
            // Example: a 64000-byte file is 32000 samples, which is 2 s at 16 kHz, so listeners
            // get 2000 ms.
            notifyStart(lengthMillis);
            notifyProgress(0);
            long accLength = 0;
            // Registered for this playback only and unregistered in finally; clear() empties the
            // channel before the first chunk.
            final VoiceMixer.Channel channel = new VoiceMixer.Channel(4);
            VoiceMixer.getInstance().register2(channel);
            channel.clear();

            // Applies to the calling thread, which is this play thread because run executes on it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            FileOutputStream fos = null;
            // In this engine mode the transformed audio is also saved under a name made of playId
            // followed by translate.pcm. If that file cannot be opened, fos stays null and
            // playback goes on without a copy.
            if (AivsEngineManager.isAivsP4TOrPreview()) {
                File ttsDir = new File("/sdcard/TTS/");
                ttsDir.mkdir();
                file = new File(ttsDir, playId + "translate.pcm");
                Logger.i("make cache file:" + file.getPath());

                try {
                    fos = new FileOutputStream(file, false);
                } catch (FileNotFoundException ignore) {
                    Logger.printException(ignore);
                }
            }
            try {
                // writeAudio returns normally both at end of data and on stop, so completion and
                // deletion run in both cases; an exception skips them.
                writeAudio(fos, totalLength, accLength, channel);
                ProcessManage.ins().onTtsPlayComplete(playId);
                if (!TextUtils.isEmpty(filePath)) {
                    deleteCacheFile(filePath);
                }

                stopPlayback();
            } catch (Exception ignored) {
                Logger.printException(ignored);
            } finally {
                // Runs on normal end, on stop and on exception, releasing the mixer channel and
                // sending onTtsStop.
                finished = false;
                VoiceMixer.getInstance().unregister2(channel);
                notifyStop();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

        }
    }
}
