/*
 * Re-exports the settings screen's layout resource id as a constant.
 */
package res;

import app.R;

/**
 * Layout ids the stand-alone AI-call settings screen names (MiAiSettingsFragment).
 */
public abstract class Layouts {
    public static final int miAiSettingsLayout = R.layout.fragment_mi_ai;
}
