/*
 * Wraps a resource in a lazily built bitmap drawable resource using the given Android Resources;
 * options are ignored.
 */
package app.imageload;

import android.content.res.Resources;

import bitmap.LazyBitmapDrawableResource;

import engine.Resource;

import load.Options;

import util.Preconditions;

public class ResourceDrawableTranscoder implements Transcoder {
    private final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        // Null Resources are rejected when the transcoder is built, not later during transcode.
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return LazyBitmapDrawableResource.obtain(this.resources, resource);
    }
}
