/*
 * Captures synthesized speech PCM for a preview and saves it per SIM slot. onPlayStart opens a
 * timestamped file in the cache directory and arms a 3-second timeout on the main looper. Each
 * onPcmData chunk is appended to that file. onPlayFinish cancels the timeout, closes the stream
 * and copies the capture to one of four fixed files chosen by SIM slot and share/custom mode; when
 * playing is allowed it also records that path in settings and plays the capture on a worker
 * thread unless a call is active. cleanVars closes the stream, deletes cached captures, cancels
 * the timeout and quits the worker thread.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ai.android.capability.SpeechSynthesizerCapability;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.file.FileUtils;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.audition.TtsAudition;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.error.ErrorHandler;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;
import com.xiaomi.aiasst.service.aicall.process.error.LocalErrorCodes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class PreViewSpeechSynthesizerCapabilityImpl extends SpeechSynthesizerCapability {
    /**
     * Milliseconds allowed between onPlayStart and onPlayFinish; if finish has not arrived by
     * then, the timeout runnable reports an error and runs onPlayFinish itself with whatever PCM
     * was written.
     */
    private static final int TTS_TRANS_TIMEOUT = 3000;
    /**
     * Non-null only between initFile and the close in onPlayFinish or cleanVars; while it is null,
     * incoming PCM chunks are dropped.
     */
    private FileOutputStream fileOutputStream;
    /**
     * Set by initFile and reset to null at the end of onPlayFinish, so a second onPlayFinish (for
     * example a late real finish after the timeout already fired) returns early at the empty
     * check.
     */
    private String filePath;
    /**
     * These four persistent copies live in the files directory, so deleteCacheFile, which only
     * scans the cache directory, leaves them alone even though they share the tts_cache_ prefix.
     */
    private String shareSoundsFile = AppContextProvider.getContext().getFilesDir() + "/tts_cache_share_sounds.pcm";
    private String customSoundsFile = AppContextProvider.getContext().getFilesDir() + "/tts_cache_custom_sounds.pcm";
    private String shareSoundsFileSecondCard = AppContextProvider.getContext().getFilesDir() + "/tts_cache_share_sounds_second_card.pcm";
    private String customSoundsFileSecondCard = AppContextProvider.getContext().getFilesDir() + "/tts_cache_share_sounds_custom_card.pcm";
    /**
     * Selects the share or custom target file and which settings key receives the saved path; set
     * through isShareSounds(boolean) before playback finishes.
     */
    private boolean isShareSounds;

    public static final String TTS_CACHE_FILE_PREFIX = "tts_cache_";
    private Handler uiHandler; //主要为了处理tts写文件超时的延迟操作
    private Runnable showTimeoutErrorRunnable;

    public Handler workHandler;
    public Runnable runnable;

    /**
     * When false, onPlayFinish still writes the persistent copy but neither stores its path in
     * settings nor plays it.
     */
    private boolean canPlay = true;

    private boolean isSecondCard;

    public PreViewSpeechSynthesizerCapabilityImpl(boolean isSecondCard) {
        Logger.w("try to play tts");
        this.isSecondCard = isSecondCard;
        //主要为了处理tts写文件超时的延迟操作
        uiHandler = new Handler(Looper.getMainLooper());
        // Runs on the main looper once TTS_TRANS_TIMEOUT expires without a finish.
        showTimeoutErrorRunnable = () -> {
            ErrorHandler.showError(ErrorHandler.DefaultModule, LocalErrorCodes.TTS_TRANS_FINISH_TIMEOUT);
            Logger.w("try to play tts on trans timeout");
            onPlayFinish();
        };

        //播放缓存文件的工作线程
        HandlerThread handlerThread = new HandlerThread("tts-trans-work-thread", -2);
        handlerThread.start();
        // Auditions are posted here so file playback does not block the thread calling
        // onPlayFinish; cleanVars quits this looper.
        workHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * A stream left open by a start without a finish is closed first; if the new file cannot be
     * opened the stream stays null and addToTemp drops chunks.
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
        // The prefix is what lets deleteCacheFile find and remove these temporary captures later.
        filePath = AppContextProvider.getContext().getCacheDir() + "/" + TTS_CACHE_FILE_PREFIX + System.currentTimeMillis() + ".pcm";
        Logger.i_secret("initFile():" + filePath);
        try {
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void addToTemp(final byte[] bytes) {
        if (fileOutputStream == null) {
            Logger.w("fileOutputStream is null");
            return;
        }
        try {
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
        } catch (IOException e) {
            Logger.printException(e);
        }
    }

    @Override
    public void onPcmData(byte[] bytes) {
        try {
            addToTemp(bytes);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public void onPlayStart(final int sampleRate) {
        Logger.i("onPlayStart, sampleRate:" + sampleRate);
        initFile();
        onTtsTransBegin();
    }

    @Override
    public void onPlayFinish() {
        // The timeout is cancelled before finalising so it cannot fire and run this method a
        // second time mid-way.
        onTtsTransFinish();
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }
        if (TextUtils.isEmpty(filePath)) {
            Logger.w("SpeechSynthesizer onPlayFinish, filePath is null");
            return;
        }
        // Despite the name, this is the temporary capture itself; its existence and length decide
        // playback below.
        File fileParent = new File(filePath);
        File file;
        if (isSecondCard) {
            file = new File(isShareSounds ? shareSoundsFileSecondCard : customSoundsFileSecondCard);
        } else {
            file = new File(isShareSounds ? shareSoundsFile : customSoundsFile);
        }
        if (file.exists()) {
            //如果已经存在, 则删除
            file.delete();
        }

        String saveFilePath = "";
        // Exactly one branch matches each slot/mode pair, e.g. second card with custom mode copies
        // to customSoundsFileSecondCard and saves that path.
        if (isSecondCard && isShareSounds) {
            FileUtils.copyFile(filePath, shareSoundsFileSecondCard);
            saveFilePath = shareSoundsFileSecondCard;
        } else if (isSecondCard && !isShareSounds) {
            FileUtils.copyFile(filePath, customSoundsFileSecondCard);
            saveFilePath = customSoundsFileSecondCard;
        } else if (!isSecondCard && !isShareSounds) {
            FileUtils.copyFile(filePath, customSoundsFile);
            saveFilePath = customSoundsFile;
        } else if (!isSecondCard && isShareSounds) {
            FileUtils.copyFile(filePath, shareSoundsFile);
            saveFilePath = shareSoundsFile;
        }

        // Returning here skips settings and playback and also leaves filePath set, unlike the
        // normal path.
        if (!canPlay) {
            Logger.d("PreViewSpeechSynthesizerCapabilityImpl canPlay is false");
            return;
        }

        if (isShareSounds) {
            SettingsSp.ins().putRecordMessageMoelFilePathForShareSounds(isSecondCard, saveFilePath);
        } else {
            SettingsSp.ins().putRecordMessageMoelFilePathForCustomSound(isSecondCard, saveFilePath);
        }

        //播放缓存文件
        boolean exists = fileParent.exists();
        Logger.i("file.exists():" + exists);
        long length = fileParent.length();
        Logger.i("file.length():" + length);
        // Plays the temporary cache capture, not the persistent copy, and only when it holds data.
        if (exists && length > 0) {
            if (workHandler != null) {
                // Captured locally because filePath is nulled below before the posted runnable
                // runs.
                String finalPath = filePath;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The call state is checked when the runnable runs on the worker thread,
                        // not when it is posted.
                        if (!CallStateTracker.INSTANCE.isCallingAfterService()) {
                            TtsAudition.auditionPcm(new File(finalPath));
                        } else {
                            Logger.d("onPlayFinish-isInCalling");
                        }
                    }
                };
                workHandler.post(runnable);
            }
        } else {
            Logger.w("tts cache file is null");
        }

        filePath = null;
    }

    /**
     * After this, uiHandler and workHandler are null, so later timeouts are not armed and later
     * captures are not played.
     */
    public void cleanVars() {
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
                fileOutputStream = null;
            } catch (IOException e) {
                Logger.printException(e);
            }
        }

        deleteCacheFile();
        filePath = null;
        if ((uiHandler != null) && (showTimeoutErrorRunnable != null)) {
            uiHandler.removeCallbacks(showTimeoutErrorRunnable);
            showTimeoutErrorRunnable = null;
            uiHandler = null;
        }

        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            try {
                // Pending work was removed just above, so quitting only ends the worker thread's
                // looper.
                workHandler.getLooper().quitSafely();
            } catch (Exception e) {
                Logger.printException(e);
            }
            workHandler = null;
        }

    }

    /**
     * Removes every tts_cache_ file in the cache directory, including captures not made by this
     * instance.
     */
    private void deleteCacheFile() {
        File[] files = AppContextProvider.getContext().getCacheDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return (name != null) && name.startsWith(TTS_CACHE_FILE_PREFIX);
            }
        });
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.exists()) {
                    boolean delete = file.delete();
                    Logger.i_secret("delete %s : %s", file.getPath(), delete);
                }
            }
        }
    }

    private void onTtsTransBegin() {
        //延迟3秒仍然没处理完，当做写文件超时处理
        if ((uiHandler != null) && (showTimeoutErrorRunnable != null)) {
            uiHandler.removeCallbacks(showTimeoutErrorRunnable);
            uiHandler.postDelayed(showTimeoutErrorRunnable, TTS_TRANS_TIMEOUT);
        }
    }

    private void onTtsTransFinish() {
        if ((uiHandler != null) && (showTimeoutErrorRunnable != null)) {
            uiHandler.removeCallbacks(showTimeoutErrorRunnable);
        }
    }

    public void isShareSounds(boolean isShareSounds) {
        this.isShareSounds = isShareSounds;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }
}
