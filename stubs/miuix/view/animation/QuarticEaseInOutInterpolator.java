package miuix.view.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for the vendor UI library's quartic ease-in-out easing curve.
 */
public class QuarticEaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            return 8f * t * t * t * t;
        }
        t -= 1f;
        return 1f - 8f * t * t * t * t;
    }
}
