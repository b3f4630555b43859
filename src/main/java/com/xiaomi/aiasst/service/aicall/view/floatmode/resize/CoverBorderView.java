/*
 * An ImageView that works as a draggable resize frame. On touch down it records its layout edges
 * and the raw touch point. Each move shifts the edges picked by `direction` by the finger's change
 * since the previous event, clamps them to the screen and the min/max sizes, and lays the view out
 * again. On release or cancel it tells its OnResizeListener, but only when the view still has a
 * visible area. Events come through its own touch listener, or through handleEvent after
 * setTouchEventStartParam has set the start state.
 */
package com.xiaomi.aiasst.service.aicall.view.floatmode.resize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.Method;

import app.cta.ScreenUtil;

@SuppressLint("AppCompatCustomView")
public class CoverBorderView extends ImageView implements View.OnTouchListener {
    /**
     * Working layout edges in parent coordinates. They are seeded from the view's current bounds
     * at gesture start and changed by the adjust methods. They include PADDING on each side, so
     * the content width is boundRight - boundLeft - 2 * PADDING.
     */
    private int boundBottom;
    private int boundLeft;
    private int boundRight;
    private int boundTop;
    /**
     * Which edges a drag moves, one of the DIRECTION_ values. It is reset to 0 after a release
     * that reaches the listener.
     */
    public int direction;
    /**
     * Content-size limits that exclude the 2 * PADDING margin. setMaxSize and setMinSize replace
     * them with the passed value minus 40, which is 2 * PADDING.
     */
    private int maxHeight = 100;
    private int maxWidth = 100;
    private int minHeight = 100;
    private int minWidth = 100;
    private OnResizeListener resizeListener = null;
    private int screenHeight;
    private int screenWidth;
    /**
     * Raw screen point of the last handled event. Each move uses the change from here and then
     * moves it to the current point, so offsets add up step by step rather than being measured
     * from the down point.
     */
    private int touchStartX;
    private int touchStartY;

    public interface OnResizeListener {
        void onResizeEnd();
    }

    // Resize directions: which edges follow the finger
    private static final int DIRECTION_LEFT_TOP = 17;
    private static final int DIRECTION_RIGHT_TOP = 18;
    private static final int DIRECTION_LEFT_BOTTOM = 19;
    private static final int DIRECTION_RIGHT_BOTTOM = 20;
    private static final int DIRECTION_TOP = 21;
    private static final int DIRECTION_LEFT = 22;
    private static final int DIRECTION_BOTTOM = 23;
    private static final int DIRECTION_RIGHT = 24;

    /**
     * Margin in pixels that the frame extends past its content on each side. The adjust methods
     * let an edge go this far past the screen.
     */
    private static final int PADDING = 20;
    private static final int MOVE = 25;

