/*
 * Reports whether the default locale lays out text right to left, using the platform's
 * locale-based layout direction.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class ViewChangeUtils {
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
