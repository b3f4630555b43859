/*
 * Concrete stamp-grid binding. Mapping puts the root GridLayout in slot 0 and the ten stamp images
 * in slots 1 to 10, found by id. There are no variables and no observed fields, so its only state
 * is one dirty flag. invalidateAll sets that flag, and executeBindings clears it without binding
 * anything.
 */
package com.xiaomi.aiasst.service.aicall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.aiasst.service.aicall.R;

public class LayoutStampsLinearBindingImpl extends LayoutStampsLinearBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout includes no other layouts.
        sIncludes = null;
        // Each slot number matches the stamp's number. For example, R.id.iv_stamp_10 maps to 10,
        // which is passed to the ivStamp10 parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_stamp_1, 1);
        sViewsWithIds.put(R.id.iv_stamp_2, 2);
        sViewsWithIds.put(R.id.iv_stamp_3, 3);
        sViewsWithIds.put(R.id.iv_stamp_4, 4);
        sViewsWithIds.put(R.id.iv_stamp_5, 5);
        sViewsWithIds.put(R.id.iv_stamp_6, 6);
        sViewsWithIds.put(R.id.iv_stamp_7, 7);
        sViewsWithIds.put(R.id.iv_stamp_8, 8);
        sViewsWithIds.put(R.id.iv_stamp_9, 9);
        sViewsWithIds.put(R.id.iv_stamp_10, 10);
    }

    public LayoutStampsLinearBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root in 0, plus stamps 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutStampsLinearBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so no change callbacks arrive here.
        super(bindingComponent, root, 0
            , (android.widget.GridLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        // Clears the root's tag that mapping used.
        this.glStamps.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and it marks a full invalidation.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every callback returns false and requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is read and cleared under the lock. There is nothing to bind, so clearing it is
        // all a pass does.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
