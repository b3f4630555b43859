/*
 * Callback interface with one no-argument notification for SIM information changes.
 */
package callback;

public interface SimInfoView {
    void onSimInfoChanged();
}
