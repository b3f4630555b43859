/*
 * Declares typed handles for the call-settings layout and one bindable fragment variable. View
 * lookup and binding are left to a subclass. The subclass resolves each view, passes them to this
 * constructor in a fixed order, and implements setFragment. Two of the handles are TextBinding
 * objects rather than views, so content inside those included layouts is bound through the child
 * bindings.
 */
package aicall.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.xiaomi.aiasst.service.aicall.settings.main.XiaoAiCallFragment;
import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsViewGroup;
import com.xiaomi.aiasst.service.aicall.settings.widget.TimbreResultBanner;
import com.xiaomi.aiasst.service.aicall.view.ContentSpringBackLayout;
import com.zhpan.bannerview.BannerViewPager;

public abstract class CallSettingsBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final BannerViewPager bannerPager;

  @NonNull
  public final CoreFunctionsViewGroup functionsGroup;

  /**
   * A child binding for an included layout, not a View; its views are reached through its own
   * fields.
   */
  @NonNull
  public final TextBinding includedTop;

  @NonNull
  public final View divider;

  @NonNull
  public final TextBinding includedBottom;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ContentSpringBackLayout springBackLayout;

  @NonNull
  public final TimbreResultBanner resultBanner;

  /**
   * Variable held for the layout, written through the subclass's setFragment.
   */
  @Bindable
  protected XiaoAiCallFragment mFragment;

  /**
   * Each argument is stored as passed. The two TextBinding parameters share a type, so swapping
   * them would still compile; callers must keep this order.
   */
  protected CallSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView, BannerViewPager bannerPager,
      CoreFunctionsViewGroup functionsGroup, TextBinding includedTop, View divider,
      TextBinding includedBottom, FragmentContainerView fragmentContainer,
      ContentSpringBackLayout springBackLayout, TimbreResultBanner resultBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.bannerPager = bannerPager;
    this.functionsGroup = functionsGroup;
    this.includedTop = includedTop;
    this.divider = divider;
    this.includedBottom = includedBottom;
    this.fragmentContainer = fragmentContainer;
    this.springBackLayout = springBackLayout;
    this.resultBanner = resultBanner;
  }

  public abstract void setFragment(@Nullable XiaoAiCallFragment fragment);
}
