package com.xiaomi.aiasst.service.aicall.view;

/**
 * A callback that notifies clients when the CircularProgressBar changes progress or is clicked.
 */
public interface OnCircularSeekBarChangeListener {
    /**
     * Notification that the progress level has changed.
     *
     * @param buttonLayerView The CircularProgressBar whose progress has changed
     * @param progress        The current progress level
     * @param fromUser        True if the progress change was initiated by the user
     */
    void onProgressChanged(CircularProgressBar buttonLayerView, int progress, boolean fromUser);

    /**
     * Notification that the user clicked on the CircularProgressBar.
     *
     * @param buttonLayerView The CircularProgressBar view
     */
    void onClick(CircularProgressBar buttonLayerView);

    /**
     * Notification that the user has long-pressed on the CircularProgressBar.
     *
     * @param buttonLayerView The CircularProgressBar view
     */
    void onLongPress(CircularProgressBar buttonLayerView);
}
