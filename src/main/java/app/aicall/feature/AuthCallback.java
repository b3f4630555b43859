/*
 * Receives the switch state; enabled true means the switch shows on.
 */
package app.aicall.feature;

/**
 * Told the state the "AI voice" switch must show.
 */
public interface AuthCallback {
    void setVoiceEnabled(boolean enabled);
}
