/*
 * Holds a grid layout and ten image views placed in it, with each icon reachable through its own
 * final field. GridImageBindingImpl supplies every reference once at construction. The grid itself
 * is the root view of the bound layout.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GridImageBinding extends ViewDataBinding {
    @NonNull
    public final GridLayout gridLayout;
    @NonNull
    public final ImageView icon1;
    @NonNull
    public final ImageView icon2;
    @NonNull
    public final ImageView icon3;
    @NonNull
    public final ImageView icon4;
    @NonNull
    public final ImageView icon5;
    @NonNull
    public final ImageView icon6;
    @NonNull
    public final ImageView icon7;
    @NonNull
    public final ImageView icon8;
    @NonNull
    public final ImageView icon9;
    @NonNull
    public final ImageView icon10;

    /**
     * Used only by subclasses. The base constructor is called with the component, root and
     * observed-field count, then the grid and the ten icons are stored in order.
     */
    protected GridImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               GridLayout gridLayout, ImageView icon1, ImageView icon2,
                               ImageView icon3, ImageView icon4, ImageView icon5,
                               ImageView icon6, ImageView icon7, ImageView icon8,
                               ImageView icon9, ImageView icon10) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridLayout = gridLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.icon7 = icon7;
        this.icon8 = icon8;
        this.icon9 = icon9;
        this.icon10 = icon10;
    }
}
