/*
 * Classifies how much of the physical display the app's display area covers and returns one of
 * four codes, which the isScreenType methods compare against. getScreenType divides getSize by
 * getRealSize, writing both into two shared static Points. isLandscape reads those Points, so it
 * reflects the sizes from the most recent getScreenType call. The WindowManager is looked up once
 * from the application context and then cached.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.WindowManager;

import com.xiaomi.aiassistant.common.util.Logger;

import miuix.os.DeviceHelper;

import app.AppBootstrap;

public abstract class ScreenUtils {
    private static WindowManager windowManager;
    private static Point realSize = new Point();
    private static Point screenSize = new Point();

    public static int getScreenType(Context context) {
        getWindowManager(context).getDefaultDisplay().getRealSize(realSize);
        getWindowManager(context).getDefaultDisplay().getSize(screenSize);
        float scale;
        // In landscape only the widths are compared. In portrait the width ratio is used unless it
        // is exactly 1, and then the height ratio decides. For a 1080 x 2400 portrait display with
        // getSize 1080 x 1200, the width ratio is 1.0 and the height ratio 0.5, giving 1102.
        if (isLandscape()) {
            scale = screenSize.x / (0.0f + realSize.x);
        } else {
            scale = screenSize.x / (0.0f + realSize.x);
            if (scale == 1.0F) {
                scale = screenSize.y / (0.0f + realSize.y);
            }
        }
        // Ranges are half-open, so exactly 0.4 gives 1102 and exactly 0.6 gives 1103; 0.8 and
        // above, including a full-screen 1.0, fall through to 1100.
        if (isInRange(scale, 0.0F, 0.4F)) {
            return 1101;
        } else if (isInRange(scale, 0.4F, 0.6F)) {
            return 1102;
        } else if (isInRange(scale, 0.6F, 0.8F)) {
            return 1103;
        } else {
            return 1100;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static boolean isFlipDevice() {
        // Compares the detected device type with 4 and logs the result on every call.
        boolean isFlip = DeviceHelper.detectType(AppBootstrap.getAppContext()) == 4;
        Logger.i("Device", "isFlipDevice: " + isFlip);
        return isFlip;
    }

    /**
     * Whether the window takes at least 80% of the display.
     */
    public static boolean isScreenType1100(Context context) {
        return getScreenType(context) == 1100;
    }

    /**
     * Whether the window takes between 40% and 60% of the display.
     */
    public static boolean isScreenType1102(Context context) {
        return getScreenType(context) == 1102;
    }

    public static boolean isFlipTinyScreen(Context context) {
        if (!isFlipDevice()) {
            return false;
        }
        return DeviceHelper.isTinyScreen(context);
    }

    private static boolean isInRange(float scale, float min, float max) {
        return scale >= min && scale < max;
    }

    /**
     * Needs both a landscape configuration and the 1102 class; each call repeats both display size
     * queries.
     */
    public static boolean isLandscapeScreen(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                && isScreenType1102(context);
    }

    private static boolean isLandscape() {
        return realSize.x > realSize.y;
    }


    /**
     * Whether the window takes less than 40% of the display.
     */
    public static boolean isScreenType1101(Context context) {
        return getScreenType(context) == 1101;
    }

}
