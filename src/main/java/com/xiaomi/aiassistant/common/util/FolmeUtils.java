/*
 * Attaches Folme touch feedback to each given view, skipping null entries.
 */
package com.xiaomi.aiassistant.common.util;

import android.view.View;

import miuix.animation.Folme;

public class FolmeUtils {
    public static void useAt(View... views) {
        for (View view : views) {
            if (view != null) {
                Folme.useAt(view).touch().handleTouchOf(view);
            }
        }
    }
}
