/*
 * Keeps its own reference to the listener passed to setOnCheckedChangeListener after handing it to
 * SlidingButton, so getOnCheckedChangeListener can return it. Touch input is narrowed as described
 * in onTouchEvent.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import miuix.slidingwidget.widget.SlidingButton;

public class VoiceSlideButton extends SlidingButton {
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public VoiceSlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return this.onCheckedChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Down is consumed without reaching SlidingButton; move is ignored. Only other actions get
        // the default handling.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                return super.onTouchEvent(ev);
            }
            return false;
        }
        return true;
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        // Only listeners set through this override are recorded, so the getter returns null until
        // one is set.
        this.onCheckedChangeListener = listener;
    }
}
