/*
 * Holds the views of an image-and-text row: two image views, a nested content layout and three
 * text views. ImageTextRowBindingImpl supplies them once. The row's own root layout is kept in the
 * subclass, not here.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextRowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView valueView;

    /**
     * Subclass-only constructor. The base class is initialised first, then the six view references
     * are stored.
     */
    protected ImageTextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView imageView, ImageView iconView,
                                  LinearLayout contentLayout, TextView titleView,
                                  TextView subtitleView, TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }
}
