package miuix.view.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for the vendor UI library's cubic ease-out easing curve.
 */
public class CubicEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1f;
        return t * t * t + 1f;
    }
}
