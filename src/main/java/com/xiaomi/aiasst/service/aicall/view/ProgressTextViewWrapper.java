/*
 * Draws the same text twice in a FrameLayout to show TTS playback progress: a plain, selectable
 * layer underneath and a ClippedTextView on top. The top layer's drawing is clipped to the part of
 * the text that a 0–1 progress covers, so its color sweeps across the text. Progress is either
 * pushed through updateProgress or driven by a linear ValueAnimator from startAnimation, which
 * continues from the stored fraction and writes each value back into ListData. Every text and size
 * setter writes to both layers, so their line breaks, and with them the clip, stay aligned.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ColorRes;
import app.DrawableResourceIds;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

/**
 * 叠加两层文本，通过裁剪上层文本来显示 TTS 播放进度
 */
public class ProgressTextViewWrapper extends FrameLayout {

    /**
     * Bottom layer; it receives clicks and text selection.
     */
    private final LinkifyTextView plainTextView;
    /**
     * Top layer, made disabled, non-selectable and non-clickable by applyTextStyle, so interaction
     * goes to the bottom layer.
     */
    private final ClippedTextView maskedTextView;
    private final ValueAnimator animator;
    /**
     * Last progress in the 0–1 range, shared by updateProgress and the animator listener;
     * startAnimation resumes from it.
     */
    private float fraction;
    /**
     * Unmasked text passed to setPassText, kept before digits and '#' are replaced.
     */
    private String passString;
    private int leftColor = Color.BLACK;
    private int rightColor = Color.RED;
    private ListData listData;

    /**
     * With clipInside true, only the part already covered by progress is drawn; with false, only
     * the rest is drawn.
     */
    private  static class ClippedTextView extends LinkifyTextView{
        private Path clipPath;
        private int measuredHeight;
        private final boolean clipInside;
        private int measuredWidth;
        private float textWidth;
        private boolean multiLine;
        private float lineHeight;
        private float progress;

        public ClippedTextView(Context context, boolean clipInside) {
            super(context);
            progress = 0f;
            multiLine = false;
            // A software layer makes canvas.clipPath take effect whatever the hardware
            // acceleration support.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            clipPath = new Path();
            this.clipInside = clipInside;
        }

        // 计算指定行的结束偏移
        private int getLineEndOffset(String text, TextPaint paint, int width, int line) {
            if (text == null || "".equals(text)) {
                return 0;
            }
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            return layout.getLineEnd(line);
        }

        public void setProgress(float f) {
            progress = f;
            invalidate();
        }

