/*
 * Binds the message screen layout, whose root is a SpringBackLayout held privately. Six ids are
 * placed in slots 1 to 6, and mapBindings fills a seven-slot array. The constructor then casts the
 * slots into the fields of MessageListBinding. The layout has no variables or observed fields, so
 * a rebind only clears the dirty flag.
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

import com.xiaomi.aiasst.service.aicall.settings.reply.scene.MessageView;

import miuix.recyclerview.widget.RecyclerView;
import miuix.springback.view.SpringBackLayout;

public class MessageListBindingImpl extends MessageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 stays reserved for the root, which is why these ids run 1 to 6 and the size given
        // to mapBindings is 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(LayoutResourceIds.messageScroll, 1);
        sViewsWithIds.put(LayoutResourceIds.messageContent, 2);
        sViewsWithIds.put(LayoutResourceIds.messageTitle, 3);
        sViewsWithIds.put(LayoutResourceIds.messageFooter, 4);
        sViewsWithIds.put(LayoutResourceIds.messageView, 5);
        sViewsWithIds.put(LayoutResourceIds.messageList, 6);
    }

    /**
     * Initialised to -1, every bit set, so work is reported pending until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final SpringBackLayout mSpringBackLayout;

    public MessageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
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
        // Uses the same lock as the writers, so the read sees the latest flag.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Marks the binding dirty before requestRebind schedules executeBindings.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private MessageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass. titleView is slot 3, messageView slot 5, contentLayout
        // slot 2, the scroll view slot 1, the list slot 6 and the footer slot 4.
        super(bindingComponent, root, 0,
                (TextView) bindings[3],
                (MessageView) bindings[5],
                (LinearLayout) bindings[2],
                (NestedScrollView) bindings[1],
                (RecyclerView) bindings[6],
                (TextView) bindings[4]);
        // Slot 0 is the root SpringBackLayout. Its lookup tag is cleared, and setRootTag then
        // records this binding on the root.
        this.mSpringBackLayout = (SpringBackLayout) bindings[0];
        this.mSpringBackLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Always false, as no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, as no fields are observed.
        return false;
    }
}
