package miuix.preference;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Stand-in for the vendor UI library's miuix.preference.PreferenceFragment: the AndroidX
 * PreferenceFragmentCompat.
 */
public abstract class PreferenceFragment extends PreferenceFragmentCompat {

    /** The vendor list pads itself for system bars; this list leaves insets to its parent. */
    public void handleWindowInsetsEnabled(boolean enabled) {
    }
}
