/*
 * Adds no behaviour; only the XML inflation constructor exists, so it cannot be built from a
 * Context alone.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input field of the edit dialog (custom_made_replys).
 */
public class ActionEditText extends AppCompatEditText {
    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
