package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of name chips (TextView children) used by the name preferences; callers walk its children.
 */
public class SettingHelloLayout extends LinearLayout {
    public SettingHelloLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
