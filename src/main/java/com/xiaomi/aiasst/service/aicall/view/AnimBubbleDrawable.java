/*
 * Adds a looping play animation to a wave bubble drawable. startPlayAnim builds an animator that
 * swings a value from 0 to 1 and back every 300 ms. Each frame scales three line-height offsets
 * between two wave frames and then hands the frame to the caller's listener so it can redraw.
 * stopAnim cancels and drops the animator, and the cancel callback puts the offsets back to zero
 * before telling the listener.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;

import miuix.view.animation.SineEaseInOutInterpolator;

/**
 * @Description 带动画的气泡drawable
 */
public class AnimBubbleDrawable extends WaveBubbleDrawable implements BubbleAnim {
    protected int mIncreaseTime;
    /**
     * Animator from the latest startPlayAnim call; null before the first start and after stopAnim.
     */
    protected ValueAnimator mValueAnimator;

    public AnimBubbleDrawable(Context context, int duration, int bg_color) {
        super(context, duration, bg_color);
    }

    public AnimBubbleDrawable(Context context) {
        super(context);
    }

    public AnimBubbleDrawable(Context context, int duration, int bg_color, int dir) {
        super(context, duration, bg_color, dir);
    }

    @Override
    public void stopAnim() {
        if (null != mValueAnimator) {
            // Cancel must run before the listeners are removed, so the cancel callback still
            // resets the offsets and notifies the caller's listener.
            mValueAnimator.cancel();
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator = null;
        }
    }

    @Override
    public void startPlayAnim(AudioAnimatorListenerAdapter listener) {
        mValueAnimator = ValueAnimator.ofFloat(0, 1);
        // Infinite repeat in REVERSE mode gives a 0→1→0 swing that runs until cancelled.
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setInterpolator(new SineEaseInOutInterpolator());
        mValueAnimator.setDuration(300L);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                updateOffset(value);
                // The offsets are updated before the listener runs, so any redraw it asks for sees
                // this frame's values.
                listener.onAnimationUpdate(animation);
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // The offsets are reset before the listener hears of the cancel, so its redraw
                // shows the wave at rest.
                onPlayAnimEnd();
                listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onPlayAnimEnd();
            }
        });
        mValueAnimator.start();
    }

    private void updateOffset(float value) {
        // Each offset is the frame gap scaled by value and truncated to int; with frame 0 at 10
        // and frame 1 at 30, value 0.5 gives an offset of 10.
        mLineHeight0Offset = (int) ((mWaveFrame1LineHeight0 - mWaveFrame0LineHeight0) * value);
        mLineHeight1Offset = (int) ((mWaveFrame1LineHeight1 - mWaveFrame0LineHeight1) * value);
        mLineHeight2Offset = (int) ((mWaveFrame1LineHeight2 - mWaveFrame0LineHeight2) * value);
    }

    @Override
    public void onIncreaseAnimEnd() {
    }

    @Override
    public void onPlayAnimEnd() {
        // Zero offsets put every line back at its frame-0 height.
        updateOffset(0);
    }
}