        /**
         * Maps progress to a distance along the text as if its lines were laid end to end. For
         * example, with measuredWidth 300, textWidth 750 and progress 0.5, the distance is 375, so
         * clipLine is 1 and clipX is 75. The clip then covers the whole first line and the first
         * 75px of the second.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            float clipX;
            int clipLine = 0;
            float currentProgress;
            float totalWidth = this.textWidth;
            currentProgress = progress * totalWidth;
            if (this.multiLine) {
                int width = this.measuredWidth;
                // The cast applies to currentProgress before the division, so this is integer
                // division, giving the index of the full lines passed.
                clipLine = (int) currentProgress / width;
                clipX = currentProgress % width;
            } else {
                clipX = currentProgress;
            }
            if (this.multiLine) {
                this.clipPath.reset();
                // The path runs across the top, down the right edge to the current line, left to
                // clipX, down one line, then back to the left edge. Every y value is shifted by
                // 5px.
                this.clipPath.moveTo(0.0f, 5.0f);
                this.clipPath.lineTo((float) this.measuredWidth, 5.0f);
                this.clipPath.lineTo((float) this.measuredWidth, (((float) clipLine) * this.lineHeight) + 5.0f);
                this.clipPath.lineTo(clipX, (((float) clipLine) * this.lineHeight) + 5.0f);
                this.clipPath.lineTo(clipX, (((float) (clipLine + 1)) * this.lineHeight) + 5.0f);
                this.clipPath.lineTo(0.0f, (((float) (clipLine + 1)) * this.lineHeight) + 5.0f);
                this.clipPath.lineTo(0.0f, 5.0f);
                // 剪切部分
                if (this.clipInside) {
                    canvas.clipPath(this.clipPath);
                } else {
                    // 非剪切部分 -》 取差集
                    canvas.clipPath(this.clipPath, Region.Op.DIFFERENCE);
                }
            } else {
                // Single line: a plain rectangle from x 0 to clipX over the full height.
                this.clipPath.reset();
                this.clipPath.moveTo(0.0f, 0.0f);
                this.clipPath.lineTo(clipX, 0.0f);
                this.clipPath.lineTo(clipX, (float) this.measuredHeight);
                this.clipPath.lineTo(0.0f, (float) this.measuredHeight);
                this.clipPath.lineTo(0.0f, 0.0f);
                if (this.clipInside) {
                    canvas.clipPath(this.clipPath);
                } else {
                    canvas.clipPath(this.clipPath, Region.Op.DIFFERENCE);
                }
            }
            super.onDraw(canvas);
        }

        /**
         * Caches sizes for onDraw after each measure. lineHeight is the height split evenly
         * between lines; for example, 120px over 3 lines gives 40.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int lineCount = getLineCount();
            this.multiLine = lineCount > 1;
            String contentStr = "" + getText();
            this.measuredWidth = getMeasuredWidth();
            this.measuredHeight = getMeasuredHeight();
            this.lineHeight = (((float) this.measuredHeight) * 1.0f) / ((float) lineCount);
            this.textWidth = 0.0f;
            // 单行
            if (!this.multiLine) {
                this.textWidth = getPaint().measureText(contentStr);
            } else {
                // 多行：前面各行按整宽计算，再加上最后一行的长度
                this.textWidth = this.measuredWidth * (lineCount - 1) + getPaint().measureText(contentStr.substring(getLineEndOffset(contentStr, getPaint(), getMeasuredWidth(), lineCount - 2)));
            }
        }
    }

    /**
     * The stored colors are applied only here; the constructor leaves each layer's default text
     * color.
     */
    public void setTextColors(int leftColor, int rightColor) {
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.plainTextView.setTextColor(leftColor);
        this.maskedTextView.setTextColor(rightColor);
        applyTextStyle();
    }

    private void applyTextStyle() {
        this.plainTextView.setTextIsSelectable(true);
        this.maskedTextView.setTextIsSelectable(false);
        this.maskedTextView.setEnabled(false);
        this.maskedTextView.setLinksClickable(false);
        this.maskedTextView.setLinkTextColor(getResources().getColor(ColorRes.colorMasked));
    }


    /**
     * Both layers get the same max width so they wrap at the same points; otherwise the clip would
     * fall on different glyphs.
     */
    public void applyMaxWidth() {
        this.maskedTextView.setMaxWidth(getResources().getDimensionPixelSize(DrawableResourceIds.textMaxWidth));
        this.plainTextView.setMaxWidth(getResources().getDimensionPixelSize(DrawableResourceIds.textMaxWidth));
    }

    /**
     * Also moves the animator's current fraction, so an animation still running continues from
     * here, and redraws the top layer immediately.
     */
    public void updateProgress(float progressFraction, ListData listData) {
        this.fraction = progressFraction;
        this.listData = listData;
        this.animator.setCurrentFraction(progressFraction);
        this.maskedTextView.setProgress(progressFraction);
        applyTextStyle();
    }

    public String getPassString() {
        return this.passString;
    }

    public CharSequence getText() {
        return this.plainTextView.getText();
    }

    public void setTextSizeWithUnit(int partId, float textSize) {
        this.plainTextView.setTextSize(partId, textSize);
        this.maskedTextView.setTextSize(partId, textSize);
    }

    /**
     * The animator spans 0 to 1 over the given duration and starts at the stored fraction. For
     * example, a duration of 4000 ms with fraction 0.25 leaves about 3000 ms of sweep.
     */
    public void startAnimation(long duration) {
        if (this.animator.isStarted()) {
            this.animator.cancel();
        }
        this.animator.setDuration(duration);
        this.animator.setCurrentFraction(this.fraction);
        this.animator.start();
    }

