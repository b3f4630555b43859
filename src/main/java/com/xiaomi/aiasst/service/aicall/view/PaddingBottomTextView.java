/*
 * The one-argument constructor chains to the XML one with null attributes, so both paths turn off
 * font padding in the same way.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Tip text of TextViewPreference's row: the font's extra top and bottom spacing is left out, so
 * the text ends on the view's own bottom padding.
 */
public class PaddingBottomTextView extends AppCompatTextView {

    public PaddingBottomTextView(Context context) {
        this(context, null);
    }

    public PaddingBottomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
