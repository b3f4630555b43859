/*
 * Callback that receives the new foreground package name.
 */
package com.xiaomi.aiasst.service.capture;

public interface OnPackageChangeListener {
    void onPackageChange(String packageName);
}
