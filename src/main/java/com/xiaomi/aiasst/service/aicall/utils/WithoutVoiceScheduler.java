/*
 * Schedules a delayed "without_voice" NLP request on the main thread while a connected call is in
 * auto-answer mode. scheduleWithoutVoiceNlp cancels any earlier post and posts sendWithoutVoiceNlp
 * after withoutVoiceTime. The pending flag tracks whether a post is outstanding. When the timer
 * fires, the request goes out only if the engine has started and neither the TTS-playing flag nor
 * the holder's service-connected flag is set. setWithoutVoiceTime changes the delay and may
 * reschedule at once, and the cancel methods drop the post.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;

public class WithoutVoiceScheduler {
    /**
     * Delay in milliseconds. 0 means unset and becomes 5000 at the next scheduling; it stays 5000
     * until resetWithoutVoiceTime sets it back to 0.
     */
    private long withoutVoiceTime = 0;
    /**
     * True from posting until the run finishes or a cancel. A run blocked by TTS leaves it true.
     */
    private boolean pending;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final AiCallState callModel = AiCallState.INSTANCE;
    private final AiCallStateHolder callParams = AiCallStateHolder.instance;
    private final CallScreenModeManager autoAnswerModel = CallScreenModeManager.INSTANCE;

    public static WithoutVoiceScheduler getInstance() {
        return WithoutVoiceScheduler.InstanceHolder.getInstance();
    }

    /**
     * Runs on the main looper. Only the sent path and the engine-not-started path clear pending.
     */
    private void sendWithoutVoiceNlp() {
        boolean engineStarted = ProcessManage.ins().isEngineStarted();
        Logger.d("engineStarted : " + engineStarted);
        if (engineStarted) {
            boolean ttsPlaying = ProcessManage.ins().isTtsPlaying();
            boolean isTtsPlayingOrWillPlaying = this.callParams.getServiceConnected();
            Logger.d("ttsPlaying : " + ttsPlaying);
            Logger.d("isTtsPlayingOrWillPlaying : " + isTtsPlayingOrWillPlaying);
            if (!ttsPlaying && !isTtsPlayingOrWillPlaying) {
                ProcessManage.ins().doNlp("without_voice", "without_voice");
            } else {
                // The pending flag is left set while TTS is playing
                Logger.w("tts is playing");
                return;
            }
        } else {
            Logger.w("engine is not start");
        }
        this.pending = false;
    }

    /**
     * Both cancel methods drop the queued run and clear pending; they differ only in logging.
     */
    public void cancelWithoutVoice() {
        Handler withoutVoice = this.handler;
        if (withoutVoice != null) {
            withoutVoice.removeCallbacksAndMessages(null);
            this.pending = false;
        }
    }

    public boolean isPending() {
        return this.pending;
    }

    public void removeWithoutVoiceRunnable() {
        Logger.i("removeWithoutVoiceRunnable()");
        Handler withoutVoice = this.handler;
        if (withoutVoice != null) {
            withoutVoice.removeCallbacksAndMessages(null);
            this.pending = false;
        }

    }

    public void resetWithoutVoiceTime() {
        this.withoutVoiceTime = 0L;
    }

    public void scheduleWithoutVoiceNlp() {
        if (!this.callModel.isCallConnected()) {
            Logger.d("the call is not connected, return");
        } else if (!this.autoAnswerModel.isAutoAnswerMode()) {
            Logger.d("the call is not isAutoAnswerMode, return");
        } else {
            Handler withoutVoice = this.handler;
            if (withoutVoice == null) {
                Logger.w("withoutVoiceHandler is null, return");
            } else {
                this.pending = false;
                // removeCallbacksAndMessages(null) drops every post on this handler, so at most
                // one run is queued at a time.
                withoutVoice.removeCallbacksAndMessages(null);
                Logger.d("sendWithoutVoiceNlp withoutVoiceTime : " + this.withoutVoiceTime);
                // Fall back to a 5 second delay when no time was set
                if (this.withoutVoiceTime == 0L) {
                    this.withoutVoiceTime = 5000L;
                }

                this.handler.postDelayed(this::sendWithoutVoiceNlp, this.withoutVoiceTime);
                this.pending = true;
            }
        }
    }

    /**
     * startTimer and schedule are aliases for scheduleWithoutVoiceNlp and setWithoutVoiceTime.
     */
    public void startTimer() {
        scheduleWithoutVoiceNlp();
    }

    public void schedule(long withoutVoiceTime, boolean forceScheduler) {
        setWithoutVoiceTime(withoutVoiceTime, forceScheduler);
    }

    public void setWithoutVoiceTime(long withoutVoiceTime, boolean forceScheduler) {
        this.withoutVoiceTime = withoutVoiceTime;
        // Without force, it reschedules only when the main queue is not idle; otherwise the new
        // delay waits for the next scheduleWithoutVoiceNlp. Example: setWithoutVoiceTime(3000,
        // false) on an idle queue stores 3000 and posts nothing.
        if (!this.handler.getLooper().getQueue().isIdle() || forceScheduler) {
            Logger.i("reschedule sendWithoutVoiceNlp by setWithoutVoiceTime:%s", withoutVoiceTime);
            this.scheduleWithoutVoiceNlp();
        }

    }

    private WithoutVoiceScheduler() {
    }

    /**
     * The holder gives lazy, thread-safe creation of the single instance on first use.
     */
    private static class InstanceHolder {
        private static final WithoutVoiceScheduler INSTANCE;

        private InstanceHolder() {
        }

        static WithoutVoiceScheduler getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new WithoutVoiceScheduler();
        }
    }
}
