/*
 * Routes a drawable resource to one of two transcoders by its runtime type. Bitmap drawables have
 * their bitmap rewrapped as a pooled bitmap resource, and GIF drawables are handed over unchanged.
 * Any other drawable type yields null, so callers must handle a missing result.
 */
package app.imageload;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapResource;

import engine.Resource;

import gif.GifDrawable;

import load.Options;

import pool.BitmapPool;

public final class DrawableTranscoder implements Transcoder {
    private final BitmapPool bitmapPool;
    private final Transcoder bitmapDrawableTranscoder;
    private final Transcoder gifDrawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, Transcoder bitmapDrawableTranscoder, Transcoder gifDrawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapDrawableTranscoder = bitmapDrawableTranscoder;
        this.gifDrawableTranscoder = gifDrawableTranscoder;
    }

    private static Resource passThrough(Resource resource) {
        return resource;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            // Only the bitmap is wrapped, so the bitmap transcoder receives a new resource rather
            // than the drawable resource itself.
            return this.bitmapDrawableTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The GIF transcoder gets the same resource object that came in.
            return this.gifDrawableTranscoder.transcode(passThrough(resource), options);
        } else {
            return null;
        }
    }
}
