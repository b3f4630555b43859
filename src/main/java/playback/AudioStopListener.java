/*
 * A single-method callback through which the audio of the playing prologue row is stopped.
 */
package playback;

/**
 * Stops the audio another prologue row is playing.
 */
public interface AudioStopListener {
    void stop();
}
