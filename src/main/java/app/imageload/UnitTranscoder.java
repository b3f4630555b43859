/*
 * Identity transcoder: transcode returns its input resource unchanged and ignores options. One
 * shared instance is exposed through getInstance.
 */
package app.imageload;

import engine.Resource;

import load.Options;

public class UnitTranscoder implements Transcoder {
    private static final UnitTranscoder INSTANCE = new UnitTranscoder();

    public static Transcoder getInstance() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        return resource;
    }
}
