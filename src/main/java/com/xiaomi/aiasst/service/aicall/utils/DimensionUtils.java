/*
 * Reads a dimension resource as a pixel float from the context's Resources; getDimension only
 * forwards to getDimension2.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

public abstract class DimensionUtils {
    public static float getDimension2(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    public static float getDimension(Context context, int resId) {
        return getDimension2(context, resId);
    }
}
