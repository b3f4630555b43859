/*
 * Holds a nested scroll view and the fragment container inside it, so a caller can place a
 * fragment and manage scrolling.
 */
package aicall.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class NestedScrollFragmentBinding extends ViewDataBinding {
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * Subclass-only. The base constructor runs, then both view references are stored.
     */
    protected NestedScrollFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          NestedScrollView scrollView, FragmentContainerView fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.fragmentContainer = fragmentContainer;
    }
}
