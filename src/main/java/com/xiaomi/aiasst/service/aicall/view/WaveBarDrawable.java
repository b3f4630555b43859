/*
 * Draws a fixed wave of ten rounded bars, in a colour read from resources, whose heights rise and
 * fall in two equal peaks. The constructor loads the area size, then the bar dimensions, then
 * builds per-bar height and offset tables once. Each draw only recomputes the bar rectangles from
 * those tables and mirrors the wave in right-to-left layouts. Placement uses totalWidth and
 * barAreaHeight from resources, not the drawable's bounds.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.ColorRes;
import app.DrawableResourceIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.xiaomi.aiasst.service.aicall.utils.LayoutDirectionUtil;

/**
 * 波形条可绘制对象，用于绘制音频波形条形图
 * <p>
 * 该类继承自Drawable，实现了一个由10个不同高度的矩形条组成的波形图。
 * 支持RTL（从右到左）布局，能够动态调整各个条形的尺寸和位置。
 * </p>
 */
public abstract class WaveBarDrawable extends Drawable {
    // 波形条边距、宽度和间距
    protected int startPadding;   // 起始边距
    protected int endPadding;     // 结束边距
    protected float barWidth;     // 单个条形宽度
    protected float barSpacing;   // 条形间距
    protected float leftMargin;   // 左边距

    // 各个条形的高度
    protected int shortBarHeight;    // 短条形高度
    protected int mediumBarHeight;   // 中等条形高度
    protected int tallBarHeight;     // 高条形高度
    protected int extraBarHeight;    // 额外条形高度

    // 各个条形的偏移量
    protected int lowerOffset;       // 较低偏移量
    protected int upperOffset;       // 较高偏移量
    protected int shortOffset;       // 短条形偏移量
    protected int mediumOffset;      // 中等条形偏移量
    protected int tallOffset;        // 高条形偏移量

    // 总尺寸信息
    protected int totalWidth;        // 总宽度
    protected int barAreaHeight;     // 条形区域高度

    // 内边距
    protected int topInset;
    protected int bottomInset;
    protected int startInset;
    protected int endInset;

    // 绘制相关
    protected Paint barPaint;        // 画笔
    /**
     * Allocated once in initDimensions and reset on every draw, so drawing creates no new
     * rectangles.
     */
    private RectF[] barRects;        // 条形矩形数组
    private int[] barHeights;        // 条形高度数组
    private int[] barOffsets;        // 条形偏移量数组

