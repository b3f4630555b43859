/*
 * Plays a raw PCM file through an AudioTrack set to 16 kHz, mono, 16-bit streaming. The
 * constructor builds the track and opens the file. prepare starts a PlayThread that reads the file
 * in bufferSize chunks and writes each chunk to the track, while pause and start3 flip that
 * thread's paused flag under its own lock. When the file runs out, a read fails, the thread is
 * interrupted or a write throws a NullPointerException, the thread calls stop and then reports
 * completion through notifyComplete. The audioTrack, inputStream and bufferSize fields are shared
 * between the calling thread and the play thread.
 */
package com.xiaomi.aiasst.service.aicall.audition;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class FilePcmPlayer extends AuditionPlayer.PlayerBase {
    private AudioTrack audioTrack;
    private PlayThread playThread;
    private DataInputStream inputStream;
    /**
     * Byte size from getMinBufferSize, used both as the track's buffer size and as the read chunk
     * length. It is rewritten each time initAudioTrack runs, and it holds a negative error code
     * when the format is rejected.
     */
    private int bufferSize;

    /**
     * Builds the track before opening the file; no playback starts until prepare is called.
     */
    public FilePcmPlayer(String path, AuditionPlayer.CompletionCallback completionCallback) throws FileNotFoundException {
        super(completionCallback);
        initAudioTrack();
        openFile(path);
    }

    /**
     * An inner class, so it reads and replaces the outer player's audioTrack and inputStream
     * directly; lock guards paused and is the monitor that pausing waits on and resuming notifies.
     */
    class PlayThread extends Thread {
        private final Object lock = new Object();
        private boolean paused = false;

        /**
         * Rebuilds the track when it is null or failed to initialise. This also recomputes
         * bufferSize, but buff keeps the length it was given when run started.
         */
        private void recreateTrackIfNeeded() {
            if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                initAudioTrack();
            }
        }

        /**
         * Treats the AudioTrack error constants and zero as "nothing usable read", so run skips
         * the write. AudioTrack.ERROR is -1, the same value InputStream.read returns at end of
         * stream, so that case is skipped too.
         */
        private boolean isErrorCode(int code) {
            return (code == AudioTrack.ERROR_INVALID_OPERATION) ||
                    (code == AudioTrack.ERROR_BAD_VALUE) ||
                    (code == AudioTrack.ERROR) ||
                    (code == 0);
        }

        //返回true一般是抛了异常需要终止
        private boolean writeBuffer(byte[] buff, int len) {
            // A missing track returns false, so the loop keeps reading; only a
            // NullPointerException ends playback.
            if (audioTrack == null) {
                Logger.w("audioTrack is null!");
                return false;
            }

            try {
                // play is issued before every chunk, so a rebuilt track starts without a separate
                // call.
                audioTrack.play();
                audioTrack.write(buff, 0, len);
            } catch (IllegalStateException e) {
                Logger.printException(e);
                return false;
            } catch (NullPointerException e) {
                Logger.printException(e);
                return true;
            }
            return false;
        }

        /**
         * Only resuming notifies. Pausing takes effect when run next reaches the lock, after it
         * has already read one more chunk.
         */
        public void setPaused(boolean pause) {
            synchronized (lock) {
                this.paused = pause;
                if (!pause) {
                    // 唤醒播放线程
                    lock.notifyAll();
                }
            }
        }

        @Override
        public void run() {
            // A negative error code from getMinBufferSize ends the thread here without calling
            // stop or notifyComplete.
            if (bufferSize <= 0) {
                Logger.e("Invalid buffer size: " + bufferSize);
                return;
            }
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            byte[] buff = new byte[bufferSize];
            // 播放循环
            while (!isInterrupted()) {
                int bytesRead;
                try {
                    // The field is copied to a local because stop on another thread can null it
                    // between the check and the read. available() of zero or less is taken as end
                    // of file.
                    DataInputStream in = inputStream;
                    if (null == in || in.available() <= 0)
                        break;
                    bytesRead = in.read(buff);
                } catch (IOException e) {
                    Logger.printException(e);
                    break;
                }

                // A chunk with no data is skipped without touching the track or the pause state.
                if (isErrorCode(bytesRead)) {
                    continue;
                }
                recreateTrackIfNeeded();

                // The chunk already read is held while paused and is written first after resume.
                // The wait runs once per chunk, so any wakeup goes on to the write.
                synchronized (lock) {
                    // 如果暂停了，则等待唤醒
                    if (paused) {
                        try {
                            lock.wait(); // 等待唤醒
                        } catch (InterruptedException e) {
                            Logger.i("play thread interrupted:" + e.getMessage());
                            Thread.currentThread().interrupt(); // 重新设置中断状态
                            break;
                        }
                    }
                }

                // 写入音频数据到 AudioTrack
                if (writeBuffer(buff, bytesRead)) {
                    break;
                }
            }
            // Every loop exit reaches this point. stop releases the track and closes the stream,
            // and because it interrupts playThread, it also marks this thread interrupted. The
            // completion callback runs on this thread.
            FilePcmPlayer.this.stop();
            FilePcmPlayer.this.notifyComplete();
        }
    }

    /**
     * Only interrupts and does not join, so an old thread may still be finishing its current write
     * when a new one starts.
     */
    private void stopPlayThread() {
        try {
            // Any existing thread is interrupted. The reference is dropped in every case.
            if (playThread != null) {
                playThread.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playThread = null;
        }
    }

    /**
     * At 16000 Hz, mono, 16-bit PCM, the track consumes 32000 bytes per second, so a bufferSize of
     * 3200 would hold 0.1 s. On failure, the error is logged and audioTrack keeps its previous
     * value, which recreateTrackIfNeeded checks.
     */
    private void initAudioTrack() {
        try {
            // 获取最小缓冲区大小
            bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // 创建 AudioTrack 对象
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .build();
            audioTrack = new AudioTrack.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(bufferSize)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build();
        } catch (Exception e) {
            Logger.e("AudioTrack create err:" + e.getMessage());
        }
    }

    /**
     * The stream stays open until stop closes it. Preparing again after stop finds a null stream,
     * so the new thread ends at once and reports completion.
     */
    private void openFile(String pcmFileName) throws FileNotFoundException {
        File file = new File(pcmFileName);
        inputStream = new DataInputStream(new FileInputStream(file));
    }

    /**
     * stopPlayThread leaves playThread null, so each call starts a fresh thread that reads from
     * the shared stream's current position.
     */
    private void startPlayThread() {
        stopPlayThread();
        if (playThread == null) {
            playThread = new PlayThread();
            playThread.start();
        }
    }

    /**
     * Synchronized on the player, separately from the thread's lock; it does nothing before
     * prepare or after stop.
     */
    @Override
    protected synchronized void pause() {
        if (playThread == null) {
            return;
        }
        playThread.setPaused(true);
    }

    /**
     * Resumes a paused thread only; starting playback is done by prepare.
     */
    @Override
    protected synchronized void start3() {
        if (playThread == null) {
            return;
        }
        playThread.setPaused(false);
    }

    /**
     * Playback begins immediately, because the paused flag starts false.
     */
    @Override
    protected synchronized void prepare() {
        try {
            startPlayThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called both by the owner and by the play thread at the end of run; the null checks make a
     * later call do nothing. The track is stopped only if it is initialised, but it is released
     * whenever it exists.
     */
    @Override
    protected synchronized void stop() {
        try {
            stopPlayThread();
            if (audioTrack != null) {
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                    audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
