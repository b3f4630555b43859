package miuix.appcompat.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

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

    /**
     * As the vendor action bar does, the content stays below the bar (a screen laid out under a
     * translucent navigation bar makes AndroidX's bar hand its height to the content as the top
     * inset instead), and every screen but the launcher's shows the up arrow, under the id that the
     * app looks it up by.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return;
        }
        findViewById(android.R.id.content).setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(), v.getPaddingRight(), v.getPaddingBottom());
            return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0,
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        });
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        Toolbar toolbar = findViewById(androidx.appcompat.R.id.action_bar);
        if (toolbar == null || launcher != null && getComponentName().equals(launcher.getComponent())) {
            return;
        }
        bar.setDisplayHomeAsUpEnabled(true);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.setId(miuix.appcompat.R.id.back_button);
            }
        }
    }

    /** The up arrow leaves the screen as the back key does, unless the manifest names a parent. */
    @Override
    public boolean onSupportNavigateUp() {
        if (!super.onSupportNavigateUp()) {
            onBackPressed();
        }
        return true;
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
