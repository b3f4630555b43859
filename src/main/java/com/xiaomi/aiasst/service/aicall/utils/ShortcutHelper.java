/*
 * Manages the launcher shortcut with id "AICall", which opens the call logs screen.
 * buildShortcutInfo assembles it: icon, label, and an intent tagged with source "shortcut" and
 * limited to this app's package. addPinShortcut asks the launcher to pin it, updateShortcut
 * rewrites a pinned copy with fresh values, and removeShortcut sends an uninstall broadcast to the
 * home launcher package. Every lookup of pinned shortcuts goes through getPinnedShortcuts2, which
 * returns an empty list rather than failing.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.ResourceIds;
import app.cta.CollectionUtils;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class ShortcutHelper {

    public static void addPinShortcut(Context context) {
        // Pin requests need API 26 (O); on older releases this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
                return;
            }
            // The PendingIntent only supplies the IntentSender that requestPinShortcut takes; its
            // empty Intent names no particular receiver.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(buildShortcutInfo(context), successCallback.getIntentSender());
        }
    }

    public static void removeShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removal uses the launcher's own uninstall broadcast rather than ShortcutManager, and
            // only from API 26.
            sendUninstallBroadcast(context);
        }
    }

    public static void updateShortcut(Context context) {
        // The gate is N_MR1, but hasShortcut returns false below O, so updates happen only on API
        // 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (ShortcutHelper.hasShortcut(context)) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                List<ShortcutInfo> shortcutInfoList = getPinnedShortcuts2(context);
                for (ShortcutInfo shortcutInfo : shortcutInfoList) {
                    // Each pinned entry that passes isAiCallShortcut triggers an update with a
                    // freshly built "AICall" ShortcutInfo; updateShortcuts applies it to the
                    // shortcut carrying that id.
                    if (!isAiCallShortcut(shortcutInfo)) {
                        continue;
                    }
                    List<ShortcutInfo> updateList = new ArrayList<>();
                    ShortcutInfo update = buildShortcutInfo(context);
                    updateList.add(update);
                    shortcutManager.updateShortcuts(updateList);
                    Logger.i("doUpdateShortcut() finish");
                }
            }
        }
    }

    /**
     * Returns a new list holding the pinned shortcuts. The list is empty below API 26 or when the
     * ShortcutManager call throws, so callers get a list, never null.
     */
    public static List getPinnedShortcuts2(Context context) {
        List shortcutInfoList = new ArrayList();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                shortcutInfoList.addAll(shortcutManager.getPinnedShortcuts());
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return shortcutInfoList;
    }

    private static ShortcutInfo buildShortcutInfo(Context context) {
        final String ACTION = "com.xiaomi.aiasst.service.aicalllogs";

        Intent intent = new Intent(ACTION);
        intent.putExtra("source", "shortcut");
        intent.setPackage(AppBootstrap.getAppContext().getPackageName());
        return ShortcutBuilderUtil.newBuilder(context, "AICall")
                .setIcon(Icon.createWithResource(context, ImageResourceIds.aiCallShortcutIcon))
                .setShortLabel(context.getString(ResourceIds.aiCallShortcutLabel))
                .setIntent(intent)
                .build();
    }

    public static boolean hasShortcut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<ShortcutInfo> shortcutInfoList = getPinnedShortcuts2(context);
            if (CollectionUtils.isEmpty(shortcutInfoList)) {
                return false;
            }
            for (ShortcutInfo shortcutInfo : shortcutInfoList) {
                // Only an exact id match counts here, unlike isAiCallShortcut, which also accepts
                // a shortcut whose intent targets CallLogsActivity.
                if ("AICall".equals(shortcutInfo.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches by id first, then by an explicit component naming the CallLogsActivity class. A null
     * shortcut, a missing intent or an intent without a component gives false.
     */
    private static boolean isAiCallShortcut(ShortcutInfo shortcut) {
        if (shortcut == null) {
            return false;
        }
        if (TextUtils.equals(shortcut.getId(), "AICall")) {
            return true;
        }
        Intent shortcutIntent = shortcut.getIntent();
        if (shortcutIntent != null) {
            ComponentName componentName = shortcutIntent.getComponent();
            if (componentName == null) {
                return false;
            }
            return TextUtils.equals(componentName.getClassName(), "com.xiaomi.aiasst.service.aicall.CallLogsActivity");
        }
        return false;
    }

    private static void sendUninstallBroadcast(Context context) {
        // The launcher's uninstall action is keyed by the shortcut_id extra and restricted to the
        // launcher package through setPackage.
        Intent shortcutIntent = new Intent("com.miui.home.launcher.action.UNINSTALL_SHORTCUT");
        shortcutIntent.putExtra("shortcut_id", "AICall");
        shortcutIntent.setPackage("com.miui.home");
        context.sendBroadcast(shortcutIntent);
    }
}
