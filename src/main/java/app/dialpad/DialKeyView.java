/*
 * Dial-pad key view that inflates a layout holding a background, a number text and a letter text,
 * and hands these to callers. setNumber and setLetter style the texts, and setNumber marks the key
 * as non-digit for "*" and "#". Every setPressed change, including simulated ones, is forwarded to
 * the registered PressListener. When touch exploration and a screen reader are both on, a hover
 * that exits inside the key's own bounds counts as a press, so lifting a finger over the key acts
 * like a tap.
 */
package app.dialpad;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import app.DrawableResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.xiaomi.aiasst.service.aicall.utils.AccessibilityUtil;

public class DialKeyView extends FrameLayout {

    /**
     * Chooses which single margin setSideMargin replaces.
     */
    public enum Side {
        LEFT, TOP, RIGHT, BOTTOM,
    }

    private final View backgroundView;
    private final TextView letterTxv;
    private final TextView numberTxv;
    /**
     * Whole-view rectangle in local coordinates, refreshed by onSizeChanged and used to test
     * hover-exit points.
     */
    private final Rect touchBounds = new Rect();
    private PressListener onPressedListener;
    /**
     * Starts true; it becomes false only when setNumber receives "*" or "#".
     */
    private boolean digitMode;
    private AccessibilityManager accessibilityManager;

    public DialKeyView(Context context) {
        this(context, null);
    }

    public DialKeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the key's children sit directly under this
        // FrameLayout and the lookups below can find them.
        LayoutInflater.from(context).inflate(LayoutRes.dialKey, this, true);
        numberTxv = findViewById(LayoutResourceIds.dialKeyNumber);
        letterTxv = findViewById(LayoutResourceIds.dialKeyLetter);
        backgroundView = findViewById(LayoutResourceIds.dialKeyBackground);
        digitMode = true;
        initAccessibilityManager(context);
    }

    private void initAccessibilityManager(Context context) {
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Pulses pressed true then false, so the listener sees both transitions, with a click
     * accessibility event in between; it is skipped when the key is already pressed, so a real
     * ongoing press is not released.
     */
    private void simulatePress() {
        if (isPressed()) {
            // Already pressed.
            return;
        }
        setPressed(true);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        setPressed(false);
    }

    public boolean isDigitMode() {
        return digitMode;
    }

    /**
     * Replaces one margin in the view's MarginLayoutParams and keeps the other three; a view whose
     * params are not margin-based is left unchanged. Example: Side.TOP with 12 sets topMargin to
     * 12 and keeps the rest.
     */
    public void setSideMargin(View view, Side side, int margin) {
        if (view.getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            int topMargin = layoutParams.topMargin;
            int bottomMargin = layoutParams.bottomMargin;
            int leftMargin = layoutParams.leftMargin;
            int rightMargin = layoutParams.rightMargin;
            switch (side) {
                case LEFT:
                    leftMargin = margin;
                    break;
                case RIGHT:
                    rightMargin = margin;
                    break;
                case BOTTOM:
                    bottomMargin = margin;
                    break;
                case TOP:
                    topMargin = margin;
                    break;
            }
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            // Reassigning the params requests a new layout, so the changed margin takes effect.
            view.setLayoutParams(layoutParams);
        }
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public TextView getLetterTxv() {
        return letterTxv;
    }

    public TextView getNumberTxv() {
        return numberTxv;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // All three checks must pass; otherwise the event goes straight to the default hover
        // handling.
        if (accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled()
                && AccessibilityUtil.isScreenReaderOn(getContext().getApplicationContext())) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    // Hover coordinates are relative to this view, so they compare directly with
                    // touchBounds. Rect.contains excludes the right and bottom edges, so a point
                    // with x equal to the width does not count.
                    final int viewX = (int) (event.getX());
                    final int viewY = (int) (event.getY());
                    if (touchBounds.contains(viewX, viewY)) {
                        simulatePress();
                    }
                    break;
                default:
                    break;
            }
        }
        // Default hover handling runs in every case, including after a simulated press.
        return super.onHoverEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The origin is 0,0 because hover points are view-local; before the first size change the
        // rectangle is empty, so no hover exit counts as a press.
        touchBounds.left = 0;
        touchBounds.right = w;
        touchBounds.top = 0;
        touchBounds.bottom = h;
    }

    /**
     * The letter is always drawn at 0.6 alpha. Its size changes only for an empty letter or "+",
     * and any other letter keeps its current size.
     */
    public void setLetter(@StringRes int id) {
        letterTxv.setText(id);
        letterTxv.setAlpha(0.6F);
        if (letterTxv.getText().equals("")) {
            letterTxv.setTextSize(COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(DrawableResourceIds.emptyLetterTextSize));
        } else if (letterTxv.getText().equals("+")) {
            letterTxv.setTextSize(COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(DrawableResourceIds.plusLetterTextSize));
        }
    }

    /**
     * Resolves the string resource and then applies the same symbol handling as the text overload.
     */
    public void setNumber(int id) {
        setNumber(getResources().getString(id));
    }

    /**
     * Star and pound each get their own text size and one adjusted margin (top for star, bottom
     * for pound), and both clear digitMode. Any other text sets digitMode back to true but does
     * not undo a size or margin set earlier.
     */
    public void setNumber(String text) {
        numberTxv.setText(text);
        if (numberTxv.getText().equals("*")) {
            setSideMargin(numberTxv, Side.TOP,
                    getResources().getDimensionPixelOffset(DrawableResourceIds.starNumberTopMargin));
            numberTxv.setTextSize(COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(DrawableResourceIds.starNumberTextSize));
            digitMode = false;
        } else if (numberTxv.getText().equals("#")) {
            setSideMargin(numberTxv, Side.BOTTOM,
                    getResources().getDimensionPixelOffset(DrawableResourceIds.poundNumberBottomMargin));
            numberTxv.setTextSize(COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(DrawableResourceIds.poundNumberTextSize));
            digitMode = false;
        } else {
            digitMode = true;
        }
    }

    public void setOnPressedListener(PressListener onPressedListener) {
        this.onPressedListener = onPressedListener;
    }

    /**
     * Every pressed-state change, from a touch or from simulatePress, is reported to the listener
     * with this key as the view.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (onPressedListener != null) {
            onPressedListener.onKeyPressed(this, pressed);
        }
    }
}
