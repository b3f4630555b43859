/*
 * Swaps a dial key's background between pressed and normal drawables as touch events arrive, then
 * passes each event to LinearLayout's own handling.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.xiaomi.aiasst.service.aicall.DrawableIds;

public class DiaNumberLayout extends LinearLayout {
    public DiaNumberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being long-clickable makes View's touch handling consume ACTION_DOWN, so the later move,
        // up and cancel events still arrive here.
        setLongClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(DrawableIds.dial_number_bg_normal);
                break;
            // Any action other than up or cancel, including moves, applies the pressed background
            // again.
            default:
                setBackgroundResource(DrawableIds.dial_number_bg_pressed);
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
