/*
 * Lets vertical drags on the conversation list resize a CallScreenHeadView, then snaps the header
 * to one end on release. dispatchTouchEvent tracks the raw Y of each move and hands the delta to
 * the header's onSlide. It does this for downward finger moves while the list is at its top, and
 * for upward moves while the header's play fraction is below 1. On up or cancel it posts
 * autoSnapHead, which runs a 300 ms ValueAnimator feeding setFraction. Unless both the header and
 * its shadow are set and the adapter is a CallScreenAdapter, touches pass straight to
 * RecyclerView.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;
import com.xiaomi.aiasst.service.aicall.view.adapter.CallScreenAdapter;

public class ConversationRecyclerView extends RecyclerView {
    private CallScreenHeadView headView;

    private View headViewShadow;
    private float lastTouchY = 0f;
    private boolean touching;

    private ValueAnimator fractionAnimator;

    public ConversationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * One shared runnable, so postScrollCheck can drop a queued snap before posting again.
     */
    private final Runnable scrollRunnable = this::autoSnapHead;

    private void postScrollCheck() {
        Handler h = getHandler();
        if (h == null) {
            return;
        }
        h.removeCallbacks(scrollRunnable);
        h.post(scrollRunnable);
    }

    /**
     * At or below 0.5 the header goes to play fraction 0 (full height); above it, the header goes
     * to 1.
     */
    private void autoSnapHead() {
        CallScreenHeadView h = headView;
        if (h == null) {
            return;
        }
        animateHead(h.getFraction() <= 0.5f);
    }

    private void onFractionAnimated(ValueAnimator va) {
        float fraction = (float) va.getAnimatedValue();
        headView.setFraction(fraction);
    }

    /**
     * Cancels any previous snap first. For toExpanded the animator runs from 1 to 0 and is seeked
     * to time fraction 1 - f, so f 0.3 starts 70% through and leaves 90 ms. Otherwise it runs from
     * 0 to 1, starting at f.
     */
    private void animateHead(boolean toExpanded) {
        if (fractionAnimator != null) {
            fractionAnimator.cancel();
        }
        float fraction = headView.getFraction();
        float from = 0f;
        float to = 1f;
        if (toExpanded) {
            fraction = 1f - fraction;
            to = 0f;
            from = 1f;
        }
        fractionAnimator = ValueAnimator.ofFloat(from, to);
        fractionAnimator.setDuration(300);
        fractionAnimator.setCurrentFraction(fraction);
        fractionAnimator.addUpdateListener(this::onFractionAnimated);
        fractionAnimator.start();
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tiny screens skip all header handling, including the touching flag.
        if (DeviceTypeUtil.isTinyScreen(getContext())) {
            Logger.d("dispatchTouchEvent isFlipFolded");
            return super.dispatchTouchEvent(ev);
        }
        if (ev == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
        }
        RecyclerView.Adapter a = getAdapter();
        CallScreenAdapter adapter = a instanceof CallScreenAdapter ? (CallScreenAdapter) a : null;
        if (adapter == null || headView == null || headViewShadow == null) {
            return super.dispatchTouchEvent(ev);
        }
        final int action = ev.getAction();
        // True when the list cannot scroll further up, meaning its first item is at the top.
        final boolean top = !canScrollVertically(-1);
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getRawY();
        }
        // lastTouchY is reset to 0, so a move with no recorded down measures its delta from 0.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastTouchY = 0f;
            // 松手后头部吸附到展开或折叠状态
            postScrollCheck();
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Deltas use raw screen Y, so this list moving as the header resizes does not alter
            // them.
            float dy = ev.getRawY() - lastTouchY;
            lastTouchY = ev.getRawY();
            boolean scrollUp = dy > 0;
            boolean scrollDown = dy < 0;
            float offset = headView.getFraction();

            if (scrollUp) {
                // 列表没有滑到最顶，不要处理
                if (!top) {
                } else {
                    headView.onSlide(dy);
                    return true;
                }

            } else if (scrollDown) {
                // A finger moving up shrinks the header until its play fraction reaches 1; after
                // that the list scrolls normally.
                if (offset < 1f && offset >= 0f) {
                    headView.onSlide(dy);
                    return true;
                }
            } else {
                // A move with zero delta is consumed so the list does not act on it.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Drops a queued snap and stops a running one, so neither reaches the header after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消 handler 中待处理任务
        Handler h = getHandler();
        if (h != null) {
            h.removeCallbacks(scrollRunnable);
        }
        ValueAnimator a = fractionAnimator;
        if (a != null) {
            a.cancel();
        }
    }

    public void setHeadView(CallScreenHeadView view) {
        headView = view;
    }

    public void setHeadViewShadow(View view) {
        headViewShadow = view;
    }

}
