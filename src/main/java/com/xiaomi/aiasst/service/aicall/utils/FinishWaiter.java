/*
 * Polls on the given looper until the in-call screen is no longer showing, then calls the
 * callback. The first check runs as soon as the object is constructed, and each later check runs
 * 100 ms after the previous one. After more than 20 checks the callback fires anyway, roughly 2
 * seconds of delays in all. cancel drops the callback and any pending checks.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.aiassistant.common.util.Logger;

import app.cta.SystemState;

public class FinishWaiter {
    private Handler handler;
    private FinishCallback callback;
    private Context context;
    /**
     * Counts the checks made so far; the first check sets it to 1.
     */
    private int retryCount = 0;

    public interface FinishCallback {
        void onFinished();
    }

    public FinishWaiter(Context context, Looper looper, FinishCallback finishCallback) {
        this.handler = new FinishHandler(looper);
        this.callback = finishCallback;
        this.context = context;
        this.handler.sendEmptyMessage(1);
    }

    public void cancel() {
        Logger.i("try to finish ,canceled");
        this.callback = null;
        // Removes the pending check, so no further polling happens after cancel.
        this.handler.removeCallbacksAndMessages(null);
    }

    private class FinishHandler extends Handler {
        public FinishHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what != 1) {
                return;
            }
            FinishWaiter.this.retryCount++;
            boolean isInCallScreen = SystemState.isInCallScreen(FinishWaiter.this.context);
            Logger.i("try to finish,retryTimes:%s inCallActivityShowing:%s", Integer.valueOf(FinishWaiter.this.retryCount), Boolean.valueOf(isInCallScreen));
            if (!isInCallScreen) {
                if (FinishWaiter.this.callback != null) {
                    FinishWaiter.this.callback.onFinished();
                    return;
                }
                return;
            } else if (FinishWaiter.this.retryCount > 20) {
                if (FinishWaiter.this.callback != null) {
                    FinishWaiter.this.callback.onFinished();
                    return;
                }
                return;
            } else {
                FinishWaiter.this.handler.sendEmptyMessageDelayed(1, 100L);
                return;
            }
        }
    }
}
