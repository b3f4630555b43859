/*
 * TextView that performs a virtual-key haptic feedback whenever it becomes pressed, and otherwise
 * behaves as a plain TextView.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

public class HeDuoHaoCallButton extends TextView {
    public HeDuoHaoCallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fires on every entry into the pressed state.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Releasing (pressed false) gives no feedback.
        if (pressed) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
