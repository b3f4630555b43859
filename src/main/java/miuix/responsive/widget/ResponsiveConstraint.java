/*
 * ConstraintLayout that feeds its own configuration changes to a ResponsiveViewStateManager and
 * answers responsive layout callbacks by delegating to an optional IViewResponsive set from
 * outside. onConfigurationChanged brackets the superclass handling with the manager's before and
 * after calls. onResponsiveLayout returns false when no delegate is set.
 */
package miuix.responsive.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import miuix.responsive.interfaces.IViewResponsive;
import miuix.responsive.map.ScreenSpec;
import miuix.responsive.page.manager.ResponsiveViewStateManager;

public class ResponsiveConstraint extends ConstraintLayout implements IViewResponsive {
    private IViewResponsive mIViewResponsive;
    /**
     * Built in the field initializer, which runs after the superclass constructor returns; this
     * view is passed for both constructor arguments.
     */
    private ResponsiveViewStateManager mResponsiveViewStateManager = new ResponsiveViewStateManager(this, this);

    public ResponsiveConstraint(Context context) {
        this(context, null);
    }

    public ResponsiveConstraint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveConstraint(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors end here, passing null attributes and zero style values by default.
     */
    public ResponsiveConstraint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void clearIViewResponsive() {
        this.mIViewResponsive = null;
    }

    public void setIViewResponsive(IViewResponsive iViewResponsive) {
        this.mIViewResponsive = iViewResponsive;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The before call takes the configuration held by the context's resources; the after call
        // takes newConfig.
        mResponsiveViewStateManager.beforeConfigurationChanged(getContext().getResources().getConfiguration());
        super.onConfigurationChanged(newConfig);
        mResponsiveViewStateManager.afterConfigurationChanged(newConfig);
    }

    @Override
    public boolean onResponsiveLayout(Configuration responseConfig, ScreenSpec screenSpec, boolean isSizeChanged) {
        // With a delegate, its result is returned unchanged; without one, the callback reports
        // false.
        if (mIViewResponsive != null) {
            return mIViewResponsive.onResponsiveLayout(responseConfig, screenSpec, isSizeChanged);
        }
        return false;
    }
}
