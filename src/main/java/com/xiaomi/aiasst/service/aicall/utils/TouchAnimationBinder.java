package com.xiaomi.aiasst.service.aicall.utils;

import app.dialpad.DialKeyView;

import miuix.animation.Folme;
import miuix.animation.IFolme;
import miuix.animation.ITouchStyle;

public abstract class TouchAnimationBinder {
    // sets up touch animations on a dial key view
    public static void bindTouchAnimation(DialKeyView view) {
        IFolme folmeNumber = Folme.useAt(view.getNumberTxv());
        IFolme folmeBackground = Folme.useAt(view.getBackgroundView());

        // The variable-font touch effect is added only when SystemCompat.isDisabled() returns
        // true. The two branches differ only in the second numeric argument: 4 in digit mode, 5
        // otherwise.
        if (SystemCompat.isDisabled()) {
            if (view.isDigitMode()) {
                folmeNumber.touch().useVarFont(view.getNumberTxv(), 0, 4, 6);
            } else {
                folmeNumber.touch().useVarFont(view.getNumberTxv(), 0, 5, 6);
            }
        }

        // Transparent tint on number text, full scale during press
        ITouchStyle touchNumber = folmeNumber.touch().setTint(0.0f, 0.0f, 0.0f, 0.0f);
        touchNumber.setScale(1.0f,
                new ITouchStyle.TouchType[]{ITouchStyle.TouchType.DOWN});

        IFolme folmeLetter = Folme.useAt(view.getLetterTxv());
        // On touch-down: LetterTxv scales to 1f, alpha to 1.0f; on release alpha reduces to 0.6f
        folmeLetter.touch().setTint(0.0f, 0.0f, 0.0f, 0.0f)
                .setScale(1.0f,
                        new ITouchStyle.TouchType[]{ITouchStyle.TouchType.DOWN})
                .setAlpha(1.0f,
                        new ITouchStyle.TouchType[]{ITouchStyle.TouchType.DOWN})
                .setAlpha(0.6f,
                        new ITouchStyle.TouchType[]{ITouchStyle.TouchType.UP});

        // Background: scales to 0.8f on release, alpha 1.0f on press and 0 on release
        folmeBackground.touch().setTint(0.0f, 0.0f, 0.0f, 0.0f)
                .setScale(0.8f,
                        new ITouchStyle.TouchType[]{ITouchStyle.TouchType.UP})
                .setAlpha(1.0f,
                        new ITouchStyle.TouchType[]{ITouchStyle.TouchType.DOWN})
                .setAlpha(0.0f, ITouchStyle.TouchType.UP);

        // Every event goes to all three Folme touch styles in this order. Returning false leaves
        // the event unconsumed, so the view's own click and touch handling still run.
        view.setOnTouchListener((v, event) -> {
            folmeLetter.touch().onMotionEvent(event);
            folmeNumber.touch().onMotionEvent(event);
            folmeBackground.touch().onMotionEvent(event);
            return false;
        });
    }

    /**
     * Always true; there is no runtime switch here.
     */
    public static boolean isAnimationEnabled() {
        return true;
    }
}
