/*
 * Binds a slide button row whose root RelativeLayout is also the rootLayout field. Three ids map
 * to slots 1 to 3, and mapBindings fills a four-slot array. The constructor casts those slots into
 * the typed fields. With no variables or observed fields, rebinding only clears the dirty flag.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.NoSaveStateSlideButton;

public class SlideButtonLayoutBindingImpl extends SlideButtonLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1 (secondaryText) becomes subtitleView, slot 2 (primaryText) becomes titleView and
        // slot 3 the slide button. The size 4 adds the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.secondaryText, 1);
        sViewsWithIds.put(LayoutResourceIds.primaryText, 2);
        sViewsWithIds.put(LayoutResourceIds.slideButton, 3);
    }

    /**
     * Begins at -1, so work is reported pending before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SlideButtonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

    private SlideButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rootLayout reads slot 0 because the root RelativeLayout is that view.
        super(bindingComponent, root, 0,
                (RelativeLayout) bindings[0],
                (NoSaveStateSlideButton) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        // Clears the tag mapBindings used to find the root, then records this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false because no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed.
        return false;
    }
}
