/*
 * A TextView that colors a leading share of its text with a highlight color to show progress.
 * process, from 0 to 1, sets how many characters are colored. It is set directly through
 * setProcess or driven linearly from 0 to 1 by a ValueAnimator, and each frame rebuilds the span.
 * Text should go through setTextString so the span is applied at once.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * 可更改部分文字颜色，已达到进度展示效果
 */
public class StepProgressTextView extends AppCompatTextView {
    /**
     * Applied as the plain text color by setColor; only the highlighted prefix gets the span
     * color.
     */
    private int defaultColor = Color.BLACK;
    private int highLightColor = Color.RED;
    private float process;  // 0 -1
    /**
     * Runs linearly from 0 to 1 over the duration passed to startAnimator.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public StepProgressTextView(Context context) {
        this(context, null);
    }

    public StepProgressTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StepProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated fraction and rebuilds the colored span.
                process = (float) animation.getAnimatedValue();
                updateUI();
            }
        });
    }

    public void setTextString(String s) {
        super.setText(s);
        updateUI();
    }

    private void updateUI() {
        final CharSequence text = getText();
        if (text == null) {
            return;
        }
        final int length = text.length();
        final SpannableString span = new SpannableString(text);
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(highLightColor);
        // The highlight length is the text length times process, truncated: 10 characters at 0.35
        // gives 3. process must stay within 0..1, because setSpan rejects an end past the text
        // length.
        int index = (int) (length * process);
        span.setSpan(colorSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }

    public void setColor(int defaultColor, int highLightColor) {
        this.defaultColor = defaultColor;
        this.highLightColor = highLightColor;
        setTextColor(this.defaultColor);
    }

    /**
     * Also moves the animator's fraction, so a running animation continues from this point.
     */
    public void setProcess(float process) {
        this.process = process;
        animator.setCurrentFraction(process);
        updateUI();
    }

    public void startAnimator(long animatorDuration) {
        Logger.i("startAnimator() animatorDuration:" + animatorDuration);
        // Cancelling first makes each call restart from 0 with the new duration.
        if (animator.isStarted()) {
            animator.cancel();
        }
        animator.setDuration(animatorDuration);
        animator.start();
    }

    public void stopAnimator() {
        if(animator.isStarted()){
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops frame updates once the view has left its window.
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
