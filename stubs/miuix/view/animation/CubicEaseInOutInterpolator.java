package miuix.view.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for the vendor UI library's cubic ease-in-out easing curve.
 */
public class CubicEaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return 4f * t * t * t;
        }
        t = 2f * t - 2f;
        return 0.5f * t * t * t + 1f;
    }
}
