/*
 * Abstract base for speech synthesis that writes incoming audio chunks to a cache file and runs a
 * main-thread timeout while a synthesis transfer is in progress. Subclasses open fileOutputStream
 * and set filePath, feed each chunk through addToTemp, and bracket each transfer with
 * onTtsTransBegin and onTtsTransFinish. If the finish call does not come within getTtsTimeOut
 * milliseconds, the timeout runnable shows TTS_TRANS_FINISH_TIMEOUT and calls onPlayFinish.
 * cleanVars tears everything down and nulls the handler and runnable, so after it runs, later
 * begin and finish calls do nothing.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import app.AppBootstrap;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ai.android.capability.SpeechSynthesizerCapability;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class TtsCapabilityParent extends SpeechSynthesizerCapability {
    public static final String TTS_CACHE_FILE_PREFIX = "tts_cache_";
    protected FileOutputStream fileOutputStream;
    protected String filePath;

    protected Runnable showTimeoutErrorRunnable;
    protected Handler uiHandler;
    protected Handler workHandler;

    public TtsCapabilityParent() {
        Logger.w("try to play tts");
        uiHandler = new Handler(Looper.getMainLooper());

        // Posted on the main looper, so the error toast and onPlayFinish run on the UI thread even
        // when synthesis callbacks come from another thread.
        showTimeoutErrorRunnable = () -> {
            ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.TTS_TRANS_FINISH_TIMEOUT);
            Logger.w("try to play tts on trans timeout");
            onPlayFinish();
        };
    }

    private void deleteCacheFile() {
        // Matches every file in the app cache directory that starts with the prefix, not only the
        // one at filePath, so one cleanup also clears files left by earlier instances; listFiles
        // returns null when the directory cannot be listed, hence the check below.
        File[] cacheFiles = AppBootstrap.getAppContext().getCacheDir().listFiles((dir, name) -> name != null && name.startsWith(TTS_CACHE_FILE_PREFIX));
        if (cacheFiles != null) {
            for (File cacheFile : cacheFiles) {
                if (cacheFile.exists()) {
                    Logger.i_secret("delete %s : %s", cacheFile.getPath(), cacheFile.delete());
                }
            }
        }
    }

    /**
     * Each chunk is flushed right after it is written so the file holds everything received so
     * far; when no stream is open the chunk is logged and dropped.
     */
    protected void addToTemp(byte[] payload) {
        if (null != fileOutputStream) {
            try {
                fileOutputStream.write(payload);
                fileOutputStream.flush();
            } catch (IOException e1) {
                Logger.printException(e1);
            }
        } else {
            Logger.w("fileOutputStream is null");
        }
    }

    public void cleanVars() {
        if (null != fileOutputStream) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
        deleteCacheFile();
        filePath = null;


        if (null != uiHandler) {
            if (null != showTimeoutErrorRunnable) {
                uiHandler.removeCallbacks(showTimeoutErrorRunnable);
                showTimeoutErrorRunnable = null;
                uiHandler = null;
            }
        }

        if (null != workHandler) {
            // All pending work messages are removed first, so quitSafely stops the looper once the
            // current message is done.
            workHandler.removeCallbacksAndMessages(null);
            try {
                workHandler.getLooper().quitSafely();
            } catch (Exception e) {
                Logger.printException(e);
            }
            workHandler = null;
        }
    }

    /**
     * Removing before posting restarts the timer rather than stacking runnables: with a 5000 ms
     * timeout, begins at 0 ms and 3000 ms give a single firing at 8000 ms unless finish comes
     * first.
     */
    protected void onTtsTransBegin() {
        if (null != uiHandler) {
            if (null != showTimeoutErrorRunnable) {
                uiHandler.removeCallbacks(showTimeoutErrorRunnable);
                uiHandler.postDelayed(showTimeoutErrorRunnable, getTtsTimeOut());
            }
        }
    }

    protected void onTtsTransFinish() {
        if (null != uiHandler) {
            if (null != showTimeoutErrorRunnable) {
                uiHandler.removeCallbacks(showTimeoutErrorRunnable);
            }
        }
    }

    /**
     * Timeout in milliseconds passed to postDelayed; being package-private, it can only be
     * implemented by subclasses in this package.
     */
    abstract int getTtsTimeOut();
}
