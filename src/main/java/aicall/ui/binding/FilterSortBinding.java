/*
 * Holds typed handles for a filter-and-sort layout: text views, linear layouts, a FilterSortView2,
 * a scroll view and two recycler views. There is no bindable variable, so content in these views
 * changes only through code that uses these fields.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import miuix.miuixbasewidget.widget.FilterSortView2;
import miuix.recyclerview.widget.RecyclerView;

public abstract class FilterSortBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout filterBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final FilterSortView2 sortView;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView secondaryRecyclerView;

  @NonNull
  public final TextView statusText;

  /**
   * Takes twelve positional parameters with repeated types: four LinearLayouts, four TextViews and
   * two RecyclerViews. Swapped views of the same type still compile, so the subclass must pass
   * them in exactly this order.
   */
  protected FilterSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout filterBar, TextView titleText, LinearLayout contentLayout,
      LinearLayout headerLayout, RecyclerView recyclerView, TextView countText,
      FilterSortView2 sortView, TextView summaryText, LinearLayout footerLayout,
      NestedScrollView scrollView, RecyclerView secondaryRecyclerView, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterBar = filterBar;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.sortView = sortView;
    this.summaryText = summaryText;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.secondaryRecyclerView = secondaryRecyclerView;
    this.statusText = statusText;
  }
}
