/*
 * Binds a layout whose root is itself the GridLayout, so no separate root field is kept. The
 * static table places the ten icon ids in slots 1 to 10, and mapBindings fills an eleven-slot
 * array. The constructor then casts the slots into the icon fields. No variables or observed
 * fields exist, so rebinding only clears the dirty flag.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class GridImageBindingImpl extends GridImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // gridIcon2 is registered last, at slot 10, while gridIcon3 through gridIcon10 take slots
        // 2 to 9. The constructor therefore reads icon2 from bindings[10]. The size 11 is these
        // ten slots plus the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.gridIcon1, 1);
        sViewsWithIds.put(LayoutResourceIds.gridIcon3, 2);
        sViewsWithIds.put(LayoutResourceIds.gridIcon4, 3);
        sViewsWithIds.put(LayoutResourceIds.gridIcon5, 4);
        sViewsWithIds.put(LayoutResourceIds.gridIcon6, 5);
        sViewsWithIds.put(LayoutResourceIds.gridIcon7, 6);
        sViewsWithIds.put(LayoutResourceIds.gridIcon8, 7);
        sViewsWithIds.put(LayoutResourceIds.gridIcon9, 8);
        sViewsWithIds.put(LayoutResourceIds.gridIcon10, 9);
        sViewsWithIds.put(LayoutResourceIds.gridIcon2, 10);
    }

    /**
     * Starts with every bit set (-1), so hasPendingBindings is true until the first
     * executeBindings call clears it.
     */
    private long mDirtyFlags = -1L;

    public GridImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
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
        // A nonzero value means a rebind is pending. requestRebind then schedules executeBindings
        // through the base class.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private GridImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root grid. Slot 1 is icon1, slot 10 is icon2, and slots 2 to 9 are icon3
        // to icon10, matching the static table.
        super(bindingComponent, root, 0,
                (GridLayout) bindings[0],
                (ImageView) bindings[1],
                (ImageView) bindings[10],
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[4],
                (ImageView) bindings[5],
                (ImageView) bindings[6],
                (ImageView) bindings[7],
                (ImageView) bindings[8],
                (ImageView) bindings[9]);
        // The grid is the root and slot 0. Its tag is cleared after mapBindings used it, and
        // setRootTag links this binding to the root view.
        this.gridLayout.setTag(null);
        setRootTag(root);
        // Starts the binding dirty so the first scheduled pass runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false because no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are watched.
        return false;
    }
}
