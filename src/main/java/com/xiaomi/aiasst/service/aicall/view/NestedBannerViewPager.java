/*
 * Banner pager that forwards vertical finger movement up the nested-scrolling chain, so an
 * enclosing scrolling container can scroll while the pager keeps its own interception decision.
 * All nested-scroll calls go through one NestedScrollingChildHelper. On ACTION_DOWN the start
 * point is recorded and a vertical touch-type nested scroll is started. Each mostly vertical
 * ACTION_MOVE is offered first as pre-scroll and then as unconsumed scroll. ACTION_UP or
 * ACTION_CANCEL stops the nested scroll and lets the parent intercept again.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.NestedScrollingChildHelper;

import com.zhpan.bannerview.BannerViewPager;

/**
 * 滚动时候拦截 触摸事件，并把滚动事件交给对应的父控件处理的方式来解决
 */
public class NestedBannerViewPager<T> extends BannerViewPager<T> {
    /**
     * Previous touch position, truncated to int. It is reset on DOWN and overwritten on every
     * MOVE, so distances are measured per event, not since DOWN.
     */
    private int lastX;
    private int lastY;
    private NestedScrollingChildHelper childHelper;
    /**
     * Scratch array reused by every dispatch. Index 1 holds the vertical amount ancestors took in
     * pre-scroll; dispatchScroll then overwrites it.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];

    public NestedBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        // 必须设为 true，否则 dispatchPreScroll / dispatchScroll 的所有调用都会被 NestedScrollingChildHelper
        // 的内部保护检查短路返回，导致整条嵌套滚动链路断裂。
        setNestedScrollingEnabled(true);

        // 本控件不参与无障碍
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_NONE);
        setAccessibilityTraversalAfter(0);
    }

    private void endNestedDrag() {
        // 结束触摸类型的嵌套滚动，并恢复父容器对 touch 事件的拦截
        stopNestedScroll(0);
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Created on first use. Every nested-scroll method shares this one helper and the parent it
     * tracks.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (childHelper == null) {
            childHelper = new NestedScrollingChildHelper(this);
        }
        return childHelper;
    }

    public boolean dispatchPreScroll(int dx, int dy, int[] consumed, int[] offset, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offset, type);
    }

    public void dispatchScroll(int dx, int dy, int dxUnconsumed, int dyUnconsumed,
                               int[] offset, int type, int[] consumedOut) {
        getScrollingChildHelper().dispatchNestedScroll(dx, dy, dxUnconsumed, dyUnconsumed,
                offset, type, consumedOut);
    }

    public boolean startDrag(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event, while a ViewGroup skips onInterceptTouchEvent once
        // it has become the touch target itself. Ending here as well means the drag always stops;
        // a second stop with no active parent does nothing.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 手指抬起，结束当前拖拽
            endNestedDrag();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        info.setText(null);
        info.setContentDescription(null);

        info.setScrollable(false);
        info.setEditable(false);
        info.setFocusable(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);

        // Set on every intercepted event. On UP or CANCEL, endNestedDrag below re-allows
        // interception within the same call.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                int distX = Math.abs(x - lastX);
                int distY = Math.abs(y - lastY);
                // Example: a move from (100,200) to (104,230) gives distX 4 and distY 30, so it
                // counts as vertical and dy = 200 - 230 = -30.
                if (distY > distX) {
                    // 按住手指滑动中，一直传递滑动消息给父容器布局，如果父容器也不处理，一直传递滑动消息给父父容器，以此类推
                    int dy = lastY - y;
                    // If an ancestor consumed -10, then -30 - (-10) = -20 is passed on as
                    // unconsumed. When pre-scroll reports nothing consumed, the whole dy is passed
                    // on. The consumed deltas are 0 because the pager itself scrolls nothing
                    // vertically.
                    int unconsumedY = dispatchPreScroll(0, dy, consumed, offset, 0) ? dy - consumed[1] : dy;
                    dispatchScroll(0, 0, 0, unconsumedY, offset, 0, consumed);
                }
                // Updated even for mostly horizontal moves, so the next comparison uses only the
                // latest step.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起，结束当前拖拽
                endNestedDrag();
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                // 子view想要处理滑动事件，就像父容器报备一下，这样父容器在子view的滑动过程中，就不会拦截一些列touch事件处理权
                startDrag(SCROLL_AXIS_VERTICAL, 0);
                break;
            default:
                break;
        }

        return intercept;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // Both the View flag and the helper flag must agree; the helper ignores all dispatches
        // while its own flag is off.
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }
}
