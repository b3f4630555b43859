/*
 * Shows its image clipped to a circle centred in the view, with a radius of half the smaller side.
 * onSizeChanged adds that circle to clipPath, and onDraw sets a draw filter and clips the canvas
 * to the path before the image is drawn.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    private Paint borderPaint;
    private Path clipPath;
    private PorterDuffXfermode model;
    private PaintFlagsDrawFilter pfd;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.borderPaint = new Paint();
        this.model = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        this.pfd = new PaintFlagsDrawFilter(0, 3);
        initPaints();
    }

    private void updateClipCircle(int w, int h) {
        // For a 120 × 80 view this gives a circle of radius 40 centred at (60, 40).
        int radius = Math.min(w, h) / 2;
        this.clipPath.addCircle(w / 2.0f, h / 2.0f, radius, Path.Direction.CW);
    }

    private void initPaints() {
        this.clipPath = new Path();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.pfd);
        this.borderPaint.setXfermode(this.model);
        // Clipping before super.onDraw confines everything the image view draws to the circle.
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipCircle(w, h);
    }
}
