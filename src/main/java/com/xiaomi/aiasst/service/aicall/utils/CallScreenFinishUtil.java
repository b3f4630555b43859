package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.Utils;

/**
 * 轮询等待通话界面不再显示后执行finish回调，超过重试次数后也会执行
 */
public class CallScreenFinishUtil {

    private static final int RETRY_TOTAL_TIMES = 20;   //最多重试20次
    private static final int MSG_RETRY = 1;
    private static final int RETRY_DELAY = 100;
    /**
     * Counts the checks. The callback fires when the call screen is gone, or at the latest on the
     * 21st check, after 20 delays of 100 ms, about 2 seconds.
     */
    private int retryTimes = 0;
    private Handler handler;
    private OnFinishHit onFinishHit;
    private Context context;

    /**
     * Polling starts as soon as the object is built; the first check runs on the given looper with
     * no delay.
     */
    public CallScreenFinishUtil(Context context, Looper looper, OnFinishHit onFinishHit) {
        this.handler = new MyHandler(looper);
        this.onFinishHit = onFinishHit;
        this.context = context;
        handler.sendEmptyMessage(MSG_RETRY);
    }

    /**
     * Clearing the callback and removing pending messages stops further checks, and doFinish is
     * not called.
     */
    public void cancel() {
        Logger.i("try to finish ,canceled");
        onFinishHit = null;
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnFinishHit {
        void doFinish();
    }

    private class MyHandler extends Handler {

        public MyHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_RETRY) {
                retryTimes++;
                // The check runs on the looper thread passed to the constructor.
                boolean isShowing = Utils.inCallActivityShowing(context);
                Logger.i("try to finish,retryTimes:%s inCallActivityShowing:%s", retryTimes, isShowing);
                // When the call screen is gone, the callback fires and polling stops without
                // scheduling another check.
                if (!isShowing) {
                    if (onFinishHit != null) {
                        onFinishHit.doFinish();
                    }
                    return;
                }
                if (retryTimes > RETRY_TOTAL_TIMES) {
                    if (onFinishHit != null) {
                        onFinishHit.doFinish();
                    }
                    return;
                }
                // retry 100 ms later
                handler.sendEmptyMessageDelayed(MSG_RETRY,RETRY_DELAY);
            }

        }
    }
}
