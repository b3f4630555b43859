/*
 * Keeps one static MyHandler for background work, creating it on demand on a new HandlerThread
 * named "ThreeCallHandler". setHandler installs a caller-supplied handler, but first calls unInit,
 * which removes pending messages and quits any thread this class started. All state is static, so
 * every caller shares the same handler.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.AppCompatActivity;

public class ThreeCallHandler {
    private static MyHandler mHandler;
    private static HandlerThread mHandlerThread;

    public static MyHandler getHandler() {
        // The thread is started before getLooper, which waits until the looper exists; after
        // unInit, the next call builds a fresh thread and handler.
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("ThreeCallHandler");
            handlerThread.start();
            mHandlerThread = handlerThread;
            mHandler = new MyHandler(handlerThread.getLooper());
        }
        return mHandler;
    }

    public static void setHandler(MyHandler handler) {
        // Clearing first drops messages queued on the old handler and quits its thread, so it
        // stops once replaced.
        unInit();
        mHandler = handler;
    }

    /**
     * Drops pending work and clears the reference. The looper thread started by getHandler, if
     * any, is quit here.
     */
    public static void unInit() {
        // With no handler set, this returns early and leaves mHandlerThread untouched.
        if (mHandler == null) return;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    public abstract static class MyRunnable implements Runnable {
    }

    public static class MyHandler extends Handler {

        private WeakReference<AppCompatActivity> mActivity;

        public MyHandler(Looper looper) {
            super(looper);
        }

        public MyHandler(AppCompatActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

    }

}
