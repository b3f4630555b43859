/*
 * Decides whether to prompt the user to add a home-screen shortcut, and shows that prompt as a
 * dialog. showPopUpWindow applies the gating rules kept in SettingsSp and then calls
 * showPopUpWindows. That method builds the dialog, saves the "never remind" checkbox on every way
 * of closing it, and keeps the shown dialog in a static weak reference so disMissDialog can close
 * it later. One static listener is told when the user confirms.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.cta.PackageUtil;
import com.xiaomi.aiassistant.common.util.Build;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.MiuiSettingsUitls;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.AlertDialog;

public class CreateShortcutTipUtils {
    /**
     * Static, so it stays set across all dialogs until removeDismissListener clears it; only the
     * positive button calls it.
     */
    private static DismissDialogListener listener;

    public interface DismissDialogListener {
        void dismiss();
    }

    /**
     * Weak, so a closed dialog and its context can still be collected; readers skip their work
     * once it returns null.
     */
    private static WeakReference< AlertDialog> dialogWeakReference;

    /**
     * Nothing is shown in super save mode. Otherwise the prompt needs no existing shortcut, a
     * checkbox never saved as ticked, and fewer than five prompts since the last version change;
     * on MIUI 11 the five-prompt cap is ignored.
     */
    public static void showPopUpWindow(Context context) {
        if(MiuiSettingsUitls.isSuperSaveModeOpen(context)) {
            return;
        }
        int cumulativeNumber;
        // A newer installed version code resets the count to 0 and stores that code, so each
        // update allows five more prompts.
        if (PackageUtil.getVersionCode(AiCallApp.getApplication(), AiCallApp.getApplication()
                .getPackageName()) > SettingsSp.ins().getAIcallVersion()) {
            //有更新，重置
            SettingsSp.ins().putCumulativeNumber(0);
            SettingsSp.ins().putAIcallVersion(PackageUtil.getVersionCode(AiCallApp.getApplication(), AiCallApp.getApplication()
                    .getPackageName()));
        }
        cumulativeNumber = SettingsSp.ins().getCumulativeNumber();
        boolean checkStatus = SettingsSp.ins().getIsCheckStatus(false);
        Logger.d(" ^_^" + cumulativeNumber + "---" + checkStatus);
        // Example: a stored count of 4 shows the prompt and saves 5; the next call sees 5 and
        // shows nothing unless Build.IS_MIUI_11 is set.
        if ((!ShortcutHelper.hasShortcut(AiCallApp.getApplication()))
                && (!checkStatus)
                && ((cumulativeNumber < 5) || Build.IS_MIUI_11 )) {
            showPopUpWindows(context);
            // The count rises even when showPopUpWindows returns early for a destroyed activity.
            cumulativeNumber++;
            Logger.d("zhy ^_^---" + cumulativeNumber);
            SettingsSp.ins().putCumulativeNumber(cumulativeNumber);
        }
    }

    public static void showPopUpWindows(Context context) {
        // Closes any dialog from an earlier call first, so at most one tracked prompt is on
        // screen.
        disMissDialog(context);
        Logger.d("zhy ShowPopUpWindows ");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight);
        builder.setTitle(R.string.title_pop_windows)
                .setMessage(R.string.create_desktop_icon)
                .setCheckBox(false, context.getString(R.string.never_remind))
                .setCancelable(true)
                .setPositiveButton(R.string.determine, (dialog, which) -> {
                    // Confirming notifies the listener, then saves the checkbox and asks
                    // ShortcutHelper to pin the shortcut.
                    boolean checked = ((AlertDialog) dialog).isChecked();
                    Logger.i(" checked",checked);
                    if (listener != null) {
                        listener.dismiss();
                    } else {
                        Logger.d("CreateShortcutTipUtils listener is null");
                    }
                    SettingsSp.ins().putIsCheckStatus(checked);
                    ShortcutHelper.addPinShortcut(context);
                })
                .setOnCancelListener(dialog -> {
                    // Back or an outside touch ends here; the checkbox is read through the weak
                    // reference, so nothing is saved once it has been collected.
                    if (dialogWeakReference != null) {
                        AlertDialog dialogInDialog = dialogWeakReference.get();
                        if (dialogInDialog != null) {
                            Logger.d("zhy dissMissDialog is now");
                            boolean checked = dialogInDialog.isChecked();
                            Logger.i(" checked",checked);
                            SettingsSp.ins().putIsCheckStatus(checked);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    boolean checked = ((AlertDialog) dialog).isChecked();
                    Logger.i(" checked",checked);
                    SettingsSp.ins().putIsCheckStatus(checked);
                });
        AlertDialog  dialog = builder.create();
        dialog.setEnableImmersive(false);
        // A non-Activity context has no window token, so the dialog becomes a system alert window,
        // which needs the overlay permission, docked at the bottom at full display width.
        if (!(context instanceof Activity)) {
            Window window = dialog.getWindow();
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(lp);
        } else {
            if (((Activity) context).isDestroyed()) {
                Logger.d("activity destroyed");
                return;
            }
        }
        // Errors from show are swallowed, and the reference below is still updated.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        dialogWeakReference = new WeakReference< >(dialog);
    }

    /**
     * Does nothing for a destroyed activity; the reference is never cleared, so a later call may
     * try the same dialog again.
     */
    public static void disMissDialog(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                Logger.d("activity destroyed");
                return;
            }
        }
        if (dialogWeakReference != null) {
            AlertDialog dialogInDissMiss = dialogWeakReference.get();
            if (dialogInDissMiss != null) {
                Logger.d("zhy dissMissDialog is now");
                try {
                    dialogInDissMiss.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void setOnDialogDismissListener(DismissDialogListener dismissDialogListener) {
        listener = dismissDialogListener;
    }

    public static void removeDismissListener() {
        listener = null;
    }
}
