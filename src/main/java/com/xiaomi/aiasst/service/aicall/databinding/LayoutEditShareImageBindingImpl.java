/*
 * Concrete binding that maps the editor layout's views into the 21 slots its parent constructor
 * needs. It then tracks whether a rebind is pending. The layout has no binding variables, so
 * rebinding only runs the included stamp binding. Dirty state is a bit mask: 0x1 is set when the
 * included binding reports a change, and 0x2 is set on full invalidation.
 */
package com.xiaomi.aiasst.service.aicall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ModeConstants;
import com.xiaomi.aiasst.service.aicall.R;

public class LayoutEditShareImageBindingImpl extends LayoutEditShareImageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 21 slots: 0 is the root, 1 is the container holding the include, 2 is the included
        // binding, and 3 to 20 are views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        // Slot 1 is the parent of the include; the child binding for layout_stamps_linear is
        // placed in slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"layout_stamps_linear"},
            new int[] {2},
            new int[] {R.layout.layout_stamps_linear});
        // These slot numbers must agree with the casts in the private constructor. For example,
        // R.id.iv_send maps to 13, and bindings[13] is passed as ivSend.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_top_edit, 3);
        sViewsWithIds.put(R.id.tv_back, 4);
        sViewsWithIds.put(R.id.iv_undo, 5);
        sViewsWithIds.put(R.id.iv_forward, 6);
        sViewsWithIds.put(R.id.tv_save, 7);
        sViewsWithIds.put(R.id.mosaicView, 8);
        sViewsWithIds.put(R.id.ll_stamps_container, 9);
        sViewsWithIds.put(R.id.stamp_top_line, 10);
        sViewsWithIds.put(R.id.ll_bottom_edit, 11);
        sViewsWithIds.put(R.id.ll_send, 12);
        sViewsWithIds.put(R.id.iv_send, 13);
        sViewsWithIds.put(R.id.tv_send, 14);
        sViewsWithIds.put(R.id.ll_stamp, 15);
        sViewsWithIds.put(R.id.iv_stamp, 16);
        sViewsWithIds.put(R.id.tv_stamp, 17);
        sViewsWithIds.put(R.id.ll_mosaic, 18);
        sViewsWithIds.put(R.id.iv_mosaic, 19);
        sViewsWithIds.put(R.id.tv_mosaic, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutEditShareImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private LayoutEditShareImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: index 0, which is includeStamps, as handled
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (com.xiaomi.aiasst.service.aicall.databinding.LayoutStampsLinearBinding) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (com.xiaomi.aiasst.service.aicall.view.SelectorLinearLayout) bindings[18]
            , (com.xiaomi.aiasst.service.aicall.view.SelectorLinearLayout) bindings[12]
            , (com.xiaomi.aiasst.service.aicall.view.SelectorLinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (com.xiaomi.aiasst.service.aicall.view.MosaicView) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapping used on slots 0 and 1.
        this.mboundView0.setTag(null);
        this.stampScrollView.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a full invalidation, then also invalidates the child before requesting a
                // rebind.
                mDirtyFlags = 0x2L;
        }
        includeStamps.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A rebind is pending if either this binding or the included child has dirty flags.
        if (includeStamps.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes the same lifecycle.
        includeStamps.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field 0, includeStamps, is observed. Returning false means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeStamps((com.xiaomi.aiasst.service.aicall.databinding.LayoutStampsLinearBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeStamps(com.xiaomi.aiasst.service.aicall.databinding.LayoutStampsLinearBinding IncludeStamps, int fieldId) {
        // Only a change reported as ModeConstants._all sets flag 0x1 and triggers a rebind.
        if (fieldId == ModeConstants._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are swapped to zero under the lock, so a change that arrives during this pass
        // dirties the binding again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings within this pass.
        executeBindingsOn(includeStamps);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeStamps
        flag 1 (0x2L): null
    flag mapping end*/
}
