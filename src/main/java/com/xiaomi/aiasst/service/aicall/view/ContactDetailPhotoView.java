package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.aiasst.service.aicall.R;

import java.lang.ref.WeakReference;

/**
 * Stacks four full-size image layers, from bottom to top: background, placeholder, photo and a
 * color overlay. onDraw moves the view for a parallax effect and fades the top layers.
 */
public class ContactDetailPhotoView extends FrameLayout {

    /** The background picture */
    private ImageView backgroundView;
    /** The photo placeholder */
    private ImageView placeholderView;
    /** The photo */
    private ImageView photoView;
    /** The color filter which changes as the view is scrolled. */
    private ImageView overlayView;
    /** The offset in pixels down in the y direction for the parallax effect. */
    private static int scrollRange;
    /**
     * Static, so it is shared by every instance.
     */
    private static float parallaxFactor = 0.5f;
    /** Value from 0 to 1 indicating the position of this view in relation to its parent. */
    private float offset = 1;
    /** A weak reference to the current bitmap used as the background picture. */
    private WeakReference<Bitmap> backgroundBitmap;
    /** A weak reference to the current bitmap used as the photo. */
    private WeakReference<Bitmap> photoBitmap;
    /** True if this contact has a photo. */
    private boolean hasPhoto;

    public ContactDetailPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // FrameLayout skips onDraw by default. Without this the parallax offset and the alpha
        // fades in onDraw would never run.
        setWillNotDraw(false);

        // scrollRange is static, so the most recently constructed instance sets it for all
        // instances.
        scrollRange = context.getResources()
                .getDimensionPixelSize(R.dimen.actionbar_movable_layout_scroll_range);

        // One params instance is shared by all four children, so every layer fills the view.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        backgroundView = new ImageView(context);
        backgroundView.setLayoutParams(params);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView);

        placeholderView = new ImageView(context);
        placeholderView.setLayoutParams(params);
        placeholderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        placeholderView.setVisibility(GONE);
        addView(placeholderView);

        photoView = new ImageView(context);
        photoView.setLayoutParams(params);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photoView);

        overlayView = new ImageView(context);
        overlayView.setLayoutParams(params);
        overlayView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This runs before layout, so the overlay bitmap gets the display-width square size.
        Bitmap colorBitmap = createColorBitmap(R.color.share_call_log_menu_color_selected);
        overlayView.setImageBitmap(colorBitmap);
        addView(overlayView);
    }

    /**
     * Creates a bitmap of the color passed in, sized to this view or, before layout,
     * to a square of the display width.
     * 
     * @param colorId Color resource id
     */
    public Bitmap createColorBitmap(int colorId) {
        // Before the first layout both sizes are 0, which triggers the display-size fallback
        // below.
        int vHeight = getWidth();
        int vWidth = getHeight();

        if (vHeight <= 0 || vWidth <= 0) {
            WindowManager systemService = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            vHeight = systemService.getDefaultDisplay().getWidth();
            vWidth = vHeight;
        }
        Bitmap bitmap = Bitmap.createBitmap(vHeight, vWidth, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Context context = getContext();
        int color = context.getResources().getColor(colorId);

        paint.setColor(color);
        canvas.drawPaint(paint);
        canvas.drawBitmap(bitmap, vHeight, vWidth, paint);
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleBitmaps(true);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Move the view up by a fraction of the scroll range (parallax), then fade
        // the photo and the overlay as a function of the offset.
        setY(scrollRange * (offset - 1) * parallaxFactor);

        // The photo's alpha is only updated while its bitmap is still referenced and not
        // collected.
        if (!(photoBitmap == null || photoBitmap.get() == null)) {
            // Photo is at full opacity when offset is zero
            photoView.setAlpha(1f - offset);
        }

        // Overlay is at full opacity when offset is zero
        overlayView.setAlpha(1f - offset);
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    /**
     * Does not invalidate. The new offset takes effect on the next draw.
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * After this call both references are null. When photo is true, the photo view drops its
     * bitmap first so it is not left holding a recycled one.
     */
    private void recycleBitmaps(boolean photo) {
        // Free up the backgroundBitmap.
        if (!(backgroundBitmap == null || backgroundBitmap.get() == null)) {
            backgroundBitmap.get().recycle();
            backgroundBitmap.clear();
        }
        backgroundBitmap = null;

        // Free up the photoBitmap, if it exists.
        if (!(photoBitmap == null || photoBitmap.get() == null)) {
            if (photoView != null && photo) {
                photoView.setImageBitmap(null);
            }
            photoBitmap.get().recycle();
            photoBitmap.clear();
        }
        photoBitmap = null;
    }
}
