/*
 * Holds one process-wide auto-hang-up timer. The delay is set first; startCallTimer then posts a
 * task on the main looper that clears the hang-up-by-TTS flag and sends a "hangup" request through
 * ProcessManage. endCallTimer cancels a pending task, and destroy also drops the Handler. reset
 * zeroes the delay, so later starts do nothing until the delay is set again.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;

public class CallTimerHandlerUtils {
    private Handler callTimerHandler;
    /**
     * Milliseconds passed to postDelayed. A value of zero or less makes startCallTimer return
     * without scheduling anything.
     */
    private long autoHangUpDelayedTime = 0L;
    private static CallTimerHandlerUtils ins;

    private CallTimerHandlerUtils() {
    }

    public static synchronized CallTimerHandlerUtils getInstance() {
        if (ins == null) {
            synchronized (CallTimerHandlerUtils.class) {
                if (ins == null) {
                    ins = new CallTimerHandlerUtils();
                }
            }
        }
        return ins;
    }

    public void endCallTimer() {
        if (null != callTimerHandler) {
            Logger.d("endCallTimer");
            // Clears everything posted on this handler but keeps the handler for the next start.
            callTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Changing the delay does not move a task that is already scheduled; the new value takes
     * effect on the next startCallTimer.
     */
    public void setAutoHangUpDelayedTime(long autoHangUpDelayedTime) {
        this.autoHangUpDelayedTime = autoHangUpDelayedTime;
    }

    public synchronized void startCallTimer() {
        Logger.d("startCallTimer Timer : " + autoHangUpDelayedTime);

        if (autoHangUpDelayedTime <= 0) {
            Logger.w("time is too short");
            return;
        }
        if (callTimerHandler == null) {
            callTimerHandler = new Handler(Looper.getMainLooper());
        } else {
            // Removing pending work first keeps at most one hang-up task queued, so a restart
            // replaces the countdown instead of adding a second one.
            callTimerHandler.removeCallbacksAndMessages(null);
        }

        callTimerHandler.postDelayed(callTimerRunnable, autoHangUpDelayedTime);
    }

    Runnable callTimerRunnable = () -> {
        CallScreenParams.INSTANCE.setHangupByTtsFinish(false);
        Logger.printCaller("callTimerRunnable");
        ProcessManage.ins().doNlp("hangup", "hangup");
    };

    public void destroy() {
        if (callTimerHandler != null) {
            callTimerHandler.removeCallbacksAndMessages(null);
            callTimerHandler = null;
        }
    }

    public void reset() {
        this.autoHangUpDelayedTime = 0;
    }

}
