/*
 * Schedules a delayed ProcessManage doNlp("without_voice", "without_voice") call while auto-answer
 * mode is on. Each sendWithoutVoiceNlp call cancels the pending task and posts a new one after
 * withoutVoiceTime, using 5000 ms when unset. When the task fires, the request is sent only if the
 * engine has started and no TTS is playing or about to play. removeCallBack cancels the pending
 * task, destroy also drops the handler, and reset returns the delay to unset.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenMode;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;

public class WithoutVoiceHandlerUtils {

    private static WithoutVoiceHandlerUtils ins;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first calls
     * getInstance, so that thread must have a Looper.
     */
    private Handler withoutVoiceHandler;

    private final CallScreenParams callScreenParams = CallScreenParams.INSTANCE;
    private final CallScreenServiceParams serviceParams = CallScreenServiceParams.INSTANCE;
    private final CallScreenMode callScreenMode = CallScreenMode.INSTANCE;

    /**
     * 0 means unset; sendWithoutVoiceNlp replaces it with 5000 and stores that, so the fallback
     * persists until reset or setWithoutVoiceTime.
     */
    private long withoutVoiceTime = 0;

    private WithoutVoiceHandlerUtils() {
        withoutVoiceHandler = new Handler();
    }

    public static synchronized WithoutVoiceHandlerUtils getInstance() {
        if (ins == null) {
            synchronized (WithoutVoiceHandlerUtils.class) {
                if (ins == null) {
                    ins = new WithoutVoiceHandlerUtils();
                }
            }
        }
        return ins;

    }

    public void setWithoutVoiceTime(long withoutVoiceTime) {
        this.withoutVoiceTime = withoutVoiceTime;
    }

    public void sendWithoutVoiceNlp() {

        Logger.d("sendWithoutVoiceNlp" + " isAutoAnswer: " + callScreenMode.isAutoAnswerMode());

        // This branch only logs: with auto-pick on, the default tone not forced and a custom-made
        // tone handler set, nothing is scheduled and any pending task is left in place.
        if (CallScreenParams.INSTANCE.isAutoPick() && !CallScreenServiceParams.INSTANCE.getChangeToDefaultTone()
                && serviceParams.isCustomMadeToneHandler()) {
            Logger.d("sendWithoutVoiceNlp" + " isAutoAnswer: " + "serviceParams.isCustomMadeToneHandler");

        } else if (callScreenMode.isAutoAnswerMode()) {
            if (withoutVoiceHandler != null) {
                // Clearing first keeps at most one pending task, so repeated calls restart the
                // countdown; with a 5000 ms delay, calls at 0 and 3000 ms fire once, at 8000 ms.
                withoutVoiceHandler.removeCallbacksAndMessages(null);

                Logger.d("withoutVoiceTime : " + withoutVoiceTime);
                if (withoutVoiceTime == 0) {
                    withoutVoiceTime = 5000L;
                }
                withoutVoiceHandler.postDelayed(() -> {
                    boolean engineStarted = ProcessManage.ins().isEngineStarted();
                    Logger.d("engineStarted : " + engineStarted);
                    if (engineStarted) {
                        boolean ttsPlaying = ProcessManage.ins().isTtsPlaying();
                        boolean ttsPlayingOrWillPlaying = serviceParams.isTtsPlayingOrWillPlaying();
                        Logger.d("ttsPlaying : " + ttsPlaying);
                        Logger.d("isTtsPlayingOrWillPlaying : " + ttsPlayingOrWillPlaying);

                        // A playing or queued TTS skips this round without rescheduling; the next
                        // sendWithoutVoiceNlp call must post again.
                        if (ttsPlaying || ttsPlayingOrWillPlaying) {
                            Logger.w("tts is playing");
                            return;
                        }
                        ProcessManage.ins().doNlp("without_voice", "without_voice");
                    } else {
                        Logger.w("engine is not start");
                    }
                }, withoutVoiceTime);
            } else {
                Logger.w("withoutVoiceHandler is null");
            }
        }
    }

    public void removeCallBack() {
        if (withoutVoiceHandler != null)
        withoutVoiceHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {

        if (withoutVoiceHandler != null) {
            withoutVoiceHandler.removeCallbacksAndMessages(null);
            // The handler is only created in the constructor and the singleton instance is kept,
            // so after this every sendWithoutVoiceNlp call just logs a warning.
            withoutVoiceHandler = null;
        }

    }

    public  void reset() {
        // Returning to 0 makes the next schedule fall back to 5000 ms again.
        withoutVoiceTime = 0;

    }

}
