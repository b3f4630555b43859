/*
 * A TextView that always reports itself focused, so marquee scrolling keeps running without real
 * focus.
 */
package com.xiaomi.aiasst.service.aicall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
