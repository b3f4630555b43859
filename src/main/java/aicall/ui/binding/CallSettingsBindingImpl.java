/*
 * Binds the call-settings layout. At construction it resolves ten slots from the inflated tree,
 * hands them to the parent, and registers the two included title layouts as child bindings. After
 * that it only tracks a pending flag. On each rebind it clears that flag and runs the two child
 * bindings.
 */
package aicall.ui.binding;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.xiaomi.aiasst.service.aicall.settings.main.XiaoAiCallFragment;
import com.xiaomi.aiasst.service.aicall.settings.widget.CoreFunctionsViewGroup;
import com.xiaomi.aiasst.service.aicall.settings.widget.TimbreResultBanner;
import com.xiaomi.aiasst.service.aicall.view.ContentSpringBackLayout;
import com.zhpan.bannerview.BannerViewPager;

public class CallSettingsBindingImpl extends CallSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the header LinearLayout, holds two includes of the same title layout.
        // mapBindings places them at slots 3 and 4, which the constructor casts to includedTop and
        // includedBottom.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"call_screen_little_title", "call_screen_little_title"},
            new int[] {3, 4},
            new int[] {LayoutRes.call_screen_little_title, LayoutRes.call_screen_little_title});
        // Maps ids of views with no binding expression to slot indexes. For example,
        // callSettingsDivider resolves to slot 2, which the constructor casts to the divider View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.callSettingsDivider, 2);
        sViewsWithIds.put(LayoutResourceIds.callSettingsScrollView, 5);
        sViewsWithIds.put(LayoutResourceIds.callSettingsResultBanner, 6);
        sViewsWithIds.put(LayoutResourceIds.callSettingsFunctionsGroup, 7);
        sViewsWithIds.put(LayoutResourceIds.callSettingsBannerPager, 8);
        sViewsWithIds.put(LayoutResourceIds.callSettingsFragmentContainer, 9);
    }
    // views
    @NonNull
    private final LinearLayout headerLayout;

    public CallSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CallSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and becomes springBackLayout; the other arguments are cast from the
        // slots set up in the static tables.
        super(bindingComponent, root, 2
            , (NestedScrollView) bindings[5]
            , (BannerViewPager) bindings[8]
            , (CoreFunctionsViewGroup) bindings[7]
            , (TextBinding) bindings[3]
            , (View) bindings[2]
            , (TextBinding) bindings[4]
            , (FragmentContainerView) bindings[9]
            , (ContentSpringBackLayout) bindings[0]
            , (TimbreResultBanner) bindings[6]
            );
        // Registers the included binding as a child of this one. This is what lets invalidateAll,
        // hasPendingBindings and executeBindings forward to it.
        setContainedBinding(this.includedTop);
        this.headerLayout = (LinearLayout) bindings[1];
        // The header gets a tag from a string resource instead of having its tag cleared like the
        // root.
        this.headerLayout.setTag(headerLayout.getResources().getString(ResourceIds.headerLayoutTag));
        setContainedBinding(this.includedBottom);
        this.springBackLayout.setTag(null);
        setRootTag(root);
        // Marks this binding and both children dirty, so the first rebind runs all three.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings true; executeBindings is the only
                // place it is reset.
                mDirtyFlags = 0x8L;
        }
        includedTop.invalidateAll();
        includedBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the lock. The children keep their own state and are asked
            // in turn, top before bottom.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedTop.hasPendingBindings()) {
            return true;
        }
        if (includedBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts no variable id, so a generic setVariable call cannot set the fragment;
        // setFragment has to be called directly.
        return false;
    }

    public void setFragment(@Nullable XiaoAiCallFragment Fragment) {
        // Only stores the reference; no flag is set and no rebind is requested.
        this.mFragment = Fragment;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Own flags are reset first, then each child binding is executed in place, top before
        // bottom.
        executeBindingsOn(includedTop);
        executeBindingsOn(includedBottom);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
