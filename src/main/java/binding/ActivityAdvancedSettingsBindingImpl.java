/*
 * Concrete binding that finds the four views by id in one mapBindings pass and hands them to the
 * base class. It binds no variables or observables, so executeBindings only clears the dirty flag,
 * and setVariable and onFieldChange always return false.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemLayout;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemSlidingLayout;

public class ActivityAdvancedSettingsBindingImpl extends ActivityAdvancedSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root; the four views use slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.display_switch, 1);
        sViewsWithIds.put(R.id.pickup_switch, 2);
        sViewsWithIds.put(R.id.shortcut_switch, 3);
        sViewsWithIds.put(R.id.headset_item, 4);
    }

    /**
     * Starts at -1 (all bits set), so the binding counts as pending even before invalidateAll sets
     * it to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAdvancedSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: slot 0 for the root plus the four ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityAdvancedSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (SettingItemSlidingLayout) bindings[1],
                (SettingItemSlidingLayout) bindings[2],
                (SettingItemSlidingLayout) bindings[3],
                (SettingItemLayout) bindings[4]);
        // The root's old tag is cleared, then setRootTag links the root view to this binding.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, which ends in executeBindings clearing
        // the flag.
        invalidateAll();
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
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted, whatever the id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
