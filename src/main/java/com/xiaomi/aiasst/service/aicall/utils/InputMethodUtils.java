/*
 * Static wrappers around InputMethodManager for one view. showSoftInput and the hideSoftInput
 * overloads only forward to showKeyboard and hideKeyboard, so change behaviour there.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class InputMethodUtils {
    private InputMethodUtils() {
    }

    public static void showKeyboard(View view) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = imm(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        hideKeyboard(view, false);
    }

    /** clearFocus also drops the view's focus. */
    public static void hideKeyboard(View view, boolean clearFocus) {
        InputMethodManager imm = imm(view);
        if (imm != null) {
            // Flags 0 hides the keyboard however it was shown, implicit or forced.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Focus is cleared only after the hide request, so the keyboard is dismissed before the
        // view gives up focus.
        if (clearFocus) {
            view.clearFocus();
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view, false);
    }

    public static void hideSoftInput(View view, boolean clearFocus) {
        hideKeyboard(view, clearFocus);
    }

    private static InputMethodManager imm(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
