/*
 * Drives fade, scale and rotation show and hide animations on Android views through
 * ViewPropertyAnimator. Callers first check isAnimatorDisabled and canAnimateIn or canAnimateOut,
 * then call animateIn or animateOut. Both cancel any running animation, set values and queue
 * targets, and the platform animator then runs on its own. AnimatorBuilder offers the same steps
 * one at a time: each setter pairs a start value, applied at once, with an end value to animate
 * to. Shared interpolator instances are kept as constants for callers to pass in.
 */
package com.xiaomi.aiasst.service.aicall.animation;

import app.animation.HideAnimatorListener;
import app.animation.ShowAnimatorListener;

import annotation.KeepAnnotation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import com.xiaomi.aiasst.service.aicall.utils.SystemCompat;

import miui.util.MiuiFeatureUtils;

import miuix.view.animation.CubicEaseInInterpolator;
import miuix.view.animation.CubicEaseInOutInterpolator;
import miuix.view.animation.CubicEaseOutInterpolator;

public abstract class AnimUtils {
    public static final Interpolator easeInOutInterpolator = new CubicEaseInOutInterpolator();
    public static final Interpolator easeInInterpolator = new CubicEaseInInterpolator();
    public static final Interpolator easeOutInterpolator = new CubicEaseOutInterpolator();
    /**
     * A separate instance of the same ease-in-out curve as easeInOutInterpolator.
     */
    public static final Interpolator easeInOutSecondInterpolator = new CubicEaseInOutInterpolator();

    /**
     * These aliases reuse the instances above rather than creating new ones.
     */
    public static final Interpolator SLIDE_INTERPOLATOR = easeInOutInterpolator;
    public static final Interpolator EASE_INTERPOLATOR = easeOutInterpolator;

    /**
     * No show or hide animations on lite devices or when the user reduced animations.
     */
    public static boolean isAnimatorDisabled() {
        return isLiteMode() || SystemCompat.isAnimationReduced();
    }

    /**
     * Showing is needed only while the view is not visible.
     */
    public static boolean canAnimateIn(View view) {
        // True for any visibility other than VISIBLE, so an INVISIBLE view also counts as hidden.
        // A null view gives false.
        return isGone(view);
    }

    public static boolean canAnimateOut(View view) {
        // A null view gives false, so a view that may not exist can be passed.
        return isVisible(view);
    }

    public static boolean isLiteMode() {
        return MiuiFeatureUtils.isLiteMode();
    }
    public static boolean isVisible(View view){
        return (view!=null&&view.getVisibility()== View.VISIBLE);
    }
    public static boolean isGone(View view){
        // Not strictly GONE: INVISIBLE also returns true.
        return (view!=null&&view.getVisibility()!= View.VISIBLE);
    }
    public static void animateIn(View view, float scale, float rotation, int duration, int startDelay, Interpolator interpolator, Animator.AnimatorListener listener) {
        ViewPropertyAnimator animate = view.animate();
        // Cancelling first stops a running show or hide, so its end values and listener callbacks
        // don't fight the new one.
        animate.cancel();
        // Start values are forced here, so the view jumps before animating. For example, scale 0.8
        // and rotation -10 make the view transparent, shrunk and tilted, then it animates to alpha
        // 1, scale 1.0 and rotation 0 over duration ms.
        view.setAlpha(0.0f);
        view.setRotation(rotation);
        view.setScaleX(scale);
        view.setScaleY(scale);
        animate.alpha(1.0f).scaleX(1.0f).scaleY(1.0f).rotation(0.0f);
        // A null interpolator keeps whatever the view's animator already had, not a default.
        if (interpolator != null) {
            animate.setInterpolator(interpolator);
        }
        // Both branches set a listener. The animator's listener persists across later animations
        // of the view, so the default ShowAnimatorListener replaces any earlier one when none is
        // given.
        if (listener != null) {
            animate.setListener(listener);
        } else {
            animate.setListener(new ShowAnimatorListener(view) {

            });
        }

        // Setting duration and delay after the targets still takes effect, because the animator
        // starts only on the next frame.
        animate.setDuration((long) duration);
        animate.setStartDelay((long) startDelay);

    }
    public static void animateOut(View view,float scale, float rotation,int duration, int startDelay, Interpolator interpolator, Animator.AnimatorListener listener){
        ViewPropertyAnimator animate = view.animate();
        animate.cancel();
        // Unlike animateIn, no start values are set here. The view animates from its current
        // state, and scale and rotation are end values.
        animate.alpha(0.0f).scaleX(scale).scaleY(scale).rotation(rotation);
        if (interpolator != null) {
            animate.setInterpolator(interpolator);
        }
        if (listener != null) {
            animate.setListener(listener);
        } else {
            // HideAnimatorListener is installed when no listener is given, replacing any earlier
            // one left on the animator.
            animate.setListener(new HideAnimatorListener(view) {

            });
        }
        animate.setDuration((long) duration);
        animate.setStartDelay((long) startDelay);
    }
    /**
     * The constructor cancels any running animation. Each setter takes a from value, applied to
     * the view at once, and a to value queued on the animator.
     */
    @KeepAnnotation
    public static class AnimatorBuilder {
        private View mView;
        private ViewPropertyAnimator mViewAnimator;

        public AnimatorBuilder(View view) {
            this.mView = view;
            this.mViewAnimator = view.animate();
            this.mViewAnimator.cancel();
        }

        public AnimatorBuilder setAlpha(float f, float f2) {
            this.mView.setAlpha(f);
            this.mViewAnimator.alpha(f2);
            return this;
        }

        public AnimatorBuilder setDuration(long j) {
            this.mViewAnimator.setDuration(j);
            return this;
        }

        public AnimatorBuilder setInterpolator(Interpolator interpolator) {
            this.mViewAnimator.setInterpolator(interpolator);
            return this;
        }

        public AnimatorBuilder setListener(Animator.AnimatorListener animatorListener) {
            this.mViewAnimator.setListener(animatorListener);
            return this;
        }

        public AnimatorBuilder setRotation(float f, float f2) {
            this.mView.setRotation(f);
            this.mViewAnimator.rotation(f2);
            return this;
        }

        /**
         * One value sets both axes, so the scale stays uniform.
         */
        public AnimatorBuilder setScale(float f, float f2) {
            this.mView.setScaleX(f);
            this.mView.setScaleY(f);
            this.mViewAnimator.scaleX(f2);
            this.mViewAnimator.scaleY(f2);
            return this;
        }

        public AnimatorBuilder setTranslationX(float f, float f2) {
            this.mView.setTranslationX(f);
            this.mViewAnimator.translationX(f2);
            return this;
        }

        public AnimatorBuilder setTranslationY(float f, float f2) {
            this.mView.setTranslationY(f);
            this.mViewAnimator.translationY(f2);
            return this;
        }

        /**
         * Only sets the start delay. The animator launches the queued properties itself on the
         * next frame, so the delay counts only if this runs in the same pass as the setters.
         */
        public void start(long j) {
            this.mViewAnimator.setStartDelay(j);
        }
    }
}
