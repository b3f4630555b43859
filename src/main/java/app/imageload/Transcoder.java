/*
 * Contract for converting one resource into another, given load options.
 */
package app.imageload;

import engine.Resource;

import load.Options;

public interface Transcoder {
    Resource transcode(Resource resource, Options options);
}
