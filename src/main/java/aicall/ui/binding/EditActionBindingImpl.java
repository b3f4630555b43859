/*
 * Binds the edit-and-act layout, whose root is a LinearLayout held privately. The static table
 * assigns seven ids to slots 1 to 7, and mapBindings fills an eight-slot array from the view tree.
 * The private constructor casts each slot into the fields of EditActionBinding. With no variables
 * or observed fields, rebinding only resets the dirty flag.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.ActionEditText;

import miuix.androidbasewidget.widget.ProgressBar;

public class EditActionBindingImpl extends EditActionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, so this table uses 1 to 7. The array size 8 given to mapBindings
        // equals these seven ids plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.editActionLayout, 1);
        sViewsWithIds.put(LayoutResourceIds.editInput, 2);
        sViewsWithIds.put(LayoutResourceIds.editTitle, 3);
        sViewsWithIds.put(LayoutResourceIds.editSubtitle, 4);
        sViewsWithIds.put(LayoutResourceIds.editPrimaryButton, 5);
        sViewsWithIds.put(LayoutResourceIds.editSecondaryButton, 6);
        sViewsWithIds.put(LayoutResourceIds.editProgress, 7);
    }

    /**
     * Begins at -1, all bits set, so the binding counts as pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;

    public EditActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * No expressions exist in this layout, so the rebind consists only of clearing the flag under
     * the binding's own lock.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so a
        // write in progress is never seen half done.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Setting the flag before requestRebind ensures that the scheduled pass finds pending
        // work.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private EditActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, not the slot order. For example,
        // primaryButton comes from slot 5 (editPrimaryButton) and the relative layout from slot 1.
        super(bindingComponent, root, 0,
                (Button) bindings[5],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (ActionEditText) bindings[2],
                (RelativeLayout) bindings[1],
                (Button) bindings[6],
                (ProgressBar) bindings[7]);
        // Slot 0 is the root LinearLayout. Its tag is cleared after mapBindings used it to locate
        // the root, and setRootTag records this binding on the root view.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, since the layout declares no binding variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are tracked.
        return false;
    }
}
