/*
 * Static checks over Configuration.screenWidthDp and the activity's multi-window flag. The three
 * width ranges do not overlap, so at most one is true, and a width under 480 dp matches none of
 * them.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The size class of the window a screen runs in, by its width in dp: mid from 480, mid-large from
 * 600, large from 840.
 */
public final class ScreenStateUtils {

    private ScreenStateUtils() {
    }

    public static boolean isInMultiWindow(Context context) {
        // A context that is not an Activity always counts as not in multi-window.
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    public static boolean isLargeWindow(Context context) {
        return widthDp(context) >= 840;
    }

    public static boolean isMidLargeWindow(Context context) {
        int width = widthDp(context);
        return width >= 600 && width < 840;
    }

    public static boolean isMidWindow(Context context) {
        int width = widthDp(context);
        return width >= 480 && width < 600;
    }

    private static int widthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
