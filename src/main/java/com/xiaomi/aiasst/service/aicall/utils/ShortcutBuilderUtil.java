/*
 * Returns a new ShortcutInfo.Builder for the given context and shortcut id.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public abstract class ShortcutBuilderUtil {

    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

}
