/*
 * Draws a call-screen header that morphs between a tall layout with answer and hang-up buttons and
 * a short layout showing a single name line. Every size, margin and fade comes from one
 * ValueAnimator whose values run from 100 down to 0. Each update divides the value by 100 and
 * interpolates the container height, bottom-row margin, button widths and name width from it.
 * Seeking the animator (setFraction, onSlide, toEndState) and playing it (postCollapse) therefore
 * share one code path. Its play fraction, read back by getFraction, runs the other way: play
 * fraction 0 is value 100 (full height) and play fraction 1 is value 0 (minimum height).
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.AppBootstrap;
import app.DrawableResourceIds;
import app.LayoutRes;
import app.LayoutResourceIds;
import app.cta.MiuiVersion;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.utils.DeviceTypeUtil;

import miuix.view.animation.QuarticEaseInOutInterpolator;

public class CallScreenHeadView extends FrameLayout {
    /**
     * Notified after every onMeasure; cleared on detach so a detached header makes no further
     * calls to it.
     */
    @Nullable
    private HeightListener heightListener;
    /**
     * Created on first use and then reused, so postCollapseDelayed can remove an earlier pending
     * collapse before posting a new one.
     */
    private Runnable delayedCollapseRunnable;
    /**
     * Set by setHornBtnVisibility; while true, each animation update also interpolates the hang-up
     * end margin. It is still false when the constructor tests it, so only the
     * MiuiVersion.isMiuiV11 flag affects the initial layout.
     */
    private boolean hornHidden;
    private final float maxHeight;
    private final float minHeight;
    private final float topMarginBase;
    private final float endTopMargin;
    private final float startTopMargin;
    private final float endPadding;
    private final float startPadding;
    private int widthOffset;
    private final Interpolator linearInterpolator = new LinearInterpolator();
    private final Interpolator quarticInterpolator = new QuarticEaseInOutInterpolator();
    private TextView tvUserName;
    private TextView tvStatusDesc;
    private FrameLayout container;
    private TextView tvHangup;
    private TextView tvAnswer;
    private TextView tvFinallyUserName;
    private ImageView ivAvatar;
    private LinearLayout llReturnCall;
    private LinearLayout llHangup;
    private LinearLayout llAnswer;
    private LinearLayout llHorn;
    private ImageView ivHorn;
    private LinearLayout llBottom;
    private ImageView ivSpeaker;
    private ImageView ivIcon;

    /**
     * The single driver of the header's shape: values run from 100 to 0 over 420 ms, and
     * getFraction reads its play time back.
     */
    private final ValueAnimator animator;

    public CallScreenHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();

        // Pixel dimensions are read once; onAnimationUpdate interpolates between each start/end
        // pair (min/max height, collapsed/expanded bottom margin, collapsed/expanded button
        // width).
        maxHeight = res.getDimensionPixelSize(DrawableResourceIds.headMaxHeight); // 展开高度
        minHeight = res.getDimensionPixelSize(DrawableResourceIds.headMinHeight); // 折叠高度
        topMarginBase = res.getDimensionPixelSize(DrawableResourceIds.headAnswerTopMargin); // anwser 状态上移高度
        endTopMargin = res.getDimensionPixelSize(DrawableResourceIds.headBottomTopMarginExpanded); // bottomLayout 上移高度
        startTopMargin = res.getDimensionPixelSize(DrawableResourceIds.headBottomTopMarginCollapsed); // bottomLayout 上移高度
        endPadding = res.getDimensionPixelSize(DrawableResourceIds.headButtonWidthExpanded); // 展开时按钮宽度
        startPadding = res.getDimensionPixelSize(DrawableResourceIds.headButtonWidthCollapsed); // 折叠时按钮宽度
        widthOffset = res.getDimensionPixelSize(DrawableResourceIds.headButtonMargin); // 按钮边距

        // Inflates into this FrameLayout itself; every findViewById below depends on this having
        // run first.
        inflate(context, LayoutRes.callScreenHeadView, this);

        tvUserName = findViewById(LayoutResourceIds.headUserName);
        tvStatusDesc = findViewById(LayoutResourceIds.headStatusDesc);
        container = findViewById(LayoutResourceIds.headContainer);
        tvHangup = findViewById(LayoutResourceIds.headHangupText);
        tvAnswer = findViewById(LayoutResourceIds.headAnswerText);
        tvFinallyUserName = findViewById(LayoutResourceIds.headFinallyUserName);
        ivAvatar = findViewById(LayoutResourceIds.headAvatar);
        llReturnCall = findViewById(LayoutResourceIds.headReturnCall);
        llHangup = findViewById(LayoutResourceIds.headHangup);
        llAnswer = findViewById(LayoutResourceIds.headAnswer);
        llHorn = findViewById(LayoutResourceIds.headHorn);
        ivHorn = findViewById(LayoutResourceIds.headHornIcon);
        // llHangup must already be looked up at this point. With no horn button, the hang-up group
        // gets the wider no-horn end margin.
        if(MiuiVersion.isMiuiV11 || hornHidden){
            llHorn.setVisibility(GONE);
            ivHorn.setVisibility(GONE);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) llHangup.getLayoutParams();
            marginLayoutParams.setMarginEnd(res.getDimensionPixelSize(DrawableResourceIds.headHangupMarginEndNoHorn));
            llHangup.setLayoutParams(marginLayoutParams);
        }
        llBottom = findViewById(LayoutResourceIds.headBottom);
        ivSpeaker = findViewById(LayoutResourceIds.headSpeakerIcon);

        ivIcon = findViewById(LayoutResourceIds.headIcon);

        // At value 100 the container is maxHeight and the answer row is fully shown; at 0 the
        // container is minHeight and only the single-line name is visible.
        animator = ValueAnimator.ofFloat(100f, 0f); // 展开为 0f

        // Must follow the animator's creation because it adds the listeners; calling setupAnimator
        // a second time would add a second pair.
        setupAnimator();

        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DrawableResourceIds.headButtonTextSize)); // 使用像素单位，不随字体缩放
        tvHangup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DrawableResourceIds.headButtonTextSize)); // 使用像素单位，不随字体缩放

    }

    /**
     * Unlike getDimensionPixelSize, this keeps fractional pixels, which setTextSize accepts in
     * COMPLEX_UNIT_PX.
     */
    private float getDimen(int dimenId) {
        return getContext().getResources().getDimension(dimenId);
    }

    /**
     * Runs for every value the animator produces, whether it is playing or seeked with
     * setCurrentFraction. It rewrites all shape-dependent layout params from that one value.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        // fraction is the 0..1 weight (value / 100) and percent is the raw value again; both sit
        // at their top (1 and 100) at the tall end.
        float fraction = (float) animation.getAnimatedValue() / 100f;
        final float percent = fraction * 100;

        // The answer row fades in over the top 35.72 points. Percent 82.14 gives alpha (82.14 -
        // 64.28) / 35.72 = 0.5 and a top margin of half topMarginBase. Below 64.28, the row and
        // the answer and hang-up labels are removed from layout.
        if (percent <= 100 && percent >= 64.28f) {
            float alpha = (percent - 64.28f) / 35.72f;
            llAnswer.setVisibility(VISIBLE);
            tvHangup.setVisibility(VISIBLE);
            tvAnswer.setVisibility(VISIBLE);
            llAnswer.setAlpha(alpha);
            tvHangup.setAlpha(alpha);
            tvAnswer.setAlpha(alpha);
            ((MarginLayoutParams) llAnswer.getLayoutParams()).topMargin = (int) (topMarginBase * alpha);
        } else {
            llAnswer.setVisibility(GONE);
            tvAnswer.setVisibility(GONE);
            tvHangup.setVisibility(GONE);
        }

        // Without the horn, the hang-up end margin slides from headButtonMargin at fraction 0 to
        // the no-horn margin at fraction 1.
        if(MiuiVersion.isMiuiV11 || hornHidden){
            int max= AppBootstrap.getAppContext().getResources().getDimensionPixelSize(DrawableResourceIds.headHangupMarginEndNoHorn);
            int min= AppBootstrap.getAppContext().getResources().getDimensionPixelSize(DrawableResourceIds.headButtonMargin);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) llHangup.getLayoutParams();
            marginLayoutParams.setMarginEnd((int)( min+ (max - min) * fraction));
            llHangup.setLayoutParams(marginLayoutParams);
        }

        // The single-line name fades in only over the last 18 points. Percent 9 gives alpha 1 -
        // 9/18 = 0.5, percent 0 gives 1, and anything above 18 hides it.
        if (percent <= 18f && percent >= 0f) {
            float alpha = (percent - 0f) / 18f;
            tvFinallyUserName.setAlpha(1f - alpha);
        } else {
            tvFinallyUserName.setAlpha(0f);
        }

        // Container height and bottom-row top margin are written straight into the existing
        // params; the requestLayout at the end is what applies them.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.height = (int) (minHeight + (maxHeight - minHeight) * fraction);

        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) llBottom.getLayoutParams();
        marginLayoutParams.topMargin = (int) (startTopMargin + (endTopMargin - startTopMargin) * fraction);

        // 设置宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int currentPadding = (int) (startPadding + (endPadding - startPadding) * fraction);

        ViewGroup.LayoutParams lp = tvFinallyUserName.getLayoutParams();

        // Name width is the screen width minus ratio times (button width + margin). Example: a
        // 1080 px screen, currentPadding 200, widthOffset 20 and ratio 3 give 1080 - 660 = 420 px.
        // Tiny screens subtract only two such slots.
        int ratio = DeviceTypeUtil.isTinyScreen(getContext()) ? 2 : 3;

        lp.width = screenWidth - (currentPadding * ratio + widthOffset * ratio);
        Logger.d("layoutParams.width : " + lp.width);
        Logger.d("layoutParams.width : screenWidth" + screenWidth);
        tvFinallyUserName.setLayoutParams(lp);

        // These lines overwrite, on every update, any fixed widths that applyCompactLayout set.
        setGroupWidth(llHangup, currentPadding);
        setGroupWidth(llReturnCall, currentPadding);

        requestLayout();
    }

    /**
     * Cancels first so a running collapse stops instead of fighting the seek; setCurrentFraction
     * then triggers onAnimationUpdate with the new position.
     */
    private void applyFraction(float fraction) {
        animator.cancel();
        animator.setCurrentFraction(fraction);
    }

    /**
     * Restores the quartic curve, because onSlide leaves the linear one installed, then plays
     * toward value 0.
     */
    private void startAnimation() {
        animator.setInterpolator(quarticInterpolator);
        animator.start();
    }

    /**
     * Moves to play fraction 1 (value 0); setFraction does nothing if the animator is already
     * there.
     */
    private void finishAnimation() {
        animator.cancel();
        setFraction(1f);
    }

    /**
     * Off the main thread the runnable goes through a handler on the main looper, so it does not
     * depend on the view being attached.
     */
    private void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private void setGroupWidth(@NonNull ViewGroup group, int width) {
        ViewGroup.LayoutParams lp = group.getLayoutParams();
        lp.width = width;
        group.setLayoutParams(lp);
    }

    /**
     * Turns a finger delta into a new play fraction under the linear curve, so the height tracks
     * the finger exactly. Example: min 100, max 300 and getFraction 0.5 give a 200 px preview. dy
     * 50 makes it 250, so newFraction = 1 - 150/200 = 0.25, which seeks to value 75 and a 250 px
     * container.
     */
    public void onSlide(float dy) {
        // 滑动适用线性插值
        float previewHeight = (1f - getFraction()) * (maxHeight - minHeight) + minHeight + dy;
        // Clamping keeps the preview within [minHeight, maxHeight], so newFraction stays in [0,
        // 1]. If the two heights were equal, the division would give NaN, the range test would
        // fail and nothing would be set.
        if (previewHeight >= maxHeight) {
            previewHeight = maxHeight;
        }
        if (previewHeight <= minHeight) {
            previewHeight = minHeight;
        }

        float newFraction = 1f - (previewHeight - minHeight) / (maxHeight - minHeight);

        if (newFraction <= 1f && newFraction >= 0f) {
            animator.setInterpolator(linearInterpolator);
            setFraction(newFraction);
        }

    }

    /**
     * Detaches onAnimationUpdate; later seeks and plays still move the animator but no longer
     * change the layout.
     */
    public void removeUpdateListeners() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
    }


    public TextView getFinallyUserName() {
        return tvFinallyUserName;
    }

    /**
     * Reads the play position, not the animated value. The end time is special-cased to 1 because
     * the modulo would wrap it to 0; for example, 210 ms of 420 gives 0.5.
     */
    public float getFraction() {
        float currentPlayTime = animator.getCurrentPlayTime();
        return currentPlayTime == animator.getDuration() ?
                1f : (currentPlayTime % animator.getDuration()) / animator.getDuration();
    }

    public ImageView getIvAvatar() {
        return ivAvatar;
    }

    public LinearLayout getLlHorn() {
        return llHorn;
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public TextView getTvAnswer() {
        return tvAnswer;
    }

    public TextView getTvHangup() {
        return tvHangup;
    }

    public TextView getTvStatusDesc() {
        return tvStatusDesc;
    }

    public TextView getTvUserName() {
        return tvUserName;
    }

    /**
     * Sets a 420 ms quartic curve at play fraction 0 and installs the end listener and the update
     * listener; meant to run once, from the constructor.
     */
    public void setupAnimator() {
        animator.setInterpolator(quarticInterpolator);
        animator.setDuration(420);
        animator.setCurrentFraction(0f);
        ValueAnimator.AnimatorListener listener = new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (animation instanceof ValueAnimator) {
                    ValueAnimator animator = (ValueAnimator) animation;
                    // Pins the play time at the duration so getFraction reports exactly 1 after a
                    // forward run; a reversed run is reset to play time 0 instead.
                    animator.setCurrentPlayTime(animator.getDuration());

                    if (isReverse) {
                        animator.start();
                        animator.cancel();
                        animator.setCurrentPlayTime(0);
                    }
                }
            }
        };
        animator.addListener(listener);
        ValueAnimator.AnimatorUpdateListener updateListener = this::onAnimationUpdate;
        animator.addUpdateListener(updateListener);
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    /**
     * True only when getFraction returns exactly 1, which is the animator's end, at value 0.
     */
    public boolean isFullyExpanded() {
        return getFraction() == 1f;
    }

    /**
     * Compares the whole view's laid-out height, not the container's, against maxHeight; returns
     * true at or above it.
     */
    public boolean isAtMaxHeight() {
        return !(getHeight() < getMaxHeight());
    }

    /**
     * Drops the listener and stops any pending or running collapse, so nothing acts on a detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearHeightListener();
        cancelPendingAnimation();
    }


    /**
     * The listener fires after every measure pass, so it can read this view's fresh measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightListener != null) {
            heightListener.onHeadMeasured(this);
        }
    }

    public void clearHeightListener() {
        this.heightListener = null;
    }

    /**
     * Shrinks the button text, applies the compact start margin to the name, icon and speaker
     * views, and fixes both button widths. Those widths last only until the next animation update,
     * which rewrites them from currentPadding.
     */
    public void applyCompactLayout() {
        tvAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DrawableResourceIds.headButtonTextSizeSmall)); // 使用像素单位，不随字体缩放
        tvHangup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(DrawableResourceIds.headButtonTextSizeSmall)); // 使用像素单位，不随字体缩放
        MarginLayoutParams marginLayoutParams1 = (MarginLayoutParams) tvFinallyUserName.getLayoutParams();
        marginLayoutParams1.setMarginStart(getResources().getDimensionPixelSize(DrawableResourceIds.compactMarginStart));
        tvFinallyUserName.setLayoutParams(marginLayoutParams1);
        MarginLayoutParams marginLayoutParams2 = (MarginLayoutParams) ivIcon.getLayoutParams();
        marginLayoutParams2.setMarginStart(getResources().getDimensionPixelSize(DrawableResourceIds.compactMarginStart));
        ivIcon.setLayoutParams(marginLayoutParams2);
        MarginLayoutParams marginLayoutParams3 = (MarginLayoutParams) ivSpeaker.getLayoutParams();
        marginLayoutParams3.setMarginStart(getResources().getDimensionPixelSize(DrawableResourceIds.compactMarginStart));
        ivSpeaker.setLayoutParams(marginLayoutParams3);
        ViewGroup.LayoutParams layoutParams1 = llReturnCall.getLayoutParams();
        layoutParams1.width = getResources().getDimensionPixelSize(DrawableResourceIds.compactButtonWidth);
        llReturnCall.setLayoutParams(layoutParams1);
        ViewGroup.LayoutParams layoutParams2 = llHangup.getLayoutParams();
        layoutParams2.width = getResources().getDimensionPixelSize(DrawableResourceIds.compactButtonWidth);
        llHangup.setLayoutParams(layoutParams2);

    }

    /**
     * The equality test runs on the calling thread against the current play position. Only a
     * changed value is posted, and the seek itself happens on the main thread.
     */
    public void setFraction(float fraction) {
        if (fraction == getFraction()) {
            return;
        }
        runOnUiThread(() -> applyFraction(fraction));
    }

    public void setHeightListener(@Nullable HeightListener listener) {
        heightListener = listener;
    }

    public void setHornBtnSelected(boolean selected) {
        llHorn.setSelected(selected);
        ivHorn.setSelected(selected);
    }

    /**
     * The MiuiVersion.isMiuiV11 flag forces the horn hidden whatever the caller asks. When the
     * horn is hidden, the hang-up margin depends on position: the collapsed margin at play
     * fraction 1 and the no-horn margin anywhere else.
     */
    public void setHornBtnVisibility(boolean visibility) {
        if (MiuiVersion.isMiuiV11) {
            visibility = false;
        }
        hornHidden = !visibility;
        if (visibility) {
            llHorn.setVisibility(VISIBLE);
            ivHorn.setVisibility(VISIBLE);
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) llHangup.getLayoutParams();
            marginLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(DrawableResourceIds.headHangupMarginEndWithHorn));
            llHangup.setLayoutParams(marginLayoutParams);
        } else {
            llHorn.setVisibility(GONE);
            ivHorn.setVisibility(GONE);
            if (getFraction() == 1.0) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) llHangup.getLayoutParams();
                marginLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(DrawableResourceIds.headHangupMarginEndCollapsed));
                llHangup.setLayoutParams(marginLayoutParams);
            } else {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) llHangup.getLayoutParams();
                marginLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(DrawableResourceIds.headHangupMarginEndNoHorn));
                llHangup.setLayoutParams(marginLayoutParams);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setOnHangupClick(OnClickListener onClickListener) {
        llHangup.setOnClickListener(onClickListener);
    }

    public void setOnHornBtnClick(OnClickListener onClickListener) {
        llHorn.setOnClickListener(onClickListener);
    }

    public void setOnReturnCallClick(OnClickListener onClickListener) {
        llReturnCall.setOnClickListener(onClickListener);
    }

    public void setUserName(String name) {
        tvUserName.setText(name);
        tvFinallyUserName.setText(name);
    }

    /**
     * Even with zero delay the collapse goes through the handler, so it starts on a later turn of
     * the main loop.
     */
    public void postCollapse() {
        postCollapseDelayed(0);

    }

    /**
     * Removing before posting keeps at most one collapse queued. When the view is not attached,
     * getHandler returns null and nothing is scheduled.
     */
    public void postCollapseDelayed(int millis) {
        if (delayedCollapseRunnable == null) {
            delayedCollapseRunnable = this::startAnimation;
        }
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(delayedCollapseRunnable);
            handler.postDelayed(delayedCollapseRunnable, millis);
        }

    }

    /**
     * Stops both a queued start and a running animation; the animator cancel goes through
     * runOnUiThread.
     */
    public void cancelPendingAnimation() {
        Handler handler = getHandler();
        if (handler != null && delayedCollapseRunnable != null) {
            handler.removeCallbacks(delayedCollapseRunnable);
        }
        runOnUiThread(animator::cancel);
    }

    public void toEndState() {
        Logger.i("toEndStats()");
        runOnUiThread(this::finishAnimation);
    }

    /**
     * Called from onMeasure with this header after each measure pass.
     */
    public interface HeightListener {

        void onHeadMeasured(CallScreenHeadView headView);

    }

    /**
     * Empty callbacks let subclasses override only what they need; setupAnimator overrides the
     * two-argument end callback to learn the direction of the run.
     */
    public abstract static class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

    }

}
