/*
 * Writes synthesized PCM that arrives between onPlayStart and onPlayFinish to a cache file, then
 * plays that file. onPlayStart opens a new file, named with a timestamp, in the app cache
 * directory and starts the parent's transfer tracking. onPcmData passes each chunk to the parent's
 * addToTemp. onPlayFinish ends the tracking and closes the stream; if the file exists and is not
 * empty, it posts playback through TtsPlayer to a foreground HandlerThread. fileOutputStream,
 * filePath and workHandler come from the parent class.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import app.AppBootstrap;

import app.tts.TtsPlayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownLinkTtsCapabilityImpl extends TtsCapabilityParent {

    /**
     * Returned by getTtsTimeOut; the other implementation returns 5000.
     */
    private static final int TTS_TRANS_TIMEOUT = 3000;

    public DownLinkTtsCapabilityImpl() {
        HandlerThread mDataTransThread = new HandlerThread("down-link-tts-trans",
                Process.THREAD_PRIORITY_FOREGROUND);
        mDataTransThread.start();
        // Posted playback runs on this thread's looper, not on the thread that delivers the
        // callbacks.
        workHandler = new Handler(mDataTransThread.getLooper());
    }

    @Override
    int getTtsTimeOut() {
        return TTS_TRANS_TIMEOUT;
    }

    /**
     * Closes a stream left open by a start that never finished before opening the next file. If
     * the open fails, fileOutputStream stays null while filePath is still set.
     */
    private void initFile() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        filePath = AppBootstrap.getAppContext().getCacheDir()
                + "/tts_cache_" + System.currentTimeMillis() + ".pcm";
        Logger.i_secret("initFile():" + filePath);
        try {
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStart(int duration) {
        initFile();
        onTtsTransBegin();
    }

    @Override
    public void onPcmData(byte[] data) {
        try {
            // Exceptions from each chunk are logged and swallowed, so one bad chunk does not stop
            // the ones after it.
            addToTemp(data);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public void onPlayFinish() {
        onTtsTransFinish();
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            boolean exists = file.exists();
            Logger.i("file.exists():" + exists);
            long length = file.length();
            Logger.i("file.length():" + length);
            // An empty or missing file is not played; filePath is still cleared below.
            if (!exists || length <= 0 ) {
                Logger.w("tts cache file is null");
            } else {
                if (workHandler != null) {
                    // Copied to a local because filePath is cleared before the posted task runs.
                    String path = filePath;
                    workHandler.post(() -> TtsPlayer.getInstance().play2(path));
                }
            }
            // A second onPlayFinish without a new start finds an empty path and only logs a
            // warning.
            filePath = null;
        } else {
            Logger.w("SpeechSynthesizer onPlayFinish, filePath is null");
        }
    }
}
