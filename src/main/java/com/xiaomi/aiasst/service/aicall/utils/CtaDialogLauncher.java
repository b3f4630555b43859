package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CtaDialogActivity;

public abstract class CtaDialogLauncher {
    // stores "main" as CTA dialog source and launches the dialog
    public static void showCtaDialog(Context context, CtaDialogCallback callback) {
        // A null context or callback makes this a silent no-op. The source is stored before the
        // activity starts.
        if (context != null && callback != null) {
            SettingsSp.ins().putCtaDialogSource("main");
            CtaDialogActivity.start(context, callback, false);
        }
    }

    // launches the CTA dialog with the flag set, without storing a source
    public static void showCtaDialogWithFlag(Context context, CtaDialogCallback callback) {
        if (context != null && callback != null) {
            // Leaves the last stored dialog source untouched.
            CtaDialogActivity.start(context, callback, true);
        }
    }

    public interface CtaDialogCallback {
        void onAccept();
        void onReject();
    }
}
