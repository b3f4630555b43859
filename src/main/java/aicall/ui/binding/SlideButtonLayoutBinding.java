/*
 * Holds a slide button with a title and a subtitle inside a RelativeLayout, which is also the root
 * of the bound view. SlideButtonLayoutBindingImpl supplies each reference once.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.NoSaveStateSlideButton;

public abstract class SlideButtonLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final NoSaveStateSlideButton slideButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;

    /**
     * Subclass-only. The base constructor runs first, then the four views are stored.
     */
    protected SlideButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       RelativeLayout rootLayout, NoSaveStateSlideButton slideButton,
                                       TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.slideButton = slideButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
