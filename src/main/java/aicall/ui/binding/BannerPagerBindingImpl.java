/*
 * Binds a banner pager layout whose root is a SpringBackLayout. The static table maps four view
 * ids to slots 1 to 4 of a five-slot array, and ViewDataBinding.mapBindings fills that array from
 * the inflated tree. The private constructor then casts each slot into the typed fields of
 * BannerPagerBinding. The binding declares no variables and observes no fields, so a rebind only
 * clears the dirty flag.
 */
package aicall.ui.binding;

import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.NestedBannerViewPager;

import miuix.springback.view.SpringBackLayout;

public class BannerPagerBindingImpl extends BannerPagerBinding {

    /**
     * Null because this layout pulls in no other binding layouts through include tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is reserved for the root, so the ids start at 1. The size 5 passed to mapBindings
        // is these four ids plus the root. A new id needs the next free slot and a larger size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.settingsScroll, 1);
        sViewsWithIds.put(LayoutResourceIds.bannerPager, 2);
        sViewsWithIds.put(LayoutResourceIds.bannerContent, 3);
        sViewsWithIds.put(LayoutResourceIds.pagerContainer, 4);
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true before the first
     * executeBindings. Only zero versus nonzero is ever tested.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final SpringBackLayout mSpringBackLayout;

    public BannerPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The public entry point. It maps the views, then delegates to the private constructor
        // that takes the filled array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from data, so clearing the flag is the whole rebind. The lock matches
        // the one used by hasPendingBindings and invalidateAll.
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
        synchronized (this) {
            // Any nonzero value marks a rebind as pending. requestRebind then asks the base class
            // to schedule executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private BannerPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the static table: 2 is the pager, 4 its container, 3 the content
        // layout and 1 the scroll view.
        super(bindingComponent, root, 0,
                (NestedBannerViewPager) bindings[2],
                (FrameLayout) bindings[4],
                (LinearLayout) bindings[3],
                (NestedScrollView) bindings[1]);
        // Slot 0 is the root SpringBackLayout. Clearing its tag removes the marker mapBindings
        // used to find it, and setRootTag then attaches this binding to the root view.
        this.mSpringBackLayout = (SpringBackLayout) bindings[0];
        this.mSpringBackLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right away, so the first pending pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout declares no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // change to report.
        return false;
    }
}
