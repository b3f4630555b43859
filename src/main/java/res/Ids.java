/*
 * Re-exports the child fragment container's view id as a constant.
 */
package res;

import app.R;

/**
 * View ids the stand-alone AI-call settings screen names (MiAiSettingsFragment).
 */
public abstract class Ids {
    public static final int childFragmentContainer = R.id.childFragmentContainer;
}
