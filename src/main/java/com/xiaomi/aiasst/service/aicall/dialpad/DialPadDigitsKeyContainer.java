/*
 * Builds a 4 by 3 dial keypad in code from three parallel tables indexed 0 to 11 in reading order,
 * so index i gives a key's id, digit and letter text. The keys are created once after inflation,
 * unless the layout already supplied children. bindKeyListener and initDelayed then look up each
 * key by id, so they must run after the keys exist. The same three listener objects are shared by
 * all twelve keys.
 */
package com.xiaomi.aiasst.service.aicall.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.LayoutResourceIds;
import app.dialpad.DialKeyView;
import app.dialpad.PressListener;

/**
 * The twelve dial keys in four rows of three; each key has the id the press listener reads.
 */
public class DialPadDigitsKeyContainer extends LinearLayout {
    /**
     * Must keep the same length and order as NUMBERS and LETTERS, because all three are read with
     * one index.
     */
    private static final int[] KEY_IDS = {
            LayoutResourceIds.dialpadKey1, LayoutResourceIds.dialpadKey2, LayoutResourceIds.dialpadKey3,
            LayoutResourceIds.dialpadKey4, LayoutResourceIds.dialpadKey5, LayoutResourceIds.dialpadKey6,
            LayoutResourceIds.dialpadKey7, LayoutResourceIds.dialpadKey8, LayoutResourceIds.dialpadKey9,
            LayoutResourceIds.dialpadKeyStar, LayoutResourceIds.dialpadKey0, LayoutResourceIds.dialpadKeyPound};
    private static final String NUMBERS = "123456789*0#";
    /**
     * Empty strings leave keys 1, * and # without letter text, and index 10 (digit 0) shows "+".
     */
    private static final String[] LETTERS = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "+", ""};

    public DialPadDigitsKeyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skips building when the XML already declared children, so rows provided by the layout
        // are not replaced.
        if (getChildCount() == 0) {
            inflateKeys(getContext());
        }
    }

    public void inflateKeys(Context context) {
        // Clears first, so a second call rebuilds the keys instead of appending another twelve.
        removeAllViews();
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                // Example: row 2, column 1 gives index 7, which is digit '8' with "TUV".
                int index = row * 3 + column;
                DialKeyView key = new DialKeyView(context);
                key.setId(KEY_IDS[index]);
                key.setNumber(String.valueOf(NUMBERS.charAt(index)));
                key.getLetterTxv().setText(LETTERS[index]);
                // A width of 0 with weight 1 splits each row into three equal columns.
                line.addView(key, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void bindKeyListener(PressListener pressListener, View.OnLongClickListener longClickListener,
                                View.OnClickListener clickListener) {
        for (int id : KEY_IDS) {
            // Expects every key to exist, so call this only after inflateKeys or onFinishInflate
            // has built the pad.
            DialKeyView key = findViewById(id);
            key.setOnPressedListener(pressListener);
            key.setOnLongClickListener(longClickListener);
            key.setOnClickListener(clickListener);
        }
    }

    /**
     * Gives each key its spoken text, the digit and its letters, once the pad is on screen.
     */
    public void initDelayed() {
        for (int i = 0; i < KEY_IDS.length; i++) {
            View key = findViewById(KEY_IDS[i]);
            if (key != null) {
                // Example: index 1 reads "2 ABC". Keys without letters get the digit followed by a
                // trailing space.
                key.setContentDescription(NUMBERS.charAt(i) + " " + LETTERS[i]);
            }
        }
    }
}
