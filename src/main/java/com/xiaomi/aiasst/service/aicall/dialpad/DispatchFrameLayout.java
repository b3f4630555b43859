/*
 * Overrides inset dispatch so that every child receives the full original insets, not only the
 * first child that consumes them.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Root of the call-log tab. It hands the window insets to every child, so the list and the dial
 * pad both see the system bars.
 */
public class DispatchFrameLayout extends FrameLayout {

    public DispatchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        // The default dispatch can stop once a child consumes the insets. Sending the untouched
        // insets to each child again reaches the later siblings too, and the default result is
        // still returned.
        WindowInsets result = super.dispatchApplyWindowInsets(insets);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        return result;
    }
}
