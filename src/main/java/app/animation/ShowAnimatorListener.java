/*
 * Sets VISIBLE at start so an entering animation is seen from its first frame; cancelling later
 * leaves the view visible, since nothing is undone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the view visible when its show animation starts.
 */
public class ShowAnimatorListener extends AnimatorListenerAdapter {
    private final View view;

    public ShowAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
}
