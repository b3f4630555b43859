package miuix.internal.app;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

import miuix.view.ActionModeAnimationListener;
import miuix.view.EditActionMode;
import miuix.view.SearchActionMode;

/**
 * Stand-in internals of the vendor UI library: the action mode its activities start, shown as a
 * bar over the top of the content. A {@link SearchActionMode.Callback} gets a search field,
 * any other callback the edit bar with two buttons and a title.
 */
public final class ActionModeImpl extends ActionMode implements EditActionMode, SearchActionMode {
    private final Activity activity;
    private final ActionMode.Callback callback;
    private final MenuBuilder menu;
    private final LinearLayout bar;
    private final TextView titleView;
    private final EditText searchInput;
    private final Button button1;
    private final Button button2;
    private final List<ActionModeAnimationListener> animationListeners = new ArrayList<>();
    private CharSequence subtitle;
    private View customView;
    private boolean finished;

    /** Starts the action mode for the callback, or gives null when the callback declines it. */
    public static ActionMode start(Activity activity, ActionMode.Callback callback) {
        ActionModeImpl mode = new ActionModeImpl(activity, callback);
        if (!callback.onCreateActionMode(mode, mode.menu)) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mode.bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mode.invalidate();
        mode.animate(true);
        return mode;
    }

    private ActionModeImpl(Activity activity, ActionMode.Callback callback) {
        this.activity = activity;
        this.callback = callback;
        menu = new MenuBuilder(activity);
        bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF2F2F2);
        button1 = newButton(android.R.id.button1);
        button2 = newButton(android.R.id.button2);
        titleView = new TextView(activity);
        searchInput = new EditText(activity);
        boolean search = unwrap(callback) instanceof SearchActionMode.Callback;
        if (!search) {
            bar.addView(button1);
        }
        bar.addView(search ? searchInput : titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!search) {
            bar.addView(button2);
        }
    }

    /** The app's own callback inside the wrapper that the window's decor puts around it. */
    private static Object unwrap(ActionMode.Callback callback) {
        try {
            java.lang.reflect.Field wrapped = callback.getClass().getDeclaredField("mWrapped");
            wrapped.setAccessible(true);
            return wrapped.get(callback);
        } catch (ReflectiveOperationException e) {
            return callback;
        }
    }

    private Button newButton(int id) {
        Button button = new Button(activity);
        button.setId(id);
        button.setOnClickListener(v -> {
            MenuItem item = menu.findItem(id);
            callback.onActionItemClicked(this, item != null ? item : menu.add(Menu.NONE, id, Menu.NONE, button.getText()));
        });
        return button;
    }

    /**
     * Each listener gets start, progress 1 and stop in one go because this bar appears without
     * motion, while the vendor mode reports progress as its bar moves in or out.
     */
    private void animate(boolean enter) {
        for (ActionModeAnimationListener l : new ArrayList<>(animationListeners)) {
            l.onStart(enter);
            l.onUpdate(enter, 1f);
            l.onStop(enter);
        }
    }

    @Override
    public void setButton(int id, CharSequence text, int iconResId) {
        Button button = id == android.R.id.button1 ? button1 : button2;
        button.setText(text);
        if (iconResId != 0) {
            button.setBackgroundResource(iconResId);
        }
    }

    @Override
    public EditText getSearchInput() {
        return searchInput;
    }

    /** The vendor mode slides in from this view; this bar simply appears at the top. */
    @Override
    public void setAnchorView(View view) {
    }

    /** The vendor mode slides this view along; this bar simply appears at the top. */
    @Override
    public void setAnimateView(View view) {
    }

    @Override
    public void addAnimationListener(ActionModeAnimationListener listener) {
        animationListeners.add(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        subtitle = activity.getText(resId);
    }

    @Override
    public void setCustomView(View view) {
        customView = view;
    }

    /** Asks the callback to prepare the menu again and shows its items as buttons at the end of the bar. */
    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this, menu);
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i).getTag() instanceof MenuItem) {
                bar.removeViewAt(i);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                Button button = new Button(activity);
                button.setText(item.getTitle());
                button.setTag(item);
                button.setOnClickListener(v -> callback.onActionItemClicked(this, item));
                bar.addView(button);
            }
        }
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        callback.onDestroyActionMode(this);
        ((ViewGroup) bar.getParent()).removeView(bar);
        animate(false);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new MenuInflater(activity);
    }
}
