package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import java.util.Locale;

public abstract class LayoutDirectionUtil {
    public static boolean isRtlLayout() {
        // 1 is View.LAYOUT_DIRECTION_RTL. The default locale is read on each call, so locale
        // changes apply at once.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
}
