/*
 * Turns a GIF drawable resource into a byte resource by copying the drawable's backing buffer;
 * unlike the bitmap transcoder it does not recycle the source resource.
 */
package app.imageload;

import bytes.BytesResource;

import engine.Resource;

import gif.GifDrawable;

import java.nio.ByteBuffer;

import load.Options;

import util.ByteBufferUtil;

public class ByteBufferTranscoder implements Transcoder {
    @Override
    public Resource transcode(Resource resource, Options options) {
        ByteBuffer byteBuffer = ((GifDrawable) resource.get()).getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
