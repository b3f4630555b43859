/*
 * Hosts a swappable group of call buttons and shows or hides it either by fading the whole
 * container or by morphing it to and from a floating action button. setCallButtonMode picks a
 * layout and calls bindButtons, which rebinds the button fields that the text, line, width and
 * click setters then use. A morph runs one reused ValueAnimator. animateTransition measures screen
 * rectangles, computeSizes and computeOffsets fill the start and end fields, and onAnimationUpdate
 * turns each fraction into a rounded clip path, a translation and an overlay alpha. The show and
 * hide listeners raise and clear the clipping flag that onDraw and dispatchTouchEvent read.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import app.AppBootstrap;
import app.DrawableResourceIds;
import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.LayoutRes;

import listener.FabHideListener;
import app.animation.ShowAnimatorListener;

import manager.AppManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.aiasst.service.aicall.animation.AnimUtils;
import com.xiaomi.aiasst.service.aicall.view.PeopleActivityFab;

/**
 * Registers itself as the update listener of its own morph animator, so onAnimationUpdate runs
 * once per frame of a morph.
 */
public class DoubleCallButtonContainer extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    protected TextView leftButton;
    protected TextView rightButton;
    protected View leftView;
    protected View rightView;
    /**
     * Third button, bound only in some modes; bindButtons sets it to null in mode 0, so the click
     * listener is not attached to it there.
     */
    private TextView fuhaoText;
    /**
     * The child whose measured size becomes this container's size; setCallButtonMode may replace
     * it with a newly inflated layout at the same child index.
     */
    private View callButtonGroup;
    private View.OnClickListener clickListener;
    /**
     * Sized to match the button group in onMeasure; it is made visible only while a hide morph
     * runs, with its alpha following the animated fraction.
     */
    private View overlayView;
    /**
     * Created lazily on the first morph and reused after that; cancelAnimations stops it before
     * any new transition.
     */
    private ValueAnimator animator;
    private Animator.AnimatorListener showListener;
    private Animator.AnimatorListener hideListener;
    /**
     * True only between the start and end of a morph; onDraw clips and dispatchTouchEvent swallows
     * touches only while it is set.
     */
    private boolean clipping = false;
    private Path clipPath;
    private RectF clipRect;
    /**
     * Eight values, an x and a y radius for each of the four corners, in the layout
     * Path.addRoundRect expects.
     */
    private float[] radii;
    /**
     * Half the view's size, set in onSizeChanged; the clip rectangle is centred on this point on
     * every frame.
     */
    private int centerX;
    private int centerY;
    /**
     * Translation at the start and end of a morph; computeOffsets puts the offset on the start
     * side when showing and on the end side when hiding.
     */
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    /**
     * Clip sizes interpolated by onAnimationUpdate; computeSizes fills them before each morph
     * starts.
     */
    private int startWidth;
    private int endWidth;
    private int startHeight;
    private int endHeight;

    /**
     * -1 means no mode has been applied yet; setCallButtonMode stores 0 to 3 here after rebinding.
     */
    private int mode = -1;

    public DoubleCallButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutRes.doubleCallButtonContainer, this);
        // A FrameLayout skips onDraw by default; without this call the clip path would never be
        // applied.
        setWillNotDraw(false);
        // Builds the listeners, clip path and clip rectangle; resetClipState and onAnimationUpdate
        // dereference them, so this must run before any animation.
        initAnimators();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are swallowed while the clip animation is running.
        return this.clipping || super.dispatchTouchEvent(event);
    }

    /**
     * Clears both the flag and the path, so the next onDraw draws with no clip.
     */
    private void resetClipState() {
        this.clipping = false;
        this.clipPath.reset();
    }

    public View getFuhaoView() {
        return this.fuhaoText;
    }

    /**
     * Stops both the morph animator and this view's property animator, so a new transition never
     * overlaps one still running.
     */
    private void cancelAnimations() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        animate().cancel();
    }

    /**
     * Plain alpha fade used when no fab is involved. Showing fades 0 to 1 with the show listener;
     * hiding fades 1 to 0 with the hide listener.
     */
    private void animateViewVisibility(View view, boolean isShow) {
        float fromAlpha;
        float toAlpha;
        Animator.AnimatorListener listener;
        if (isShow) {
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
            listener = this.showListener;
        } else {
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
            listener = this.hideListener;
        }
        AnimUtils.AnimatorBuilder builder = new AnimUtils.AnimatorBuilder(view);
        builder.setAlpha(fromAlpha, toAlpha);
        builder.setDuration(200L);
        builder.setInterpolator(AnimUtils.easeOutInterpolator);
        builder.setListener(listener);
        builder.start(50L);
        // The visibility flag is posted separately. On show it is applied after 50 ms; on hide
        // after 250 ms, which equals 50 plus the 200 ms duration.
        view.postDelayed(() -> setVisibilityFlag(view, isShow), isShow ? 50L : 250L);
    }

    /**
     * Screen coordinates let rectangles of views under different parents be compared directly.
     */
    private static Rect getScreenRect(View view) {
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        return new Rect(screenLocation[0], screenLocation[1], screenLocation[0] + view.getWidth(), screenLocation[1] + view.getHeight());
    }

    /**
     * The fab and this container take each other's place: the fab is hidden as a show starts and
     * shown again once a hide ends.
     */
    private void animateFabTransition(final boolean isShow, final PeopleActivityFab fab) {
        ValueAnimator fabAnimator = this.animator;
        Animator.AnimatorListener listener = isShow ? this.showListener : this.hideListener;
        if (fabAnimator == null) {
            fabAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            fabAnimator.setInterpolator(AnimUtils.easeOutInterpolator);
            fabAnimator.setDuration(350L);
            fabAnimator.addUpdateListener(this);
            this.animator = fabAnimator;
        }
        // Cancelling first lets the previous run deliver its end callbacks to its own listeners
        // before they are removed; removeAllListeners leaves the update listener in place.
        fabAnimator.cancel();
        fabAnimator.removeAllListeners();
        fabAnimator.addListener(listener);
        fabAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isShow) {
                    fab.setVisible(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isShow) {
                    fab.setVisible(true);
                }
            }
        });
        fabAnimator.start();
    }

    private static void setVisibilityFlag(View toView, boolean enable) {
        // A hidden view is INVISIBLE, so it keeps its layout space.
        toView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebinds the button fields for a mode. close is true when the group was just inflated, and
     * false when the existing group is being restyled.
     */
    private void bindButtons(View view, int mode, boolean close) {
        View overlay = view;
        this.callButtonGroup = overlay;
        this.leftButton = (TextView) overlay.findViewById(LayoutResourceIds.leftCallButton);
        this.rightButton = (TextView) overlay.findViewById(LayoutResourceIds.rightCallButton);
        TextView fuhao = (TextView) overlay.findViewById(LayoutResourceIds.fuhaoButton);
        this.fuhaoText = fuhao;
        // Mode 0: a leftover third button stands in as the right button when none exists, and its
        // label is cleared.
        if (mode == 0) {
            if (this.rightButton == null) {
                this.rightButton = fuhao;
            }
            if (fuhao != null) {
                fuhao.setText(null);
                this.fuhaoText.setContentDescription(null);
                this.fuhaoText = null;
            }
            // Restyling happens only when the existing group is reused, turning both buttons back
            // into plain centred buttons without icons.
            if (!close) {
                this.leftButton.setBackgroundResource(ImageResourceIds.leftCallButtonBackground);
                this.leftButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                this.leftButton.setGravity(Gravity.CENTER);
                TextView btn = this.rightButton;
                if (btn != null) {
                    btn.setId(LayoutResourceIds.rightCallButton);
                    this.rightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.rightButton.setPadding(0, 0, 0, 0);
                    this.rightButton.setGravity(Gravity.CENTER);
                    this.rightButton.setBackgroundResource(ImageResourceIds.rightCallButtonBackground);
                }
            }
            this.leftView = this.leftButton;
            this.rightView = this.rightButton;
        } else if (mode == 1) {
            TextView btn2 = this.fuhaoText;
            if (btn2 == null) {
                btn2 = this.rightButton;
            }
            this.fuhaoText = btn2;
            this.fuhaoText.setId(LayoutResourceIds.fuhaoButton);
            this.leftButton.setBackgroundResource(ImageResourceIds.leftCallButtonSymbolBackground);
            this.leftButton.setCompoundDrawablesWithIntrinsicBounds(ImageResourceIds.leftCallButtonSymbolIcon, 0, 0, 0);
            this.leftButton.setGravity(19);
            this.fuhaoText.setBackgroundResource(ImageResourceIds.fuhaoButtonBackground);
            this.fuhaoText.setCompoundDrawablesRelativeWithIntrinsicBounds(ImageResourceIds.fuhaoButtonIcon, 0, 0, 0);
            this.fuhaoText.setGravity(19);
            this.fuhaoText.setPadding(getResources().getDimensionPixelOffset(DrawableResourceIds.fuhaoPaddingStart), 0, getResources().getDimensionPixelOffset(DrawableResourceIds.fuhaoPaddingEnd), 0);
            this.fuhaoText.setText("符号");
            this.fuhaoText.setContentDescription("符号");
            this.leftView = this.leftButton;
            this.rightView = this.fuhaoText;
            this.rightButton = null;
        } else if (mode == 2) {
            this.leftView = overlay.findViewById(LayoutResourceIds.extraCallButton);
            this.rightView = this.rightButton;
        } else if (mode == 3) {
            this.fuhaoText = (TextView) overlay.findViewById(LayoutResourceIds.fuhaoButton);
            this.leftView = this.leftButton;
            this.rightView = overlay.findViewById(LayoutResourceIds.extraCallButton);
        }
        // Reapplies the stored listener because the bound buttons may be new views.
        setCallBtnClickListener(this.clickListener);
    }

    /**
     * Only the start-to-end distance is kept. Example: centres at x 100 and 400 give 300, or -300
     * in RTL; a show then slides from 300 to 0 and a hide from 0 to 300.
     */
    private void computeOffsets(boolean isShow, boolean layoutRtl, Rect start, Rect end) {
        float x = Math.abs(start.centerX() - end.centerX());
        if (layoutRtl) {
            x = -x;
        }
        float y = Math.abs(start.centerY() - end.centerY());
        this.startX = isShow ? x : 0.0f;
        this.endX = isShow ? 0.0f : x;
        this.startY = isShow ? y : 0.0f;
        this.endY = isShow ? 0.0f : y;
    }

    /**
     * Showing grows from the fab icon's size to the target's size. Hiding shrinks to a square as
     * wide as the start height minus leftView's vertical padding, so 150 high with 20 top and 20
     * bottom padding ends at 110 by 110.
     */
    private void computeSizes(boolean isShow, Rect start, Rect end) {
        this.startWidth = start.width();
        this.startHeight = start.height();
        if (isShow) {
            this.endWidth = end.width();
            this.endHeight = end.height();
            return;
        }
        int i = this.startHeight;
        this.endWidth = (i - this.leftView.getPaddingTop()) - this.leftView.getPaddingBottom();
        this.endHeight = this.endWidth;
    }

    /**
     * The divider is the gap made by the left view's end margin and the right view's start margin;
     * nothing changes when either view has no margin params.
     */
    private void setCallButtonDividerVisible(boolean visible) {
        ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) this.leftView.getLayoutParams();
        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) this.rightView.getLayoutParams();
        if (leftParams != null && rightParams != null) {
            if (visible) {
                leftParams.setMarginEnd(getResources().getDimensionPixelSize(DrawableResourceIds.callButtonDividerMargin));
                rightParams.setMarginStart(getResources().getDimensionPixelSize(DrawableResourceIds.callButtonDividerMargin));
            } else {
                leftParams.setMarginEnd(0);
                rightParams.setMarginStart(0);
            }
            this.leftView.setLayoutParams(leftParams);
            this.rightView.setLayoutParams(rightParams);
        }
    }

    /**
     * All corners get the same radius; the array is allocated once and overwritten on every frame.
     */
    private void setRadii(float r) {
        if (this.radii == null) {
            this.radii = new float[8];
        }
        int length = this.radii.length;
        for (int i = 0; i < length; i++) {
            this.radii[i] = r;
        }
    }

    /**
     * Called from onFinishInflate; leftView and rightView start as the two call buttons until
     * bindButtons changes them.
     */
    protected void findViews(View view) {
        this.callButtonGroup = view.findViewById(LayoutResourceIds.callButtonGroup);
        this.leftButton = (TextView) view.findViewById(LayoutResourceIds.leftCallButton);
        this.rightButton = (TextView) view.findViewById(LayoutResourceIds.rightCallButton);
        this.leftView = this.leftButton;
        this.rightView = this.rightButton;
        this.overlayView = view.findViewById(LayoutResourceIds.callButtonOverlay);
    }

    /**
     * Show listener: margins on and clipping raised at the start, clip cleared at the end. Hide
     * listener: margins removed and the overlay shown at the start; at the end the clip is
     * cleared, the margins are restored and the overlay is removed.
     */
    protected void initAnimators() {
        this.showListener = new ShowAnimatorListener(this) {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                DoubleCallButtonContainer.this.setCallButtonDividerVisible(true);
                DoubleCallButtonContainer.this.clipping = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DoubleCallButtonContainer.this.resetClipState();
            }
        };
        this.hideListener = new FabHideListener(this) {
            @Override
            public void onAnimationStart(Animator animation) {
                DoubleCallButtonContainer.this.setCallButtonDividerVisible(false);
                super.onAnimationStart(animation);
                // The overlay is shown only during a hide, with onAnimationUpdate raising its
                // alpha along with the fraction. At the end it is set to GONE and the margins
                // come back for the next show.
                DoubleCallButtonContainer.this.overlayView.setVisibility(View.VISIBLE);
                DoubleCallButtonContainer.this.clipping = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                DoubleCallButtonContainer.this.clipping = false;
                DoubleCallButtonContainer.this.clipPath.reset();
                DoubleCallButtonContainer.this.setCallButtonDividerVisible(true);
                DoubleCallButtonContainer.this.overlayView.setVisibility(View.GONE);
            }
        };
        this.clipRect = new RectF();
        this.clipPath = new Path();
    }

    /**
     * Writes the dimension into each button's layout params, skipping a null button, for example
     * rightButton in mode 1.
     */
    public void updateButtonWidths() {
        int width = getResources().getDimensionPixelSize(DrawableResourceIds.callButtonWidth);
        View view = this.leftButton;
        if (view != null) {
            view.getLayoutParams().width = width;
        }
        View view2 = this.rightButton;
        if (view2 != null) {
            view2.getLayoutParams().width = width;
        }
    }

    /**
     * Example: width 100 to 300 and height 100 to 150 at fraction 0.5 give 200 by 125 with corner
     * radius 62. The radius is always half the height, so the ends are fully round.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float position = animation.getAnimatedFraction();
        int currentWidth = (int) (this.startWidth + ((this.endWidth - this.startWidth) * position));
        int currentHeight = (int) (this.startHeight + ((this.endHeight - this.startHeight) * position));
        int cornerRadius = currentHeight / 2;
        float halfWidth = currentWidth / 2.0f;
        float halfHeight = currentHeight / 2.0f;
        this.clipRect.set(this.centerX - halfWidth, this.centerY - halfHeight, this.centerX + halfWidth, this.centerY + halfHeight);
        this.clipPath.reset();
        setRadii(cornerRadius);
        this.clipPath.addRoundRect(this.clipRect, this.radii, Path.Direction.CW);
        setTranslationX(this.startX + ((this.endX - this.startX) * position));
        setTranslationY(this.startY + ((this.endY - this.startY) * position));
        this.overlayView.setAlpha(position);
        invalidate();
    }

    /**
     * An empty path is skipped, so a frame drawn before the first update is not clipped away.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clipping && !this.clipPath.isEmpty()) {
            canvas.clipPath(this.clipPath);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews(this);
    }

    /**
     * The container takes the button group's measured size, and the overlay is measured to exactly
     * that size so it can cover the group.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(this.callButtonGroup, widthMeasureSpec, heightMeasureSpec);
        int height = this.callButtonGroup.getMeasuredHeight();
        int width = this.callButtonGroup.getMeasuredWidth();
        this.overlayView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.centerX = w / 2;
        this.centerY = h / 2;
    }

    /**
     * In mode 1 the left button shows msg1 only when AppManager reports the current key as
     * available, and msg2 otherwise; the right-hand view keeps its fixed label.
     */
    public void setCallButtonTexts(String msg1, String msg2) {
        TextView msgView1 = this.leftButton;
        TextView msgView2 = this.rightButton;
        if (this.mode == 1) {
            AppManager appManager = AppManager.getInstance();
            Context context = AppBootstrap.getAppContext();
            msg1 = appManager.isAvailable(context, AppManager.getInstance().getCurrentKey()) ? msg1 : msg2;
            msgView2 = null;
        }
        if (msgView1 != null) {
            msgView1.setText(msg1);
        }
        if (msgView2 != null) {
            msgView2.setText(msg2);
        }
    }

    /**
     * Returns early if the container is already in the requested state, and falls back to a plain
     * fade when either end view is missing.
     */
    public void animateTransition(boolean show, View fromView, View toView) {
        View toView2;
        View fromView2;
        cancelAnimations();
        if (!canChangeVisibility(show)) {
            return;
        }
        if (fromView == null || toView == null) {
            animateViewVisibility(this, show);
            return;
        }
        // The fab is the source when showing and the target when hiding; this cast requires that
        // view to be a PeopleActivityFab.
        PeopleActivityFab fab = (PeopleActivityFab) (show ? fromView : toView);
        if (show) {
            fromView2 = fab.getFabIcon();
            toView2 = toView;
        } else {
            fromView2 = fromView;
            toView2 = fab.getFabIcon();
        }
        int layoutDirection = show ? fromView2.getLayoutDirection() : toView2.getLayoutDirection();
        // Read from the fab icon in both directions.
        boolean isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        Rect fromRect = getScreenRect(fromView2);
        Rect toRect = getScreenRect(toView2);
        computeSizes(show, fromRect, toRect);
        computeOffsets(show, isRtl, fromRect, toRect);
        animateFabTransition(show, fab);
    }

    /**
     * Stored so that bindButtons can reattach it after a mode change.
     */
    public void setCallBtnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        TextView textView = this.leftButton;
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
        TextView textView2 = this.rightButton;
        if (textView2 != null) {
            textView2.setOnClickListener(listener);
        }
        TextView textView3 = this.fuhaoText;
        if (textView3 != null) {
            textView3.setOnClickListener(listener);
        }
    }

    /**
     * A count of 1 forces single-line text; any other count only caps the number of lines.
     */
    public void setCallBtnLines(int lineCount) {
        if (lineCount == 1) {
            this.leftButton.setSingleLine(true);
            if (this.rightButton != null) {
                this.rightButton.setSingleLine(true);
            }
            return;
        }
        this.leftButton.setMaxLines(lineCount);
        if (this.rightButton != null) {
            this.rightButton.setMaxLines(lineCount);
        }
    }

    /**
     * 0 is View.VISIBLE. A show is allowed only while the view is not visible, and a hide only
     * while it is, so repeated calls do nothing.
     */
    private boolean canChangeVisibility(boolean show) {
        return show ? getVisibility() != 0 : getVisibility() == 0;
    }

    /**
     * Without animation the visibility changes at once; on show the divider margins are restored
     * first.
     */
    public void setCallButtonVisibleAnimated(boolean isVisible, boolean canAnimate) {
        cancelAnimations();
        if (!canChangeVisibility(isVisible)) {
            return;
        }
        if (canAnimate) {
            animateViewVisibility(this, isVisible);
            return;
        }
        if (isVisible) {
            setCallButtonDividerVisible(true);
        }
        // Hiding without animation uses INVISIBLE, so the container keeps its space.
        setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The first move from -1 to 0 only records the mode, because the default layout is already
     * bound by findViews.
     */
    public void setCallButtonMode(int newMode) {
        if (this.mode == newMode) {
            return;
        }
        if (this.mode == -1 && newMode == 0) {
            this.mode = 0;
            return;
        }
        // Modes -1, 0 and 1 share the default layout; 2 and 3 have their own.
        int layoutResId = -1;
        // Entering mode 2 or 3 inflates that mode's layout, and leaving 2 or 3 for -1, 0 or 1
        // inflates the default one. Other changes, such as 0 to 1, restyle the current group in
        // place.
        if (newMode != -1 && newMode != 0 && newMode != 1) {
            if (newMode == 2) {
                layoutResId = LayoutRes.doubleCallButtonsExtraStart;
            } else if (newMode == 3) {
                layoutResId = LayoutRes.doubleCallButtonsExtraEnd;
            }
        } else if (this.mode != -1 && this.mode != 0 && this.mode != 1) {
            layoutResId = LayoutRes.doubleCallButtons;
        }
        View view = this.callButtonGroup;
        if (layoutResId != -1) {
            // The new group goes back at the same child index and takes the group id, keeping its
            // place among the other children.
            int index = indexOfChild(view);
            removeViewAt(index);
            view = LayoutInflater.from(getContext()).inflate(layoutResId, (ViewGroup) this, false);
            view.setId(LayoutResourceIds.callButtonGroup);
            addView(view, index);
            bindButtons(view, newMode, true);
        } else {
            bindButtons(view, newMode, false);
        }
        this.mode = newMode;
    }
}
