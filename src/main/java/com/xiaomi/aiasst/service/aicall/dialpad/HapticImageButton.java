/*
 * ImageView subclass that only forwards the two-argument XML inflation constructor and adds no
 * behaviour.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HapticImageButton extends ImageView {
    public HapticImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
