/*
 * Draws a mirrored row of rounded bars whose heights follow incoming audio amplitude. onAmplitude
 * turns each reading into a target height, and pushAmplitude adds ten spring-interpolated steps
 * toward that height to the front of heightHistory. A 16 ms timer started by start() increments
 * tick and triggers a redraw. drawBars uses tick to walk the centre bar through those ten steps,
 * while outer bars read older history entries and shrink by a factor of 0.8 per step outward. Bars
 * farther than two steps from the centre fade in and out through updateBarAlpha, and amplitudes
 * are ignored unless start has run without a later stop.
 */
package com.xiaomi.aiasst.service.aicall.view;

import app.StyleableRes;

import android.animation.IntEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

public class RecordingWaveView extends View {
    private final Paint paint;
    private int startX;
    private int barCount;
    private int visibleBarCount;
    private int barWidth;
    private int barSpacing;
    private int maxBarHeight;
    private int barRadius;
    private int inactiveColor;
    private int activeColor;
    private int minBarHeight;
    private Disposable disposable;
    /**
     * Both initial values are replaced in readAttributes, which the constructor calls before any
     * drawing.
     */
    private double amplitudeScale = 0.05d;
    private double decayScale = 0.05d;
    private final SpringInterpolator interpolator;
    private final IntEvaluator evaluator;
    /**
     * Height of the centre bar as last drawn; pushAmplitude starts each new spring from it, so the
     * bar continues from what is on screen.
     */
    private int lastHeight;
    /**
     * Newest-first bar heights. resetBars fills it with 50 copies of minBarHeight and
     * pushAmplitude caps it at 100; pushAmplitude and the outer-bar loop of drawBars lock on it.
     */
    private final LinkedList heightHistory;
    /**
     * Timer frames since the last amplitude; onAmplitude and reset set it to 1, and drawBars turns
     * it into a history offset.
     */
    private int tick;
    /**
     * Per-bar alpha values from 0 to 255, indexed by distance from the centre and used by
     * updateBarAlpha.
     */
    private int[] barHeights;
    /**
     * Per-bar count of frames spent at minBarHeight; updateBarAlpha starts fading a bar only after
     * 50.
     */
    private int[] barAlphas;
    private boolean running;

