/*
 * Swaps the send icon between enabled, enabled-released and disabled images depending on whether
 * text is present. setHasText records the flag and sets the matching icon. onTouchEvent re-applies
 * that icon on press and switches to the released image on lift only when text exists. It always
 * returns false, leaving the event unconsumed by this view.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ImageResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CallScreenSendImageView extends ImageView {
    /**
     * The last value passed to setHasText; false until that is first called.
     */
    private boolean hasText;

    public CallScreenSendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hasText) {
                    setImageResource(ImageResourceIds.sendIconEnabled);
                } else {
                    setImageResource(ImageResourceIds.sendIconDisabled);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (hasText) {
                    setImageResource(ImageResourceIds.sendIconEnabledReleased);
                }
                break;
        }
        return false;
    }

    public void setHasText(boolean hasText) {
        this.hasText = hasText;
        if (hasText) {
            setImageResource(ImageResourceIds.sendIconEnabled);
        } else {
            setImageResource(ImageResourceIds.sendIconDisabled);
        }
    }
}
