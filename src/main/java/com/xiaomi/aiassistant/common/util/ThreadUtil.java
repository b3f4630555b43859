/*
 * Reports whether the calling thread is the main looper's thread.
 */
package com.xiaomi.aiassistant.common.util;

import android.os.Looper;

public class ThreadUtil {

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
