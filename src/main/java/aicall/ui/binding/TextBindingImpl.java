/*
 * Binds a layout made of one TextView that is also its root. With no extra ids, mapBindings fills
 * a one-slot array holding only that root. No variables or observed fields exist, so rebinding
 * only clears the dirty flag.
 */
package aicall.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class TextBindingImpl extends TextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view other than the root needs a slot, which matches the size 1 passed to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, so the binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public TextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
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
        // A nonzero value marks a pending rebind, which requestRebind then schedules.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private TextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[0]);
        // The TextView is the root and slot 0. Its lookup tag is cleared, and setRootTag records
        // this binding on it.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, as there are no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no fields are observed.
        return false;
    }
}
