/*
 * Posts runnables to the main thread through one static Handler bound to the main Looper, either
 * immediately or after a delay in milliseconds.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.os.Handler;
import android.os.Looper;

public class UIUtil {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void runOnUIThreadDelayed(Runnable runnable, int delayMill) {
        sHandler.postDelayed(runnable, delayMill);
    }

}
