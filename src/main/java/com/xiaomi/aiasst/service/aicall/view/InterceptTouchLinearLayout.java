/*
 * While intercept is set, the layout claims every touch in onInterceptTouchEvent and consumes it
 * in onTouchEvent, so its children receive nothing. When intercept is cleared, both methods fall
 * back to LinearLayout's default handling.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that can keep touches from its children (the font slider while the page follows
 * the system font).
 */
public class InterceptTouchLinearLayout extends LinearLayout {
    private boolean intercept;

    public InterceptTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here also sends children a cancel for any gesture they were already
        // handling.
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return intercept || super.onTouchEvent(event);
    }
}
