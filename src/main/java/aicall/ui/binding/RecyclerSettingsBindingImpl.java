/*
 * Binds the settings screen, whose root is a SpringBackLayout held privately. Ten ids take slots 1
 * to 10, and mapBindings fills an eleven-slot array. The private constructor casts each slot into
 * the matching field of RecyclerSettingsBinding. No variables or observed fields are declared, so
 * rebinding only clears the dirty flag.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.xiaomi.aiasst.service.aicall.view.AutoPickUpTopTipView;

import miuix.recyclerview.widget.RecyclerView;
import miuix.slidingwidget.widget.SlidingButton;
import miuix.springback.view.SpringBackLayout;

public class RecyclerSettingsBindingImpl extends RecyclerSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 belongs to the root, so these ten ids use 1 to 10. The size 11 passed to
        // mapBindings equals the ten ids plus the root. Adding an id means taking slot 11 and
        // raising that size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.settingsScroll, 1);
        sViewsWithIds.put(LayoutResourceIds.headerLayout, 2);
        sViewsWithIds.put(LayoutResourceIds.contentLayout, 3);
        sViewsWithIds.put(LayoutResourceIds.titleText, 4);
        sViewsWithIds.put(LayoutResourceIds.toggleSwitch, 5);
        sViewsWithIds.put(LayoutResourceIds.divider, 6);
        sViewsWithIds.put(LayoutResourceIds.tipView, 7);
        sViewsWithIds.put(LayoutResourceIds.fragmentContainer, 8);
        sViewsWithIds.put(LayoutResourceIds.footerText, 9);
        sViewsWithIds.put(LayoutResourceIds.settingsList, 10);
    }

    /**
     * Starts at -1 with all bits set, so hasPendingBindings is true until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final SpringBackLayout mSpringBackLayout;

    public RecyclerSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
        // Shares the lock with executeBindings and invalidateAll, so the result reflects the
        // latest write.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Setting the flag before requestRebind ensures that the scheduled pass has work to clear.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private RecyclerSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass, not the slots. The title is slot 4, the header 2, the
        // divider 6, the content 3, the scroll view 1, the container 8, the list 10, the toggle 5,
        // the tip 7 and the footer 9.
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (LinearLayout) bindings[2],
                (View) bindings[6],
                (LinearLayout) bindings[3],
                (NestedScrollView) bindings[1],
                (FragmentContainerView) bindings[8],
                (RecyclerView) bindings[10],
                (SlidingButton) bindings[5],
                (AutoPickUpTopTipView) bindings[7],
                (TextView) bindings[9]);
        // Slot 0 is the root SpringBackLayout. Its tag from the lookup is cleared, and setRootTag
        // records this binding on the root view.
        this.mSpringBackLayout = (SpringBackLayout) bindings[0];
        this.mSpringBackLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, since the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered.
        return false;
    }
}
