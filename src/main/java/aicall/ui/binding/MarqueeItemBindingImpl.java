/*
 * Resolves the marquee item layout into six slots: the RelativeLayout root at slot 0 and five
 * children found by id. It performs no data binding afterwards; the dirty flag only records
 * whether a pass is pending.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.AlwaysMarqueeTextView;

public class MarqueeItemBindingImpl extends MarqueeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Example: marqueeItemArrowView maps to slot 1, which the constructor casts to ImageView
        // and passes as arrowView. iconView comes from slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.marqueeItemArrowView, 1);
        sViewsWithIds.put(LayoutResourceIds.marqueeItemSubtitleText, 2);
        sViewsWithIds.put(LayoutResourceIds.marqueeItemMarqueeText, 3);
        sViewsWithIds.put(LayoutResourceIds.marqueeItemIconView, 4);
        sViewsWithIds.put(LayoutResourceIds.marqueeItemTitleText, 5);
    }

    public MarqueeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MarqueeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order, not slot order: titleText is slot 5, marqueeText
        // slot 3 and subtitleText slot 2.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[1]
            , (AlwaysMarqueeTextView) bindings[3]
            , (TextView) bindings[2]
            );
        // The root doubles as the public rootLayout field; its binding tag is cleared after
        // lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since nothing else is tracked.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // No bindings to run; clearing the flag makes hasPendingBindings false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
