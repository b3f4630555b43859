package miuix.view.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for the vendor UI library's circular ease-in easing curve.
 */
public class CirclularEaseInInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return (float) (1 - Math.sqrt(1 - t * t));
    }
}
