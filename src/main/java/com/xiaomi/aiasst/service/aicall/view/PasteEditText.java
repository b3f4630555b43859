/*
 * EditText that, after a paste from the context menu, rebuilds its whole text as a SpannableString
 * with only a normal-style span, dropping the styling the paste brought in, and then puts the
 * cursor back.
 */
package com.xiaomi.aiasst.service.aicall.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.xiaomi.aiassistant.common.util.Logger;

/**
 * EditText that strips span styling on paste.
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Apply plain text style (remove all spans) after pasting.
     */
    public void applyPlainStyle() {
        String textStr = this.getText().toString();
        SpannableString spannableTextStr = new SpannableString(textStr);
        // Read before setText, because setText moves the cursor.
        int selectionEnd = getSelectionEnd();
        // Empty text returns early, leaving the field untouched.
        if (spannableTextStr.length() == 0) return;
        spannableTextStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, textStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(spannableTextStr);
        try {
            // setSelection throws if the old offset lies beyond the new text; the exception is
            // only logged.
            this.setSelection(selectionEnd);
        } catch (Exception e) {
            Logger.w(e.getMessage());
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The base class performs the paste first; its result is returned unchanged.
        boolean isPaste = super.onTextContextMenuItem(id);
        // strip styles from pasted text
        if (id == android.R.id.paste) {
            applyPlainStyle();
        }
        return isPaste;
    }
}
