/*
 * Holds a single call button image and an overlay view. It moves the whole layout toward a target
 * point while the button scales and turns a quarter turn and the overlay fades in. Only one
 * AnimatorSet is kept at a time, and starting a new run cancels the old one. A shared listener
 * shows the overlay at the start, and at the end puts the button back to its normal rotation,
 * scale and clickability and hides the overlay again. Both views are looked up in onFinishInflate,
 * so the animation methods need inflation to have finished.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import app.LayoutResourceIds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.aiasst.service.aicall.animation.AnimUtils;

public class SingleCallLayout extends FrameLayout {
    private ImageView fadeView;
    private AnimatorSet animatorSet;
    private View callButtonView;
    /**
     * Cancelling a set also ends it, so this reset runs whether a run finishes or is cut short.
     */
    private final Animator.AnimatorListener resetListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            SingleCallLayout.this.callButtonView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            reset();
        }

        private void reset() {
            SingleCallLayout.this.fadeView.setRotation(0.0f);
            SingleCallLayout.this.fadeView.setScaleX(1.0f);
            SingleCallLayout.this.fadeView.setScaleY(1.0f);
            SingleCallLayout.this.fadeView.setClickable(true);
            SingleCallLayout.this.callButtonView.setVisibility(View.GONE);
        }
    };

    public SingleCallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleCallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clearing the reference makes isAnimating return false right away.
     */
    public void cancelAnimation() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
            this.animatorSet = null;
        }
        animate().cancel();
    }

    public boolean isAnimating() {
        AnimatorSet animatorSet = this.animatorSet;
        return animatorSet != null && animatorSet.isRunning();
    }

    /**
     * A layout that has not been laid out is simply set to GONE, and the listener is never called.
     * Translation always starts from 0 and rotation from 0 to 90, so a run does not continue from
     * a previous position.
     */
    public void animateToPosition(float toX, float toY, float ToCallButtonScale, Animator.AnimatorListener listener) {
        if (!isLaidOut()) {
            setVisibility(View.GONE);
            return;
        }
        View view = this.fadeView;
        if (view != null) {
            // Turns off clicks on the button; the reset listener turns them back on when a set
            // ends.
            view.setClickable(false);
        }
        ObjectAnimator callButtonAnimScaleX = ObjectAnimator.ofFloat(this.fadeView, "scaleX", 1.0f, ToCallButtonScale);
        ObjectAnimator callButtonAnimScaleY = ObjectAnimator.ofFloat(this.fadeView, "scaleY", 1.0f, ToCallButtonScale);
        ObjectAnimator animTrans_X = ObjectAnimator.ofFloat(this, "translationX", 0.0f, toX);
        ObjectAnimator animTrans_Y = ObjectAnimator.ofFloat(this, "translationY", 0.0f, toY);
        ObjectAnimator animRotation = ObjectAnimator.ofFloat(this.fadeView, "rotation", 0.0f, 90.0f);
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(this.callButtonView, "alpha", 0.0f, 1.0f);
        // Any earlier set is cancelled before the new one is created, so its end callbacks run
        // first.
        cancelAnimation();
        this.animatorSet = new AnimatorSet();
        this.animatorSet.addListener(listener);
        this.animatorSet.addListener(this.resetListener);
        this.animatorSet.setInterpolator(AnimUtils.easeOutInterpolator);
        this.animatorSet.setDuration(350L);
        this.animatorSet.playTogether(callButtonAnimScaleX, callButtonAnimScaleY, animTrans_X, animTrans_Y, animRotation, animAlpha);
        this.animatorSet.start();
    }

    public ImageView getCallButton() {
        return this.fadeView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.fadeView = (ImageView) findViewById(LayoutResourceIds.singleCallButton);
        this.callButtonView = findViewById(LayoutResourceIds.singleCallOverlay);
    }

    /**
     * Changes only the button image, not the layout or the overlay.
     */
    public void setSingleCallButtonVisibility(int visibility) {
        this.fadeView.setVisibility(visibility);
    }
}
