/*
 * Reads the screen reader input-type secure setting and the AccessibilityManager touch-exploration
 * state, and installs accessibility delegates on views. The delegates either mark a view clickable
 * and give it a click action, or mark it unclickable and remove that action.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.xiaomi.aiassistant.common.util.Logger;

public abstract class AccessibilityUtil {

    private static final String TAG = "AccessibilityUtil";

    /**
     * Falls back to 0 when the context is null, when the setting is absent, or when reading it
     * throws; a thrown exception is logged, not rethrown.
     */
    public static int getScreenReaderInputType(Context context) {
        int screenReaderMode = 0;
        if (context != null) {
            try {
                ContentResolver resolver = context.getContentResolver();
                screenReaderMode = Settings.Secure.getInt(resolver, "screen_reader_mode_input_type", 0);
            } catch (Exception e) {
                Logger.e(TAG, e.toString());
            }
        }
        return screenReaderMode;
    }

    /**
     * screen_reader_mode_input_type 是否为 0
     */
    public static boolean isScreenReaderOn(Context context) {
        // Returns true whenever the setting reads 0, so a null context or a failed read also
        // yields true, because both fall back to 0 above.
        return getScreenReaderInputType(context) == 0;
    }

    /**
     * 是否正在使用无障碍服务(talkBack)
     */
    public static boolean isTalkBackActive(Context context) {
        // Touch exploration must be on as well as the manager being enabled; an enabled service
        // without touch exploration returns false.
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * 为控件设置无障碍代理，添加操作
     */
    public static void enableAccessibility(View v) {
        // A null view is ignored rather than throwing.
        if (v == null) {
            return;
        }
        // Installing a delegate replaces any delegate set earlier on the same view, so enable and
        // disable override each other and the last call wins.
        ViewCompat.setAccessibilityDelegate(v, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(true);
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });
    }

    /**
     * 为控件设置无障碍代理，移除操作
     */
    public static void disableAccessibility(View v) {
        if (v == null) {
            return;
        }
        // Mirrors enableAccessibility; super runs first so the default node info is filled in
        // before the click flag and action are taken away.
        ViewCompat.setAccessibilityDelegate(v, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });
    }
}
