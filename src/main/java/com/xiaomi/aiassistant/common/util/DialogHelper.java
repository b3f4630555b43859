/*
 * Moves a dialog's window to the bottom edge of the screen and changes nothing else about it.
 */
package com.xiaomi.aiassistant.common.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;

/**
 * The system dialog look of the app: a shown dialog sits at the bottom of the screen.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void applyStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog with no window is left as it is instead of throwing.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
