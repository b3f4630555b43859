/*
 * Hide-animation listener for the view it is given, using HideAnimatorListener's behavior
 * unchanged.
 */
package listener;

import android.view.View;

import app.animation.HideAnimatorListener;

/**
 * Hide listener of the floating dial-pad button and the call buttons.
 */
public class FabHideListener extends HideAnimatorListener {
    public FabHideListener(View view) {
        super(view);
    }
}
