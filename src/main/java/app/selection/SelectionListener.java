/*
 * Callback fired when a voice in the store list becomes the selected one.
 */
package app.selection;

/**
 * Told that a voice of the store list became the selected one.
 */
public interface SelectionListener {
    void onSelected();
}
