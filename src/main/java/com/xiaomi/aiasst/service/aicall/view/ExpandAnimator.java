/*
 * Animates the bar offsets of WaveBarDrawable. startAnimation runs a float from 0 to 1 and back
 * without end, 300 ms per pass with sine easing, and on each frame applyFraction scales three
 * offsets, recomputes the bar offsets and forwards the frame to the caller's adapter. Cancelling
 * or ending resets the offsets to fraction 0, and cancelAnimation stops the animator and detaches
 * its listeners.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;

import miuix.view.animation.SineEaseInOutInterpolator;

public class ExpandAnimator extends WaveBarDrawable {

    protected ValueAnimator animator;

    public ExpandAnimator(Context context) {
        super(context);
    }

    private void dispatchUpdate(AnimatorUpdateAdapter adapter, ValueAnimator animation) {
        applyFraction((float) animation.getAnimatedValue());
        adapter.onAnimationUpdate(animation);
    }

    private void applyFraction(float fraction) {
        // Each offset moves toward its target in proportion to the fraction, cut to an int: with
        // extraBarHeight 40, shortBarHeight 10 and fraction 0.5, shortOffset is (int) (30 * 0.5) =
        // 15.
        shortOffset = (int) ((extraBarHeight - shortBarHeight) * fraction);
        mediumOffset = (int) ((lowerOffset - mediumBarHeight) * fraction);
        tallOffset = (int) ((upperOffset - tallBarHeight) * fraction);
        initBarOffsets();
    }

    public void reset() {
        // Fraction 0 makes all three offsets 0, putting the bars back at their start.
        applyFraction(0);
    }

    public void startAnimation(AnimatorUpdateAdapter adapter) {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new SineEaseInOutInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(animation -> dispatchUpdate(adapter, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // On cancel the offsets are reset first and the adapter is told afterwards, so it
                // sees the reset state; on end only the reset happens.
                reset();
                adapter.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                reset();
            }
        });
        animator.start();
    }

    /**
     * Cancel runs before the listeners are removed, so the cancel callback still resets the bars
     * and notifies the adapter; the field is nulled so a later call does nothing.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }
}
