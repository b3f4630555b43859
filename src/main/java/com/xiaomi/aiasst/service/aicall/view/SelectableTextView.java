/*
 * A TextView whose text stays selectable but which still delivers plain clicks. setOnClickListener
 * keeps the listener instead of passing it to the base class, and a gesture detector that sees
 * every touch calls it only on confirmed single taps. Each touch-down first collapses any
 * selection to offset 0, and the base class still handles every event, so long-press selection
 * keeps working.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

/**
 * This TextView is friendly to textSelectable, because when the long-click'ed textview needs to show "copy" toolbar
 * while the short-click'ed won't.
 */
public class SelectableTextView extends TextView {
    /**
     * Called only from onSingleTapConfirmed, never through the base click path, so a double tap or
     * long press does not fire it.
     */
    private View.OnClickListener mOnClickListener;
    private final GestureDetectorCompat mDetector;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextIsSelectable(true);
        mDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener());
        initGesture();
    }

    private void initGesture() {
        mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 调用用户设置的监听器
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(SelectableTextView.this);
                }
                // Returns true even with no listener; the result has no effect because
                // onTouchEvent ignores the detector's return value.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        // Keeps the view clickable, as the base setOnClickListener would.
        if (!isClickable()) {
            setClickable(true);
        }
        mOnClickListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On each new touch, the selection is collapsed to offset 0, so an earlier highlight does
        // not survive into a plain tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CharSequence t = getText();
            if (t instanceof Spannable) {
                Selection.setSelection((Spannable) t, 0, 0);
            }
        }
        // Every event goes to the detector before the base class, which still decides the return
        // value.
        mDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
