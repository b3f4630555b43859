/*
 * Image view whose alpha is pulsed by a single ValueAnimator, started by start and cancelled by
 * stop.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shown in place of the audition icon while a voice sample plays: pulses until stop().
 */
public class AuditionAnimationView extends AppCompatImageView {
    private ValueAnimator animator;

    public AuditionAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Cancels any running pulse first, so two calls to start still leave only one animator.
        stop();
        animator = ValueAnimator.ofFloat(1f, 0.3f);
        // Alpha goes from 1 to 0.3 in 500 ms and back in REVERSE mode, one full pulse per second,
        // until cancelled.
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> setAlpha((float) a.getAnimatedValue()));
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Alpha returns to 1 even when no animator was running.
        setAlpha(1f);
    }
}
