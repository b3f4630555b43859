/*
 * A frame for the call-button row whose only state is the split flag, which decides the bottom
 * padding.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The call-button row under the digit keys. In a split-screen activity it drops its bottom padding.
 */
public class DialpadBottomLayout extends FrameLayout {
    private boolean splitActivity;

    public DialpadBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSplitActivity(boolean splitActivity) {
        // Only a change of the flag touches the padding, so repeated calls with the same value do
        // nothing.
        if (this.splitActivity != splitActivity) {
            this.splitActivity = splitActivity;
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), splitActivity ? 0 : getPaddingBottom());
        }
    }
}
