/*
 * Rate-limits clicks to one accepted per second using elapsedRealtime and static state shared by
 * every caller in the process.
 */
package app.cta;

import android.os.SystemClock;

/**
 * 控制连续点击事件的时间间隔
 */
public abstract class ClickThrottle {

    private static final long INTERVAL = 1000;
    private static long lastTime = 0;
    private static Object lastTag = null;

    /**
     * 每隔1秒执行一次，其他时间返回true
     * @return true -> 时间间隔过短，false -> 离上次点击超过1s
     */
    public static boolean isFastClick() {
        return !tryClick();
    }

    /**
     * 每隔1秒执行一次，其他时间返回false
     * @return true -> 离上次点击超过1s, false -> 时间间隔过短
     */
    public static boolean tryClick() {
        long currentTime = SystemClock.elapsedRealtime();
        // Strictly greater: a click exactly 1000 ms after the last accepted one is rejected, and a
        // rejected click leaves lastTime unchanged.
        if (currentTime - lastTime > INTERVAL) {
            lastTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 同一tag在1秒内连续点击时返回true，其他情况返回false
     * @return true -> tag未改变且时间间隔过短, false -> 离上次点击超过1s或tag改变
     */
    public static boolean isFastClickForTag(Object tag) {
        long currentTime = SystemClock.elapsedRealtime();
        boolean tooFrequent = false;

        if (currentTime - lastTime > INTERVAL) {
            lastTime = currentTime;
        } else {
            // 点击过快
            tooFrequent = true;
        }

        // Reference comparison. A new tag clears the flag but does not move lastTime, so switching
        // buttons 300 ms in still counts against the old window.
        if (tag != lastTag) {
            // 用户换button
            lastTag = tag;
            tooFrequent = false;
        }
        return tooFrequent;
    }

    /**
     * 重置上次点击的tag
     */
    public static void reset() {
        lastTag = null;
    }

}
