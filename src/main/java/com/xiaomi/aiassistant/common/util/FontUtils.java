/*
 * Walks a view tree depth-first and passes each TextView it finds to FontUtil.setInCallTypeface.
 */
package com.xiaomi.aiassistant.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.aiasst.service.aicall.utils.FontUtil;

/**
 * Gives the texts of a settings row (a TextView, or every TextView inside a row) the regular
 * system typeface that FontUtil uses for in-call texts.
 */
public final class FontUtils {
    private FontUtils() {
    }

    public static void applyFont(View view) {
        // A TextView (including subclasses such as Button) is styled and not searched further; a
        // view that is neither a TextView nor a group is skipped.
        if (view instanceof TextView) {
            FontUtil.setInCallTypeface((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion reaches nested rows at any depth; an empty group does nothing.
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i));
            }
        }
    }
}
