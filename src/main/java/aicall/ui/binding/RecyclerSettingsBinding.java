/*
 * Exposes the ten views of a settings screen: a header with a title and a sliding toggle, a
 * divider, a tip view, a fragment container, a list, a footer text and the scrolling content
 * around them. RecyclerSettingsBindingImpl fills the final fields once from the inflated layout.
 * Callers then work with these views directly, for example to set the toggle state or attach an
 * adapter to the list.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.xiaomi.aiasst.service.aicall.view.AutoPickUpTopTipView;

import miuix.recyclerview.widget.RecyclerView;
import miuix.slidingwidget.widget.SlidingButton;

public abstract class RecyclerSettingsBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SlidingButton toggleSwitch;
    @NonNull
    public final AutoPickUpTopTipView tipView;
    @NonNull
    public final TextView footerTextView;

    /**
     * Only subclasses call this. The base class is initialised with the component, root and
     * observed-field count. Then the ten views are stored in the order of the parameters.
     */
    protected RecyclerSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      TextView titleView, LinearLayout headerLayout,
                                      View dividerView, LinearLayout contentLayout,
                                      NestedScrollView scrollView, FragmentContainerView fragmentContainer,
                                      RecyclerView recyclerView, SlidingButton toggleSwitch,
                                      AutoPickUpTopTipView tipView, TextView footerTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.headerLayout = headerLayout;
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.fragmentContainer = fragmentContainer;
        this.recyclerView = recyclerView;
        this.toggleSwitch = toggleSwitch;
        this.tipView = tipView;
        this.footerTextView = footerTextView;
    }
}
