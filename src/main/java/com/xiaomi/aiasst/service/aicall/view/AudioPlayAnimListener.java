/*
 * Redraws the given ImageView on every animation frame and once more on cancel. Because
 * AnimBubbleDrawable resets its offsets before calling onAnimationCancel, that last redraw shows
 * the bubble at rest. A null view is ignored.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

public class AudioPlayAnimListener extends AudioAnimatorListenerAdapter {
    ImageView mydrawable;

    boolean isPlayAnimRunning;

    public AudioPlayAnimListener(ImageView mydrawable, boolean isPlayAnimRunning) {
        this.mydrawable = mydrawable;
        this.isPlayAnimRunning = isPlayAnimRunning;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (mydrawable != null) {
            mydrawable.invalidate();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        if (mydrawable != null) {
            mydrawable.invalidate();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {

    }
}
