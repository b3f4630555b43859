/*
 * Wires one group object as the click handler of the four function items. setGroup stores the
 * group, sets bit 0x1 and requests a rebind. executeBindings then points a reused
 * GroupClickListener at that group and installs it on all four items.
 */
package aicall.ui.binding;

import app.ModeConstants;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsView;
import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsViewGroup;

public class CoreFunctionsBindingImpl extends CoreFunctionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because all five slots come from binding tags rather than ids.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private GroupClickListener mGroupHandleItemClickAndroidViewViewOnClickListener;

    public CoreFunctionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CoreFunctionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CoreFunctionsView) bindings[3]
            , (CoreFunctionsView) bindings[1]
            , (LinearLayout) bindings[0]
            , (CoreFunctionsView) bindings[2]
            , (CoreFunctionsView) bindings[4]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.firstFunction.setTag(null);
        this.secondFunction.setTag(null);
        this.functionsLayout.setTag(null);
        this.thirdFunction.setTag(null);
        this.fourthFunction.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set, so the first pass runs the listener step even before any group
        // exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only the group id is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        if (ModeConstants.group == variableId) {
            setGroup((CoreFunctionsViewGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroup(@Nullable CoreFunctionsViewGroup Group) {
        this.mGroup = Group;
        synchronized(this) {
            // OR keeps a pending invalidateAll bit. Both bits fall inside the 0x3 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ModeConstants.group);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen under the lock. A setGroup that lands during this pass
            // therefore leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CoreFunctionsViewGroup group = mGroup;
        GroupClickListener groupHandleItemClickAndroidViewViewOnClickListener = null;
        // Example: flags are 0x2 after construction and 0x3 after setGroup. In both cases masking
        // with 0x3 is nonzero, so a listener is built for a non-null group. A null group leaves
        // the local null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (group != null) {
                    // read group::handleItemClick
                    groupHandleItemClickAndroidViewViewOnClickListener = (((mGroupHandleItemClickAndroidViewViewOnClickListener == null) ? (mGroupHandleItemClickAndroidViewViewOnClickListener = new GroupClickListener()) : mGroupHandleItemClickAndroidViewViewOnClickListener).withGroup(group));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same listener, or null, goes on all four items, so a null group removes click
            // handling from each of them.
            this.firstFunction.setOnClickListener(groupHandleItemClickAndroidViewViewOnClickListener);
            this.secondFunction.setOnClickListener(groupHandleItemClickAndroidViewViewOnClickListener);
            this.thirdFunction.setOnClickListener(groupHandleItemClickAndroidViewViewOnClickListener);
            this.fourthFunction.setOnClickListener(groupHandleItemClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class GroupClickListener implements android.view.View.OnClickListener{
        private CoreFunctionsViewGroup value;
        public GroupClickListener withGroup(CoreFunctionsViewGroup value) {
            this.value = value;
            // Returning null for a null group means setOnClickListener receives null, not a
            // listener whose onClick would have no group to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked item itself, so one listener can serve all four items.
            this.value.handleItemClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): null
    flag mapping end*/
}
