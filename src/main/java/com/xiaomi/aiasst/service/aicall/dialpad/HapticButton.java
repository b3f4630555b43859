/*
 * Button subclass that only forwards the two standard XML inflation constructors and adds no
 * behaviour of its own.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class HapticButton extends Button {
    public HapticButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HapticButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
