/*
 * Keeps the view laid out during its hide animation and removes it only after a completed run.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the view (GONE) when its hide animation ends, unless the animation was cancelled.
 */
public class HideAnimatorListener extends AnimatorListenerAdapter {
    private final View view;
    private boolean cancelled;

    public HideAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Cleared on each start so a listener reused after a cancelled run hides the view again.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cancel is followed by onAnimationEnd, so without the flag a cancelled hide, for example
        // one interrupted by a show, would still set GONE.
        if (!cancelled) {
            view.setVisibility(View.GONE);
        }
    }
}
