/*
 * Callback that receives the list position of the preset voice that was picked.
 */
package app.listener;

/**
 * Told which preset voice of the speaker list was picked.
 */
public interface SpeakerSelectListener {
    void onSpeakerSelected(int position);
}
