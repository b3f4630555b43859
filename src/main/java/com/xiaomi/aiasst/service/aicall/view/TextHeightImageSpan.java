/*
 * An ImageSpan whose drawable is scaled to a fraction of the text height, keeping its aspect
 * ratio, and centred vertically in the line. Each getSize and draw call runs scaleDrawable, which
 * sets the drawable's bounds from the current paint. getSize then reports the width and sets the
 * font metrics around the image, and draw centres the image between the line's top and bottom.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class TextHeightImageSpan extends ImageSpan {

    private final float scale;
    private final TextView textView;

    public TextHeightImageSpan(Context context, int drawableResId, TextView textView) {
        this(context, drawableResId, textView, 0.8f); // 图片比文本高度稍小一点
    }

    public TextHeightImageSpan(Context context, int drawableResId, TextView textView, float scale) {
        super(context, drawableResId, DynamicDrawableSpan.ALIGN_BOTTOM);

        this.textView = textView;
        // A zero or negative scale falls back to 0.8.
        this.scale = (scale > 0) ? scale : 0.8f;
    }

    private float measureTextHeight(Paint paint) {
        if (paint != null) {
            Paint.FontMetricsInt fontMetricInt = paint.getFontMetricsInt();
            if (fontMetricInt == null) {
                return paint.getTextSize();
            }
            // Ascent is negative, so descent minus ascent gives the full glyph height.
            return fontMetricInt.descent - fontMetricInt.ascent;
        } else if (textView == null) {
            return 0;
        } else {
            return textView.getLineHeight();
        }
    }

    private Drawable scaleDrawable(Paint paint) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            throw new IllegalStateException("Drawable should not be null for ImageSpan");
        }

        float textHeight = measureTextHeight(paint);
        // Falls back to the drawable's own height, then to 1, so the ratio below is always
        // positive.
        if (textHeight <= 0) {
            textHeight = (float) drawable.getIntrinsicHeight();
        }

        if (textHeight <= 0) {
            textHeight = 1;
        }

        // Worked example: text height 40, intrinsic size 30x20, scale 0.8. The ratio is 40/20*0.8
        // = 1.6, which gives width 48 and height 32. Math.max keeps a zero intrinsic height from
        // dividing by zero.
        float ratio = textHeight / Math.max(drawable.getIntrinsicHeight(), 1);
        ratio *= scale;

        int drawableWidth = Math.round(drawable.getIntrinsicWidth() * ratio);
        int drawableHeight = Math.round(textHeight * scale);

        // Each side is kept at least 1 pixel.
        drawable.setBounds(0, 0, Math.max(drawableWidth, 1), Math.max(drawableHeight, 1));

        return drawable;
    }

    @Override
    public int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {

        Rect bounds = scaleDrawable(paint).getBounds();

        if (fm != null) {

            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();

            int textHeight = pfm.descent - pfm.ascent;
            int drawableHeight = bounds.height();

            // Centres the image on the text. Worked example: ascent -30, descent 10, image height
            // 32. Then top = -30 + (40-32)/2 = -26 and bottom = 6.
            int top = pfm.ascent + (textHeight - drawableHeight) / 2;
            int bottom = top + drawableHeight;
            fm.ascent = top;
            fm.descent = bottom;
            fm.top = top;
            fm.bottom = bottom;
        }

        return bounds.width();
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {

        Drawable drawable = scaleDrawable(paint);

        // Worked example: line top 0, bottom 50, image height 32 gives transY = 9.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;

        // Saving and restoring confines the translation to this span, so later drawing is not
        // shifted.
        canvas.save();

        canvas.translate(x, transY);

        drawable.draw(canvas);

        canvas.restore();
    }
}
