/*
 * Draws the image first, then a stroke-only arc over it, starting at the top and running
 * clockwise. The sweep is value times 3.6 degrees, so 100 gives a full 360.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Avatar image with a progress ring drawn around it; setValue takes a percentage (0 to 100).
 */
public class CircularProgressBar extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float value;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.parseColor("#0D84FF"));
    }

    public void setValue(float value) {
        // Input outside the range is clamped, so 150 becomes 100 and -5 becomes 0.
        this.value = Math.max(0f, Math.min(100f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the 6 px stroke keeps the whole ring inside the view bounds instead of
        // clipping its outer half.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, -90f, value * 3.6f, false, paint);
    }
}
