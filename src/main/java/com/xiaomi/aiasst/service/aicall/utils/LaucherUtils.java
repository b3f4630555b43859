/*
 * Reports whether the app's home-screen shortcut exists. On Android O and later it looks for the
 * pinned shortcut id AICall through ShortcutManager. On older versions it queries the launcher's
 * favorites content provider twice, once by icon resource and once by the localized title, and
 * returns true if either query returns rows.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.xiaomi.aiasst.service.aicall.R;

/**
 * 判断是否已经有图标
 */

public class LaucherUtils {

    static final String SHORTCUT_ID_MIHOME = "AICall";
    /**
     * Launcher favorites provider, queried only on versions before O.
     */
    static final String sUrl = "content://com.miui.home.launcher.settings/favorites?notify=true";

    public static boolean hasShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager.getPinnedShortcuts().isEmpty())
                return false;

            for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {

                if (SHORTCUT_ID_MIHOME.equals(info.getId()))
                    return true;
            }

            return false;
        }

        // Path for versions before O: a match on either the icon or the title counts as found.
        final ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            Uri uri = Uri.parse(sUrl);
            /**
             * 如果没有添加到桌面或者删除桌面的快捷方式，cursor为0。
             */

            c = resolver.query(uri, null, "iconResource=?",
                    new String[]{"com.xiaomi.aiasst.service.aicall:drawable/icon128"}, null);
            Cursor cursor = resolver.query(uri, null, "title=?",
                    new String[]{context.getString(R.string.aicall_calllog)}, null);
            // If the title query returns no cursor, the answer depends only on the icon query.
            if (cursor == null) {
                return c != null && c.getCount() > 0;
            }

            boolean found = cursor.getCount() > 0 || (c != null && c.getCount() > 0);
            cursor.close();
            return found;
        } catch (Exception e) {
            return false;
        } finally {
            // Closes the icon cursor on every path; the title cursor is closed above.
            if (c != null) {
                c.close();
            }
        }
    }
}
