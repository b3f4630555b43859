/*
 * Pull-down card that paints a rounded rectangle whose height and colour follow a progress value
 * from 0 to 1, driven by a downward drag. onTouchEvent turns the drag distance since DOWN into
 * progress over a third of the screen height. applyProgress resizes the layout params, cross-fades
 * the icons and tints the title. The relayout then runs onMeasure, which recomputes the rectangle
 * and the sliding view's top margin, and onDraw blends the fill colour. On UP, a full pull
 * notifies the tracker and the listener before progress animates back to 0; attach resets the
 * tracker and detach commits it.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.AppBootstrap;
import app.LayoutResourceIds;
import aicall.state.CallEntranceTracker;
import app.cta.ColorUtils;
import app.cta.MiuiVersion;
import app.cta.ScreenUtil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.aiassistant.common.util.Logger;

public class ParallaxScrollView extends RelativeLayout {

    private final Paint paint;
    private OnDropDownListener dropDownListener;

    // 进度
    private float progress = 0.0f, lastProgress = 0.0f;

    // 记录一些参数
    private int minHeight;
    /**
     * Used only for the drawn rectangle's height. The layout height comes from computeHeight,
     * which uses a third of the screen instead.
     */
    private float maxHeight;
    private float currentHeight;

    // 最大滑动距离（像素）
    private float maxSlide;

    /**
     * Y at DOWN in view coordinates. MOVE distances are measured from this point, not per event.
     */
    private float initialMotionY;
    /**
     * Null until the first measure, so onDraw paints nothing before that.
     */
    private RectF rect;

    // 颜色定义
    private int collapsedColor;
    private int expandedColor;
    private int currentColor;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Chosen once at construction; later changes to these flags do not repaint the collapsed
        // colour.
        if (MiuiVersion.isMiuiV11) {
            collapsedColor = Color.parseColor("#302F44");
        } else {
            if (AppBootstrap.isResourceEnabled()){
                collapsedColor = Color.parseColor("#161616");
            }else {
                collapsedColor = Color.parseColor("#F5FFFFFF");
            }
        }
        expandedColor = Color.parseColor("#FFFFFFFF");
        currentColor = collapsedColor;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentColor);

        // 最小高度(收起 = 70dp)
        minHeight = ScreenUtil.dpToPx(getContext(), 70);
        currentHeight = ScreenUtil.dpToPx(getContext(), 70);
        // 展开高度(= 210dp)
        maxHeight = ScreenUtil.dpToPx(getContext(), 210);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 最大滑动距离为屏幕高度的1/3
        maxSlide = dm.heightPixels * (1.0f / 3.0f);
    }

    public float getMaxSlidePx() {
        return maxSlide;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CallEntranceTracker.reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CallEntranceTracker.commit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rect != null) {
            // Blended again on every draw from the current progress; the corner radius is 13dp.
            currentColor = ColorUtils.blendColor(progress, collapsedColor, expandedColor);
            paint.setColor(currentColor);
            canvas.drawRoundRect(rect, ScreenUtil.dpToPx(getContext(), 13), ScreenUtil.dpToPx(getContext(), 13), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets its own size first so getMeasuredWidth is valid for the rectangle; super.onMeasure
        // later re-measures children and overwrites this.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));

        // 当前高度 = 按比例 = 最小高度 + 滑动进度 * (最大高度 - 最小高度)
        currentHeight = minHeight + progress * (maxHeight - minHeight);
        rect = new RectF(0, 0, getMeasuredWidth(), currentHeight);

        // 调整 view 的 topMargin：收起时为 17dp，展开时移向当前高度的垂直居中位置
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(LayoutResourceIds.slidingView).getLayoutParams();
        int collapsedIconTop = ScreenUtil.dpToPx(getContext(), 17);
        int collapsedTop = ScreenUtil.dpToPx(getContext(), 20);
        // In dp, at progress 0 the margin is 17. At progress 1 with height 210 it is 17 + (105 -
        // 10 - 17) = 95, which centres a 20-tall item in the card.
        lp.topMargin = (int) (collapsedIconTop + (currentHeight / 2 - collapsedTop / 2f - collapsedIconTop) * progress);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float toProgress(float fingerDistY) {
        // Not clamped here; onTouchEvent caps the result at 1.
        return fingerDistY / maxSlide;
    }

    /**
     * 根据progress计算出当前高度
     */
    private int computeHeight(float progress) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxSlidePx = (int) (dm.heightPixels * (1.0f / 3.0f));
        // Example: screen 2400 px, minHeight 210 px (70dp at density 3), progress 0.5 gives 210 +
        // (800 - 210) * 0.5 = 505 px.
        return minHeight + (int) ((maxSlidePx - minHeight) * progress);
    }

    private void applyProgress() {
        // Exact float comparison; skipping unchanged progress avoids a needless relayout.
        if (lastProgress == progress) {
            return;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = computeHeight(progress);

        // cross-fade between the two icons and tint the title
        if (MiuiVersion.isMiuiV11 || AppBootstrap.isResourceEnabled()) {
            ImageView close = findViewById(LayoutResourceIds.collapsedImage);
            ImageView open = findViewById(LayoutResourceIds.expandedImage);
            if (close != null && open != null) {
                close.setAlpha(1.0f - progress);
                open.setAlpha(progress);
            }

            TextView tvTitle = findViewById(LayoutResourceIds.titleText);
            if (tvTitle != null) {
                int titleColor = ColorUtils.blendColor(progress,
                        Color.parseColor("#66FFFFFF"),
                        Color.parseColor("#66000000"));
                tvTitle.setTextColor(titleColor);
            }
        }

        // Reassigning the mutated params requests layout, which drives onMeasure and then onDraw.
        setLayoutParams(params);
        lastProgress = progress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = event.getY();
                Logger.i("onTouchEvent() mInitialMotionY:" + initialMotionY);
                // Returning true on DOWN keeps the following MOVE and UP events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger above the start point counts as 0. Example with maxSlide 800: delta 400
                // gives 0.5, and delta 1000 gives 1.25, capped to 1.
                float delta = event.getY() - initialMotionY;
                if (delta <= 0) {
                    delta = 0;
                }
                progress = toProgress(delta);
                if (progress > 1.0f) {
                    progress = 1.0f;
                }
                applyProgress();
                break;
            case MotionEvent.ACTION_UP:
                // Reported on every UP, even tiny drags; onEnter and the listener fire only when
                // progress reached exactly 1.
                CallEntranceTracker.onDragDown();
                if (progress >= 1.0f) {
                    Logger.i("listener.down()");
                    CallEntranceTracker.onEnter();
                    if (dropDownListener != null) {
                        dropDownListener.onDropDown();
                    }
                }
                // The card always springs back to 0, even after a full pull.
                animateTo(progress);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void animateTo(float start) {
        // Each frame writes progress and calls applyProgress, so the height shrinks back over 300
        // ms.
        ValueAnimator anim = ValueAnimator.ofFloat(start, 0);
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator(2.0f));
        anim.addUpdateListener(animator -> {
            progress = (float) animator.getAnimatedValue();
            applyProgress();
        });
        anim.start();
    }

    public void setOnDropDownListener(OnDropDownListener dropDownListener) {
        this.dropDownListener = dropDownListener;
    }

    public interface OnDropDownListener {
        void onDropDown();
    }
}
