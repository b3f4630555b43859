/*
 * Only IndexOutOfBoundsException from the base layout pass is caught and logged. Any other
 * exception still propagates, and a pass that was caught may leave rows unlaid until the next
 * layout.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * The float window's list layout manager: a layout pass that meets an adapter changed underneath
 * it (the transcript list is filled from other threads) is logged instead of crashing the window.
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.w("onLayoutChildren: " + e.getMessage());
        }
    }
}
