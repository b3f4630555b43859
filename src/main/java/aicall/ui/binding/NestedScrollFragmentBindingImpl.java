/*
 * Binds a scrolling fragment host whose root is a SpringBackLayout kept privately. Two ids map to
 * slots 1 and 2, and mapBindings fills a three-slot array. The constructor passes the scroll view
 * and the container to the superclass. No variables or observed fields exist, so a rebind only
 * clears the dirty flag.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import miuix.springback.view.SpringBackLayout;

public class NestedScrollFragmentBindingImpl extends NestedScrollFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so the scroll view and the container take 1 and 2. The size 3 covers
        // all three.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.fragmentScroll, 1);
        sViewsWithIds.put(LayoutResourceIds.fragmentContainer, 2);
    }

    /**
     * Starts at -1, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final SpringBackLayout mSpringBackLayout;

    public NestedScrollFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Nonzero marks pending work. requestRebind then schedules executeBindings.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private NestedScrollFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the scroll view and slot 2 the fragment container, as set in the static table.
        super(bindingComponent, root, 0,
                (NestedScrollView) bindings[1],
                (FragmentContainerView) bindings[2]);
        // Slot 0 is the SpringBackLayout root. Its tag is cleared after lookup, and setRootTag
        // links this binding to the root view.
        this.mSpringBackLayout = (SpringBackLayout) bindings[0];
        this.mSpringBackLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false because there are no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed.
        return false;
    }
}
