/*
 * Plays streamed TTS audio through one static AudioTrack. startPlaying builds the track lazily on
 * a fresh background thread, and writeAudio feeds PCM bytes into it unless subtitles mode is on.
 * stopPlaying stops the track but keeps it for reuse. releaseAudioTrack frees it, so the next
 * startPlaying builds a new one. startPlaying must run before writeAudio, because writes are
 * dropped while the track is null.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;

import executor.BackgroundExecutor;

/**
 * 用于tts通话播放音频
 */
public class TtsVoicePlayer {
    /**
     * Static, so it is shared with the static writeAudio and outlives any single playback.
     */
    private static AudioTrack audioTrack;
    private static TtsVoicePlayer instance;

    private Thread playerThread;

    private TtsVoicePlayer() {
    }

    /**
     * Creates the instance on first call without synchronization.
     */
    public static TtsVoicePlayer getInstance() {
        if (instance == null) {
            instance = new TtsVoicePlayer();
        }
        return instance;
    }

    private void startPlayerThread() {
        // stopPlayerThread always nulls the field, so a new Thread is created every time; a Java
        // Thread can be started only once.
        stopPlayerThread();
        if (playerThread == null) {
            playerThread = new Thread(playRunnable);
        }
        BackgroundExecutor.nameThread("MtkCallPlayer", playerThread);
        playerThread.start();
    }

    private void stopPlayerThread() {
        try {
            // Only a thread in the RUNNABLE state is interrupted, and the field is cleared in
            // every case by the finally block.
            if (playerThread != null && (Thread.State.RUNNABLE == playerThread.getState())) {
                try {
                    playerThread.interrupt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playerThread = null;
        }
    }

    public void startPlaying() {
        try {
            startPlayerThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeAudio(byte[] data, int offset, int length) {
        if (audioTrack != null && !CallScreenModeManager.INSTANCE.isSubtitlesMode()) {
            // play is called before every write. In stream mode, write blocks until the bytes are
            // queued.
            audioTrack.play();
            audioTrack.write(data, offset, length);
        }
    }


    public void stopPlaying() {
        try {
            stopPlayerThread();
            // Stops only an initialized track and keeps it, so a later startPlaying reuses it
            // instead of rebuilding.
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.stop();
            }
        } catch (Exception e) {
            Logger.e("exception when stop sos audio :", e);
        }
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Logger.i("TTsVoiceData start");
                // Builds the track only when none exists, so this thread usually finishes almost
                // at once.
                if (audioTrack == null) {
                    String device = Build.DEVICE;
                    boolean isOnc = "onc".equals(device);
                    boolean isSakura = "sakura".equals(device);
                    // Devices "onc" and "sakura" get 8000 Hz stereo, and others get 16000 Hz mono.
                    // Both come to 32000 bytes per second of 16-bit PCM (8000 × 2 channels × 2
                    // bytes, or 16000 × 1 × 2).
                    int sampleRate = isOnc || isSakura ? 8000 : 16000;
                    int channelConfig = isOnc || isSakura ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                    // The buffer is the platform minimum for this format; if construction throws,
                    // the error is logged and the track stays null.
                    int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                }
            } catch (Exception e) {
                Logger.e("TTsVoiceData when play audio :" + e);
            }
        }
    };

    public void releaseAudioTrack() {
        Logger.w("TTsVoiceData AUDIO TRACK ...");
        if (audioTrack != null) {
            audioTrack.release();
            // Clearing the static makes the next startPlaying build a fresh track.
            audioTrack = null;
        }
    }
}
