/*
 * Provides one shared main-thread Handler for posting UI work and one background-priority
 * HandlerThread whose Looper callers use to build their own Handlers. Both are created lazily by
 * nested holder classes on first access.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public class ThreadUtil {
    public static void postOnUiThread(Runnable action) {
        getUiThreadHandler().post(action);
    }

    public static void postDelayedOnUiThread(Runnable action, long delayMillis) {
        getUiThreadHandler().postDelayed(action, delayMillis);
    }

    // 获取UI线程Handler
    public static Handler getUiThreadHandler() {
        return HandlerHolder.sInstance;
    }

    //获取工作线程Looper
    public static Looper getWorkHandlerLooper() {
        // The first call loads WorkHandler, whose constructor starts the thread; getLooper then
        // blocks until that thread has prepared its looper.
        return WorkHandler.getInstance().getLooper();
    }


    //单例持有 工作线程
    private static class WorkHandler extends HandlerThread {

        private static WorkHandler INSTANCE = new WorkHandler();


        public static WorkHandler getInstance() {
            return INSTANCE;
        }

        private WorkHandler() {
            //优先级为THREAD_PRIORITY_BACKGROUND
            super("WorkHandler", Process.THREAD_PRIORITY_BACKGROUND);

            //必须先调用start
            start();
        }

    }

    //单例持有 UI线程
    private static class HandlerHolder {
        /**
         * Class loading creates this once, on the first getUiThreadHandler call, without explicit
         * locking.
         */
        public static final Handler sInstance = new Handler(Looper.getMainLooper());
    }

}
