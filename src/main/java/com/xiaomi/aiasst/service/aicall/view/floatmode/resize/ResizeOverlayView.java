/*
 * A full-window overlay that places a CoverBorderView frame over a rectangle given in screen
 * coordinates, expanded by borderPadding. After construction it lays the frame out over that
 * rectangle and seeds it with the touch that started the gesture, and forwardTouch pushes later
 * events in. When the frame reports the end of a resize, the CoverWindowListener gets
 * onBorderResized and then onDismiss. A touch on the overlay itself that no TouchDelegate takes
 * also calls onDismiss. getBorderBound turns the frame's screen bounds back into an unpadded
 * rectangle relative to this view.
 */
package com.xiaomi.aiasst.service.aicall.view.floatmode.resize;

import app.ids.DimenIds;
import com.xiaomi.aiasst.service.aicall.LayoutIds;
import app.ViewIds;

import aicall.floatwindow.AiCallFloatWindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.Arrays;

public class ResizeOverlayView extends RelativeLayout {
    private CoverBorderView borderView;
    /**
     * Pixels the frame extends past the wrapped rectangle on each side.
     */
    private int borderPadding = getResources().getDimensionPixelSize(DimenIds.ai_call_resize_border_padding);
    private Rect borderRect;
    private AiCallFloatWindow callInfo;
    public WindowManager.LayoutParams layoutParams;
    private CoverWindowListener windowListener;

    public interface CoverWindowListener {
        void onBorderResized();

        void onDismiss();
    }

    /**
     * borderView must be inflated before anything reads it. The first layout is posted rather than
     * run now, so the overlay's screen position is read later.
     */
    public ResizeOverlayView(Context context, AiCallFloatWindow callInfo, Rect borderRect, MotionEvent hitEvent) {
        super(context);
        this.callInfo = callInfo;
        inflateBorder(context);
        setOnTouchListener((v, event) -> onOuterTouch(v, event));
        this.layoutParams = createLayoutParams();
        setClipChildren(false);
        post(() -> layoutAtEvent(hitEvent, borderRect));
    }

    /**
     * An application overlay window anchored top-left at (0, 0). It does not take focus, and it
     * may be laid out beyond the screen limits.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * A TouchDelegate, if set, gets the touch first. Otherwise, when a listener is set, any touch
     * that lands on the overlay itself is consumed and dismisses it.
     */
    private boolean onOuterTouch(View view, MotionEvent event) {
        TouchDelegate touchDelegate = view.getTouchDelegate();
        if (touchDelegate != null) {
            if (touchDelegate.onTouchEvent(event)) {
                return true;
            }
        }
        if (windowListener != null) {
            windowListener.onDismiss();
            return true;
        }
        return false;
    }

    private void layoutAtEvent(MotionEvent event, Rect borderRect) {
        if (event == null) {
            return;
        }
        layoutBorderView(event, borderRect);
    }

    /**
     * Converts borderRect from screen to overlay coordinates and pads every side by borderPadding.
     * Example: overlay at (0, 50), rect (100, 200, 400, 500) and padding 20 give left 100 - 0 - 20
     * = 80, top 200 - 50 - 20 = 130, right 420 and bottom 470.
     */
    private void layoutBorderView(MotionEvent event, Rect borderRect) {
        int x, y, l, t, r, b;
        this.borderRect = borderRect;
        if (borderView != null) {
            int[] locateVarArray = new int[2];
            getLocationOnScreen(locateVarArray);
            x = locateVarArray[0];
            y = locateVarArray[1];
            l = borderRect.left - x;
            t = borderRect.top - y - borderPadding;
            r = (borderRect.right - x) + borderPadding;
            b = (borderRect.bottom - y) + borderPadding;
            borderView.layout(l - borderPadding, t, r, b);
            // Runs after layout so the frame reads the bounds just set as the start of the drag.
            borderView.setTouchEventStartParam(event);
        }
    }

    /**
     * Inflates the frame layout into this view and routes the frame's resize end to the window
     * listener. onBorderResized is called before onDismiss.
     */
    private View inflateBorder(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.ai_call_cover_resize_border_layout, this);
        this.borderView = (CoverBorderView) view.findViewById(ViewIds.borderBackground);
        this.borderView.setOnResizeListener(new CoverBorderView.OnResizeListener() {
            @Override
            public void onResizeEnd() {
                if (windowListener != null) {
                    windowListener.onBorderResized();
                    windowListener.onDismiss();
                }
            }
        });
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handed to the frame's message queue, so the event is handled later on the frame's thread.
     * Null events are ignored at that point.
     */
    public void forwardTouch(final MotionEvent event) {
        borderView.post(new Runnable() {
            @Override
            public void run() {
                if (event != null) {
                    borderView.handleEvent(event);
                }
            }
        });
    }

    /**
     * Undoes the padding added in layoutBorderView by insetting each side by borderPadding. It
     * then subtracts the overlay's screen position, so the result is in this view's coordinates.
     */
    public Rect getBorderBound() {
        Rect rect = new Rect();
        borderView.fillBoundsOnScreen(this.borderView, rect);
        rect.inset(this.borderPadding, this.borderPadding);
        Logger.i("getBorderBound() rect:" + rect);
        int[] fixXY = new int[2];
        getLocationOnScreen(fixXY);
        Logger.i("getBorderBound() fixXY:" + Arrays.toString(fixXY));
        rect.offset(-fixXY[0], -fixXY[1]);
        Logger.i("getBorderBound() rect after offset:" + rect);
        return rect;
    }

    /**
     * Updates the shared layoutParams in place with this view's position in its window and returns
     * that same object.
     */
    public WindowManager.LayoutParams getWinLayoutParams() {
        int[] windowLocation = new int[2];
        getLocationInWindow(windowLocation);
        this.layoutParams.x = windowLocation[0];
        this.layoutParams.y = windowLocation[1];
        return this.layoutParams;
    }

    /**
     * Passed through unchanged; CoverBorderView subtracts 40 to get the content size.
     */
    public void setBorderMaxSize(int height, int width) {
        this.borderView.setMaxSize(height, width);
    }

    public void setBorderMinSize(int height, int width) {
        // Adds the padding on both sides before CoverBorderView subtracts 40. Example: with
        // borderPadding 20, a height of 100 becomes 140 and is stored as 100.
        this.borderView.setMinSize(height + (this.borderPadding * 2), width + (this.borderPadding * 2));
    }

    public void setCoverWindowListener(CoverWindowListener listener) {
        windowListener = listener;
    }

    /**
     * Static accessors that give code in the same package the private frame and listener.
     */
    static CoverBorderView getBorderView(ResizeOverlayView resizeOverlayView) {
        return resizeOverlayView.borderView;
    }

    static CoverWindowListener getWindowListener(ResizeOverlayView resizeOverlayView) {
        return resizeOverlayView.windowListener;
    }
}
