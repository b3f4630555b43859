/*
 * Provides static view helpers. isTestDevice is computed once when the class loads, by matching
 * Build.DEVICE against three codes regardless of case. setEnabledRecursively sets the enabled flag
 * on a whole view tree. adjustPaddingForFullScreen sets equal start and end padding on a tagged
 * child view, using zero when ScreenUtil reports the MIUI flag.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import app.AppBootstrap;
import app.DrawableResourceIds;
import app.ResourceIds;
import app.cta.ScreenUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewUtil {
    public static boolean isTestDevice;
    private static final String[] specialDeviceCodes = {"tucana", "cmi", "umi"};

    static {
        // Matching ignores case and stops at the first hit; any other device leaves the flag
        // false.
        String str = Build.DEVICE;
        int length = specialDeviceCodes.length;
        for (int i = 0; i < length; i++) {
            if (specialDeviceCodes[i].equalsIgnoreCase(str)) {
                isTestDevice = true;
                break;
            }
        }
    }

    public static void setEnabledRecursively(ViewGroup viewGroup, boolean z) {
        if (viewGroup == null) {
            return;
        }
        viewGroup.setEnabled(z);
        int childCount = viewGroup.getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Child groups recurse, so nested views at any depth take the same enabled value.
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setEnabledRecursively((ViewGroup) childAt, z);
            } else {
                childAt.setEnabled(z);
            }
        }
    }

    public static void adjustPaddingForFullScreen(Activity activity, View view) {
        if (view == null) {
            return;
        }
        Context appContext = AppBootstrap.getAppContext();
        // The tag text comes from a string resource. Views without a child carrying that tag are
        // left unchanged.
        View findViewWithTag = view.findViewWithTag(appContext.getString(ResourceIds.paddingViewTag));
        if (findViewWithTag == null) {
            return;
        }
        int paddingStart = appContext.getResources().getDimensionPixelSize(DrawableResourceIds.horizontalPadding);
        if (ScreenUtil.hasMiuiFlag(activity)) {
            paddingStart = 0;
        }
        // Top and bottom padding are kept, and left and right both get the chosen value.
        findViewWithTag.setPadding(paddingStart, findViewWithTag.getPaddingTop(), paddingStart, findViewWithTag.getPaddingBottom());
    }
}
