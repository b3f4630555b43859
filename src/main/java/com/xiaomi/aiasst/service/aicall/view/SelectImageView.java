/*
 * Swaps between two image resources during a touch: ACTION_DOWN shows clickSrc, ACTION_UP shows
 * unClickSrc, and other actions leave the image unchanged. Both ids come from the setters, and
 * every event still goes on to ImageView's own handling.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class SelectImageView extends ImageView {
    private int clickSrc;
    private int unClickSrc;

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                setImageResource(this.unClickSrc);
            }
        } else {
            setImageResource(this.clickSrc);
        }
        return super.onTouchEvent(event);
    }

    public void setClickSrc(int clickSrc) {
        this.clickSrc = clickSrc;
    }

    public void setUnClickSrc(int unClickSrc) {
        this.unClickSrc = unClickSrc;
    }
}
