/*
 * Draws a static audio-wave glyph: ten rounded, vertically centred bars inside a bubble whose size
 * and bar metrics come from dimension resources. Each constructor builds an anti-aliased paint,
 * loads the bubble size and padding, then the bar metrics, then sets the dialog colour. draw reads
 * those fields and lays the bars out from the left edge, or against the right edge in
 * right-to-left layouts. The per-line offset fields are added to the frame-0 bar heights, and the
 * alpha and colour-filter setters change the shared paint and request a redraw.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.utils.ViewChangeUtils;

public class WaveBubbleDrawable extends Drawable {
    protected Paint mPaint;
    protected int mBubbleWidth;
    protected int mBubbleHeight;
    protected int mBubblePaddingTop;
    protected int mBubblePaddingStart;
    protected int mBubblePaddingBottom;
    protected int mBubblePaddingEnd;
    /**
     * Gap in pixels between two neighbouring bars.
     */
    protected int mWaveLineInterval;
    protected int mWaveVectorWidth;
    protected int mWaveVectorHeight;
    protected int mWaveLineWidth;
    /**
     * Margin in pixels between the bubble's leading edge and the nearest bar, on the left in LTR
     * and on the right in RTL.
     */
    protected int mWaveToLeftRec;


    /**
     * Bar heights used by draw. Index 0, 1 and 2 map onto the ten bars in the pattern
     * 0,1,2,1,0,0,1,2,1,0.
     */
    protected int mWaveFrame0LineHeight0;
    protected int mWaveFrame0LineHeight1;
    protected int mWaveFrame0LineHeight2;

    protected int mWaveFrame1LineHeight0;
    protected int mWaveFrame1LineHeight1;
    protected int mWaveFrame1LineHeight2;

    /**
     * Added to the matching frame-0 heights in draw. Nothing in this class assigns them, so they
     * are 0 here.
     */
    protected int mLineHeight0Offset;
    protected int mLineHeight1Offset;
    protected int mLineHeight2Offset;
    protected AnimatedVectorDrawable mWaveVectorDrawable;

    /**
     * The int arguments are not read. All three constructors do the same setup in the same order.
     */
    public WaveBubbleDrawable(Context context, int unused1, int unused2, int unused3) {
        // Anti-aliasing smooths the rounded bar edges.
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        initBubblePadding(context);
        initBubbleDecoration(context);
        this.mPaint.setColor(context.getResources().getColor(R.color.dialog_color));
    }

    public WaveBubbleDrawable(Context context, int unused1, int unused2) {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG, the same flag the first constructor names.
        this.mPaint = new Paint(1);
        initBubblePadding(context);
        initBubbleDecoration(context);
        this.mPaint.setColor(context.getResources().getColor(R.color.dialog_color));
    }

    public WaveBubbleDrawable(Context context) {
        this.mPaint = new Paint(1);
        initBubblePadding(context);
        initBubbleDecoration(context);
        this.mPaint.setColor(context.getResources().getColor(R.color.dialog_color));
    }

    /**
     * With all paddings 0, the bars centre on mBubbleHeight / 2 measured from the canvas top.
     * getDimension returns pixels as a float, and the cast truncates, so 40.7 becomes 40.
     */
    protected void initBubblePadding(Context context) {
        this.mBubblePaddingTop = 0;
        this.mBubblePaddingBottom = 0;
        this.mBubblePaddingStart = 0;
        this.mBubblePaddingEnd = 0;
        this.mBubbleHeight = (int) context.getResources().getDimension(R.dimen.play_height);
        this.mBubbleWidth = (int) context.getResources().getDimension(R.dimen.play_middle_width);
    }

    /**
     * Each metric is converted to pixels and truncated the same way. Both the width and the
     * interval feed the RTL start position, so changing either shifts every bar.
     */
    protected void initBubbleDecoration(Context context) {
        this.mWaveLineWidth = (int) context.getResources().getDimension(R.dimen.play_wave_line_width);
        this.mWaveLineInterval = (int) context.getResources().getDimension(R.dimen.play_wave_line_interval);
        this.mWaveToLeftRec = (int) context.getResources().getDimension(R.dimen.play_wave_to_left_rect);
        this.mWaveVectorWidth = (int) context.getResources().getDimension(R.dimen.play_wave_width);
        this.mWaveVectorHeight = (int) context.getResources().getDimension(R.dimen.play_wave_height);
        this.mWaveFrame0LineHeight0 = (int) context.getResources().getDimension(R.dimen.play_wave_frame0_line_0);
        this.mWaveFrame0LineHeight1 = (int) context.getResources().getDimension(R.dimen.play_wave_frame0_line_1);
        this.mWaveFrame0LineHeight2 = (int) context.getResources().getDimension(R.dimen.play_wave_frame0_line_2);
        this.mWaveFrame1LineHeight0 = (int) context.getResources().getDimension(R.dimen.play_wave_frame1_line_0);
        this.mWaveFrame1LineHeight1 = (int) context.getResources().getDimension(R.dimen.play_wave_frame1_line_1);
        this.mWaveFrame1LineHeight2 = (int) context.getResources().getDimension(R.dimen.play_wave_frame1_line_2);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Drawing uses a copy, so changing its style and colour leaves mPaint alone, while the
        // copy keeps any colour filter set through setColorFilter. The colour is read from the
        // application's resources on every draw, not from the construction context.
        Paint paint = new Paint(mPaint);
        paint.setColor(AiCallApp.getApplication().getResources().getColor(R.color.dialog_color));
        paint.setStyle(Paint.Style.FILL);
        int startX;

        // In RTL layouts the ten bars are mirrored to the other side of the bubble
        if (!ViewChangeUtils.isRtl()) {
            startX = mWaveToLeftRec;
        } else {
            // Example: bubble width 200, edge margin 20, bar width 4 and interval 6 give a row
            // width of 10*4 + 9*6 = 94, so startX = 180 - 94 = 86. The last bar then ends at 180,
            // leaving the same 20-pixel margin on the right.
            int widthWithoutGap = mBubbleWidth - mWaveToLeftRec;
            int lineWidth = mWaveLineWidth;
            startX = widthWithoutGap - (10 * lineWidth + 9 * mWaveLineInterval);
        }

        // Ten vertically centred bars with heights in the pattern 0,1,2,1,0,0,1,2,1,0
        float f = startX;
        // Example: bubble height 40, padding 0 and bar height 12 give top 20 - 6 = 14 and bottom
        // 26. The halving is integer division, so an odd height of 13 also spans only 12 pixels.
        // Positions are measured from the canvas origin, and getBounds() is not consulted.
        float f3 = mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2);
        RectF rectf1 = new RectF(f, f3, f + mWaveLineWidth, mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2));
        // Bar n starts at f + n*(width + interval) and is one bar width wide.
        RectF rectf2 = new RectF(f + mWaveLineWidth + mWaveLineInterval, mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2), f + (mWaveLineWidth * 2) + mWaveLineInterval, mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2));
        RectF rectf3 = new RectF(f + (mWaveLineWidth * 2) + (mWaveLineInterval * 2), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight2 + mLineHeight2Offset) / 2), f + (mWaveLineWidth * 3) + (mWaveLineInterval * 2), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight2 + mLineHeight2Offset) / 2));
        RectF rectf4 = new RectF(f + (mWaveLineWidth * 3) + (mWaveLineInterval * 3), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2), f + (mWaveLineWidth * 4) + (mWaveLineInterval * 3), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2));
        RectF rectf5 = new RectF(f + (mWaveLineWidth * 4) + (mWaveLineInterval * 4), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2), f + (mWaveLineWidth * 5) + (mWaveLineInterval * 4), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2));
        RectF rectf6 = new RectF(f + (mWaveLineWidth * 5) + (mWaveLineInterval * 5), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2), f + (mWaveLineWidth * 6) + (mWaveLineInterval * 5), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2));
        RectF rectf7 = new RectF(f + (mWaveLineWidth * 6) + (mWaveLineInterval * 6), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2), f + (mWaveLineWidth * 7) + (mWaveLineInterval * 6), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2));
        RectF rectf8 = new RectF(f + (mWaveLineWidth * 7) + (mWaveLineInterval * 7), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight2 + mLineHeight2Offset) / 2), f + (mWaveLineWidth * 8) + (mWaveLineInterval * 7), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight2 + mLineHeight2Offset) / 2));
        RectF rectf9 = new RectF(f + (mWaveLineWidth * 8) + (mWaveLineInterval * 8), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2), f + (mWaveLineWidth * 9) + (mWaveLineInterval * 8), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight1 + mLineHeight1Offset) / 2));
        RectF rectf10 = new RectF(f + (mWaveLineWidth * 9) + (mWaveLineInterval * 9), mBubblePaddingTop + (mBubbleHeight / 2) - ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2), f + (mWaveLineWidth * 10) + (mWaveLineInterval * 9), mBubblePaddingTop + (mBubbleHeight / 2) + ((mWaveFrame0LineHeight0 + mLineHeight0Offset) / 2));
        // A corner radius of half the bar width rounds the short ends into semicircles. The radius
        // uses integer division, so a 5-pixel bar gets radius 2.
        canvas.drawRoundRect(rectf1, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf2, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf3, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf4, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf5, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf6, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf7, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf8, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf9, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);
        canvas.drawRoundRect(rectf10, mWaveLineWidth / 2, mWaveLineWidth / 2, paint);


    }



    /**
     * Alpha is stored on mPaint. invalidateSelf asks the drawable's callback, usually its host
     * view, to redraw.
     */
    @Override
    public void setAlpha(int alpha) {
        this.mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // A null filter clears any previous filter from mPaint.
        this.mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Only the bars are painted and the rest of the area stays untouched, so the drawable reports
     * itself as translucent rather than opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
