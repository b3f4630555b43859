/*
 * Draws three side-by-side bars of rising height, each with outward-bowed top and bottom edges,
 * and animates them in a cycle while playing. onMeasure computes every corner point from the
 * measured size, and onDraw builds the three paths from those points. The frame value decides how
 * many bars are drawn. start posts frameTicker on a main-looper Handler every 300 ms, and
 * advanceFrame reposts it only while playing, so stop or detaching ends the cycle. setDisplayFlags
 * and AppBootstrap.isResourceEnabled() choose whether the view is rotated by 180 degrees and
 * whether the highlight colour is used.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.AppBootstrap;
import app.ColorRes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class SpeakerPlayView extends View {
    Paint paint;
    private float wave1BaseX;
    private float wave1BaseY;
    private float wave1EndX;
    private float wave1EndY;
    private float wave1PeakX;
    private float wave1PeakY;
    private float wave1StartX;
    private float wave1StartY;
    private Path wave1Path;
    private float wave2BaseX;
    private float wave2BaseY;
    private float wave2EndX;
    private float wave2EndY;
    private float wave2PeakX;
    private float wave2PeakY;
    private float wave2StartX;
    private float wave2StartY;
    private Path wave2Path;
    private float wave3BaseX;
    private float wave3BaseY;
    private float wave3EndX;
    private float wave3EndY;
    private float wave3PeakX;
    private float wave3PeakY;
    private float wave3StartX;
    private float wave3StartY;
    private Path wave3Path;
    private float waveWidth;
    /**
     * Selects how many bars are drawn: 0 draws wave1 only, 1 adds wave2, and 2 draws all three,
     * which is the idle state.
     */
    private int frame = 2;
    private boolean mirrored = false;
    private boolean highlighted = false;
    private int idleColor = Color.parseColor("#818181");
    private boolean playing = false;
    private int frameDelayMs = 300;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main-looper handler; each run goes through advanceFrame, which reposts it while
     * playing.
     */
    private final Runnable frameTicker = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            SpeakerPlayView.this.advanceFrame();
        }
    };

    /**
     * Removing the pending ticker before reposting keeps at most one in the queue. The frame then
     * cycles 0 → 1 → 2 → 0 and the view redraws.
     */
    private void advanceFrame() {
        if (this.playing) {
            this.handler.removeCallbacks(this.frameTicker);
            this.handler.postDelayed(this.frameTicker, this.frameDelayMs);
        }
        this.frame = (this.frame + 1) % 3;
        invalidate();
    }

    public SpeakerPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        // The software layer is set only on this two-argument path, not when the three-argument
        // constructor is called directly.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public SpeakerPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setColor(this.idleColor);
        this.wave1Path = new Path();
        this.wave2Path = new Path();
        this.wave3Path = new Path();
    }

    /**
     * Does not invalidate, so new flags show on the next draw.
     */
    public void setDisplayFlags(boolean mirrored, boolean highlighted) {
        this.mirrored = mirrored;
        this.highlighted = highlighted;
    }

    /**
     * Does nothing while already playing; starts from frame 0 with wave1 only and first advances
     * after frameDelayMs.
     */
    public void start() {
        if (this.playing) {
            return;
        }
        this.playing = true;
        this.frame = 0;
        invalidate();
        this.handler.postDelayed(this.frameTicker, this.frameDelayMs);
    }

    /**
     * Cancels the pending ticker and returns to frame 2, so all three bars show while idle.
     */
    public void stop() {
        if (!this.playing) {
            return;
        }
        this.playing = false;
        this.handler.removeCallbacks(this.frameTicker);
        this.frame = 2;
        invalidate();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every callback and message pending on this handler, so the ticker cannot run after
        // detach.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When both flags are set the canvas is only rotated and this branch leaves the colour
        // unchanged; each single flag sets the highlight colour.
        if (this.mirrored && this.highlighted) {
            canvas.rotate(180.0f, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f);
        } else if (this.mirrored) {
            this.paint.setColor(getContext().getColor(ColorRes.speaker_highlight));
            canvas.rotate(180.0f, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f);
        } else if (this.highlighted) {
            this.paint.setColor(getContext().getColor(ColorRes.speaker_highlight));
        }
        // When this returns true, the highlight colour applies whatever the flags are.
        if (AppBootstrap.isResourceEnabled()) {
            this.paint.setColor(getContext().getColor(ColorRes.speaker_highlight));
        }
        // Each bar's top and bottom edges are quadratic curves whose control point sits waveWidth
        // / 2 beyond the edge at mid-width, so they bulge outward by waveWidth / 4 at the centre;
        // straight vertical sides join them.
        this.wave1Path.moveTo(this.wave1StartX, this.wave1StartY);
        this.wave1Path.quadTo(this.wave1StartX + (this.waveWidth / 2.0f), this.wave1StartY - (this.waveWidth / 2.0f), this.wave1PeakX, this.wave1PeakY);
        this.wave1Path.lineTo(this.wave1EndX, this.wave1EndY);
        this.wave1Path.quadTo(this.wave1EndX - (this.waveWidth / 2.0f), this.wave1EndY + (this.waveWidth / 2.0f), this.wave1BaseX, this.wave1BaseY);
        this.wave1Path.lineTo(this.wave1StartX, this.wave1StartY);
        this.wave2Path.moveTo(this.wave2StartX, this.wave2StartY);
        this.wave2Path.quadTo(this.wave2StartX + (this.waveWidth / 2.0f), this.wave2StartY - (this.waveWidth / 2.0f), this.wave2PeakX, this.wave2PeakY);
        this.wave2Path.lineTo(this.wave2EndX, this.wave2EndY);
        this.wave2Path.quadTo(this.wave2EndX - (this.waveWidth / 2.0f), this.wave2EndY + (this.waveWidth / 2.0f), this.wave2BaseX, this.wave2BaseY);
        this.wave2Path.lineTo(this.wave2StartX, this.wave2StartY);
        this.wave3Path.moveTo(this.wave3StartX, this.wave3StartY);
        this.wave3Path.quadTo(this.wave3StartX + (this.waveWidth / 2.0f), this.wave3StartY - (this.waveWidth / 2.0f), this.wave3PeakX, this.wave3PeakY);
        this.wave3Path.lineTo(this.wave3EndX, this.wave3EndY);
        this.wave3Path.quadTo(this.wave3EndX - (this.waveWidth / 2.0f), this.wave3EndY + (this.waveWidth / 2.0f), this.wave3BaseX, this.wave3BaseY);
        this.wave3Path.lineTo(this.wave3StartX, this.wave3StartY);
        canvas.drawPath(this.wave1Path, this.paint);
        if (this.frame >= 1) {
            canvas.drawPath(this.wave2Path, this.paint);
        }
        if (this.frame >= 2) {
            canvas.drawPath(this.wave3Path, this.paint);
        }
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three bars each 0.15 W wide, separated by gaps of 0.275 W, fill the width exactly, since
        // 3 × 0.15 + 2 × 0.275 = 1.
        this.waveWidth = getMeasuredWidth() * 0.15f;
        float horizontalGap = getMeasuredWidth() * 0.27499998f;
        // Bar heights are 0.3 H, 0.58 H and H, each minus waveWidth, centred vertically. In a 100
        // × 100 view waveWidth is 15, and the bars span y 42.5–57.5, 28.5–71.5 and 7.5–92.5 at x
        // 0–15, 42.5–57.5 and 85–100.
        float topY = (getMeasuredHeight() * 0.3f) - this.waveWidth;
        float middleY = (getMeasuredHeight() * 0.58f) - this.waveWidth;
        float bottomY = (getMeasuredHeight() * 1.0f) - this.waveWidth;
        this.wave1StartX = 0.0f;
        this.wave1StartY = (getMeasuredHeight() / 2.0f) - (topY / 2.0f);
        this.wave1PeakX = this.waveWidth;
        this.wave1PeakY = this.wave1StartY;
        this.wave1EndX = this.wave1PeakX;
        this.wave1EndY = (getMeasuredHeight() / 2.0f) + (topY / 2.0f);
        this.wave1BaseX = this.wave1StartX;
        this.wave1BaseY = this.wave1EndY;
        this.wave2StartX = this.waveWidth + horizontalGap;
        this.wave2StartY = (getMeasuredHeight() / 2.0f) - (middleY / 2.0f);
        this.wave2PeakX = this.wave2StartX + this.waveWidth;
        this.wave2PeakY = this.wave2StartY;
        this.wave2EndX = this.wave2PeakX;
        this.wave2EndY = (getMeasuredHeight() / 2.0f) + (middleY / 2.0f);
        this.wave2BaseX = this.wave2StartX;
        this.wave2BaseY = this.wave2EndY;
        this.wave3StartX = (this.waveWidth * 2.0f) + (2.0f * horizontalGap);
        this.wave3StartY = (getMeasuredHeight() / 2.0f) - (bottomY / 2.0f);
        this.wave3PeakX = this.wave3StartX + this.waveWidth;
        this.wave3PeakY = this.wave3StartY;
        this.wave3EndX = this.wave3PeakX;
        this.wave3EndY = (getMeasuredHeight() / 2.0f) + (bottomY / 2.0f);
        this.wave3BaseX = this.wave3StartX;
        this.wave3BaseY = this.wave3EndY;
    }
}
