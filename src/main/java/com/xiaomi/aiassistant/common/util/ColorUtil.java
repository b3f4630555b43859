/*
 * Linearly blends two ARGB colors channel by channel, where a fraction of 0 gives startColor and 1
 * gives endColor.
 */
package com.xiaomi.aiassistant.common.util;

import android.graphics.Color;

public class ColorUtil {
    public static int getCurrentColor(float fraction, int startColor, int endColor) {
        // Each channel truncates toward zero, so alpha going from 0 to 255 at 0.5 gives 127. Only
        // alpha is capped at 255.
        int alpha = Color.alpha(startColor) + ((int) (fraction * ((float) (Color.alpha(endColor) - Color.alpha(startColor)))));
        return Color.argb(alpha < 255 ? alpha : 255, Color.red(startColor) + ((int) (fraction * ((float) (Color.red(endColor) - Color.red(startColor))))), Color.green(startColor) + ((int) (fraction * ((float) (Color.green(endColor) - Color.green(startColor))))), Color.blue(startColor) + ((int) (fraction * ((float) (Color.blue(endColor) - Color.blue(startColor))))));
    }
}
