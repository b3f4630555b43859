/*
 * Plain RecyclerView subclass with only the XML constructor; its orientation and adapter come from
 * whoever configures it.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal speaker list of the timbre banner (layout_banner_timbre_result).
 */
public class CustomRecycleView extends RecyclerView {
    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
