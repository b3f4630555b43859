/*
 * RecyclerView that feeds its configuration changes to a ResponsiveViewStateManager and hands
 * responsive layout callbacks to an optional IViewResponsive delegate, answering false when none
 * is set. The constructors chain down to the three-argument one, passing null attributes and a
 * zero style attribute by default.
 */
package miuix.responsive.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import miuix.recyclerview.widget.RecyclerView;
import miuix.responsive.interfaces.IViewResponsive;
import miuix.responsive.map.ScreenSpec;
import miuix.responsive.page.manager.ResponsiveViewStateManager;

public class ResponsiveRecyclerView extends RecyclerView implements IViewResponsive {
    private IViewResponsive mIViewResponsive;
    /**
     * Initialized after the superclass constructor returns; this view is passed for both
     * constructor arguments.
     */
    private ResponsiveViewStateManager mResponsiveViewStateManager = new ResponsiveViewStateManager(this, this);

    public ResponsiveRecyclerView(Context context) {
        this(context, null);
    }

    public ResponsiveRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After clearing, onResponsiveLayout returns false until a new delegate is set.
     */
    public void clearIViewResponsive() {
        mIViewResponsive = null;
    }

    public void setIViewResponsive(IViewResponsive iViewResponsive) {
        mIViewResponsive = iViewResponsive;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The manager sees the resources' current configuration before super runs and newConfig
        // after it.
        mResponsiveViewStateManager.beforeConfigurationChanged(getContext().getResources().getConfiguration());
        super.onConfigurationChanged(newConfig);
        mResponsiveViewStateManager.afterConfigurationChanged(newConfig);
    }

    @Override
    public boolean onResponsiveLayout(Configuration responseConfig, ScreenSpec screenSpec, boolean isSizeChanged) {
        if (mIViewResponsive != null) {
            return mIViewResponsive.onResponsiveLayout(responseConfig, screenSpec, isSizeChanged);
        }
        return false;
    }
}
