package app;

/**
 * Marks the list fragments (common words, call-out sentences) that hand themselves to
 * CommonWordsPresenter.
 */
public interface StateBroadcaster {
}
