package miuix.view;

import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the vendor UI library's search action mode: a search field over the screen.
 */
public interface SearchActionMode {

    /** A callback that starts a search action mode rather than an edit one. */
    interface Callback extends ActionMode.Callback {
    }

    EditText getSearchInput();

    void setAnchorView(View view);

    void setAnimateView(View view);

    void addAnimationListener(ActionModeAnimationListener listener);
}
