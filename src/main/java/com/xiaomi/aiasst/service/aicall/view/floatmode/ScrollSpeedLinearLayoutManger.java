/*
 * A vertical LinearLayoutManager that picks its smooth scroller by how far the target is from the
 * last visible item. Targets near the end of the visible range scroll slowly and snap to the
 * bottom, while farther targets use a plain LinearSmoothScroller. Predictive item animations are
 * turned off.
 */
package com.xiaomi.aiasst.service.aicall.view.floatmode;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {


    /**
     * The choice depends on distance from the last visible item: with last visible 10, target 11
     * gives 1 and the slow scroller, while target 12 gives 2 and the default one.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,int
            position) {
        // Close targets scroll slowly, far ones use the default scroller
        if (Math.abs(position - super.findLastVisibleItemPosition()) < 2) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // 1 is LinearSmoothScroller.SNAP_TO_END, which lines up the target's bottom
                    // with the bottom of the list.
                    return 1;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: at density 3 this is about 2.67, so a 300 px scroll
                    // takes roughly 800 ms.
                    return 8f / displayMetrics.density;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        } else {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView to skip the extra pre-layout pass that predictive
        // animations need.
        return false;
    }

    protected ScrollSpeedLinearLayoutManger() {
        // LinearLayoutManager's one-argument constructor gives vertical orientation without
        // reversed layout.
        super(null);
    }
}
