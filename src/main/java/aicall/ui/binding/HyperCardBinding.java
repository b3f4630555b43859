/*
 * Holds typed handles for a HyperCardView holding an image, a content layout and a text label,
 * with no bindable variables.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import miuix.cardview.HyperCardView;

public abstract class HyperCardBinding extends ViewDataBinding {
  @NonNull
  public final HyperCardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  /**
   * Stores the four views as passed. The Impl supplies the card from slot 0 as the root and the
   * other three by id.
   */
  protected HyperCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HyperCardView cardView, ImageView imageView, LinearLayout contentLayout, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
  }
}