    public void stopAnimator() {
        Logger.i("stopAnimator()");
        if (this.animator.isStarted()) {
            this.animator.cancel();
        }
    }


    // 主要是停止播放蒙层
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    /**
     * Unlike setTextString, this sets link color on the masked layer after applyTextStyle, so its
     * links use colorLink rather than colorMasked.
     */
    public void setLeftProgressTextString(String string) {
        this.plainTextView.setText(string);
        this.maskedTextView.setText(string);
        this.maskedTextView.linkifyWithColor(ColorRes.colorLink);
        this.plainTextView.linkifyWithColor(ColorRes.colorLink);
        applyTextStyle();
        this.maskedTextView.setLinkTextColor(getResources().getColor(ColorRes.colorLink));
    }

    /**
     * Only the bottom layer gets the listener; the top layer is disabled.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.plainTextView.setOnClickListener(listener);
    }

    // 数字和 # 显示为 *
    public void setPassText(String text) {
        Logger.d("setPassText");
        this.passString = text;
        String text2 = text.replaceAll("\\d", "*").replace("#", "*");
        this.plainTextView.setText(text2);
        this.maskedTextView.setText(text2);
        this.maskedTextView.linkifyWithColor(ColorRes.colorMasked);
        this.plainTextView.linkifyWithColor(ColorRes.colorPlain);
        applyTextStyle();
    }

    public void setTextSelectable(boolean selectable) {
        this.plainTextView.setTextIsSelectable(selectable);
        this.maskedTextView.setTextIsSelectable(selectable);

    }

    public void setTextSize(float textSize) {
        this.plainTextView.setTextSize(textSize);
        this.maskedTextView.setTextSize(textSize);
    }

    public void setTextString(String text) {
        this.plainTextView.setText(text);
        this.maskedTextView.setText(text);
        this.maskedTextView.linkifyWithColor(ColorRes.colorMasked);
        this.plainTextView.linkifyWithColor(ColorRes.colorPlain);
        applyTextStyle();
    }

    public ProgressTextViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProgressTextViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.plainTextView = new LinkifyTextView(context);
        // Both layers share the same params so they overlap exactly.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 添加 普通文本
        addView(this.plainTextView, lp);
        // 添加 裁剪文本：这里面涉及到 onDraw() 里面的裁剪内容
        this.maskedTextView = new ClippedTextView(context, true);
        this.maskedTextView.setPressed(true);
        this.plainTextView.setPressed(true);
        applyTextStyle();
        // 封装为布局
        addView(this.maskedTextView, lp);
        if (LayoutDirectionUtil.isRtlLayout()) {
            // Both layers need the same gravity so their glyphs line up.
            this.plainTextView.setGravity(Gravity.RIGHT);
            this.maskedTextView.setGravity(Gravity.RIGHT);
        } else {
            this.plainTextView.setGravity(Gravity.LEFT);
            this.maskedTextView.setGravity(Gravity.LEFT);
        }
        // 属性动画
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int frameCounter = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                // frameCounter cycles 1, 2, 0, so the top layer redraws on every third update,
                // plus at 1 or above so the final state is always painted.
                this.frameCounter = (this.frameCounter + 1) % 3;
                float animatedValue = ((Float) anim.getAnimatedValue()).floatValue();
                // Only logs when the animated value falls below the stored fraction; the value is
                // still accepted.
                if (animatedValue < ProgressTextViewWrapper.this.fraction) {
                    Logger.w(ProgressTextViewWrapper.this.hashCode() + ":bad animation value:" + animatedValue);
                }
                ProgressTextViewWrapper.this.fraction = animatedValue;
                // 每隔3帧刷新一次，到达终点时也刷新
                if (ProgressTextViewWrapper.this.fraction >= 1.0f || this.frameCounter == 0) {
                    ProgressTextViewWrapper.this.maskedTextView.setProgress(ProgressTextViewWrapper.this.fraction);
                    if (ProgressTextViewWrapper.this.listData != null) {
                        ProgressTextViewWrapper.this.listData.setTtsProgressInView(ProgressTextViewWrapper.this.fraction);
                    }
                }
            }
        });
    }
}
