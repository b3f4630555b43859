/*
 * Binds an image-and-text layout whose root LinearLayout doubles as the contentLayout field. Four
 * ids map to slots 1 to 4, and mapBindings fills a five-slot array. The constructor casts those
 * slots into the typed fields. No variables or observed fields exist, so a rebind only clears the
 * dirty flag.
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageTextLinearBindingImpl extends ImageTextLinearBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1 (secondaryText) becomes valueView, slot 2 (titleText) becomes titleView, slot 3
        // (primaryText) becomes subtitleView and slot 4 becomes imageView. The size 5 is the four
        // ids plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.secondaryText, 1);
        sViewsWithIds.put(LayoutResourceIds.titleText, 2);
        sViewsWithIds.put(LayoutResourceIds.primaryText, 3);
        sViewsWithIds.put(LayoutResourceIds.iconImage, 4);
    }

    /**
     * Begins at -1 so the binding reports pending work until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public ImageTextLinearBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
        // Setting the flag before requestRebind guarantees that the scheduled pass sees pending
        // work.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ImageTextLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contentLayout takes slot 0 because the root LinearLayout is that view. The others follow
        // the static table.
        super(bindingComponent, root, 0,
                (ImageView) bindings[4],
                (TextView) bindings[2],
                (LinearLayout) bindings[0],
                (TextView) bindings[3],
                (TextView) bindings[1]);
        // Clears the tag mapBindings used to find the root, then records this binding on the root
        // view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, since the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing is observed.
        return false;
    }
}
