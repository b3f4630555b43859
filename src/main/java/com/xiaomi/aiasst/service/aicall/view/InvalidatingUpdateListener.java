/*
 * Redraws the given ImageView on each animation frame and once more on cancel, so it shows its
 * drawable's current state, including the reset state after cancellation.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.ImageView;

public class InvalidatingUpdateListener extends AnimatorUpdateAdapter {

    ImageView view;

    boolean flag;

    public InvalidatingUpdateListener(ImageView view, boolean flag) {
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view != null) {
            view.invalidate();
        }
    }
}
