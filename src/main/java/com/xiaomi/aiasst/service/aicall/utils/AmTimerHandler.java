/*
 * Schedules the automatic end of a call when CallScreenModeManager reports AM mode.
 * recordMessageTime reads the maximum record duration and derives a warning delay 10 seconds
 * shorter. scheduleEndCall then stores the CallView and posts two runnables on a main-looper
 * Handler: one warns the screen that the call will end soon, and the other tears the call down.
 * cancelCallbacks drops the view and removes both runnables. recordMessageTime has to run before
 * scheduleEndCall; otherwise both delays are still 0 and both runnables fire at once.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiassistant.common.util.sp.PathSettings;

import contract.CallView;

public class AmTimerHandler {

    /**
     * Delay in milliseconds until the call is ended, set by recordMessageTime.
     */
    private long recordedMessageTime = 0;
    /**
     * Delay until the end-soon warning, 10000 ms less than recordedMessageTime once
     * recordMessageTime has run.
     */
    private long earlyEndCallTime = 0;

    private Handler handler;
    private CallView callScreen;

    private abstract static class SingletonHolder {
        private static final AmTimerHandler INSTANCE = new AmTimerHandler();

        static AmTimerHandler getInstance() {
            return INSTANCE;
        }
    }

    public static AmTimerHandler getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Kept in fields so the same instances reach removeCallbacks, because a fresh method reference
     * would not match the posted one.
     */
    private final Runnable promptRunnable = this::notifyAmPrompt;

    private final Runnable endCallRunnable = this::endCallAndCleanup;

    private void notifyAmPrompt() {
        if (this.callScreen != null) {
            this.callScreen.notifyEndCallSoon();
        }
    }

    /**
     * Does nothing if cancelCallbacks has already cleared the view, so a late runnable cannot act
     * on a finished call.
     */
    private void endCallAndCleanup() {
        Logger.d("amEndCall");
        if (this.callScreen != null) {
            this.callScreen.stopListening();
            this.callScreen.stopSpeaking();
            this.callScreen.setSessionActive(false);
            this.callScreen.releaseResources();
            this.callScreen.finishCall();
            this.callScreen.hangUp();
        }
    }


    public void cancelCallbacks() {
        // With the view cleared, any runnable that still runs finds null and does nothing.
        this.callScreen = null;
        if (handler != null) {
            if (promptRunnable != null) {
                handler.removeCallbacks(promptRunnable);
            }
            if (endCallRunnable != null) {
                handler.removeCallbacks(endCallRunnable);
            }
        }
    }

    public void scheduleEndCall(CallView callScreen) {
        Logger.d("sendEndCallBack");
        this.callScreen = callScreen;
        if (recordedMessageTime < 0) {
            Logger.w("amTime < 0");
        } else {
            if (CallScreenModeManager.INSTANCE.isAmMode()) {
                if (handler != null) {
                    // Removes every pending callback on this handler, so a repeated call restarts
                    // both timers instead of adding a second pair.
                    handler.removeCallbacksAndMessages(null);
                    Logger.d("amTime : " + recordedMessageTime);
                    handler.postDelayed(promptRunnable, earlyEndCallTime);
                    handler.postDelayed(endCallRunnable, recordedMessageTime);
                } else {
                    Logger.w("withoutVoiceHandler is null");
                }
            } else {
                Logger.w("CallScreenMode.INSTANCE.is not AMMode");
            }

        }
    }

    public void recordMessageTime() {
        recordedMessageTime = PathSettings.getMaxRecordDuration();
        // Example: a duration of 60000 ms puts the warning at 50000 ms and the hang-up at 60000
        // ms.
        earlyEndCallTime = recordedMessageTime - 10000L;
        Logger.d("AmTimerHandlerUtils recordMessageTime : " + recordedMessageTime);
    }

    private AmTimerHandler() {
        this.handler = new Handler(Looper.getMainLooper());
    }
}
