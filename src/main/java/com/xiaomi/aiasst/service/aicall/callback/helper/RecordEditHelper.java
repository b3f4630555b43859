/*
 * Watches an editor's text, caps it at MAX_LENGTH characters and reports the capped length, then
 * stores the trimmed final text through the same callback. The row installs getTextWatcher on its
 * editor, and every edit runs afterTextChanged. When the text is too long, afterTextChanged pushes
 * a cut copy back through setEditText. saveText is the separate confirm step and ends with
 * saveRecord followed by refreshView.
 */
package com.xiaomi.aiasst.service.aicall.callback.helper;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.xiaomi.aiasst.service.aicall.callback.PersonalizationCallback;

/**
 * Editor helper of the record-message text row: counts the typed text, keeps it within 100
 * characters and hands the confirmed text back to the row, for the SIM chosen with setCallEnabled.
 */
public class RecordEditHelper {
    private static final int MAX_LENGTH = 100;

    private final PersonalizationCallback callback;
    private boolean callEnabled;
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: pasting up to 105 characters sends only the first 100 back through
            // setEditText.
            if (s.length() > MAX_LENGTH) {
                callback.setEditText(s.subSequence(0, MAX_LENGTH).toString());
            }
            // Clamped because s may still hold the long text at this point: a 105-character buffer
            // reports 100.
            callback.updateCount(Math.min(s.length(), MAX_LENGTH));
        }
    };

    public RecordEditHelper(PersonalizationCallback callback) {
        this.callback = callback;
    }

    public void setCallEnabled(boolean callEnabled) {
        this.callEnabled = callEnabled;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    /**
     * Stores the confirmed text (trimmed, at most 100 characters); blank text clears it.
     */
    public void saveText(Context context, boolean keepBlank, String text) {
        // Null counts as empty, and leading and trailing whitespace never counts toward the limit.
        String trimmed = text == null ? "" : text.trim();
        // With keepBlank set, blank input leaves the stored text and the view untouched. Without
        // it, an empty string is saved, which clears the text.
        if (trimmed.isEmpty() && keepBlank) {
            return;
        }
        // The limit is applied to the trimmed text, so 120 non-blank characters become the first
        // 100.
        callback.saveRecord(trimmed.length() > MAX_LENGTH ? trimmed.substring(0, MAX_LENGTH) : trimmed);
        callback.refreshView();
    }
}
