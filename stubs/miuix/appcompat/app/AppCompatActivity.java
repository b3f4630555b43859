package miuix.appcompat.app;

import android.os.Bundle;
import android.view.ActionMode;

import miuix.internal.app.ActionModeImpl;

/**
 * Stand-in for the vendor UI library's miuix.appcompat.app.AppCompatActivity: the AndroidX
 * AppCompatActivity whose action bar is wrapped once in the fragment-tab {@link ActionBar}, and
 * whose views start the vendor edit and search action modes.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    private ActionBar appCompatActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getDelegate().setHandleNativeActionModesEnabled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return type == ActionMode.TYPE_PRIMARY ? ActionModeImpl.start(this, callback)
                : super.onWindowStartingActionMode(callback, type);
    }

    /** The support action bar wrapped in the tab-capable ActionBar, or null when the theme has none. */
    public ActionBar getAppCompatActionBar() {
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (appCompatActionBar == null || appCompatActionBar.delegate != bar) {
            appCompatActionBar = new ActionBar(bar);
        }
        return appCompatActionBar;
    }
}
