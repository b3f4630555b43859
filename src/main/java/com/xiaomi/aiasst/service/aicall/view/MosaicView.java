/*
 * An image view on which touch strokes reveal a pixelated copy of the loaded image, with
 * decoration stamps drawn on top and undo and redo over both. Loading a bitmap builds the mosaic
 * copy; each layout pass fits it to the rect where the image is shown and scales the brush to
 * match. Strokes and stamps share one list in order of creation: paths are drawn into a layer and
 * the mosaic is composited with SRC_IN so it shows only under the paths, while only the newest
 * stamp is drawn. getImageBitmap re-decodes the file at imagePath and paints the same edits at
 * full size.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.cta.CollectionUtils;
import app.cta.ScreenUtil;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class MosaicView extends AppCompatImageView {
    /**
     * Ratio of the full decoded image width to the on-screen mosaic width, set by getImageBitmap
     * before drawStrokes reads it.
     */
    private float bitmapScale;
    /**
     * Where the image is drawn inside the view, in view pixels; empty until the first layout that
     * finds a mosaic.
     */
    private RectF bitmapRect;
    /**
     * Brush width of 18 dp in device pixels; static, so every instance's constructor rewrites it.
     * onLayout sets the paint width from it scaled to the shown image.
     */
    private static int strokeWidthPx;
    private String imagePath;

    public interface ImageChangeListener {
        void onChange();
    }

    private Paint paint;
    /**
     * Pixelated copy of the current bitmap, resized in onLayout to the size of bitmapRect.
     */
    private Bitmap mosaicBitmap;
    /**
     * SRC_IN keeps the mosaic only where the layer already holds painted path pixels.
     */
    private PorterDuffXfermode xferMode;
    private Stroke currentStroke;
    private float lastX;
    private float lastY;
    private ImageChangeListener changeListener;
    /**
     * Touch strokes and stamps in order of creation; undo removes the last entry.
     */
    private ArrayList strokes;
    /**
     * Entries removed by undo, newest last; redo restores from the end, and a new touch stroke
     * empties it.
     */
    private ArrayList undoneStrokes;

    public MosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MosaicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed before initPaint so the paint gets this width at creation.
        strokeWidthPx = ScreenUtil.dpToPx(context, 18f);
        initPaint();
    }

    /**
     * 计算inSampleSize，用于压缩图片
     *
     * @param options   解析图片的配置信息
     * @param reqWidth  所需图片压缩尺寸最小宽度
     * @param reqHeight 所需图片压缩尺寸最小高度
     * @return inSampleSize的值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Uses the rounded larger ratio, not a power of two. For a 4000x3000 image with 1080x2340
        // required: round(3000/2340)=1 and round(4000/1080)=4, giving 4. An image within the
        // required size on both sides keeps 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.max(halfHeight, halfWidth);
        }
        return inSampleSize;
    }


    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidthPx);
        strokes = new ArrayList();
        undoneStrokes = new ArrayList();
        bitmapRect = new RectF();
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A disabled view receives no touches, so no strokes can be drawn.
        return !this.isEnabled() ? false : super.dispatchTouchEvent(motionEvent);
    }

    private void notifyChange() {
        if (this.changeListener != null) {
            this.changeListener.onChange();
        }
    }

    /**
     * Only the paths' coverage matters here: their pixels decide where SRC_IN lets the mosaic
     * through, and restoring the layer composites the result over the image. Stamps are skipped
     * inside the layer.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.strokes.isEmpty()) {
            int save = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), null);
            // Clipping to bitmapRect keeps strokes from showing outside the displayed image.
            canvas.clipRect(this.bitmapRect);
            Iterator it = this.strokes.iterator();
            while (it.hasNext()) {
                Stroke stroke = (Stroke) it.next();
                if (!(stroke instanceof Stamp)) {
                    stroke.draw2(canvas);
                }
            }
            this.paint.setXfermode(this.xferMode);
            canvas.drawBitmap(this.mosaicBitmap, this.bitmapRect.left, this.bitmapRect.top, this.paint);
            this.paint.setXfermode(null);
            canvas.restoreToCount(save);
            // Walks from the end and draws only the newest stamp, above the layer and unclipped;
            // if that stamp is hidden nothing is drawn, and older stamps are not drawn.
            for(int i = strokes.size() - 1; i>=0; i--){
                Stroke stroke = (Stroke) strokes.get(i);
                if (stroke instanceof Stamp){
                    stroke.draw2(canvas);
                    break;
                }
            }
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.mosaicBitmap != null) {
            this.bitmapRect = getBitmapRect();
            if (paint != null){
                DisplayMetrics dm = ScreenUtil.getDisplayMetrics2(getContext());
                if (dm != null){
                    int screenWidth = dm.widthPixels;
                    int bitmapWidth = (int)(bitmapRect.right - bitmapRect.left);
                    // Scales the brush by shown image width over screen width: with 54 px for 18
                    // dp, an image shown 540 px wide on a 1080 px screen gives 0.5 and a 27 px
                    // brush.
                    float scale = bitmapWidth * 1.f / screenWidth;
                    int strokeWidth = (int)( strokeWidthPx * scale );
                    paint.setStrokeWidth(strokeWidth);
                    Logger.i("onLayout() setStrokeWidth:" + strokeWidth );
                }

            }
            // Resamples the mosaic to bitmapRect's width and height so that, drawn at the rect's
            // top-left, its blocks line up with the shown image.
            Matrix mMatrix = new Matrix();
            mMatrix.setTranslate(bitmapRect.left, bitmapRect.top);
            mMatrix.postScale((bitmapRect.right - bitmapRect.left) / mosaicBitmap.getWidth(), (bitmapRect.bottom - bitmapRect.top) / mosaicBitmap.getHeight());
            mosaicBitmap = Bitmap.createBitmap(mosaicBitmap, 0, 0, mosaicBitmap.getWidth(), mosaicBitmap.getHeight(), mMatrix, true);
        }
    }

    /**
     * Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Down starts a new stroke,
     * clears the redo list and notifies the listener; moves extend it; up finishes it. Always
     * returns true so the view receives the whole gesture.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
                this.undoneStrokes.clear();
                float ex = motionEvent.getX();
                float ey = motionEvent.getY();
                this.currentStroke = new Stroke();
                this.currentStroke.start(ex, ey);
                this.strokes.add(this.currentStroke);
                notifyChange();
                invalidate();
                this.lastX = ex;
                this.lastY = ey;
                break;
            case 1:
                this.currentStroke.finish();
                break;
            case 2:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // A move counts only after more than 5 px on either axis from the last used point;
                // smaller moves leave lastX and lastY unchanged, so slow motion still accumulates.
                if (Math.abs(x - this.lastX) > 5.0f || Math.abs(y - this.lastY) > 5.0f) {
                    this.currentStroke.extend(this.lastX, this.lastY, x, y);
                    invalidate();
                    this.lastX = x;
                    this.lastY = y;
                }
                break;
        }
        return true;
    }

    /**
     * Derives the drawn image bounds from the image matrix: scale from entries 0 and 4,
     * translation from entries 2 and 5 plus padding, size from the intrinsic size times scale,
     * then clamps to the view. A 1000x2000 drawable at scale 0.5 with translation 290, 0 gives
     * 290,0 to 790,1000. Without a drawable the rect is empty.
     */
    private RectF getBitmapRect() {
        float left;
        float top;
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float scaleX = values[0];
        float scaleY = values[4];
        float transX = values[2] + ((float) getPaddingLeft());
        float transY = values[5] + ((float) getPaddingTop());
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        int width = Math.round(((float) drawableWidth) * scaleX);
        int height = Math.round(((float) drawableHeight) * scaleY);
        if (transX < 0.0f) {
            left = 0.0f;
        } else {
            left = transX;
        }
        if (transY < 0.0f) {
            top = 0.0f;
        } else {
            top = transY;
        }
        float right = left + ((float) width);
        float bottom = top + ((float) height);
        if (right > ((float) getWidth())) {
            right = (float) getWidth();
        }
        if (bottom > ((float) getHeight())) {
            bottom = (float) getHeight();
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Copies the bitmap and, stepping in blocks of the given size across the range, fills each
     * block with the color of its top-left source pixel; blocks at the right and bottom edges are
     * cut to the bitmap size.
     */
    private static Bitmap pixelate(Bitmap bitmap, int pixel, int left, int top, int right, int bottom) {
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        Bitmap pixelatedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(pixelatedBitmap);
        Paint paint = new Paint();
        for (int x = left; x < right; x += pixel) {
            for (int y = top; y < bottom; y += pixel) {
                paint.setColor(bitmap.getPixel(x, y));
                canvas.drawRect((float) x, (float) y, (float) Math.min(bmWidth, x + pixel), (float) Math.min(bmHeight, y + pixel), paint);
            }
        }
        return pixelatedBitmap;
    }

    private void createMosaic(Bitmap bitmap) {
        // Block size is one fiftieth of the width, at least 1: a 1000 px wide image gets 20 px
        // blocks, anything under 50 px wide gets 1.
        int pixel = bitmap.getWidth() / 50;
        if (pixel < 1) {
            pixel = 1;
        }
        mosaicBitmap = pixelate(bitmap, pixel, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Only the newest stamp decides: its id if visible, otherwise -1; also -1 when there is no
     * stamp.
     */
    public int getShowingStampId(){
        for(int i = strokes.size() -1 ; i>=0; i--){
            Stroke stroke = (Stroke)strokes.get(i);
            if (stroke instanceof Stamp){
                Stamp stamp = (Stamp)stroke;
                if (stamp.visible){
                    return stamp.stampId;
                }else{
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Stamps join the strokes list, so they are undone and redone like strokes and the newest one
     * replaces older ones on screen.
     */
    public void addStamp(int stampRes, boolean visible, int stampId, boolean flipped){
        Stamp stamp = new Stamp();
        stamp.setStampRes(stampRes);
        stamp.setVisible(visible);
        stamp.setFlipped(flipped);
        stamp.setStampId(stampId);
        strokes.add(stamp);
        invalidate();
        notifyChange();
    }

    /**
     * Re-decodes imagePath at full size as a mutable bitmap and paints the strokes onto it scaled
     * by full width over mosaic width, so view-sized paths cover the same places on the larger
     * image; the newest stamp is drawn last. Needs a prior setImageBitmapPath and a layout that
     * resized the mosaic.
     */
    public Bitmap getImageBitmap() {

        Options options = new Options();
        options.inMutable = true;
        Bitmap originBitmap = BitmapFactory.decodeFile(this.imagePath, options);

        // A 4000 px wide file whose mosaic is 1000 px wide gives a scale of 4.
        bitmapScale = originBitmap.getWidth() /(float) mosaicBitmap.getWidth();

        Canvas canvas = new Canvas(originBitmap);
        canvas.save();
        canvas.scale(bitmapScale,bitmapScale);
        drawStrokes(canvas);
        canvas.restore();
        canvas.translate(-bitmapRect.left, -bitmapRect.top);

        for(int i = strokes.size() - 1; i>=0; i--){
            Stroke stroke = (Stroke) strokes.get(i);
            if (stroke instanceof Stamp){
                stroke.draw2(canvas);
                break;
            }
        }

        return originBitmap;
    }

    /**
     * Opens a layer the size of the canvas in scaled units, shifts by minus bitmapRect's corner so
     * view-coordinate paths become image-relative, and composites the mosaic with SRC_IN as onDraw
     * does. Its restore undoes only its own save and translation; the layer stays open until the
     * caller's next restore, and its save count is returned.
     */
    private int drawStrokes(Canvas canvas) {

        int width = canvas.getWidth() ;
        int height = canvas.getHeight();

        int save = canvas.saveLayer(0.0f, 0.0f,  width / bitmapScale, height / bitmapScale, null);
        canvas.save();
        canvas.translate(-bitmapRect.left,-bitmapRect.top);
        Iterator it = this.strokes.iterator();
        while (it.hasNext()) {
            Stroke stroke = (Stroke) it.next();
            if (!(stroke instanceof Stamp)) {
                stroke.draw2(canvas);
            }
        }
        this.paint.setXfermode(this.xferMode);
        canvas.drawBitmap(this.mosaicBitmap, this.bitmapRect.left, this.bitmapRect.top, this.paint);
        canvas.restore();
        this.paint.setXfermode(null);
        return save;
    }



    /**
     * Decodes only the bounds first, picks a sample size against the screen size, then decodes the
     * sampled bitmap and shows it, which also builds the mosaic. The path is kept for
     * getImageBitmap.
     */
    public void setImageBitmapPath(String imagePath){
        this.imagePath = imagePath;
        Options options1 = new Options();
        options1.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath,options1);
        int height = options1.outHeight;
        int width = options1.outWidth;
        String imageType = options1.outMimeType;

        Logger.i("origin bitmap: height:%d width:%d imageType:%s",height,width,imageType);

        DisplayMetrics dm = ScreenUtil.getDisplayMetrics2(getContext());
        int pWidth = dm.widthPixels;
        int pHeight = dm.heightPixels;
        int inSampleSize = calculateInSampleSize(options1, pWidth, pHeight);

        Logger.i("inSampleSize:"+inSampleSize);

        options1.inSampleSize = inSampleSize;
        options1.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options1);

        Logger.i("bitmap byteCount(MB):" + bitmap.getByteCount() / 1024f /1024f);

        setImageBitmap(bitmap);

    }

    /**
     * Every new image rebuilds the mosaic and notifies the listener; entries already in the
     * strokes list are kept.
     */
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        notifyChange();
        createMosaic(bitmap);
    }

    public void setImageChangeListener(ImageChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        notifyChange();
        // Only bitmap drawables get a new mosaic; any other drawable leaves the previous mosaic in
        // place.
        if (drawable instanceof BitmapDrawable) {
            createMosaic(((BitmapDrawable) drawable).getBitmap());
        }
    }

    public boolean canRedo() {
        return !CollectionUtils.isEmpty(this.undoneStrokes);
    }

    public boolean canUndo() {
        return !CollectionUtils.isEmpty(this.strokes);
    }

    public void redo() {
        int currentPosition = this.undoneStrokes.size();
        if (currentPosition > 0) {
            this.strokes.add((Stroke) this.undoneStrokes.get(currentPosition - 1));
            this.undoneStrokes.remove(currentPosition - 1);
            invalidate();
            notifyChange();
        }
    }

    /**
     * Moves the newest entry, stroke or stamp, to the redo list; undo and redo each do nothing on
     * an empty list.
     */
    public void undo() {
        int currentPosition = this.strokes.size();
        if (currentPosition > 0) {
            this.undoneStrokes.add((Stroke) this.strokes.get(currentPosition - 1));
            this.strokes.remove(currentPosition - 1);
            invalidate();
            notifyChange();
        }
    }


    /**
     * One touch path drawn with the view's shared paint; x and y keep the start point for finish.
     */
    public class Stroke {
        Path path;
        float x;
        float y;
        boolean finished;

        Stroke() {
            this.path = new Path();
        }


        void draw2(Canvas canvas) {
            if (this.path != null) {
                canvas.drawPath(this.path, MosaicView.this.paint);
            }
        }

        void start(float x, float y) {
            this.x = x;
            this.y = y;
            this.path.moveTo(x, y);
        }

        void extend(float startX, float startY, float endX, float endY) {
            this.finished = true;
            this.path.quadTo(startX, startY, endX, endY);
        }

        /**
         * A tap with no accepted move gets a 0.1 px line so the round cap draws a dot; extend sets
         * finished, so dragged strokes are left unchanged.
         */
        void finish() {
            if (!this.finished) {
                this.path.lineTo(this.x, this.y + 0.1f);
                MosaicView.this.invalidate();
            }
        }
    }

    /**
     * A stamp image pinned to the top right of the view, or the top left when flipped; its path
     * stays empty and only draw2 matters.
     */
    public class Stamp extends Stroke {
        int stampRes;
        boolean visible;
        private boolean flipped;
        int stampId;

        public Stamp() {
            super();
        }

        /**
         * Size is 106 dp square, 47 dp from the top and 10 dp from the edge, scaled by view width
         * over screen width. On a 1080 px view and screen at 3x density: 318 px wide, 30 px
         * margin, left 732, right 1050; flipped, left becomes 30 and right 348.
         */
        void draw2(Canvas canvas) {
            if (!visible)
                return;

            int screenWidth = ScreenUtil.getDisplayMetrics2(getContext()).widthPixels;

            int viewWidth = MosaicView.this.getWidth();
            float scale = viewWidth *1.f / screenWidth;
            Logger.i("draw() scale:" + scale);

            Drawable d = MosaicView.this.getResources().getDrawable(stampRes,null);
            int dWidthOri = ScreenUtil.dpToPx(MosaicView.this.getContext(),106);
            int dHeightOri = ScreenUtil.dpToPx(MosaicView.this.getContext(),106);
            int dMarginTopOri = ScreenUtil.dpToPx(MosaicView.this.getContext(),47);
            int dMarginRightOri = ScreenUtil.dpToPx(MosaicView.this.getContext(),10);

            int dWidth = (int)(dWidthOri * scale);
            int dHeight = (int)(dHeightOri * scale);
            int dMarginTop = (int)(dMarginTopOri * scale);
            int dMarginRight = (int)(dMarginRightOri * scale);

            int left = viewWidth - dWidth - dMarginRight;
            int right = viewWidth - dMarginRight;

            if (this.isFlipped()){
                left = viewWidth - left - dWidth;
                right = left + dWidth;
            }

            d.setBounds(left,dMarginTop,right, dMarginTop +dHeight);

            Logger.i("draw d.getBounds():" + d.getBounds());

            d.draw(canvas);
        }

        public boolean isFlipped() {
            return flipped;
        }

        public void setStampRes(int stampRes){
            this.stampRes = stampRes;
        }

        public void setFlipped(boolean flipped) {
            this.flipped = flipped;
        }
        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setStampId(int stampId) {
            this.stampId = stampId;
        }
    }
}
