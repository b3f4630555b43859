/*
 * Callbacks through which an AudioController tells its row to redraw, that playback started or
 * stopped, and whether the prologue was edited.
 */
package contract;

/**
 * The prologue recording row, told by its AudioController about recording and playback.
 */
public interface PrologueView {
    void refreshState();

    void onPlayStarted();

    void onPlayStopped();

    void setPrologueEdited(boolean isPrologueEdited);
}
