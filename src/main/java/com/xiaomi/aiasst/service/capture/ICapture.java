/*
 * Contract for a capture hub: paired add and remove methods for four listener kinds, a dispatch
 * call that notifies each kind, and a web view URL query.
 */
package com.xiaomi.aiasst.service.capture;

import android.view.accessibility.AccessibilityEvent;

public interface ICapture {
    void addEventListener(OnNewEventListener onNewEventListener);

    void addBackKeyPressedListener(OnBackKeyPressedListener onBackKeyPressedListener);

    void addActivityChangeListener(OnActivityChangeListener onActivityChangeListener);

    void addForegroundPackageChangeListener(OnPackageChangeListener onPackageChangeListener);

    void removeEventListener(OnNewEventListener onNewEventListener);

    void removeBackKeyPressedListener(OnBackKeyPressedListener onBackKeyPressedListener);

    void removeActivityChangeListener(OnActivityChangeListener onActivityChangeListener);

    void removeForegroundPackageChangeListener(OnPackageChangeListener onPackageChangeListener);

    /**
     * Dispatch entry for accessibility events; an implementation may also derive activity changes
     * from them, as CaptureManager does.
     */
    void onNewEvent(AccessibilityEvent event);

    void onBackKeyPressed();

    void onActivityChange(String activityName);

    void onForegroundPackageChange(String packageName);

    String getCurrentWebViewUrl();
}
