/*
 * A vertical panel container whose one added method exposes the child at index 0.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dial-pad panel: the input row, the digit keys and the call buttons. Its first child is the
 * background that slides with the input row.
 */
public class DialpadLayout extends LinearLayout {

    public DialpadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depends on child order and returns whatever is first, or null when the layout has no
     * children.
     */
    public View getBackgroundView() {
        return getChildAt(0);
    }
}
