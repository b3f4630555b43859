/*
 * Callback invoked when a back key press is dispatched to listeners.
 */
package com.xiaomi.aiasst.service.capture;

public interface OnBackKeyPressedListener {
    void onBackKeyPressed();
}
