/*
 * Throttles clicks with a one-second window kept in the static lastClickTime. Both checks share
 * that field, so calling one affects the other.
 */
package com.xiaomi.aiassistant.common.util;

import android.os.SystemClock;

public class FastClickUtils {
    public static final int DELAY = 1000;
    private static long lastClickTime;
    private static Object object;

    public static boolean isNotFastClick() {
        boolean isNotFast = false;
        long currentTime = SystemClock.elapsedRealtime();
        // The timestamp moves only when a click is accepted: clicks at 5000, 5600 and 6100 ms
        // return true, false, true.
        if (currentTime - lastClickTime > 1000) {
            isNotFast = true;
            lastClickTime = currentTime;
        }
        return isNotFast;
    }

    // Returns true only when the same object is clicked again within the delay.
    public static boolean isFastClick(Object object) {
        boolean isFast = true;
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > 1000) {
            isFast = false;
            lastClickTime = currentTime;
        }
        // A different object never counts as fast, and within the window it leaves lastClickTime
        // unchanged.
        if (object != FastClickUtils.object) {
            FastClickUtils.object = object;
            isFast = false;
        }
        return isFast;
    }

    public static void onActivityDestroy() {
        // Clears the remembered object, so the next isFastClick call with a non-null object
        // returns false.
        object = null;
    }
}
