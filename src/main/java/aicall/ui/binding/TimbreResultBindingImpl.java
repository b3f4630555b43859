/*
 * Binds the timbre result layout. Eleven slots are resolved at construction. The only binding is a
 * click listener on timbreTitle that calls the banner's onMoreSoundClick. setBanner stores the
 * banner, sets bit 0x1 and requests a rebind. executeBindings then points a reused
 * BannerClickListener at the banner, or uses null when there is none, and sets it on timbreTitle.
 */
package aicall.ui.binding;

import app.ModeConstants;
import app.LayoutResourceIds;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.AlwaysMarqueeTextView;
import com.xiaomi.aiasst.service.aicall.settings.widget.AuditionAnimationView;
import com.xiaomi.aiasst.service.aicall.settings.widget.SettingItemLayout;
import com.xiaomi.aiasst.service.aicall.settings.widget.TimbreResultBanner;
import com.xiaomi.aiasst.service.aicall.settings.widget.TimbreResultPrologueTextView;
import com.xiaomi.aiasst.service.aicall.view.CustomRecycleView;

public class TimbreResultBindingImpl extends TimbreResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Nine ids map to slots 2 through 10. Slot 1, timbreTitle, is absent because it carries a
        // binding expression and is located by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.timbreResultCardView, 2);
        sViewsWithIds.put(LayoutResourceIds.timbreResultIconView, 3);
        sViewsWithIds.put(LayoutResourceIds.timbreResultPrologueText, 4);
        sViewsWithIds.put(LayoutResourceIds.timbreResultContainer, 5);
        sViewsWithIds.put(LayoutResourceIds.timbreResultMarqueeText, 6);
        sViewsWithIds.put(LayoutResourceIds.timbreResultFrameLayout, 7);
        // Example: timbreResultTitleText maps to slot 8, which the constructor casts to TextView
        // and stores as auditionIcon.
        sViewsWithIds.put(LayoutResourceIds.timbreResultTitleText, 8);
        sViewsWithIds.put(LayoutResourceIds.timbreResultAuditionView, 9);
        sViewsWithIds.put(LayoutResourceIds.timbreResultRecyclerView, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private BannerClickListener mBannerOnMoreSoundClickAndroidViewViewOnClickListener;

    public TimbreResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: slot 0 is the root LinearLayout and slots 1 to 10 are the children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TimbreResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (FrameLayout) bindings[7]
            , (AuditionAnimationView) bindings[9]
            , (LinearLayout) bindings[5]
            , (CardView) bindings[2]
            , (TimbreResultPrologueTextView) bindings[4]
            , (SettingItemLayout) bindings[1]
            , (AlwaysMarqueeTextView) bindings[6]
            , (CustomRecycleView) bindings[10]
            , (ImageView) bindings[3]
            );
        // The root stays private here; callers reach it through getRoot.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tag on timbreTitle, the one child bound by an expression.
        this.timbreTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask, so the first pass sets the title's listener
                // even before a banner is given.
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
        boolean variableSet = true;
        // Only the banner id is accepted; other ids return false and change nothing.
        if (ModeConstants.banner == variableId) {
            setBanner((TimbreResultBanner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(@Nullable TimbreResultBanner Banner) {
        this.mBanner = Banner;
        synchronized(this) {
            // OR keeps any pending invalidateAll bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ModeConstants.banner);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setBanner during this pass leaves its bit
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TimbreResultBanner banner = mBanner;
        BannerClickListener bannerOnMoreSoundClickAndroidViewViewOnClickListener = null;
        // Example: flags are 0x2 after construction and 0x3 after setBanner, and either value
        // matches the mask. A null banner leaves the listener null.
        if ((dirtyFlags & 0x3L) != 0) {



                // The cached listener is created once and re-targeted on later passes.
                if (banner != null) {
                    // read banner::onMoreSoundClick
                    bannerOnMoreSoundClickAndroidViewViewOnClickListener = (((mBannerOnMoreSoundClickAndroidViewViewOnClickListener == null) ? (mBannerOnMoreSoundClickAndroidViewViewOnClickListener = new BannerClickListener()) : mBannerOnMoreSoundClickAndroidViewViewOnClickListener).withBanner(banner));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Passing null removes any earlier listener once the banner is cleared.
            this.timbreTitle.setOnClickListener(bannerOnMoreSoundClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class BannerClickListener implements android.view.View.OnClickListener{
        private TimbreResultBanner value;
        public BannerClickListener withBanner(TimbreResultBanner value) {
            this.value = value;
            // A null banner yields a null listener, so timbreTitle never holds a listener with no
            // banner to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view through unchanged.
            this.value.onMoreSoundClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): banner
        flag 1 (0x2L): null
    flag mapping end*/
}
