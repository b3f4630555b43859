/*
 * Deprecated fragment that always builds its own BaseResponseStateManager in onCreate, using the
 * themed context, and passes configuration changes, view bindings and test width changes through
 * to it. Unlike the activity variant, isRegisterResponsive() does not gate creation.
 * bindResponseView, testNotifyResponseChange and getResponsiveState use the manager without a null
 * check, so they must run between onCreate and onDestroy.
 */
package miuix.responsive.page;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import miuix.appcompat.app.Fragment;
import miuix.responsive.interfaces.IViewResponsive;
import miuix.responsive.map.ResponsiveState;
import miuix.responsive.map.ScreenSpec;
import miuix.responsive.page.manager.BaseResponseStateManager;

/**
 * Fragment that forwards configuration changes to its own responsive state manager.
 *
 * @see miuix.responsive.widget.ResponsiveRecyclerView
 * @see miuix.responsive.widget.ResponsiveConstraint
 */
@Deprecated
public class ResponsiveFragment extends Fragment {
    protected static String TAG = "ResponsiveFragment";
    private BaseResponseStateManager mResponsiveFragmentStateManager;

    @Deprecated
    private void notifyResponseOnCreate() {
        if (mResponsiveFragmentStateManager != null) {
            mResponsiveFragmentStateManager.notifyResponseOnCreate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A fragment not attached to a host is skipped entirely, so neither its manager nor the
        // superclass is notified.
        if (!isAdded()) {
            return;
        }
        // The manager gets the configuration the resources hold before super runs and newConfig
        // after it, so the before and after calls bracket the superclass handling.
        Configuration config = getResources().getConfiguration();
        mResponsiveFragmentStateManager.beforeConfigurationChanged(config);
        super.onConfigurationChanged(newConfig);
        mResponsiveFragmentStateManager.afterConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built unconditionally; its context is the fragment's themed context, not the fragment
        // itself.
        mResponsiveFragmentStateManager = new BaseResponseStateManager(this) {
            @Override
            protected Context getContext() {
                return getThemedContext();
            }
        };
        // Off by default; a subclass overrides checkNotifyResponseOnCreate to have the manager
        // notify once right after creation.
        if (checkNotifyResponseOnCreate()) {
            notifyResponseOnCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, any method that touches the manager without a null check throws a
        // NullPointerException.
        mResponsiveFragmentStateManager = null;
    }

    public void bindResponseView(ViewGroup view, IViewResponsive responsive) {
        mResponsiveFragmentStateManager.bindResponseView(view, responsive);
    }

    @Override
    public void onResponsiveLayout(Configuration responseConfig, ScreenSpec screenSpec, boolean isSizeChanged) {
    }

    public void testNotifyResponseChange(int widthDp) {
        mResponsiveFragmentStateManager.testNotifyResponseChange(widthDp);
    }

    @Override
    public boolean isRegisterResponsive() {
        return true;
    }

    @Deprecated
    protected boolean checkNotifyResponseOnCreate() {
        return false;
    }

    @Override
    public ResponsiveState getResponsiveState() {
        return mResponsiveFragmentStateManager.getState();
    }

    @Override
    public Fragment getResponsiveSubject() {
        return this;
    }
}
