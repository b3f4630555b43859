/*
 * Callback that receives the new activity's class name when it changes.
 */
package com.xiaomi.aiasst.service.capture;

public interface OnActivityChangeListener {
    void onActivityChange(String activityName);
}
