/*
 * After each measure, sets the max-lines limit to the number of whole lines that fit in the
 * measured height, with a minimum of one. For example, a 100px height with 32px lines gives 3.
 */
package com.xiaomi.aiasst.service.aicall.settings.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TimbreResultPrologueTextView extends AppCompatTextView {

    public TimbreResultPrologueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int lineCount = getMeasuredHeight() / getLineHeight();

        if (lineCount < 1) {
            lineCount = 1;
        }

        // The limit is reset only when it changes, since setMaxLines asks for another layout pass.
        if (lineCount != getMaxLines()) {
            setMaxLines(lineCount);
        }
    }
}
