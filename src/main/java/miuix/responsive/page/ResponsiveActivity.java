/*
 * Deprecated activity that can own a BaseResponseStateManager and pass configuration changes, view
 * bindings and test width changes through to it. The manager is built in onCreate only when
 * isRegisterResponsive() returns false, and this class returns true, so a subclass must override
 * it. Otherwise every forwarding method does nothing and getResponsiveState returns null. Each
 * forwarding method null-checks the manager, so calls made before onCreate or after onDestroy are
 * ignored.
 */
package miuix.responsive.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import miuix.appcompat.app.AppCompatActivity;
import miuix.responsive.interfaces.IViewResponsive;
import miuix.responsive.map.ResponsiveState;
import miuix.responsive.map.ScreenSpec;
import miuix.responsive.page.manager.BaseResponseStateManager;

/**
 * Activity that forwards configuration changes to its own responsive state manager.
 *
 * @see miuix.responsive.widget.ResponsiveRecyclerView
 * @see miuix.responsive.widget.ResponsiveConstraint
 */
@Deprecated
public class ResponsiveActivity extends AppCompatActivity {
    protected static String TAG = "ResponsiveActivity";
    /**
     * Set in onCreate only when this activity registers responsiveness itself, and cleared in
     * onDestroy; it is null in every other case.
     */
    private BaseResponseStateManager mResponsiveStateManager;

    @Deprecated
    private void notifyResponseOnCreate() {
        if (mResponsiveStateManager != null) {
            mResponsiveStateManager.notifyResponseOnCreate();
        }
    }

    @Override
    protected void afterConfigurationChanged(Configuration newConfig) {
        super.afterConfigurationChanged(newConfig);
        if (mResponsiveStateManager != null) {
            mResponsiveStateManager.afterConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void beforeConfigurationChanged(Configuration newConfig) {
        super.beforeConfigurationChanged(newConfig);
        if (mResponsiveStateManager != null) {
            // Hands over the configuration the resources hold at this point rather than newConfig,
            // while afterConfigurationChanged passes newConfig.
            mResponsiveStateManager.beforeConfigurationChanged(getResources().getConfiguration());
        }
    }

    public void bindResponseView(ViewGroup view, IViewResponsive responsive) {
        if (mResponsiveStateManager != null) {
            mResponsiveStateManager.bindResponseView(view, responsive);
        }
    }

    @Override
    public void onResponsiveLayout(Configuration responseConfig, ScreenSpec screenSpec, boolean isSizeChanged) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only manage the responsive state here when the base class does not register it itself
        if (!isRegisterResponsive()) {
            // The anonymous subclass supplies the activity itself as the manager's context.
            mResponsiveStateManager = new BaseResponseStateManager(this) {
                @Override
                protected Context getContext() {
                    return ResponsiveActivity.this;
                }
            };
            // Off by default; a subclass that returns true from checkNotifyResponseOnCreate makes
            // the new manager notify once, right after it is built.
            if (checkNotifyResponseOnCreate()) {
                notifyResponseOnCreate();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is dropped after super.onDestroy(), so any later forwarding call is skipped
        // by its null check.
        mResponsiveStateManager = null;
    }

    @Override
    public void testNotifyResponseChange(int widthDp) {
        if (mResponsiveStateManager != null) {
            mResponsiveStateManager.testNotifyResponseChange(widthDp);
        }
    }

    @Override
    protected boolean isRegisterResponsive() {
        // Returning true makes onCreate skip building the local manager; a subclass returns false
        // to have this activity manage its own state.
        return true;
    }

    @Deprecated
    protected boolean checkNotifyResponseOnCreate() {
        return false;
    }

    @Override
    public ResponsiveState getResponsiveState() {
        // Needs the manager created in onCreate. It is null when isRegisterResponsive() returned
        // true, and after onDestroy; then there is no state to return.
        if (mResponsiveStateManager == null) {
            return null;
        }
        return mResponsiveStateManager.getState();
    }

    @Override
    public Activity getResponsiveSubject() {
        return this;
    }
}
