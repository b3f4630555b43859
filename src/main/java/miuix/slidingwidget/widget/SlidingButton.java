/*
 * A custom-drawn on/off switch built on a checkbox: the constructor pre-renders masked track
 * bitmaps from styled drawables, onDraw paints them plus a movable thumb, and onTouchEvent turns
 * taps and drags into slider motion. Slider position lives in mSliderOffset, measured from the
 * start edge and mirrored for right-to-left layouts. Several float fields (scale, shadow, stroke
 * and layer alphas) are animated by springs that only store values and then invalidate. A release
 * starts a timed animator and a spring toward one end, and when either finishes the checked state
 * is committed from the final offset and an extra listener is notified through a posted runnable.
 * setChecked snaps the offset and layer alphas without animating.
 */
package miuix.slidingwidget.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.ViewUtils;

import miuix.animation.physics.DynamicAnimation;
import miuix.animation.physics.SpringAnimation;
import miuix.animation.property.FloatProperty;
import miuix.appcompat.R;
import miuix.internal.util.AttributeResolver;
import miuix.view.animation.QuarticEaseInOutInterpolator;

public class SlidingButton extends AppCompatCheckBox {

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * Reused for the thumb hit rectangle on every touch event, so no Rect is allocated per event.
     */
    private Rect mTmpRect = new Rect();
    private Drawable mFrame;
    private int mWidth;
    private int mHeight;
    private Drawable mSliderStroke;
    private Drawable mSliderOn;
    private Drawable mSliderOff;
    private Drawable mSliderShadow;
    private boolean mIsAnimating = false;
    private int mSliderWidth;
    private int mSliderHeight;
    /**
     * Travel runs from mSliderPositionStart, which the constructor sets to 0, to
     * mSliderPositionEnd, the frame width minus the thumb width.
     */
    private int mSliderPositionStart;
    private int mSliderPositionEnd;
    /**
     * Thumb distance in pixels from the start edge; onDraw and onTouchEvent mirror it when the
     * layout is right-to-left.
     */
    private int mSliderOffset;
    /**
     * Set to 255 when checked and 0 when not by setChecked; setSliderOnAlpha also sets it and
     * redraws.
     */
    private int mSliderOnAlpha;
    private Animator mAnimator;
    private static final int ANIMATION_DURATION = 260; //ms
    private static final int FULL_ALPHA = 255;
    /**
     * x of the previous touch event, so each move applies only the change since the last event.
     */
    private int mLastX;
    /**
     * Half the system touch slop; a drag at least this far from the down point counts as a move
     * instead of a tap.
     */
    private int mTapThreshold;
    private boolean mTracking;
    /**
     * Set once the drag passes mTapThreshold; on release it selects snapping to the nearer end
     * over a toggle.
     */
    private boolean mSliderMoved;
    /**
     * x of the down event, the fixed reference for the tap threshold, unlike mLastX which follows
     * every event.
     */
    private int mOriginalTouchPointX;
    /**
     * Called only through notifyCheckedChangeListener, after a click or after an animation commits
     * a new state.
     */
    private CompoundButton.OnCheckedChangeListener mOnPerformCheckedChangeListener;
    private boolean mIsSliderEdgeReached = false;
    /**
     * Drawn above the bar layers and kept in step with the view's drawable state by
     * setSliderDrawState; its callback is this view.
     */
    private StateListDrawable mSlideBar;

    //Masked slide bar layers
    private Drawable mMaskUnCheckedSlideBar;
    /**
     * Full-size bitmap layers cut to the mask shape: the checked layer fades with
     * mMaskCheckedSlideBarAlpha, the pressed unchecked layer with
     * mMaskUnCheckedPressedSlideBarAlpha, and the unchecked layer always draws at full strength.
     */
    private Drawable mMaskCheckedSlideBar;
    private Drawable mMaskUnCheckedPressedSlideBar;

    public SlidingButton(Context context) {
        this(context, null);
    }

