/*
 * A scroll view with a header that can be pulled to enlarge and that reports scroll progress.
 * After the first sizing it finds descendants tagged "header", "zoom" and "content", and it throws
 * if any is missing. While scrolling, it tells an optional ScrollListener how far the header has
 * collapsed, and shifts the header's content against the scroll. At the top, a vertical drag grows
 * the header's height by a quarter of the finger travel; on release the height animates back. A
 * release with no pull posts a delayed message to a PullZoomHandler. settleScroll snaps the scroll
 * position using maxScrollOffset, snapThreshold and the recorded swipe direction.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.aiasst.service.aicall.R;

public class PullZoomScrollView extends ScrollViewBase {
    /**
     * The scroll Y captured on ACTION_UP or ACTION_CANCEL; settleScroll reads it.
     */
    float releaseScrollY;
    /**
     * The height of the header view in pixels
     */
    private int headerHeight;
    /**
     * The height of the folding area in pixels
     */
    int foldingHeight;
    /**
     * The header view
     */
    View headerView;
    /**
     * The zoom view which is resizable
     */
    private View zoomView;
    /**
     * The content view which is must be vertical scrollable
     */
    private View contentView;


    /**
     * LayoutParams for header view
     */
    ViewGroup.MarginLayoutParams headerLayoutParams;
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;

    private float touchStartX;
    private float lastTouchY;
    /**
     * Scroll offset over which the header progress goes from 1 to 0
     */
    int maxScrollOffset;
    /**
     * A simple threshold for absorbing the releasing head scroll to the top or not
     */
    int snapThreshold;
    /**
     * True when the finger was released above interceptDownY. Starts true.
     */
    private boolean swipedUp = true;
    /**
     * Set only when onInterceptTouchEvent sees ACTION_DOWN, and compared with the release point in
     * onTouchEvent.
     */
    private float interceptDownY;
    /**
     * Whether the start position of the current gesture has been recorded
     */
    private boolean touchRecorded = false;
    /**
     * Is pulled or not
     */
    private boolean isPulled = false;
    /**
     * Executing a delayed callback, when touch event ends
     */
    Handler handler = new PullZoomHandler(this);
    private ScrollListener scrollListener;

    public PullZoomScrollView(Context context) {
        this(context, null);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public PullZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();//process threshold
        foldingHeight = getResources().getDimensionPixelSize(R.dimen.contact_detail_folding_height);//fold height
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new PullZoomLayoutListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any delayed release message so that none is handled after detach.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Pulls the content up over the folding area and extends the header's bottom margin by the same amount
     */
    @Override
    protected void onFinishInflate() {
        // The layout must contain content_container inside a LinearLayout and content_header
        // inside a FrameLayout, or the casts fail. For example, with a folding height of 40px, the
        // content's top margin goes from 0 to -40 and the header's bottom margin from 0 to 40, so
        // the two overlap by 40px.
        View contentContainer = findViewById(R.id.content_container);
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        contentLayoutParams.topMargin -= getResources().getDimensionPixelSize(R.dimen.contact_detail_folding_height);
        contentContainer.setLayoutParams(contentLayoutParams);

        View contentHeader = findViewById(R.id.content_header);
        FrameLayout.LayoutParams headerLayoutParams = (FrameLayout.LayoutParams) contentHeader.getLayoutParams();
        headerLayoutParams.bottomMargin += getResources().getDimensionPixelSize(R.dimen.contact_detail_folding_height);
        contentHeader.setLayoutParams(headerLayoutParams);

        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses getAction, not the masked action, so only single-pointer DOWN and MOVE match.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownY = ev.getY();
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Despite its name, moveX is the vertical distance from the down point. Once it
                // passes touchSlop the gesture is taken from the children, whatever the horizontal
                // movement.
                float moveX = Math.abs(ev.getY() - touchDownY);
                if (moveX > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
            float progress;
            // Progress falls linearly from 1 at the top to 0 at maxScrollOffset. For example, with
            // maxScrollOffset 200 and t 50, progress is 150 / 200 = 0.75; from t 200 onward it is
            // 0.
            if (t < maxScrollOffset) {
                progress = maxScrollOffset - t;
                scrollListener.onHeaderProgress(t, progress / maxScrollOffset);
            } else {
                scrollListener.onHeaderProgress(t, 0f);
            }
        }
        // While the scroll stays within the header height, the header's content is shifted down by
        // t, against the scroll. Outside that range it is reset.
        if (t >= 0 && t <= headerHeight) {
            headerView.scrollTo(0, -(int) (1.0f * t));
        } else {
            headerView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The lookup only fills fields that are still null, so later size changes keep the first
        // matches.
        findTaggedViews(PullZoomScrollView.this);

        if (headerView == null || zoomView == null || contentView == null) {
            throw (new IllegalStateException(
                    "Tags (header/zoom/content) can't be null, please set " + "tag. "));
        }
        headerLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        // This layout height is the resting height that pulls grow from and that animateHeaderBack
        // returns to.
        headerHeight = headerLayoutParams.height;

        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchDownX = x;
                lastTouchY = y;
                touchDownY = y;
                touchRecorded = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The release position is kept for settleScroll. The 5 ms message is posted only
                // when the header was not pulled.
                releaseScrollY = getScrollY();
                if (!isPulled) {
                    handler.sendMessageDelayed(handler.obtainMessage(), 5);
                }
                // The direction is measured from the intercepted down point, not from touchDownY.
                if (y - interceptDownY < 0) {
                    swipedUp = true;
                } else {
                    swipedUp = false;
                }
                touchRecorded = false;
                if (isPulled) {
                    animateHeaderBack();
                    isPulled = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // If ACTION_DOWN never reached this method (for example, when a child got it
                // before the gesture was intercepted), the first move becomes the gesture start.
                if (!touchRecorded) {
                    touchStartX = x;
                    touchDownX = x;
                    lastTouchY = y;
                    touchDownY = y;
                    touchRecorded = true;
                }
                float moveX = Math.abs(x - touchDownX);
                float moveY = Math.abs(y - touchDownY);
                float touchX = x - touchStartX;
                float offsetY = y - lastTouchY;
                lastTouchY = y;
                // A pull applies only at or above the top, for movement that is mostly vertical
                // and beyond the slop.
                if (getScrollY() <= 0 && moveY > moveX && moveY > touchSlop) {
                    // Each pixel of finger travel adds a quarter pixel of height. With offsetY 10,
                    // height grows by 2 and lastTouchY becomes y - 2, so the leftover 2px counts
                    // on the next move. Java's float % keeps the sign, so -10 gives -2 and -2.
                    int mHeight = headerLayoutParams.height + (int) (offsetY / 4);
                    // Travel not yet applied as whole pixels carries over to the next move.
                    lastTouchY = y - offsetY % 4;
                    // The header never shrinks below its resting height; reaching it ends the
                    // pull.
                    if (mHeight <= headerHeight) {
                        isPulled = false;
                        mHeight = headerHeight;
                    } else {
                        isPulled = true;
                    }
                    headerLayoutParams.height = mHeight;
                    headerView.setLayoutParams(headerLayoutParams);
                }
                break;
        }

        // While pulled, the event is consumed here, so the scroll view itself does not scroll.
        return isPulled || super.onTouchEvent(ev);
    }

    private void animateHeaderBack() {
        // Animates from the current pulled height back to the resting height over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(headerLayoutParams.height, headerHeight);
        animator.addUpdateListener(new PullZoomAnimatorListener(this));
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Snaps the scroll after release either just past the max scroll offset or back to the top,
     * depending on the swipe direction and the snap threshold
     */
    final void settleScroll() {
        // Take maxScrollOffset 200 and snapThreshold 50. Swiping up from a release at 80 snaps to
        // 202, and from 30 snaps to 0. Swiping down from 180 gives 200 - 180 = 20, not over 50, so
        // it snaps to 202; from 100 it snaps to 0.
        if (swipedUp) {
            smoothScrollTo(0, releaseScrollY > snapThreshold ? maxScrollOffset + 2 : 0);
        } else {
            smoothScrollTo(0, maxScrollOffset - releaseScrollY > snapThreshold ? 0 : maxScrollOffset + 2);
        }
    }

    /**
     * Finds the views tagged "content", "header" and "zoom" in the given hierarchy
     */
    private void findTaggedViews(View view) {
        // Depth-first, and tagged groups are searched too. The tag of the root group passed in is
        // never checked.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View child = parent.getChildAt(childIndex);
                if (child.getTag() instanceof String) {
                    String tagValue = (String) child.getTag();
                    if (tagValue != null) {
                        if ("content".equals(tagValue) && contentView == null) {
                            contentView = child;
                        }
                        if ("header".equals(tagValue) && headerView == null) {
                            headerView = child;
                        }
                        if ("zoom".equals(tagValue) && zoomView == null) {
                            zoomView = child;
                        }
                    }
                }
                if (child instanceof ViewGroup) {
                    findTaggedViews(child);
                }
            }
        } else {
            if (view.getTag() instanceof String) {
                String tagValue = (String) view.getTag();
                if (tagValue != null) {
                    if ("content".equals(tagValue) && contentView == null) {
                        contentView = view;
                    }
                    if ("header".equals(tagValue) && headerView == null) {
                        headerView = view;
                    }
                    if ("zoom".equals(tagValue) && zoomView == null) {
                        zoomView = view;
                    }
                }
            }
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * onScrollChanged2 receives the raw scroll values on every change, and onHeaderProgress
     * receives t with a progress from 1 down to 0.
     */
    public interface ScrollListener {
        void onHeaderProgress(int offset, float progress);

        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
