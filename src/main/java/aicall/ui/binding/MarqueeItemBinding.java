/*
 * Holds typed handles for a RelativeLayout with two image views, two text views and an
 * AlwaysMarqueeTextView, with no bindable variables.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.AlwaysMarqueeTextView;

public abstract class MarqueeItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final AlwaysMarqueeTextView marqueeText;

  @NonNull
  public final TextView subtitleText;

  /**
   * The two ImageView and two TextView parameters can be swapped without a compile error, so the
   * subclass must keep this order.
   */
  protected MarqueeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView iconView, TextView titleText, ImageView arrowView,
      AlwaysMarqueeTextView marqueeText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.titleText = titleText;
    this.arrowView = arrowView;
    this.marqueeText = marqueeText;
    this.subtitleText = subtitleText;
  }
}
