/*
 * Copies its selected state onto each direct child after setting its own. Any exception thrown
 * while doing so is logged through Logger and not rethrown.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.aiassistant.common.util.Logger;

public class SelectorLinearLayout extends LinearLayout {
    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.View
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        try {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                view.setSelected(selected);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
