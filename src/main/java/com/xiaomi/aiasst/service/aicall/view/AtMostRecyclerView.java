/*
 * A RecyclerView that ignores the height limit from its parent and measures itself as tall as its
 * content needs. The width spec is passed through unchanged.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;

import miuix.recyclerview.widget.RecyclerView;

public class AtMostRecyclerView extends RecyclerView {
    public AtMostRecyclerView(Context context) {
        super(context);
    }

    public AtMostRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMostRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A MeasureSpec stores its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can carry. With AT_MOST, the list takes its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }

}
