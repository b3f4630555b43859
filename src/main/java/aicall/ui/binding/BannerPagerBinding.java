/*
 * Holds typed references to the four views of a banner pager screen, so callers reach them without
 * searching the view tree. BannerPagerBindingImpl finds the views once and passes them to the
 * protected constructor. After construction the final fields never change.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.NestedBannerViewPager;

public abstract class BannerPagerBinding extends ViewDataBinding {
    @NonNull
    public final NestedBannerViewPager bannerPager;
    @NonNull
    public final FrameLayout pagerContainer;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Only subclasses call this. The base ViewDataBinding constructor receives the component, root
     * and observed-field count before the view fields are assigned, so the fields are unset while
     * the base constructor runs.
     */
    protected BannerPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 NestedBannerViewPager bannerPager, FrameLayout pagerContainer,
                                 LinearLayout contentLayout, NestedScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerPager = bannerPager;
        this.pagerContainer = pagerContainer;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
    }
}
