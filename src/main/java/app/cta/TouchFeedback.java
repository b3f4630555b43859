/*
 * Attaches touch-press animation feedback to each given view, skipping any null entries in the
 * arguments.
 */
package app.cta;

import android.view.View;

import miuix.animation.Folme;

/**
 * 点击反馈帮助类
 */
public abstract class TouchFeedback {

    public static void applyTouchFeedback(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }

            Folme.useAt(view)
                    .touch()
                    .handleTouchOf(view);
        }
    }

}
