package com.xiaomi.aiasst.service.aicall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;

import app.cta.ClickThrottle;

/**
 * EditText that disables the selection action menu, long-click and IME suggestions.
 */
@SuppressLint("NewApi")
public class NoMenuEditText extends EditText {

    public NoMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableSelectionMenu();
    }

    private void disableSelectionMenu() {
        // Every callback method returns false, so no selection action mode or copy/paste menu is
        // ever created.
        setCustomSelectionActionModeCallback(new NoMenuCallback());
        setLongClickable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // When isFastClick() is true the DOWN is consumed here and never reaches the text field,
            // so that gesture neither focuses it nor moves the cursor.
            if (ClickThrottle.isFastClick()) return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setTextIsSelectable(boolean selectable) {
        super.setTextIsSelectable(selectable);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Always false, so no suggestion popup appears, whatever the input type.
        return false;
    }

    private static class NoMenuCallback implements ActionMode.Callback {
        private final String tag = NoMenuEditText.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }

        @Override
        public void onDestroyActionMode(ActionMode mode) {}
    }
}