    public RecordingWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tick = 1;
        this.running = false;
        this.paint = new Paint();
        this.interpolator = new SpringInterpolator.Builder().setDampingRatio(0.9f).setPeriod(1.0f).build();
        this.evaluator = new IntEvaluator();
        this.heightHistory = new LinkedList();
        this.lastHeight = 0;
        readAttributes(context, attrs);
    }

    /**
     * Does nothing when no timer has subscribed yet or the subscription is already disposed.
     */
    private void disposeSubscription() {
        Disposable current = this.disposable;
        if (current != null && !current.isDisposed()) {
            this.disposable.dispose();
        }
    }

    // Draws the pair of bars at distance k to the left and right of the centre bar.
    private void drawBarPair(Canvas canvas, int height, int k) {
        // Bars within two steps of the centre keep the paint's full opacity; only bars at k of 3
        // or more get their own alpha.
        if (k > 2) {
            updateBarAlpha(height, k);
        }
        // Bars sit at a stride of barWidth + barSpacing but each is drawn barSpacing wide; with
        // defaults 25 and 4 and startX 58, k = 1 starts at 29 on the left and 87 on the right.
        int left = this.startX - ((this.barWidth + this.barSpacing) * k);
        int y = (getHeight() - height) / 2;
        float top = y;
        float right = left + this.barSpacing;
        float bottom = y + height;
        int radius = this.barRadius;
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, this.paint);
        int mirroredLeft = this.startX + ((this.barWidth + this.barSpacing) * k);
        canvas.drawRoundRect(mirroredLeft, top, mirroredLeft + this.barSpacing, bottom, radius, radius, this.paint);
        // Restores full opacity so the next pair, and the centre bar on the next frame, are not
        // drawn with this bar's alpha.
        this.paint.setAlpha(255);
    }

    private void drawBars(Canvas canvas) {
        int currentTick = this.tick;
        // shift is tick − 1 capped at 9, so the centre index runs 9, 8, … 0 over the ten frames
        // after an amplitude and then stays at 0.
        int shift = currentTick + (-1) > 9 ? 9 : currentTick + (-1);
        int i = 9 - shift;
        // Index 9 holds the first spring step of the latest batch, which equals lastHeight because
        // the spring curve starts at 0; index 0 holds the last step, since each step is added at
        // the front.
        Integer num = (Integer) this.heightHistory.get(i);
        // Storing the drawn height makes it the starting point of the next pushAmplitude spring.
        this.lastHeight = num.intValue();
        int y = (getHeight() - this.lastHeight) / 2;
        int h = this.lastHeight;
        float right = this.startX + this.barSpacing;
        int i2 = this.barRadius;
        canvas.drawRoundRect(this.startX, y, right, y + h, i2, i2, this.paint);
        for (int bar = 1; bar < this.visibleBarCount; bar++) {
            // Bar k reads entry 10 + 3k − shift, which lies in the batch before the newest ten and
            // three samples further back per step out, so a change travels outward over later
            // frames.
            int i3 = 10 + (bar * 3);
            int value;
            synchronized (this.heightHistory) {
                int historyIndex = i3 - shift;
                // An index outside the list ends the frame, and the remaining outer bars are not
                // drawn this time.
                if (historyIndex < 0 || historyIndex >= this.heightHistory.size()) {
                    return;
                }
                Integer num2 = (Integer) this.heightHistory.get(historyIndex);
                if (num2 == null) {
                    return;
                }
                value = num2.intValue();
            }
            // Outer bars shrink geometrically and are then floored at minBarHeight: a stored 50
            // gives 40 for k = 1 and 32 for k = 2.
            int h2 = (int) (value * Math.pow(0.8d, bar));
            int h3 = h2 < this.minBarHeight ? this.minBarHeight : h2;
            drawBarPair(canvas, h3, bar);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RecordingWaveView);
        this.barWidth = a.getDimensionPixelSize(StyleableRes.RecordingWaveView_barWidth, 25);
        this.barSpacing = a.getDimensionPixelSize(StyleableRes.RecordingWaveView_barSpacing, 4);
        // Corner radius is half the drawn bar width, and minBarHeight is twice the radius, so with
        // the default spacing of 4 the shortest bar is a 4 × 4 rounded dot.
        this.barRadius = this.barSpacing / 2;
        this.maxBarHeight = a.getDimensionPixelSize(StyleableRes.RecordingWaveView_maxBarHeight, 80);
        this.minBarHeight = this.barRadius * 2;
        this.barCount = a.getInt(StyleableRes.RecordingWaveView_barCount, 5);
        int i = this.barCount;
        // Half of barCount rounded up, counting the centre bar: 5 bars give 3, meaning the centre
        // plus two mirrored pairs.
        this.visibleBarCount = (i / 2) + (i % 2);
        this.inactiveColor = a.getColor(StyleableRes.RecordingWaveView_inactiveColor, -7829368);
        this.activeColor = a.getColor(StyleableRes.RecordingWaveView_activeColor, -16776961);
        a.recycle();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(isEnabled() ? this.activeColor : this.inactiveColor);
        // Centre x chosen so the leftmost mirrored bar starts at 0; the defaults give (25 + 4) × 2
        // = 58.
        this.startX = (this.barWidth + this.barSpacing) * (this.visibleBarCount - 1);
        // With maxBarHeight 80 this is 0.0056 pixels per amplitude unit.
        this.amplitudeScale = ((this.maxBarHeight * 0.7f) / 10000.0f);
        this.decayScale = ((this.maxBarHeight * 0.3f) / 500.0f);
        this.barHeights = new int[this.visibleBarCount];
        this.barAlphas = new int[this.visibleBarCount];
        resetBars();
    }

    private void resetBars() {
        this.lastHeight = this.minBarHeight;
        int i = 0;
        while (true) {
            int[] heights = this.barHeights;
            if (i >= heights.length) {
                break;
            }
            // The first three bars start opaque and farther bars start transparent until
            // updateBarAlpha fades them in.
            heights[i] = i <= 2 ? 255 : 0;
            this.barAlphas[i] = 0;
            i++;
        }
        this.heightHistory.clear();
        int i2 = 0;
        // Fifty minimum-height entries give drawBars valid indexes before any amplitude arrives;
        // with the default bar count it reads up to index 16.
        while (i2 < 50) {
            this.heightHistory.add(Integer.valueOf(this.minBarHeight));
            i2++;
        }
    }

    /**
     * Updates barHeights[i], the alpha of bar i, and applies it to the paint. A bar at
     * minBarHeight holds its alpha for 50 frames, then loses 22 per frame, so 255 reaches 0 on the
     * 12th step. A bar fades only when it is the outermost bar or the next bar out has fully
     * faded, so bars disappear from the outside in. A bar above minBarHeight gains 43 per frame up
     * to 255, which takes six frames from 0.
     */
    private void updateBarAlpha(int newHeight, int i) {
        int alpha;
        if (newHeight == this.minBarHeight && this.barHeights[i] > 0) {
            int i2 = this.barAlphas[i];
            if (i2 < 50) {
                this.barAlphas[i] = this.barAlphas[i] + 1;
                this.paint.setAlpha(this.barHeights[i]);
                return;
            }
            int count = this.visibleBarCount;
            if (i >= count - 1 || this.barHeights[i + 1] != 0 || this.barAlphas[i + 1] != 0) {
                if (i == this.visibleBarCount - 1) {
                    this.barHeights[i] = this.barHeights[i] - 22;
                    if (this.barHeights[i] < 0) {
                        this.barHeights[i] = 0;
                        this.barAlphas[i] = 0;
                    }
                    this.paint.setAlpha(this.barHeights[i]);
                    return;
                }
                this.paint.setAlpha(this.barHeights[i]);
                return;
            }
            this.barHeights[i] = this.barHeights[i] - 22;
            if (this.barHeights[i] < 0) {
                this.barHeights[i] = 0;
                this.barAlphas[i] = 0;
            }
            this.paint.setAlpha(this.barHeights[i]);
            return;
        }
        // A bar at minimum whose alpha is already 0 also reaches this point and stays transparent.
        if (newHeight > this.minBarHeight && (alpha = this.barHeights[i]) < 255) {
            int i3 = alpha + 43;
            this.barHeights[i] = i3 > 255 ? 255 : i3;
        }
        this.paint.setAlpha(this.barHeights[i]);
    }

    /**
     * Samples the spring at fractions 0, 0.1 … 0.9 between lastHeight and the target and pushes
     * each sample to the front, so index 0 ends up as the sample nearest the target. Because the
     * spring overshoots, samples can exceed the target; they are only floored at minBarHeight.
     */
    private void pushAmplitude(double amplitude) {
        invalidate();
        int targetHeight = targetHeight(amplitude);
        int targetHeight2 = targetHeight < this.minBarHeight ? this.minBarHeight : targetHeight;
        for (int i = 0; i < 10; i++) {
            float interpolation = this.interpolator.getInterpolation(i * 0.1f);
            int value = this.evaluator.evaluate(interpolation, Integer.valueOf(this.lastHeight), Integer.valueOf(targetHeight2));
            int k = value < this.minBarHeight ? this.minBarHeight : value;
            synchronized (this.heightHistory) {
                this.heightHistory.addFirst(Integer.valueOf(k));
                // Drops the oldest entry once the list passes 100.
                if (this.heightHistory.size() > 100) {
                    this.heightHistory.removeLast();
                }
            }
        }
    }

    /**
     * Readings above 500 map to 30% of maxBarHeight plus amplitudeScale per unit: with
     * maxBarHeight 80, a reading of 5000 gives 24 + 28 = 52, and 10000 or more reaches the cap of
     * 80. Readings of 500 or less give zero, which the final clamp raises to minBarHeight.
     */
    private int targetHeight(double amplitude) {
        double newHeight;
        if (amplitude > 500.0d) {
            newHeight = (this.maxBarHeight * 0.3f) + (this.amplitudeScale * amplitude);
        } else {
            newHeight = 0.0 * this.decayScale;
        }
        if (newHeight > this.maxBarHeight) {
            newHeight = this.maxBarHeight;
        }
        return (int) (newHeight < this.minBarHeight ? this.minBarHeight : newHeight);
    }

    /**
     * Setting tick to 1 restarts the centre bar's walk at the first step of the new spring.
     */
    public void onAmplitude(double amplitude) {
        if (!this.running) {
            return;
        }
        this.tick = 1;
        pushAmplitude(amplitude);
    }

    /**
     * Stops the timer and refills the history but leaves running unchanged, so onAmplitude still
     * accepts readings until stop is called.
     */
    public void reset() {
        disposeSubscription();
        resetBars();
        this.tick = 1;
    }

    /**
     * Replaces any earlier timer with one that fires every 16 ms on the main thread; each firing
     * redraws and advances tick, which moves drawBars through the newest spring steps.
     */
    public void start() {
        disposeSubscription();
        this.running = true;
        Observable.interval(16L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so that stop, reset or a later start can dispose this timer.
                RecordingWaveView.this.disposable = disposable;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void onTick(Long value) {
                RecordingWaveView.this.postInvalidate();
                RecordingWaveView.this.tick++;
            }

            @Override
            public void onNext(Object obj) {
                onTick((Long) obj);
            }
        });
    }

    public void stop() {
        this.running = false;
        disposeSubscription();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.paint.setColor(isEnabled() ? this.activeColor : this.inactiveColor);
    }

    /**
     * Width is barCount strides minus one trailing barWidth, ignoring widthMeasureSpec; the
     * defaults give 29 × 5 − 25 = 120, which spans from the leftmost bar at 0 to the rightmost bar
     * ending at 58 + 58 + 4.
     */
    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestedWidth = ((this.barWidth + this.barSpacing) * this.barCount) - this.barWidth;
        int defaultHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(suggestedWidth, defaultHeight);
    }
}
