/*
 * Binds a row layout whose root LinearLayout is held privately, separate from the inner
 * contentLayout. Six ids take slots 1 to 6, and mapBindings fills a seven-slot array. The
 * constructor casts those slots into the fields of ImageTextRowBinding. No variables or observed
 * fields are declared, so rebinding only clears the dirty flag.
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

public class ImageTextRowBindingImpl extends ImageTextRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 hold the row views, and slot 0 is the root. Hence the size 7 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.rowImage, 1);
        sViewsWithIds.put(LayoutResourceIds.rowTitle, 2);
        sViewsWithIds.put(LayoutResourceIds.rowContent, 3);
        sViewsWithIds.put(LayoutResourceIds.rowIcon, 4);
        sViewsWithIds.put(LayoutResourceIds.rowSubtitle, 5);
        sViewsWithIds.put(LayoutResourceIds.rowValue, 6);
    }

    /**
     * Set to -1 at first, so hasPendingBindings is true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mRootLayout;

    public ImageTextRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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
        // Any nonzero flag marks pending work. requestRebind then schedules the pass.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ImageTextRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass. imageView reads slot 1 (rowImage), iconView slot
        // 4 (rowIcon) and contentLayout slot 3 (rowContent).
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (ImageView) bindings[4],
                (LinearLayout) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[6]);
        // Slot 0 is the outer LinearLayout. Its tag is cleared after lookup, and setRootTag binds
        // this object to the root view.
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false because no variables exist for this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no fields are observed.
        return false;
    }
}
