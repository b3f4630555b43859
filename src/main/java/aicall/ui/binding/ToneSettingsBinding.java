/*
 * Holds typed handles for a tone settings layout, with no bindable variables. The handles are a
 * nested GridImageBinding, five ImageViews, three SelectorLinearLayouts, four LinearLayouts, a
 * MosaicView, a divider and five TextViews. All twenty are set once in the constructor and exposed
 * as public final fields.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.MosaicView;
import com.xiaomi.aiasst.service.aicall.view.SelectorLinearLayout;

public abstract class ToneSettingsBinding extends ViewDataBinding {
  /**
   * A child binding, not a View; the included layout's views are reached through its own fields.
   */
  @NonNull
  public final GridImageBinding titleLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final LinearLayout toneLayout;

  @NonNull
  public final SelectorLinearLayout maleSelector;

  @NonNull
  public final SelectorLinearLayout femaleSelector;

  @NonNull
  public final SelectorLinearLayout neutralSelector;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final MosaicView mosaicView;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView timeText;

  /**
   * Takes twenty positional parameters with heavy type repetition: five ImageViews, five
   * TextViews, four LinearLayouts and three SelectorLinearLayouts. A subclass that swaps two of
   * the same type still compiles, so it must follow this order exactly.
   */
  protected ToneSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridImageBinding titleLayout, ImageView playIcon, ImageView stopIcon, ImageView pauseIcon,
      ImageView addIcon, ImageView deleteIcon, LinearLayout toneLayout,
      SelectorLinearLayout maleSelector, SelectorLinearLayout femaleSelector,
      SelectorLinearLayout neutralSelector, LinearLayout leftLayout, LinearLayout rightLayout,
      MosaicView mosaicView, LinearLayout bottomLayout, View divider, TextView titleText,
      TextView nameText, TextView descText, TextView tagText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLayout = titleLayout;
    this.playIcon = playIcon;
    this.stopIcon = stopIcon;
    this.pauseIcon = pauseIcon;
    this.addIcon = addIcon;
    this.deleteIcon = deleteIcon;
    this.toneLayout = toneLayout;
    this.maleSelector = maleSelector;
    this.femaleSelector = femaleSelector;
    this.neutralSelector = neutralSelector;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.mosaicView = mosaicView;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.titleText = titleText;
    this.nameText = nameText;
    this.descText = descText;
    this.tagText = tagText;
    this.timeText = timeText;
  }
}
