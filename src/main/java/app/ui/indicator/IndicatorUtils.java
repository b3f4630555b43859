package app.ui.indicator;

import V3.l_2;

import android.content.res.Resources;

import i3.b_2;

public final class IndicatorUtils {

    private IndicatorUtils() {
    }

    public static final IndicatorUtils INSTANCE = new IndicatorUtils();

    public static final int dpToPx(float dp) {
        Resources system = Resources.getSystem();
        l_2.b(system, "Resources.getSystem()");
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * system.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Calculates x coordinate for drawing indicator in certain position
     */
    public final float calculateIndicatorX(b_2 indicatorOptions,
                                                float coordinateOffset, int position) {
        l_2.g(indicatorOptions, "indicatorOptions");
        // Starts at half the offset and steps by f() + l() per position. For example, offset 8,
        // sum 12 and position 2 give 4 + 24 = 28.
        return coordinateOffset / 2
                + ((indicatorOptions.f() + indicatorOptions.l()) * position);
    }

    /**
     * Divides exact passed number by 2
     *
     * @param number Number to be divided
     * @return Half number
     */
    public final float halfOf(float number) {
        return number / 2;
    }
}
