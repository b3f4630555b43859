/*
 * Exposes the seven views of an edit-and-act panel: a title, a subtitle, an input field, two
 * buttons, a progress bar and their surrounding relative layout. EditActionBindingImpl fills these
 * final fields once from the inflated layout. Callers then read them directly to set text, listen
 * for clicks or show progress.
 */
package aicall.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.xiaomi.aiasst.service.aicall.view.ActionEditText;

import miuix.androidbasewidget.widget.ProgressBar;

public abstract class EditActionBinding extends ViewDataBinding {
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ActionEditText inputEditText;
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Called only by subclasses. The base constructor runs first with the component, root and
     * observed-field count. Then each view argument is stored in its matching final field.
     */
    protected EditActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Button primaryButton, TextView titleView, TextView subtitleView,
                                ActionEditText inputEditText, RelativeLayout actionLayout,
                                Button secondaryButton, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.inputEditText = inputEditText;
        this.actionLayout = actionLayout;
        this.secondaryButton = secondaryButton;
        this.progressBar = progressBar;
    }
}
