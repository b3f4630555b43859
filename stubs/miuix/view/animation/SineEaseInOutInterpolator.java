package miuix.view.animation;

import android.view.animation.Interpolator;

/**
 * Stand-in for the vendor UI library's sine ease-in-out easing curve.
 */
public class SineEaseInOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        return (float) (-0.5 * (Math.cos(Math.PI * t) - 1));
    }
}
