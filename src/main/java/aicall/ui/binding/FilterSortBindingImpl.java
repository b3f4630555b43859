/*
 * Resolves the filter-and-sort layout into thirteen slots and binds nothing afterwards. Twelve
 * views are found by id, and the root SpringBackLayout stays private to this class. The dirty flag
 * only lets hasPendingBindings report one pending pass after construction or invalidateAll.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import miuix.miuixbasewidget.widget.FilterSortView2;
import miuix.recyclerview.widget.RecyclerView;
import miuix.springback.view.SpringBackLayout;

public class FilterSortBindingImpl extends FilterSortBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot index. For example, filterSortScrollView maps to slot 1, which
        // the constructor casts to NestedScrollView and passes as scrollView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.filterSortScrollView, 1);
        sViewsWithIds.put(LayoutResourceIds.filterSortFooterLayout, 2);
        sViewsWithIds.put(LayoutResourceIds.filterSortCountText, 3);
        sViewsWithIds.put(LayoutResourceIds.filterSortContentLayout, 4);
        sViewsWithIds.put(LayoutResourceIds.filterSortSortView, 5);
        sViewsWithIds.put(LayoutResourceIds.filterSortFilterBar, 6);
        sViewsWithIds.put(LayoutResourceIds.filterSortSecondaryRecyclerView, 7);
        sViewsWithIds.put(LayoutResourceIds.filterSortHeaderLayout, 8);
        sViewsWithIds.put(LayoutResourceIds.filterSortStatusText, 9);
        sViewsWithIds.put(LayoutResourceIds.filterSortTitleText, 10);
        sViewsWithIds.put(LayoutResourceIds.filterSortSummaryText, 11);
        sViewsWithIds.put(LayoutResourceIds.filterSortRecyclerView, 12);
    }
    // views
    @NonNull
    private final SpringBackLayout mboundView0;

    public FilterSortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: slot 0 for the root plus the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FilterSortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: filterBar comes from
        // slot 6, titleText from slot 10, recyclerView from slot 12.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[8]
            , (RecyclerView) bindings[12]
            , (TextView) bindings[3]
            , (FilterSortView2) bindings[5]
            , (TextView) bindings[11]
            , (LinearLayout) bindings[2]
            , (NestedScrollView) bindings[1]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[9]
            );
        // The root is kept here rather than in the parent, so callers reach it through getRoot.
        this.mboundView0 = (SpringBackLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Returns true for every id although nothing is stored; this layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply; the pass only marks the binding clean.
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
