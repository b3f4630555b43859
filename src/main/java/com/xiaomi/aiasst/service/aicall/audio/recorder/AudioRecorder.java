/*
 * Each recording or playback runs on a new thread, steered only by the volatile flags recording
 * and playing; clearing a flag ends the loop after its current buffer. record writes to a .tmp
 * file and renames it over the target only if bytes arrived, so a failed take keeps the old
 * greeting. The displayed length is derived from the file size at 2 bytes per sample. init must
 * run before getState reports a real mode, and the target file is chosen by setSecondAnswering or
 * setRecordFile when each thread starts.
 */
package com.xiaomi.aiasst.service.aicall.audio.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.audio.RecordViewCallback;
import com.xiaomi.aiasst.service.aicall.utils.CardTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a greeting of one SIM (16 kHz mono 16-bit PCM, at most 30 s) into the card's
 * answering-machine file (CardTypeUtils.getRecordPath) or the file set with setRecordFile, and
 * plays it back. A second startRecord stops the recording. The callback hears of the ends of
 * recording and playback on the main thread.
 */
public class AudioRecorder {
    /**
     * Used for recording, playback and the length computed from the file size, so changing it
     * affects all three together.
     */
    private static final int SAMPLE_RATE = 16_000;
    private static final int MAX_SECONDS = 30;

    private final RecordViewCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The application context from init. It is null until init runs, and getState then reports
     * normal mode.
     */
    private Context context;
    /**
     * Chooses which card's greeting file is used when no explicit file is set.
     */
    private boolean secondAnswering;
    /**
     * An explicit target file; when it is null, getRecordFile falls back to the card file.
     */
    private File recordFile;
    /**
     * Volatile because the worker loop reads it while another thread clears it.
     */
    private volatile boolean recording;
    private volatile boolean playing;
    /**
     * The length in seconds set by loadRecordFile, always clamped to 1..30.
     */
    private long durationSeconds;

    public AudioRecorder(RecordViewCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stops whatever was going on, so a rebound row starts idle. */
    public void prepare() {
        // Only clears the flags; a running worker notices at its next loop check and still posts
        // its end callback.
        recording = false;
        playing = false;
    }

    public void setSecondAnswering(boolean secondAnswering) {
        this.secondAnswering = secondAnswering;
    }

    /** Records into another file than the card's answering-machine greeting. */
    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    private File getRecordFile() {
        return recordFile != null ? recordFile : CardTypeUtils.getRecordFile(secondAnswering);
    }

    /** The phone's audio mode: 1 while ringing, 2 in a call (AudioManager.MODE_RINGTONE, MODE_IN_CALL). */
    public int getState() {
        // If init has not run or the audio service is missing, this reports MODE_NORMAL.
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? AudioManager.MODE_NORMAL : audioManager.getMode();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startRecord(Context context) {
        // A second call toggles: clearing the flag ends the loop, and the worker then posts
        // onRecordingStopped.
        if (recording) {
            recording = false;
            return;
        }
        // The flag is set before the thread starts, so an immediate second call sees it and stops
        // the take.
        recording = true;
        callback.onRecordingStarted();
        new Thread(this::record, "greeting-recorder").start();
    }

    private void record() {
        // The minimum buffer in bytes for this format. A negative error result is covered by the
        // Math.max with 3200 below.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        File file = getRecordFile();
        // Writes go to a side file, so the existing greeting survives a failed or empty take.
        File tmp = new File(file.getPath() + ".tmp");
        AudioRecord audioRecord = null;
        boolean saved = false;
        try {
            // The return value is ignored; if the folder cannot be made, opening the stream fails
            // and the exception is caught below.
            file.getParentFile().mkdirs();
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 3200));
            audioRecord.startRecording();
            // 3200 bytes is 1600 samples, or 100 ms of 16 kHz 16-bit mono audio.
            byte[] buffer = new byte[Math.max(bufferSize, 3200)];
            // The byte cap is 16000 × 2 × 30 = 960000. The check comes before each read, so the
            // file can pass the cap by less than one buffer.
            long limit = (long) SAMPLE_RATE * 2 * MAX_SECONDS;
            long written = 0;
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                while (recording && written < limit) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    // A zero or negative read (an error code) ends the take with what has been
                    // written so far.
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                }
            }
            // Only a non-empty take replaces the target; if renameTo returns false, saved stays
            // false and the old file stays in place.
            saved = written > 0 && tmp.renameTo(file);
        } catch (IOException | RuntimeException e) {
            // Errors are logged, not rethrown, and the finally block still releases the recorder
            // and resets the flag.
            Logger.printException(e);
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
            // Removes the side file if no rename happened; after a rename the side file no longer
            // exists, so delete simply returns false.
            tmp.delete();
            // Resetting the flag here lets a take that stopped at the cap or on an error be
            // started again without an extra toggle.
            recording = false;
        }
        // Copied into an effectively final local so the lambda can capture it.
        boolean recorded = saved;
        // Both callbacks run on the main thread, and notifyBound follows only when a new file was
        // saved.
        mainHandler.post(() -> {
            callback.onRecordingStopped();
            if (recorded) {
                callback.notifyBound();
            }
        });
    }

    /** Reads the recording's length; getDurationText then shows it. */
    public void loadRecordFile() {
        // length() is 0 for a missing file, which the clamp below turns into 1 s.
        long bytes = getRecordFile().length();
        // Divides bytes by 2 per sample and 16000 per second, then clamps to 1..30. Example:
        // 320000 bytes gives 10 s, and 1000 bytes gives 0, raised to 1.
        durationSeconds = Math.min(MAX_SECONDS, Math.max(1, bytes / 2 / SAMPLE_RATE));
    }

    public String getDurationText() {
        // Appends a double-prime mark, so 10 becomes "10″".
        return durationSeconds + "″";
    }

    public void startPlay() {
        // A start while already playing is ignored; stopPlay ends playback.
        if (playing) {
            return;
        }
        playing = true;
        new Thread(this::play, "greeting-player").start();
    }

    private void play() {
        int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack audioTrack = null;
        // Uses the same file choice as record. A missing file throws FileNotFoundException, which
        // is logged, and refreshRecordState still follows.
        try (FileInputStream in = new FileInputStream(getRecordFile())) {
            // Plays on STREAM_MUSIC in the recording's own format, so samples play at the rate
            // they were taken.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 3200), AudioTrack.MODE_STREAM);
            audioTrack.play();
            byte[] buffer = new byte[Math.max(bufferSize, 3200)];
            int read;
            // Stops at end of file or once playing is cleared; the flag is checked before each
            // read.
            while (playing && (read = in.read(buffer)) > 0) {
                audioTrack.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            Logger.printException(e);
        } finally {
            if (audioTrack != null) {
                audioTrack.release();
            }
            // Reset in finally, so a finished or failed playback lets startPlay run again.
            playing = false;
        }
        // Posted to the main thread after every playback end, including errors.
        mainHandler.post(callback::refreshRecordState);
    }

    public void stopPlay() {
        // Only clears the flag; the player thread finishes its current write, then releases the
        // track and reports.
        playing = false;
    }

    public void deleteRecord(Context context) {
        stopPlay();
        // notifyBound runs only if a file was actually removed, while refreshRecordState always
        // follows, directly on the caller's thread.
        if (getRecordFile().delete()) {
            callback.notifyBound();
        }
        callback.refreshRecordState();
    }

    public void destroy() {
        // Only the flags are cleared; threads end on their own, and their posted callbacks can
        // still arrive after destroy.
        recording = false;
        playing = false;
    }
}
