/*
 * Holds an image view and three text views inside a LinearLayout, with the layout itself being the
 * root of the bound view. ImageTextLinearBindingImpl passes each reference once, and the fields
 * stay fixed afterwards.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextLinearBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView valueView;

    /**
     * Called only from subclasses. The base constructor runs first, then the five views are stored
     * in their final fields.
     */
    protected ImageTextLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView imageView, TextView titleView,
                                     LinearLayout contentLayout, TextView subtitleView,
                                     TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
    }
}
