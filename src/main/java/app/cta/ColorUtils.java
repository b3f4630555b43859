/*
 * Blends two colors by linear interpolation of each ARGB channel.
 */
package app.cta;

import android.graphics.Color;

public abstract class ColorUtils {

    /**
     * Each channel is start + progress * (end - start), truncated to int; for example, progress
     * 0.5 from 0 to 255 gives 127. Only alpha is capped at 255.
     */
    public static int blendColor(float progress, int startColor, int endColor) {
        int startA = Color.alpha(startColor);
        int endA = Color.alpha(endColor);
        int a = startA + (int) (progress * (endA - startA));
        if (a >= 255) {
            a = 255;
        }
        int r = Color.red(startColor) + (int) (progress * (Color.red(endColor) - Color.red(startColor)));
        int g = Color.green(startColor) + (int) (progress * (Color.green(endColor) - Color.green(startColor)));
        int b = Color.blue(startColor) + (int) (progress * (Color.blue(endColor) - Color.blue(startColor)));
        return Color.argb(a, r, g, b);
    }
}