    /**
     * 构造函数，初始化波形条可绘制对象
     *
     * @param context 上下文对象
     */
    public WaveBarDrawable(Context context) {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setupInsets sets the area height and total width that draw later centres and mirrors
        // against.
        setupInsets(context);
        initDimensions(context);
        // The colour is resolved against the context's theme, so themed colour resources follow
        // it.
        barPaint.setColor(context.getResources().getColor(ColorRes.waveColor, context.getTheme()));
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化尺寸信息，从资源中获取各种尺寸数据
     */
    protected void initDimensions(Context context) {
        // 设置条形宽度和间距
        barWidth = context.getResources().getDimension(DrawableResourceIds.waveBarWidth);
        barSpacing = context.getResources().getDimension(DrawableResourceIds.waveBarSpacing);

        // 设置左边距
        leftMargin = context.getResources().getDimension(DrawableResourceIds.waveLeftMargin);

        startPadding = (int) context.getResources().getDimension(DrawableResourceIds.waveStartPadding);
        endPadding = (int) context.getResources().getDimension(DrawableResourceIds.waveEndPadding);

        // 设置各种条形高度
        shortBarHeight = (int) context.getResources().getDimension(DrawableResourceIds.waveShortBarHeight);
        mediumBarHeight = (int) context.getResources().getDimension(DrawableResourceIds.waveMediumBarHeight);
        tallBarHeight = (int) context.getResources().getDimension(DrawableResourceIds.waveTallBarHeight);
        extraBarHeight = (int) context.getResources().getDimension(DrawableResourceIds.waveExtraBarHeight);

        // 设置偏移量
        lowerOffset = (int) context.getResources().getDimension(DrawableResourceIds.waveLowerOffset);
        upperOffset = (int) context.getResources().getDimension(DrawableResourceIds.waveUpperOffset);

        // 初始化矩形数组
        barRects = new RectF[10];
        for (int i = 0; i < barRects.length; i++) {
            barRects[i] = new RectF();
        }

        // 初始化高度数组
        barHeights = new int[10];
        // Heights follow the pattern short, medium, tall, medium, short, repeated twice, which
        // gives two equal peaks at bars 2 and 7.
        int smallHeight = shortBarHeight;
        int midHeight = mediumBarHeight;
        int bigHeight = tallBarHeight;

        // 设置条形高度
        barHeights[0] = smallHeight;
        barHeights[1] = midHeight;
        barHeights[2] = bigHeight;
        barHeights[3] = midHeight;
        barHeights[4] = smallHeight;
        barHeights[5] = smallHeight;
        barHeights[6] = midHeight;
        barHeights[7] = bigHeight;
        barHeights[8] = midHeight;
        barHeights[9] = smallHeight;

        // 初始化偏移量
        initBarOffsets();
    }

    /**
     * 设置内边距，并从资源中获取波形区域的尺寸
     */
    protected void setupInsets(Context context) {
        // 设置默认的内边距
        topInset = 0; 
        startInset = 0;
        bottomInset = 0; 
        endInset = 0;

        // 获取实际的波形区域尺寸
        barAreaHeight = (int) context.getResources().getDimension(DrawableResourceIds.waveAreaHeight);
        totalWidth = (int) context.getResources().getDimension(DrawableResourceIds.waveTotalWidth);
    }

    /**
     * 初始化条形偏移量，为每个波形条设置垂直偏移量
     */
    void initBarOffsets() {
        // The array is reused on a repeat call. The offsets copy the current shortOffset,
        // mediumOffset and tallOffset values in the same pattern as the heights, so a later change
        // to those fields reaches draw only after this method runs again.
        if (barOffsets == null) {
            barOffsets = new int[10];
        }
        int centerOffset = shortOffset;
        int lowerBarOffset = mediumOffset;
        int higherBarOffset = tallOffset;
        barOffsets[0] = centerOffset;
        barOffsets[1] = lowerBarOffset;
        barOffsets[2] = higherBarOffset;
        barOffsets[3] = lowerBarOffset;
        barOffsets[4] = centerOffset;
        barOffsets[5] = centerOffset;
        barOffsets[6] = lowerBarOffset;
        barOffsets[7] = higherBarOffset;
        barOffsets[8] = lowerBarOffset;
        barOffsets[9] = centerOffset;
    }

    /**
     * 绘制波形条
     * <p>
     * 在画布上绘制10个不同高度的矩形条，根据RTL/LTR布局进行相应的位置调整。
     * </p>
     *
     * @param canvas 要绘制的画布
     */
    @Override
    public void draw(Canvas canvas) {
        float currentLeft = leftMargin;
        if (LayoutDirectionUtil.isRtlLayout()) {
            // In right-to-left layouts the wave is mirrored so its right end sits leftMargin from
            // totalWidth. With barWidth 4, barSpacing 2, totalWidth 100 and leftMargin 10, the
            // wave is 4*10+2*9 = 58 wide, starts at 100-10-58 = 32 and ends at 90.
            float totalWaveBarWidth = barWidth * 10 + barSpacing * 9;
            currentLeft = totalWidth - leftMargin - totalWaveBarWidth;
        }

        // A corner radius of half the bar width makes the top and bottom of each bar fully round.
        float radius = barWidth / 2;
        for (int i = 0; i < barRects.length; i++) {
            // Bar i starts at currentLeft + i*(barWidth+barSpacing) and is barWidth wide.
            // Vertically it is centred on topInset + barAreaHeight/2 with a total height of
            // barHeights[i] + barOffsets[i]; with an area height of 40, a bar height of 20 and an
            // offset of 0, it spans 10 to 30.
            RectF rectF = barRects[i];
            // 计算每个条形的位置和尺寸
            rectF.set(
                    currentLeft + (barWidth * i) + (barSpacing * i),
                    topInset + (barAreaHeight / 2f) - ((barHeights[i] + barOffsets[i]) / 2f),
                    currentLeft + (barWidth * (i + 1)) + (barSpacing * i),
                    topInset + (barAreaHeight / 2f) + ((barHeights[i] + barOffsets[i]) / 2f)
            );
            // 绘制圆角矩形，radius为圆角半径
            canvas.drawRoundRect(barRects[i], radius, radius, barPaint);
        }
    }

    /**
     * 设置绘制的透明度
     *
     * @param alpha 透明度值(0-255)
     */
    @Override
    public void setAlpha(int alpha) {
        barPaint.setAlpha(alpha);
        // Requests a redraw through the drawable's callback so the new alpha is shown.
        invalidateSelf();
    }

    /**
     * 设置颜色过滤器
     *
     * @param colorFilter 颜色过滤器
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        barPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * 获取透明度
     *
     * @return 透明度标志
     */
    @Override
    public int getOpacity() {
        // Reported as translucent regardless of alpha, because the spaces between bars are left
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
