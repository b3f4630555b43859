/*
 * Callback that reports two flags together: enabled and visible.
 */
package app.dialpad;

public interface StateChangeListener {
    void onStateChanged(boolean enabled, boolean visible);
}
