/*
 * The listener's boolean return decides whether the preference keeps the user's toggle: returning
 * false leaves the switch unchanged.
 */
package app.aicall.feature;

import android.content.Context;

import androidx.preference.Preference;

/**
 * The "AI voice" (speech recognition privacy) switch of the about page.
 */
public interface AiVoiceFeature {
    void start();

    void release();

    /**
     * Reads the server's setting and reports it to the AuthCallback.
     */
    void syncVoiceState(Context context);

    Preference.OnPreferenceChangeListener getSwitchChangeListener(Context context);
}
