/*
 * Arctangent easing curve for Android animations: atan(tension × time) divided by atan(tension),
 * so time 0 gives 0, time 1 gives 1, and the rise is fastest early.
 */
package app.dialpad;

import android.animation.TimeInterpolator;

public class AtanInterpolator implements TimeInterpolator {
    private final float tension;
    private final double normalizer;

    public AtanInterpolator(float tension) {
        this.tension = tension;
        normalizer = Math.atan(tension);
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (Math.atan(tension * time) / normalizer);
    }
}
