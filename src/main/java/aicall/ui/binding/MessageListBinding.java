/*
 * Exposes the views of a message screen: a title, a custom message view, a content layout inside a
 * nested scroll view, a list and a footer text. MessageListBindingImpl fills the final fields once
 * from the inflated layout.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.settings.reply.scene.MessageView;

import miuix.recyclerview.widget.RecyclerView;

public abstract class MessageListBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final MessageView messageView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView footerTextView;

    /**
     * Only subclasses call this. The base constructor runs first, then the six views are stored.
     */
    protected MessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView titleView, MessageView messageView, LinearLayout contentLayout,
                                 NestedScrollView scrollView, RecyclerView recyclerView, TextView footerTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.messageView = messageView;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.footerTextView = footerTextView;
    }
}
