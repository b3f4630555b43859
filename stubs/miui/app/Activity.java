package miui.app;

import android.view.ActionMode;

import miuix.internal.app.ActionModeImpl;

/**
 * Stand-in for the vendor platform's miui.app.Activity: the framework Activity whose views start
 * the vendor edit action mode.
 */
public class Activity extends android.app.Activity {
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return type == ActionMode.TYPE_PRIMARY ? ActionModeImpl.start(this, callback)
                : super.onWindowStartingActionMode(callback, type);
    }
}