    /**
     * Registers itself as its own touch listener, so onTouch receives every event on this view.
     */
    public CoverBorderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnTouchListener(this);
        initScreenSize();
    }

    /**
     * Moves the bottom edge and caps it at screenHeight + PADDING. It then keeps the content
     * height within minHeight..maxHeight by moving only the bottom edge, and the minimum wins
     * because it returns first. Example: boundTop 0, minHeight 100, bottom dragged to 120 gives
     * content 80, so bottom becomes 0 + 100 + 40 = 140.
     */
    private void adjustBottom(int offset) {
        boundBottom += offset;
        if (boundBottom > PADDING + screenHeight) {
            boundBottom = screenHeight + PADDING;
        }
        if (boundBottom - boundTop - 2 * PADDING < minHeight) {
            boundBottom = boundTop + minHeight + 2 * PADDING;
            return;
        }
        if (boundBottom - boundTop - 2 * PADDING > maxHeight) {
            boundBottom = boundTop + maxHeight + 2 * PADDING;
        }
    }

    /**
     * Same as adjustBottom for the left edge. The edge stops at -PADDING, and the size rules move
     * the left edge while the right edge stays fixed.
     */
    private void adjustLeft(int offset) {
        boundLeft += offset;
        if (boundLeft < -PADDING) {
            boundLeft = -PADDING;
        }
        if (boundRight - boundLeft - 2 * PADDING < minWidth) {
            boundLeft = boundRight - 2 * PADDING - minWidth;
            return;
        }
        if (boundRight - boundLeft - 2 * PADDING > maxWidth) {
            boundLeft = boundRight - 2 * PADDING - maxWidth;
        }
    }

    /**
     * Caps the right edge at screenWidth + PADDING, then applies the width limits by moving the
     * right edge.
     */
    private void adjustRight(int offset) {
        boundRight += offset;
        if (boundRight > PADDING + screenWidth) {
            boundRight = screenWidth + PADDING;
        }
        if (boundRight - boundLeft - 2 * PADDING < minWidth) {
            boundRight = boundLeft + 2 * PADDING + minWidth;
            return;
        }
        if (boundRight - boundLeft - 2 * PADDING > maxWidth) {
            boundRight = boundLeft + 2 * PADDING + maxWidth;
        }
    }

    /**
     * Stops the top edge at -PADDING, then applies the height limits by moving the top edge.
     */
    private void adjustTop(int offset) {
        boundTop += offset;
        if (boundTop < -PADDING) {
            boundTop = -PADDING;
        }
        if (boundBottom - boundTop - 2 * PADDING < minHeight) {
            boundTop = boundBottom - 2 * PADDING - minHeight;
            return;
        }
        if (boundBottom - boundTop - 2 * PADDING > maxHeight) {
            boundTop = boundBottom - 2 * PADDING - maxHeight;
        }
    }

    /**
     * Writes the global visible rectangle into the caller's rect and returns that same instance.
     */
    public Rect getVisibleRect(Rect rect) {
        getGlobalVisibleRect(rect);
        return rect;
    }

    protected void handleTouch(View view, MotionEvent motionEvent, int action) {
        if (action == MotionEvent.ACTION_MOVE) {
            // Offsets are relative to the previous event. Example: start 300 and raw 310 give +10,
            // and the start then becomes 310.
            int rawX = (int) motionEvent.getRawX() - touchStartX;
            int rawY = (int) motionEvent.getRawY() - touchStartY;
            // Corner directions adjust two edges and side directions adjust one. Horizontal
            // adjustment runs before vertical.
            switch (direction) {
                case DIRECTION_LEFT_TOP:
                    adjustLeft(rawX);
                    adjustTop(rawY);
                    break;
                case DIRECTION_RIGHT_TOP:
                    adjustRight(rawX);
                    adjustTop(rawY);
                    break;
                case DIRECTION_LEFT_BOTTOM:
                    adjustLeft(rawX);
                    adjustBottom(rawY);
                    break;
                case DIRECTION_RIGHT_BOTTOM:
                    adjustRight(rawX);
                    adjustBottom(rawY);
                    break;
                case DIRECTION_TOP:
                    adjustTop(rawY);
                    break;
                case DIRECTION_LEFT:
                    adjustLeft(rawX);
                    break;
                case DIRECTION_BOTTOM:
                    adjustBottom(rawY);
                    break;
                case DIRECTION_RIGHT:
                    adjustRight(rawX);
                    break;
                // MOVE and unknown values resize nothing on this event. They switch direction to
                // DIRECTION_RIGHT_BOTTOM, so later moves resize the bottom-right corner.
                case MOVE:
                default:
                    direction = DIRECTION_RIGHT_BOTTOM;
                    break;
            }
            if (direction != MOVE) {
                // Final clamps after the adjust methods, tighter than their ±PADDING limits.
                // Height is kept within screenHeight, the right edge within screenWidth, and the
                // left edge at 0 or more. The result is applied straight to the view with layout.
                if (boundTop + screenHeight < boundBottom) {
                    boundBottom = boundTop + screenHeight;
                }
                if (boundLeft + screenWidth < boundRight - 100) {
                    boundRight = boundLeft + screenWidth;
                }
                if (boundRight > screenWidth) {
                    boundRight = screenWidth;
                }
                if (boundLeft < 0) {
                    boundLeft = 0;
                }
                view.layout(boundLeft, boundTop, boundRight, boundBottom);
            }
            touchStartX = (int) motionEvent.getRawX();
            touchStartY = (int) motionEvent.getRawY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // An empty visible area, for example when the view is not shown, skips both the
            // direction reset and the listener call.
            Rect visibleRect = getVisibleRect(new Rect());
            if (!(visibleRect.width() == 0 || visibleRect.height() == 0)) {
                direction = 0;
                if (resizeListener != null) {
                    resizeListener.onResizeEnd();
                }
            }
        }
    }

    /**
     * Entry point for events passed in from another view. It does not run the ACTION_DOWN seeding,
     * so setTouchEventStartParam must be called first to set the start point and bounds.
     */
    public void handleEvent(MotionEvent motionEvent) {
        handleTouch(this, motionEvent, motionEvent.getAction());
        invalidate();
    }

    /**
     * Calls View.getBoundsOnScreen on the given view through reflection. Any exception is logged,
     * not thrown.
     */
    public void fillBoundsOnScreen(CoverBorderView view, Rect rect) {
        try {
            Method method = View.class.getMethod("getBoundsOnScreen", new Class[] { Rect.class });
            Object[] objArr = {rect};
            method.invoke(view, objArr);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Runs from the constructor and on every configuration change. In landscape, width is forced
     * to the longer side.
     */
    protected void initScreenSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        this.screenWidth = widthPixels;
        this.screenHeight = heightPixels;
        if (ScreenUtil.isLandscape(getContext())) {
            this.screenWidth = Math.max(widthPixels, heightPixels);
            this.screenHeight = Math.min(widthPixels, heightPixels);
        }
    }

    /**
     * Takes the frame size including padding and stores the content size. Example: 500 becomes
     * 460. Height comes first, then width.
     */
    public void setMaxSize(int height, int width) {
        this.maxHeight = height - 40;
        this.maxWidth = width - 40;
        Logger.d("mMaxH : " + this.maxHeight);
        Logger.d("mMaxW : " + this.maxWidth);
    }

    public void setMinSize(int height, int width) {
        this.minHeight = height - 40;
        this.minWidth = width - 40;
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        initScreenSize();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.direction = getDirection();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            boundLeft = view.getLeft();
            boundRight = view.getRight();
            boundTop = view.getTop();
            boundBottom = view.getBottom();
            touchStartY = (int) motionEvent.getRawY();
            touchStartX = (int) motionEvent.getRawX();
            direction = getDirection();
        }
        handleTouch(view, motionEvent, action);
        invalidate();
        return true;
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /**
     * Same seeding as ACTION_DOWN in onTouch, using this view's own bounds. It lets a gesture that
     * began elsewhere continue through handleEvent.
     */
    public void setTouchEventStartParam(MotionEvent motionEvent) {
        boundLeft = getLeft();
        boundRight = getRight();
        boundTop = getTop();
        boundBottom = getBottom();
        touchStartY = (int) motionEvent.getRawY();
        touchStartX = (int) motionEvent.getRawX();
        direction = getDirection();
    }

    /**
     * Direction hook for subclasses. In this class it returns 20, which is DIRECTION_RIGHT_BOTTOM.
     */
    protected int getDirection() {
        return 20;
    }
}
