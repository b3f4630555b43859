/*
 * Callback that receives each accessibility event; the event may be null.
 */
package com.xiaomi.aiasst.service.capture;

import android.view.accessibility.AccessibilityEvent;

public interface OnNewEventListener {
    void onNewEvent(AccessibilityEvent event);
}
