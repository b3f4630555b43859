/*
 * Resolves a four-slot card layout, with the root card at slot 0 and three children found by id.
 * With no variables, each binding pass only clears the dirty flag.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import miuix.cardview.HyperCardView;

public class HyperCardBindingImpl extends HyperCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Example: hyperCardLabelText maps to slot 1, which becomes labelText. The image is slot 2
        // and the content layout slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.hyperCardLabelText, 1);
        sViewsWithIds.put(LayoutResourceIds.hyperCardImageView, 2);
        sViewsWithIds.put(LayoutResourceIds.hyperCardContentLayout, 3);
    }

    public HyperCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HyperCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HyperCardView) bindings[0]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[1]
            );
        // The card is the root, exposed publicly as cardView; its binding tag is cleared after
        // lookup.
        this.cardView.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set, so one pass is pending after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set, but none is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply; this only clears the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
