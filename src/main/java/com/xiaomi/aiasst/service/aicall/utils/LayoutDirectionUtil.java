package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public abstract class LayoutDirectionUtil {
    public static boolean isRtlLayout() {
        // The default locale is read on each call, so locale changes apply at once.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