    public SlidingButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.slidingButtonStyle);
    }

    /**
     * The superclass constructor runs before this class's field initializers and before initAnim,
     * so a setChecked or drawableStateChanged it triggers sees null animations and drawables; the
     * null checks in setChecked and setSliderDrawState cover that.
     */
    public SlidingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The field initializer makes the checked layer fully visible, so a button created
        // unchecked starts with it hidden.
        if (!isChecked()) {
            mMaskCheckedSlideBarAlpha = 0f;
        }

        initDrawable();
        initAnim();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SlidingButton, defStyle, R.style.Widget_SlidingButton);

        setDrawingCacheEnabled(false);
        // Integer division truncates: a slop of 15 px gives a threshold of 7 px.
        mTapThreshold = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
        mFrame = typedArray.getDrawable(R.styleable.SlidingButton_frame);
        mSliderOn = typedArray.getDrawable(R.styleable.SlidingButton_sliderOn);
        mSliderOff = typedArray.getDrawable(R.styleable.SlidingButton_sliderOff);
        setBackground(typedArray.getDrawable(R.styleable.SlidingButton_android_background));
        // The frame's intrinsic size fixes the whole view size; onMeasure reports it regardless of
        // the measure specs.
        mWidth = mFrame.getIntrinsicWidth();
        mHeight = mFrame.getIntrinsicHeight();
        // The thumb is clamped to fit the frame. Example: a 100×60 frame with a 40×40 thumb gives
        // a travel end of 100 - 40 = 60.
        mSliderWidth = Math.min(mWidth, mSliderOn.getIntrinsicWidth());
        mSliderHeight = Math.min(mHeight, mSliderOn.getIntrinsicHeight());
        mSliderPositionStart = 0;
        mSliderPositionEnd = mWidth - mSliderWidth;

        mSliderOffset = mSliderPositionStart;
        // Comparing the raw resource values of barOff and barOn detects when both name the same
        // drawable, so the bar is rendered to a bitmap once and shared.
        TypedValue tvOff = new TypedValue();
        typedArray.getValue(R.styleable.SlidingButton_barOff, tvOff);
        TypedValue tvOn = new TypedValue();
        typedArray.getValue(R.styleable.SlidingButton_barOn, tvOn);

        Drawable drawableOff = typedArray.getDrawable(R.styleable.SlidingButton_barOff);
        Drawable drawableOn = typedArray.getDrawable(R.styleable.SlidingButton_barOn);
        Bitmap barOffBitmap = createSlideBarBitmap(drawableOff);

        Bitmap barOnBitmap;
        if ((tvOff.type != tvOn.type) || (tvOff.data != tvOn.data) || tvOff.resourceId != tvOn.resourceId) {
            barOnBitmap = createSlideBarBitmap(drawableOn);
        } else {
            barOnBitmap = barOffBitmap;
        }

        mFrame.setBounds(0, 0, mWidth, mHeight);

        // The mask becomes an alpha-only bitmap that clips all three bar layers, then is recycled
        // since each layer was drawn into its own new bitmap.
        if (barOnBitmap != null && barOffBitmap != null) {
            Drawable maskDrawable = typedArray.getDrawable(R.styleable.SlidingButton_mask);
            maskDrawable.setBounds(0, 0, mWidth, mHeight);
            Bitmap a1AlphaMask = convertToAlphaMask(maskDrawable);
            mSlideBar = this.createMaskedSlideBar(context, a1AlphaMask, barOnBitmap, barOffBitmap);
            a1AlphaMask.recycle();
        }

        // The source bar bitmaps are no longer needed after compositing. When both refer to one
        // shared bitmap, the isRecycled check stops a second recycle.
        if (barOnBitmap != null && !barOnBitmap.isRecycled()) {
            barOnBitmap.recycle();
        }
        if (barOffBitmap != null && !barOffBitmap.isRecycled()) {
            barOffBitmap.recycle();
        }
        // Push the current drawable state, then place the thumb at the end position for a button
        // created checked.
        setSliderDrawState();
        if (isChecked()) {
            setSliderOffset(mSliderPositionEnd);
        }
        typedArray.recycle();
    }

    /**
     * Shadow and stroke come from fixed resources, not from the styled attributes read in the
     * constructor.
     */
    private void initDrawable() {
        mSliderShadow = getResources().getDrawable(R.drawable.sliding_btn_slider_shadow);
        mSliderStroke = getResources().getDrawable(R.drawable.sliding_btn_slider_stroke_light);
    }

    /**
     * Each spring moves one float field through a FloatProperty toward a fixed target and shares
     * mInvalidateUpdateListener to redraw. The pressed/unpressed pair and each show/hide pair
     * drive the same field toward different targets.
     */
    private void initAnim() {
        // Pressed scale grows the thumb by 13.9%; a damping ratio of 0.6 is below 1, so the spring
        // overshoots before settling.
        mSliderPressedAnim = new SpringAnimation(this, mFloatPropertyScale, 1.139f);
        mSliderPressedAnim.getSpring().setStiffness(986.96f);
        mSliderPressedAnim.getSpring().setDampingRatio(0.6f);
        mSliderPressedAnim.setMinimumVisibleChange(0.002f);
        mSliderPressedAnim.addUpdateListener(mInvalidateUpdateListener);

        mSliderUnPressedAnim = new SpringAnimation(this, mFloatPropertyScale, 1f);
        mSliderUnPressedAnim.getSpring().setStiffness(986.96f);
        mSliderUnPressedAnim.getSpring().setDampingRatio(0.6f);
        mSliderUnPressedAnim.setMinimumVisibleChange(0.002f);
        mSliderUnPressedAnim.addUpdateListener(mInvalidateUpdateListener);

        mSliderShadowShowAnim = new SpringAnimation(this, mFloatPropertySliderShadowAlpha, 1f);
        mSliderShadowShowAnim.getSpring().setStiffness(986.96f);
        mSliderShadowShowAnim.getSpring().setDampingRatio(0.99f);
        // 0.00390625 is 1/256, about one step of the 0–255 alpha each fraction is later multiplied
        // into.
        mSliderShadowShowAnim.setMinimumVisibleChange(0.00390625f);
        mSliderShadowShowAnim.addUpdateListener(mInvalidateUpdateListener);

        mSliderShadowHideAnim = new SpringAnimation(this, mFloatPropertySliderShadowAlpha, 0f);
        mSliderShadowHideAnim.getSpring().setStiffness(986.96f);
        mSliderShadowHideAnim.getSpring().setDampingRatio(0.99f);
        mSliderShadowHideAnim.setMinimumVisibleChange(0.00390625f);
        mSliderShadowHideAnim.addUpdateListener(mInvalidateUpdateListener);

        // Stroke alpha rises from its resting 0.1 to 0.15 while pressed; 0.15 × 255 truncates to
        // 38 in onDrawSliderStroke.
        mStokeAlphaShowAnim = new SpringAnimation(this, mFloatPropertyStrokeAlpha, 0.15f);
        mStokeAlphaShowAnim.getSpring().setStiffness(986.96f);
        mStokeAlphaShowAnim.getSpring().setDampingRatio(0.99f);
        mStokeAlphaShowAnim.setMinimumVisibleChange(0.00390625f);
        mStokeAlphaShowAnim.addUpdateListener(mInvalidateUpdateListener);

        mStokeAlphaHideAnim = new SpringAnimation(this, mFloatPropertyStrokeAlpha, 0.1f);
        mStokeAlphaHideAnim.getSpring().setStiffness(986.96f);
        mStokeAlphaHideAnim.getSpring().setDampingRatio(0.99f);
        mStokeAlphaHideAnim.setMinimumVisibleChange(0.00390625f);
        mStokeAlphaHideAnim.addUpdateListener(mInvalidateUpdateListener);

        // The fade-in uses a lower stiffness than the fade-out, so turning on fades more slowly
        // than turning off.
        mMarkedAlphaShowAnim = new SpringAnimation(this, mFloatPropertyMaskCheckedSlideBarAlpha, 1f);
        mMarkedAlphaShowAnim.getSpring().setStiffness(438.64f);
        mMarkedAlphaShowAnim.getSpring().setDampingRatio(0.99f);
        mMarkedAlphaShowAnim.setMinimumVisibleChange(0.00390625f);
        mMarkedAlphaShowAnim.addUpdateListener(mInvalidateUpdateListener);

        mMarkedAlphaHideAnim = new SpringAnimation(this, mFloatPropertyMaskCheckedSlideBarAlpha, 0f);
        mMarkedAlphaHideAnim.getSpring().setStiffness(986.96f);
        mMarkedAlphaHideAnim.getSpring().setDampingRatio(0.99f);
        mMarkedAlphaHideAnim.setMinimumVisibleChange(0.00390625f);
        mMarkedAlphaHideAnim.addUpdateListener(mInvalidateUpdateListener);

        // The pressed unchecked layer only reaches 5% opacity, a faint darkening of the off track.
        mUnMarkedPressedAlphaShowAnim = new SpringAnimation(this, mFloatPropertyMaskUnCheckedPressedSlideBarAlpha, 0.05f);
        mUnMarkedPressedAlphaShowAnim.getSpring().setStiffness(986.96f);
        mUnMarkedPressedAlphaShowAnim.getSpring().setDampingRatio(0.99f);
        mUnMarkedPressedAlphaShowAnim.setMinimumVisibleChange(0.00390625f);
        mUnMarkedPressedAlphaShowAnim.addUpdateListener(mInvalidateUpdateListener);

        mUnMarkedPressedAlphaHideAnim = new SpringAnimation(this, mFloatPropertyMaskUnCheckedPressedSlideBarAlpha, 0f);
        mUnMarkedPressedAlphaHideAnim.getSpring().setStiffness(986.96f);
        mUnMarkedPressedAlphaHideAnim.getSpring().setDampingRatio(0.99f);
        mUnMarkedPressedAlphaHideAnim.setMinimumVisibleChange(0.00390625f);
        mUnMarkedPressedAlphaHideAnim.addUpdateListener(mInvalidateUpdateListener);
    }

    /**
     * Builds the three track layers: the checked layer is the barOn image recolored to the theme's
     * slidingBarColor, the unchecked layer is the barOff image unchanged, and the pressed layer is
     * the barOn image recolored black. A color filter in SRC_IN mode replaces the bar's color
     * while keeping its alpha.
     */
    private StateListDrawable createMaskedSlideBar(Context context, Bitmap a1AlphaMask, Bitmap barOnBitmap, Bitmap barOffBitmap) {
        Paint maskDstOn = new Paint();
        Paint maskDstOff = new Paint();

        maskDstOff.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        PorterDuffColorFilter slidingBarColor =
                new PorterDuffColorFilter(
                        AttributeResolver.resolveColor(context, R.attr.slidingBarColor),
                        PorterDuff.Mode.SRC_IN);
        maskDstOff.setColorFilter(slidingBarColor);

        maskDstOn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Drawable maskOnDrawable = createMaskDrawable(a1AlphaMask, barOnBitmap, maskDstOff);
        Drawable maskOffDrawable = createMaskDrawable(a1AlphaMask, barOffBitmap, maskDstOn);

        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        PorterDuffColorFilter colorFilter =
                new PorterDuffColorFilter(
                        getResources().getColor(R.color.black),
                        PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(colorFilter);
        Drawable maskPressedDrawable = createMaskDrawable(a1AlphaMask, barOnBitmap, paint);
        initMaskedSlideBar(maskOnDrawable, maskOffDrawable, maskPressedDrawable);
        // The returned drawable only gets bounds and this view as callback; the three layers are
        // stored by initMaskedSlideBar above.
        StateListDrawable slideBar = new StateListDrawable();
        slideBar.setBounds(0, 0, mWidth, mHeight);
        slideBar.setCallback(this);
        return slideBar;
    }

    /**
     * Argument order matters: checked layer, then unchecked layer, then pressed unchecked layer.
     */
    private void initMaskedSlideBar(Drawable maskDrawable, Drawable maskDrawable1, Drawable maskDrawable2) {
        mMaskCheckedSlideBar = maskDrawable;
        mMaskUnCheckedSlideBar = maskDrawable1;
        mMaskUnCheckedPressedSlideBar = maskDrawable2;
    }

    /**
     * Paints the alpha mask onto a fresh ARGB bitmap, then the color bitmap with the given paint;
     * its SRC_IN mode keeps color only where the mask already has alpha, so the bar takes the
     * mask's shape. setBitmap(null) detaches the canvas before the bitmap is wrapped.
     */
    private Drawable createMaskDrawable(Bitmap a1AlphaMask, Bitmap colorBitmap, Paint maskDst) {
        Bitmap colorMaskOne = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(colorMaskOne);
        tempCanvas.drawBitmap(a1AlphaMask, 0, 0, null);
        tempCanvas.drawBitmap(colorBitmap, 0, 0, maskDst);
        tempCanvas.setBitmap(null);
        Drawable slideBarDrawable = new BitmapDrawable(getContext().getResources(), colorMaskOne);
        slideBarDrawable.setBounds(0, 0, mWidth, mHeight);
        return slideBarDrawable;
    }

    /**
     * Rasterizes a bar drawable at the frame size for SRC_IN compositing; it changes the
     * drawable's bounds as a side effect.
     */
    private Bitmap createSlideBarBitmap(Drawable slideBar) {
        slideBar.setBounds(0, 0, mWidth, mHeight);
        Bitmap barBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas barOnTempCanvasOn = new Canvas(barBitmap);
        slideBar.draw(barOnTempCanvasOn);
        barOnTempCanvasOn.setBitmap(null);
        return barBitmap;
    }

    /**
     * Left empty so any button drawable, whether set by code or by the inherited style, is ignored
     * and only onDraw's graphics appear.
     */
    @Override
    public void setButtonDrawable(Drawable drawable){
    }

    /**
     * Holds one listener; a new call replaces the old one and null removes it.
     */
    public void setOnPerformCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnPerformCheckedChangeListener = listener;
    }

    /**
     * ALPHA_8 keeps only the alpha channel, so the drawable's colors are dropped and its coverage
     * becomes the clip shape for the bar layers.
     */
    private Bitmap convertToAlphaMask(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        Bitmap a8Bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ALPHA_8);
        Canvas canvasA8 = new Canvas(a8Bitmap);
        drawable.draw(canvasA8);
        canvasA8.setBitmap(null);
        return a8Bitmap;
    }

    /**
     * Jumps straight to the end state: the offset, mSliderOnAlpha and layer alphas are set rather
     * than animated, and nothing happens when the state is unchanged.
     */
    @Override
    public void setChecked(boolean checked) {
        if (isChecked() != checked) {
            super.setChecked(checked);
            mSliderOffset = checked ? mSliderPositionEnd : mSliderPositionStart;
            mSliderOnAlpha = checked ? FULL_ALPHA : 0;
            // Null until initAnim runs, so calls made during the superclass constructor skip the
            // layer alphas.
            if (mMarkedAlphaHideAnim != null) {
                setCheckedInner(checked);
            }
            invalidate();
        }
    }

    /**
     * Sets the checked-layer and pressed-layer alphas for the new state but leaves a spring
     * already heading there running, so a fade started by animateToState is not cut short when its
     * callback calls setChecked. The spring heading the other way is cancelled first.
     */
    private void setCheckedInner(boolean checked) {
        if (checked) {
            if (mMarkedAlphaHideAnim.isRunning()) {
                mMarkedAlphaHideAnim.cancel();
            }
            if (!mMarkedAlphaShowAnim.isRunning()) {
                mMaskCheckedSlideBarAlpha = 1f;
            }
            if (mUnMarkedPressedAlphaShowAnim.isRunning()) {
                mUnMarkedPressedAlphaShowAnim.cancel();
            }
            if (!mUnMarkedPressedAlphaHideAnim.isRunning()) {
                mMaskUnCheckedPressedSlideBarAlpha = 0f;
            }
        }
        // The pressed layer is set to its shown value 0.05, but onDrawSlideBar draws it only while
        // pressed.
        if (!checked) {
            if (mMarkedAlphaShowAnim.isRunning()) {
                mMarkedAlphaShowAnim.cancel();
            }
            if (!mMarkedAlphaHideAnim.isRunning()) {
                mMaskCheckedSlideBarAlpha = 0f;
            }
            if (mUnMarkedPressedAlphaHideAnim.isRunning()) {
                mUnMarkedPressedAlphaHideAnim.cancel();
            }
            if (!mUnMarkedPressedAlphaShowAnim.isRunning()) {
                mMaskUnCheckedPressedSlideBarAlpha = 0.05f;
            }
        }
    }

    /**
     * Forward every drawable-state change, such as pressed, enabled or checked, to the thumb and
     * track drawables.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setSliderDrawState();
    }

    /**
     * The mSliderOn null check skips calls that arrive before the constructor has loaded the
     * drawables.
     */
    private void setSliderDrawState() {
        if (mSliderOn != null) {
            mSliderOn.setState(getDrawableState());
            mSlideBar.setState(getDrawableState());
        }
    }

    /**
     * Measure specs are ignored; each measure pass also turns off clipping in the parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
        setParentClipChildren();
    }

    /**
     * With clipping off, the thumb scaled up to 1.139 and its shadow can draw outside this view's
     * bounds.
     */
    private void setParentClipChildren() {
        ViewParent parentViewGroup = this.getParent();
        if (parentViewGroup != null && parentViewGroup instanceof ViewGroup) {
            ((ViewGroup) parentViewGroup).setClipChildren(false);
        }
    }

    /**
     * CompoundButton's performClick toggles the state; this then posts the new state to the extra
     * listener and always reports the click handled. onTouchEvent here never calls performClick,
     * so this path serves clicks from code or accessibility.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        notifyCheckedChangeListener();
        return true;
    }

    /**
     * Returns false only when disabled; otherwise it consumes every event, even a down outside the
     * thumb, so the release still arrives and a tap on the track toggles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        boolean result = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        Rect tmpRect = mTmpRect;
        // In right-to-left layouts the thumb rectangle is measured from the right edge. Example:
        // width 100, thumb 40, offset 0 gives 0..40 left-to-right and 60..100 right-to-left.
        boolean isLayoutRtl = ViewUtils.isLayoutRtl(this);
        tmpRect.set(isLayoutRtl ? mWidth - mSliderOffset - mSliderWidth : mSliderOffset, 0,
                isLayoutRtl ? mWidth - mSliderOffset : mSliderOffset + mSliderWidth, mHeight);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (tmpRect.contains(x, y)) {
                    mTracking = true;
                    setPressed(true);
                    onPressedInner();
                    // Records whether the press began at either end of travel; moveSlider keeps it
                    // current.
                    mIsSliderEdgeReached = mSliderOffset <= mSliderPositionStart || mSliderOffset >= mSliderPositionEnd;
                } else {
                    mTracking = false;
                }
                mLastX = x;
                mOriginalTouchPointX = x;
                mSliderMoved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Only a down on the thumb moves it; a drag that began on the track does nothing
                // until release.
                if (mTracking) {
                    int delta = x - mLastX;
                    moveSlider(delta);
                    mLastX = x;
                    int dx = x - mOriginalTouchPointX;
                    // Once the drag reaches the threshold the gesture is no longer a tap, and the
                    // parent is told not to intercept so a scrolling container cannot take over.
                    if (Math.abs(dx) >= mTapThreshold) {
                        mSliderMoved = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // Press effects are reversed on both up and cancel, before any toggle changes
            // isChecked.
            case MotionEvent.ACTION_UP:
                onUnPressedInner();
                // A cancel away from the slider only resets the touch state
                if (action != MotionEvent.ACTION_CANCEL
                        || ((x >= tmpRect.left && x <= tmpRect.right) && (y >= tmpRect.top && y <= tmpRect.bottom))) {
                    if (mTracking) {
                        if (!mSliderMoved) {
                            animateToggle();
                        } else {
                            // A drag snaps to the nearer end. Example: end 60 gives a midpoint of
                            // 30, so a release at 30 or beyond turns on and at 29 turns off.
                            boolean newState = mSliderOffset >= mSliderPositionEnd / 2;
                            animateToState(newState);
                        }
                    } else {
                        // A touch that started on the track rather than the thumb toggles on
                        // release.
                        animateToggle();
                    }
                }
                // Touch flags and pressed state reset on every up or cancel, whichever branch ran.
                mTracking = false;
                mSliderMoved = false;
                setPressed(false);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * The scale-up spring is not started while the scale-down from a previous release is still
     * running. The pressed track tint and stronger stroke appear only when the button is off.
     */
    private void onPressedInner() {
        if (!mSliderUnPressedAnim.isRunning()) {
            mSliderPressedAnim.start();
        }
        if (!mSliderShadowShowAnim.isRunning()) {
            mSliderShadowShowAnim.start();
        }
        if (!isChecked()) {
            if (!mUnMarkedPressedAlphaShowAnim.isRunning()) {
                mUnMarkedPressedAlphaShowAnim.start();
            }
            if (!mStokeAlphaShowAnim.isRunning()) {
                mStokeAlphaShowAnim.start();
            }
        }
    }

    /**
     * Swaps scale and shadow springs for their return partners and stops the stroke fade-in. The
     * tint and stroke fade back only when off; isChecked is still the state from before the
     * release toggles it.
     */
    private void onUnPressedInner() {
        if (mSliderPressedAnim.isRunning()) {
            mSliderPressedAnim.cancel();
        }
        if (!mSliderUnPressedAnim.isRunning()) {
            mSliderUnPressedAnim.start();
        }
        if (mSliderShadowShowAnim.isRunning()) {
            mSliderShadowShowAnim.cancel();
        }
        if (!mSliderShadowHideAnim.isRunning()) {
            mSliderShadowHideAnim.start();
        }
        if (mStokeAlphaShowAnim.isRunning()) {
            mStokeAlphaShowAnim.cancel();
        }

        if (!isChecked()) {
            if (!mUnMarkedPressedAlphaHideAnim.isRunning()) {
                mUnMarkedPressedAlphaHideAnim.start();
            }
            if (!mStokeAlphaHideAnim.isRunning()) {
                mStokeAlphaHideAnim.start();
            }
        }
    }

    /**
     * Redraw because onDrawSlideBar shows the pressed layer only while isPressed is true.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    /**
     * The checked value is captured now but delivered on a later pass of the message loop; the
     * listener is read again inside the runnable so one cleared meanwhile is not called.
     */
    private void notifyCheckedChangeListener() {
        if (mOnPerformCheckedChangeListener != null) {
            final boolean check = isChecked();
            this.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPerformCheckedChangeListener != null) {
                        mOnPerformCheckedChangeListener.onCheckedChanged(SlidingButton.this, check);
                    }
                }
            });
        }
    }

    private void animateToggle() {
        boolean newState = !isChecked();
        animateToState(newState);
    }

    /**
     * Starts two animations toward the same end: a 260 ms ObjectAnimator with a quartic ease and a
     * spring. Both write mSliderOffset, and each end handler commits the state from where the
     * slider stopped; the newState != isChecked test makes a repeat commit a no-op, so a normal
     * run notifies once.
     */
    private void animateToState(boolean state) {
        int newPos = state ? mSliderPositionEnd : mSliderPositionStart;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // "SliderOffset" is resolved by reflection to the public setSliderOffset(int), with
        // getSliderOffset supplying the start value, so those names and signatures must stay.
        Animator animator = ObjectAnimator.ofInt(this, "SliderOffset", newPos).setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new QuarticEaseInOutInterpolator());
        mAnimator = animator;
        mAnimator.addListener(mAnimatorListener);
        mAnimator.start();

        animateToState(mAnimator, state, newPos, new Runnable() {
            @Override
            public void run() {
                // Offset at or past the end means on; anything short of it, including a stop
                // midway, means off.
                boolean newState = mSliderOffset >= mSliderPositionEnd;
                if (newState != isChecked()) {
                    setChecked(newState);
                    notifyCheckedChangeListener();
                }
            }
        });
    }

    /**
     * Replaces any running slider spring with a new one for the new target. The end listener runs
     * the callback whether or not the spring was cancelled, so a cancelled spring also commits the
     * state at its current offset.
     */
    private void animateToState(Animator animator, boolean checked, int newPos, final Runnable callBack) {
        if (mSliderMoveAnim != null && mSliderMoveAnim.isRunning()) {
            mSliderMoveAnim.cancel();
        }
        mSliderMoveAnim = new SpringAnimation(this, mFloatPropertySliderOffset, newPos);
        mSliderMoveAnim.getSpring().setStiffness(986.96f);
        mSliderMoveAnim.getSpring().setDampingRatio(0.7f);
        mSliderMoveAnim.addUpdateListener(mInvalidateUpdateListener);
        mSliderMoveAnim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
                callBack.run();
            }
        });
        mSliderMoveAnim.start();
        // The checked layer fades toward the target state alongside the slide; setCheckedInner
        // leaves this fade running when the commit arrives.
        if (checked) {
            if (!mMarkedAlphaShowAnim.isRunning()) {
                mMarkedAlphaShowAnim.start();
            }
        } else {
            if (!mMarkedAlphaHideAnim.isRunning()) {
                mMarkedAlphaHideAnim.start();
            }
        }
    }

    /**
     * Deltas are in screen x, so right-to-left layouts negate them because the offset grows
     * leftward there. The result is clamped: offset 50 plus delta 20 with end 60 stops at 60.
     */
    private void moveSlider(int delta) {
        if (ViewUtils.isLayoutRtl(this)) {
            delta = -delta;
        }
        mSliderOffset += delta;
        if (mSliderOffset < mSliderPositionStart) {
            mSliderOffset = mSliderPositionStart;
        } else {
            if (mSliderOffset > mSliderPositionEnd) {
                mSliderOffset = mSliderPositionEnd;
            }
        }
        boolean isMoveToEdge = mSliderOffset == mSliderPositionStart || mSliderOffset == mSliderPositionEnd;
        mIsSliderEdgeReached = isMoveToEdge;
        setSliderOffset(mSliderOffset);
    }

    /**
     * Getter and setter are the reflective target of the ObjectAnimator in animateToState and are
     * also called by mFloatPropertySliderOffset for the spring.
     */
    public int getSliderOffset() {
        return mSliderOffset;
    }

    /**
     * Stores the value unclamped and redraws.
     */
    public void setSliderOffset(int offset) {
        mSliderOffset = offset;
        invalidate();
    }

    public int getSliderOnAlpha() {
        return mSliderOnAlpha;
    }

    public void setSliderOnAlpha(int alpha) {
        mSliderOnAlpha = alpha;
        invalidate();
    }

    /**
     * Paint order, back to front: track layers, mSlideBar, frame, unscaled shadow, then thumb and
     * stroke inside a scaled canvas save. The thumb image follows isChecked, not the offset, so it
     * switches only when the state is committed.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int thumbLeft;
        int thumbRight;
        int thumbHeight;
        int thumbTop, thumbBottom;
        // Disabled buttons use 127/255, just under half opacity, applied to the whole view through
        // setAlpha at the end.
        int alpha = isEnabled() ? 255 : 127;

        onDrawSlideBar(canvas, mSlideBar);

        if (mSlideBar != null) {
            mSlideBar.draw(canvas);
        }
        mFrame.draw(canvas);
        boolean isLayoutRtl = ViewUtils.isLayoutRtl(this);
        thumbLeft = isLayoutRtl ? mWidth - mSliderOffset - mSliderWidth : mSliderOffset;
        thumbRight = isLayoutRtl ? mWidth - mSliderOffset : mSliderOffset + mSliderWidth;
        thumbHeight = mSliderHeight;
        // The thumb is centered vertically. Example: frame height 60 and thumb height 40 give top
        // 10 and bottom 50.
        thumbTop = (mHeight - thumbHeight) / 2;
        thumbBottom = thumbTop + thumbHeight;
        // Thumb center, used to center the shadow and as the pivot so the press scale grows the
        // thumb around its middle.
        int pivotX = (thumbRight + thumbLeft) / 2;
        int pivotY = (thumbBottom + thumbTop) / 2;
        onDrawSliderShadow(canvas, pivotX, pivotY);
        scaleCanvasStart(canvas, pivotX, pivotY);
        if (isChecked()) {
            mSliderOn.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
            mSliderOn.draw(canvas);
        } else {
            mSliderOff.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
            mSliderOff.draw(canvas);
        }
        onDrawSliderStroke(canvas, thumbLeft, thumbTop, thumbRight, thumbBottom);
        scaleCanvasEnd(canvas);

        setAlpha(alpha * 1.0f / 255);
    }

    /**
     * Pairs with scaleCanvasStart's save, so drawing after the thumb is not scaled.
     */
    private void scaleCanvasEnd(Canvas canvas) {
        canvas.restore();
    }

    /**
     * The alpha fraction is scaled to 0–255 and truncated: the resting 0.1 gives 25.
     */
    private void onDrawSliderStroke(Canvas canvas, int thumbLeft, int thumbTop, int thumbRight, int thumbBottom) {
        mSliderStroke.setAlpha((int) (mStrokeAlpha * 255));
        mSliderStroke.setBounds(thumbLeft, thumbTop, thumbRight, thumbBottom);
        mSliderStroke.draw(canvas);
    }

    private void scaleCanvasStart(Canvas canvas, int pivotX, int pivotY) {
        canvas.save();
        canvas.scale(mSliderScale, mSliderScale, pivotX, pivotY);
    }

    /**
     * A BitmapDrawable uses its bitmap's pixel size, other drawables their intrinsic size. Halving
     * uses integer division, so an odd 41 px width yields bounds 40 px wide. Drawn before the
     * scale, the shadow does not grow with the thumb.
     */
    private void onDrawSliderShadow(Canvas canvas, int pivotX, int pivotY) {
        int shadowWidth, shadowHeight;
        if (mSliderShadow instanceof BitmapDrawable) {
            shadowWidth = ((BitmapDrawable) mSliderShadow).getBitmap().getWidth();
            shadowHeight = ((BitmapDrawable) mSliderShadow).getBitmap().getHeight();
        } else {
            shadowWidth = mSliderShadow.getIntrinsicWidth();
            shadowHeight = mSliderShadow.getIntrinsicHeight();
        }
        mSliderShadow.setBounds(pivotX - shadowWidth / 2,
                pivotY - shadowHeight / 2,
                pivotX + shadowWidth / 2,
                pivotY + shadowHeight / 2);
        mSliderShadow.setAlpha((int) (mSliderShadowAlpha * 255));
        mSliderShadow.draw(canvas);
    }

    /**
     * The unchecked layer always draws fully, the pressed tint only while pressed, and the checked
     * layer last with its animated alpha, so fading that alpha crossfades the track between off
     * and on.
     */
    private void onDrawSlideBar(Canvas canvas, Drawable slideBar) {
        mMaskUnCheckedSlideBar.draw(canvas);
        mMaskUnCheckedPressedSlideBar.setAlpha((int) (mMaskUnCheckedPressedSlideBarAlpha * 255));
        if (isPressed()) {
            mMaskUnCheckedPressedSlideBar.draw(canvas);
        }
        mMaskCheckedSlideBar.setAlpha((int) (mMaskCheckedSlideBarAlpha * 255));
        mMaskCheckedSlideBar.draw(canvas);
    }

    /**
     * Accepting mSlideBar lets invalidations it sends to its callback, this view, trigger a
     * redraw.
     */
    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        if (super.verifyDrawable(drawable) || drawable == mSlideBar) {
            return true;
        }
        return false;
    }

    /**
     * Skips any state-change animation on mSlideBar, as the superclass does for its own drawables.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mSlideBar != null) {
            mSlideBar.jumpToCurrentState();
        }
    }

    /**
     * Returning false lets the framework apply view alpha, such as the disabled half opacity, to
     * each draw call without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Created in initAnim, except mSliderMoveAnim, which is rebuilt on each animateToState call.
     */
    private SpringAnimation mSliderPressedAnim;
    private SpringAnimation mSliderUnPressedAnim;
    private SpringAnimation mSliderMoveAnim;
    private SpringAnimation mSliderShadowShowAnim;
    private SpringAnimation mSliderShadowHideAnim;
    private SpringAnimation mStokeAlphaShowAnim;
    private SpringAnimation mStokeAlphaHideAnim;
    private SpringAnimation mMarkedAlphaShowAnim;
    private SpringAnimation mMarkedAlphaHideAnim;
    private SpringAnimation mUnMarkedPressedAlphaShowAnim;
    private SpringAnimation mUnMarkedPressedAlphaHideAnim;

    /**
     * Commits the state when the timed ObjectAnimator ends normally; mCanceled, reset on each
     * start, makes an end after a cancel return early, leaving mAnimator to the caller that
     * cancelled it.
     */
    private Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
        private boolean mCanceled;

        @Override
        public void onAnimationStart(Animator animator) {
            mCanceled = false;
            mIsAnimating = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mIsAnimating = false;
            if (mCanceled) {
                return;
            }
            mAnimator = null;
            boolean newState = mSliderOffset >= mSliderPositionEnd;
            if (newState != isChecked()) {
                setChecked(newState);
                notifyCheckedChangeListener();
            }
        }
    };


    /**
     * Thumb scale factor, 1 at rest and driven toward 1.139 while pressed.
     */
    private float mSliderScale = 1f;
    /**
     * Each FloatProperty reads and writes this instance's field directly and ignores its object
     * argument; redraws come from mInvalidateUpdateListener, not the setter.
     */
    private FloatProperty<SlidingButton> mFloatPropertyScale = new FloatProperty<SlidingButton>("SliderScale") {
        @Override
        public float getValue(SlidingButton object) {
            return mSliderScale;
        }

        @Override
        public void setValue(SlidingButton object, float value) {
            mSliderScale = value;
        }
    };

    /**
     * Shared by all springs: a value change only updates a field, so each frame needs an explicit
     * invalidate to show.
     */
    private DynamicAnimation.OnAnimationUpdateListener mInvalidateUpdateListener = new DynamicAnimation.OnAnimationUpdateListener() {
        @Override
        public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
            invalidate();
        }
    };
    /**
     * Shadow alpha fraction, 0 at rest and 1 while pressed.
     */
    private float mSliderShadowAlpha = 0;
    private FloatProperty<SlidingButton> mFloatPropertySliderShadowAlpha = new FloatProperty<SlidingButton>("SliderShadowAlpha") {
        @Override
        public float getValue(SlidingButton object) {
            return mSliderShadowAlpha;
        }

        @Override
        public void setValue(SlidingButton object, float value) {
            mSliderShadowAlpha = value;
        }
    };
    /**
     * Stroke alpha fraction, 0.1 at rest and 0.15 while an unchecked button is pressed.
     */
    private float mStrokeAlpha = 0.1f;
    private FloatProperty<SlidingButton> mFloatPropertyStrokeAlpha = new FloatProperty<SlidingButton>("StrokeAlpha") {
        @Override
        public float getValue(SlidingButton object) {
            return mStrokeAlpha;
        }

        @Override
        public void setValue(SlidingButton object, float value) {
            mStrokeAlpha = value;
        }
    };
    /**
     * Checked layer alpha fraction; the constructor lowers it to 0 for a button created unchecked.
     */
    private float mMaskCheckedSlideBarAlpha = 1.0f;
    private FloatProperty<SlidingButton> mFloatPropertyMaskCheckedSlideBarAlpha = new FloatProperty<SlidingButton>("MaskCheckedSlideBarAlpha") {
        @Override
        public float getValue(SlidingButton object) {
            return mMaskCheckedSlideBarAlpha;
        }

        @Override
        public void setValue(SlidingButton object, float value) {
            mMaskCheckedSlideBarAlpha = value;
        }
    };
    /**
     * Pressed unchecked layer alpha fraction, 0 at rest and 0.05 when shown.
     */
    private float mMaskUnCheckedPressedSlideBarAlpha = 0.0f;
    private FloatProperty<SlidingButton> mFloatPropertyMaskUnCheckedPressedSlideBarAlpha = new FloatProperty<SlidingButton>("MaskUnCheckedSlideBarAlpha") {
        @Override
        public float getValue(SlidingButton object) {
            return mMaskUnCheckedPressedSlideBarAlpha;
        }

        @Override
        public void setValue(SlidingButton object, float value) {
            mMaskUnCheckedPressedSlideBarAlpha = value;
        }
    };

    /**
     * The spring's float position is truncated to whole pixels through setSliderOffset, which
     * redraws.
     */
    private FloatProperty<SlidingButton> mFloatPropertySliderOffset = new FloatProperty<SlidingButton>("SliderOffset") {
        @Override
        public float getValue(SlidingButton object) {
            return getSliderOffset();
        }

        @Override
        public void setValue(SlidingButton object, float value) {
            setSliderOffset((int) value);
        }
    };
}
