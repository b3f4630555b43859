/*
 * Schedules a one-shot automatic hang-up. A delay set by setDelay is armed by start on a
 * main-looper Handler. When the delay elapses, the speaker is turned off and a "hangup" command
 * goes to ProcessManage. One shared instance holds the delay and the handler, so setDelay must
 * come before start, and cancel or release stop a pending hang-up.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;

public class CallTimer {
    private Handler handler;

    private long delayMillis = 0;

    public static CallTimer getInstance(){
        return InstanceHolder.get();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once, by the class loader.
     */
    private abstract static class InstanceHolder {
        private static final CallTimer instance = new CallTimer();
        static CallTimer get() {
            return instance;
        }
    }

    private CallTimer() {
    }

    /**
     * Drops any pending hang-up and the handler itself; a later start creates a fresh Handler.
     */
    public void release() {
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void cancel(){
        if (handler != null) {
            Logger.d("endCallTimer");
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void reset() {
        delayMillis = 0;
    }

    /**
     * 设置延迟的毫秒数，意味着挂断时间为现在+延迟毫秒数
     */
    public void setDelay(long delay) {
        delayMillis = delay;
    }

    public synchronized void start() {
        Logger.d("startCallTimer Timer : " + delayMillis);
        // After reset, the delay is zero, so start only logs and schedules nothing until setDelay
        // is called again.
        if (delayMillis <= 0) {
            Logger.w("time is too short");
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            // Restarting replaces the previous countdown instead of adding a second one:
            // setDelay(30000) followed by two starts gives one hang-up, 30 s after the second
            // start.
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(timeoutRunnable, delayMillis);
    }

    Runnable timeoutRunnable = () -> {
        onTimeout();
    };

    private static void onTimeout() {
        AiCallState.INSTANCE.setSpeakerOn(false);
        Logger.printCaller("callTimerRunnable");
        ProcessManage.ins().doNlp("hangup", "hangup");
    }

}
