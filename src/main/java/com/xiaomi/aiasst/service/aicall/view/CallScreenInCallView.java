/*
 * Draws a hint text and a two-stroke arrow with a radial highlight that sweeps left to right, and
 * turns a rightward swipe into a callback. While the view is attached, a repeating 1600 ms
 * animator writes the shared process field and triggers a redraw. onDraw turns process into a
 * sideways nudge, the highlight centre, the arrow tip position and the arrow alpha. A touch that
 * starts in the left half stops the animator and makes process follow the finger. On release, the
 * listener fires if process reached maxProcess, and then the idle animation restarts.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiasst.service.aicall.R;

public class CallScreenInCallView extends View {
    /**
     * Text size in sp, converted to pixels when the paint is set up.
     */
    private final float textSize = 16.7f;
    private float textWidth;
    private float textHeight;
    private Paint textPaint;
    private final String text = "右滑进入指尖通话";
    private float textX;   //文字坐标最左端
    private float textEnd;

    /**
     * Extra width in dp reserved by onMeasure, so the content can shift right without leaving the
     * view.
     */
    private float maxSlide = 40;
    /**
     * Distance in dp that the whole drawing shifts at the peak of the nudge.
     */
    private float animSlideDistance = 18;
    private float canvasTranslate;

    private float arrowStartX;
    private float startPoint;
    private float arrowMargin = 10.36f;
    private float arrowHeight;
    private float arrowWidth;

    /**
     * Farthest the arrow tip moves right, in dp, once process passes 0.6.
     */
    private float arrowWidthMax = 6.55f;

    private boolean inTouchMode = false;
    private OnSlideOpenListener onSlideOpenListener;
    private ValueAnimator valueAnimator;
    /**
     * Animation progress, 0 to 1 while idle; during a drag it follows the finger and can go
     * negative or up to maxProcess.
     */
    private float process = 0;

    private int highColor;
    private int textColor;
    private int arrowColor;

    private RadialGradient radialGradient;
    private static final int COLOR_LIST_SIZE = 100;
    private final int[] colorList = new int[COLOR_LIST_SIZE];

    public CallScreenInCallView(Context context) {
        this(context, null);
    }

    public CallScreenInCallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CallScreenInCallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        highColor = context.getResources().getColor(R.color.call_screen_in_call_light_color);
        textColor = context.getResources().getColor(R.color.call_screen_in_call_text_color);
        arrowColor = context.getResources().getColor(R.color.call_screen_in_call_arrow_start_color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(ScreenUtil.sp2px(context, textSize));
        textWidth = textPaint.measureText(text);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The full font box height becomes the measured content height.
        textHeight = fm.bottom - fm.top;

        bottomPaint = new Paint();
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setColor(arrowColor);
        bottomPaint.setAntiAlias(true);

        // Both names refer to one Paint, so the colour and shader set on either apply to both
        // strokes.
        topPaint = bottomPaint;

        topPath = new Path();
        // Both names refer to one Path, so the top and bottom strokes are added to the same path.
        bottomPath = topPath;

        arrowHeight = ScreenUtil.dp2px(context, 8);
        arrowWidth = ScreenUtil.dp2px(context, 2);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i("onAttachedToWindow()");
        // A fresh animator is built on each attach; detaching only cancels it.
        initAnim();
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.i("onDetachedFromWindow()");
        stopAnim();
    }

    void initAnim() {
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(1600);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                process = (float) animation.getAnimatedValue();
                // Each frame stores the value and requests onDraw, which reads process.
                invalidate();
            }
        });
    }

    void startAnim() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }


    private void moveToNext() {
        topPath.reset();
        bottomPath.reset();

        // The arrow base starts a fixed dp gap after the text's right end.
        arrowStartX = textWidth + ScreenUtil.dp2px(getContext(), arrowMargin);
        if (process >= 0.6) {
            if (process <= 1) {
                // At process 0.8, (0.8 - 0.6) / 0.4 = 0.5, so the tip sits half of arrowWidthMax
                // (about 3.3 dp) right of the base.
                startPoint = arrowStartX + (process - 0.6f) / 0.4f * ScreenUtil.dp2px(getContext(), arrowWidthMax);
            } else {
                startPoint = arrowStartX + ScreenUtil.dp2px(getContext(), arrowWidthMax);
            }
        } else {
            startPoint = arrowStartX;
        }

    }

    private Path topPath;
    private Path bottomPath;
    private Paint topPaint;
    private Paint bottomPaint;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The result of super.onMeasure is replaced: width is text + gap + tip travel + slide
        // room, and height is text height plus vertical padding.
        setMeasuredDimension(
                (int) (textWidth + ScreenUtil.dp2px(getContext(), arrowMargin) + ScreenUtil.dp2px(getContext(), arrowWidthMax)
                        + ScreenUtil.dp2px(getContext(), maxSlide)),
                (int) textHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = getHeight();
        int w = getWidth();

        float translateProcess = 0;
        if (!inTouchMode) {
            // When idle there is no shift until 0.6, then a linear ramp to full shift at 0.99,
            // then a snap back over the last hundredth; at 0.795 the ramp is 0.5, or 9 dp.
            if (process > 0.6f && process < 0.99f) {
                translateProcess = (process - 0.6f) / (0.99f - 0.6f);
            } else if (process >= 0.99f) {
                translateProcess = 1 - (process - 0.99f) / (1f - 0.99f);
            }
        } else {
            // While dragging, the shift ramps linearly from 0.6 to 1 with no snap back.
            if (process > 0.6f) {
                translateProcess = (process - 0.6f) / (1 - 0.6f);
            }
        }

        canvasTranslate = translateProcess * ScreenUtil.dp2px(getContext(), animSlideDistance);
        // The translation moves both the text and the arrow drawn after it.
        canvas.translate(canvasTranslate, 0);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float gradientRadius = fontMetrics.bottom - fontMetrics.ascent;
        // The highlight centre moves across the view width as process goes from 0 to 1.
        radialGradient = new RadialGradient(w * process, h / 2, gradientRadius, highColor, textColor, Shader.TileMode.CLAMP);

        textPaint.setShader(radialGradient);

        textX = 0;
        textEnd = textX + textWidth;
        // Subtracting half of top + bottom from the mid-height centres the font box vertically.
        float baseline = h / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        canvas.drawText(text, textX, baseline, textPaint);

        // Recomputes the arrow base and tip for the current process and clears the path before it
        // is rebuilt.
        moveToNext();

        float midA = h / 2f;

        float pic1OriginY = midA - arrowHeight;
        // Each stroke runs from the tip at mid-height out to the base, takes a rounded cap via the
        // quad curve, and returns to the tip shifted by the stroke width; moving the tip right
        // slants both strokes more.
        topPath.moveTo(startPoint, midA);
        topPath.lineTo(arrowStartX, pic1OriginY);
        topPath.quadTo(arrowStartX + arrowWidth / 2, pic1OriginY - arrowWidth / 2, arrowStartX + arrowWidth, pic1OriginY);
        topPath.lineTo(startPoint + arrowWidth, midA);

        float pic2OriginY = midA + arrowHeight;
        bottomPath.moveTo(startPoint, midA);
        bottomPath.lineTo(arrowStartX, pic2OriginY);
        bottomPath.quadTo(arrowStartX + arrowWidth / 2, pic2OriginY + arrowWidth / 2, arrowStartX + arrowWidth, pic2OriginY);
        bottomPath.lineTo(startPoint + arrowWidth, midA);

        int sStartColor = getResources().getColor(R.color.call_screen_in_call_arrow_start_color);
        int sEndColor = getResources().getColor(R.color.call_screen_in_call_arrow_end_color);
        int sStartAlpha = Color.alpha(sStartColor);
        int sEndAlpha = Color.alpha(sEndColor);

        // Alpha runs linearly between the two colours' alphas; with 255 and 0, process 0.5 gives
        // 255 + (int) (-127.5) = 128.
        int alpha = sStartAlpha + (int) (process * (sEndAlpha - sStartAlpha));
        // Only the alpha changes; the RGB always comes from the start colour.
        arrowColor = Color.argb(alpha, Color.red(sStartColor), Color.green(sStartColor), Color.blue(sStartColor));
        topPaint.setColor(arrowColor);
        bottomPaint.setColor(arrowColor);

        // This second gradient fades from the highlight into the current arrow colour, so the
        // arrow fades with it.
        radialGradient = new RadialGradient(w * process, h / 2, gradientRadius, highColor, arrowColor, Shader.TileMode.CLAMP);
        topPaint.setShader(radialGradient);
        bottomPaint.setShader(radialGradient);

        canvas.drawPath(topPath, topPaint);
        canvas.drawPath(bottomPath, bottomPaint);
    }


    private void setColorSet(float process){
        for (int i = 0; i < COLOR_LIST_SIZE; i++) {
            if (i > 100 * process && i < 100 * process + (COLOR_LIST_SIZE / 10)) {
                colorList[i] = highColor;
            } else {
                colorList[i] = textColor;
            }
        }
    }

    private float downX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The swipe counts as opening once process reaches this ratio of the view width to the
        // text width plus the arrow gap.
        float maxProcess = getWidth() * 1f / (textWidth + arrowMargin);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                Logger.i("onTouchEvent() ACTION_DOWN :" + downX);
                // Only downs in the left half take over the animation; other downs go to the
                // default handling.
                if (downX < getWidth() / 2) {
                    inTouchMode = true;
                    stopAnim();
                    process = 0;
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // Progress is drag distance over the room left to the right edge; with width 300,
                // downX 50 and moveX 175, process is 125 / 250 = 0.5.
                process = (moveX - downX) / (getWidth() - downX);
                // Only the upper end is clamped, so dragging left leaves a negative process.
                process = (process >= maxProcess) ? maxProcess : process;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture is treated like a release, so it can also fire the open
            // callback.
            case MotionEvent.ACTION_UP:
                if (process >= maxProcess) {
                    Logger.i("onSlideOpen");
                    if (onSlideOpenListener != null) {
                        onSlideOpenListener.onSlideOpen();

                    }
                }
                inTouchMode = false;
                // Resetting before startAnim restarts the idle loop from the start, with no
                // leftover shift.
                process = 0;
                canvasTranslate = 0;
                startAnim();
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    public void setOnSlideOpenListener(OnSlideOpenListener onSlideOpenListener) {
        this.onSlideOpenListener = onSlideOpenListener;
    }

    public interface OnSlideOpenListener {
        void onSlideOpen();
    }
}
