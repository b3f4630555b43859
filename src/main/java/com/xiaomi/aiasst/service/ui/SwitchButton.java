/*
 * A Switch that shows different thumb and track drawables depending on whether it is clickable, so
 * a disabled switch looks different from an active one.
 */
package com.xiaomi.aiasst.service.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.xiaomi.aiasst.service.R;

public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Swapping the drawables before calling super means the new look is already in place when
        // the clickable state changes.
        if (clickable) {
            setThumbDrawable(getContext().getDrawable(R.drawable.thumb));
            setTrackDrawable(getContext().getDrawable(R.drawable.track));
        } else {
            setThumbDrawable(getContext().getDrawable(R.drawable.switch_un_clickable_thumb));
            setTrackDrawable(getContext().getDrawable(R.drawable.switch_un_clickable_track));
        }
        // Lets the new drawables take on the current checked and pressed state.
        refreshDrawableState();
        super.setClickable(clickable);
    }

    /**
     * Only delegates to Switch; it adds no behaviour.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
    }
}
