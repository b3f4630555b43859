/*
 * Swaps a dial key's background on every touch event, then lets normal TextView touch handling
 * run. Any action except up or cancel shows the pressed image, and up or cancel restores the
 * normal one.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ImageResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 *  点击数字按钮，按钮背景会改变，抬起时背景会恢复
 */
public class DiaNumTextView extends TextView {


    public DiaNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A long-clickable view consumes the down event, so the later up or cancel arrives here
        // and the pressed background gets reset.
        this.setLongClickable(true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundResource(ImageResourceIds.dialKeyBackgroundNormal);
        } else {
            setBackgroundResource(ImageResourceIds.dialKeyBackgroundPressed);
        }


        return super.onTouchEvent(event);
    }
}
