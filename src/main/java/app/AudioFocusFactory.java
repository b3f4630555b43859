package app;

import android.media.AudioFocusRequest;

// Creates AudioFocusRequest builders for the given focus gain.
public abstract class AudioFocusFactory {
    /**
     * Each call returns a new builder. The gain is passed unchanged, and the platform builder
     * rejects invalid values with an exception.
     */
    public static AudioFocusRequest.Builder create(int gain) {
        return new AudioFocusRequest.Builder(gain);
    }
}
