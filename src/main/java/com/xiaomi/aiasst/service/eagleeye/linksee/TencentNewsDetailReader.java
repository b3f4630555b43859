/*
 * Reads a news article's content from the active window's accessibility tree, polling on a
 * background HandlerThread until text appears, the page is left, or the retry budget runs out.
 * onCreate builds the handler thread and must run before onStart, which calls handleAiNews to
 * clear old polls and post the first one. Each poll checks the page, reads the tree through
 * NewsDetailUtil and either reports the content with onGetContentOver, reschedules itself 200 ms
 * later, or stops. The poll counter and the stored content live in handler-thread code, with the
 * counter shared across runs.
 */
package com.xiaomi.aiasst.service.eagleeye.linksee;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.xiaomi.aiassistant.common.util.AppPageUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.eagleeye.bean.TencentNewsDetail;

public class TencentNewsDetailReader extends BaseNewsDetailReader<TencentNewsDetail> {
    private String tencentNewsDetail;
    private static final int GET_TENCENT_WEB_INFO = 1;
    private Handler mHandler;

    public TencentNewsDetailReader(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        Logger.i("onCreate");
        HandlerThread handlerThread = new HandlerThread("AI News", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // handleAiNews dereferences mHandler, so onStart only works after this assignment has run.
        mHandler = new MyHandler(handlerThread.getLooper());
    }

    @Override
    protected void onStart() {
        Logger.i("onStart");
        handleAiNews();
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        /**
         * Counts polls since the last result and is reset when content is found or the cap is hit. With a cap
         * of 5, up to five reads run 200 ms apart, and the sixth delivery reports failure.
         */
        private int currentTimes = 0;
        final int max_times = 5;


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The budget check comes before the message type check, so any message delivered here
            // uses up one poll.
            if (currentTimes < max_times) {
                currentTimes++;
                if (msg.what == GET_TENCENT_WEB_INFO) {
                    // Leaving the page before a read ends polling at once with a failure callback,
                    // and no tree is read.
                    if (!AppPageUtil.Tencent.inNewsDetailPage(context)) {
                        removeMessages(GET_TENCENT_WEB_INFO);
                        onGetWebFail();
                        return;
                    }
                    AccessibilityNodeInfo tAccessibilityNodeInfo = getRootInActiveWindow();
                    TencentNewsDetail tencentNewsInfo = NewsDetailUtil.getTencentNewsInfo(tAccessibilityNodeInfo);
                    // Null or empty content counts as not loaded yet, so it leads to a retry
                    // rather than a result.
                    if (!TextUtils.isEmpty(tencentNewsInfo.getContent())) {
                        Logger.d("tencent detail " + tencentNewsInfo.toString());
                        tencentNewsDetail = tencentNewsInfo.getContent();
                        onGetContentOver(tencentNewsInfo);
                        // Resetting after success gives the next run started by handleAiNews a
                        // full budget.
                        currentTimes = 0;
                    } else {
                        // The page can change while the tree is being read, so it is checked
                        // again; this exit drops pending polls without calling onGetWebFail and
                        // leaves the counter as it is.
                        if (!AppPageUtil.Tencent.inNewsDetailPage(context)) {
                            removeMessages(GET_TENCENT_WEB_INFO);
                            Logger.d("REMOVE MSG");
                            return;
                        } else {
                            // Removing first keeps at most one poll pending, so retries stay 200
                            // ms apart instead of piling up.
                            removeMessages(GET_TENCENT_WEB_INFO);
                            sendEmptyMessageDelayed(GET_TENCENT_WEB_INFO, 200);
                        }
                    }
                }
            } else {
                // Nothing is posted on this path, so polling ends here, and the reset gives the
                // next run a full budget.
                currentTimes = 0;
                onGetWebFail();
            }
        }
    }

    private void handleAiNews() {
        if (AppPageUtil.Tencent.inNewsDetailPage(context)) {
            // Clearing everything first keeps a repeated start from running two poll chains at
            // once.
            mHandler.removeCallbacksAndMessages(null);
            Logger.i("is inNewsDetailPage");
            mHandler.sendEmptyMessage(GET_TENCENT_WEB_INFO);
        } else {
            Logger.i("this page is unknown");
        }
    }
}
