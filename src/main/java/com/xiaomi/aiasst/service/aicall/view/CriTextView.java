/*
 * A text view that paints a filled, antialiased circle in the red_point color behind its text. The
 * circle is centred in the view, and its radius is half the width.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.aiasst.service.aicall.R;

public class CriTextView extends AppCompatTextView {
    private Paint dotPaint;

    public CriTextView(Context context) {
        this(context, null);
    }

    public CriTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.red_point));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);//Antialiasing
        dotPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is cx, so a view shorter than it is wide has the circle cut off at the top
        // and bottom.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        canvas.drawCircle(cx, cy, cx, dotPaint);
        // The circle is drawn before super.onDraw, so the text is painted over it.
        super.onDraw(canvas);
    }
}
