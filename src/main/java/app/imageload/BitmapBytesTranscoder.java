/*
 * Encodes a decoded bitmap into an in-memory byte resource. transcode compresses the bitmap with
 * the configured format and quality, recycles the source resource, then wraps the bytes; the
 * no-argument constructor uses JPEG at quality 100.
 */
package app.imageload;

import android.graphics.Bitmap;

import bytes.BytesResource;

import engine.Resource;

import java.io.ByteArrayOutputStream;

import load.Options;

public class BitmapBytesTranscoder implements Transcoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ((Bitmap) resource.get()).compress(this.format, this.quality, out);
        // Recycling happens only after compress has written every byte; the incoming resource must
        // not be used afterwards.
        resource.recycle();
        return new BytesResource(out.toByteArray());
    }

    public BitmapBytesTranscoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}
