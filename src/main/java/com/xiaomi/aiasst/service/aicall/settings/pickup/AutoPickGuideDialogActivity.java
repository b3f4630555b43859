/*
 * Activity that exists only to show the auto-pick guide dialog. start() launches it with
 * FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity context. onCreate shows the
 * dialog and reports 0, and the buttons report -1 (negative) or 1 (positive, which also opens the
 * auto-pickup settings). Every dismissal finishes the activity, and onDestroy dismisses a dialog
 * that is still showing.
 */
package com.xiaomi.aiasst.service.aicall.settings.pickup;

import app.LayoutRes;
import app.ResourceIds;
import app.ResStyles;

import aicall.state.StatsReporterHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.activities.BaseActivity;

import miuix.appcompat.app.AlertDialog;

public class AutoPickGuideDialogActivity extends BaseActivity {

    private AlertDialog dialog;

    private AlertDialog createDialog() {

        View alertDialogContentView = LayoutInflater.from(this).inflate(LayoutRes.autoPickGuideDialogLayout, null);

        return (new AlertDialog.Builder(this, ResStyles.alertDialogStyle))
                .setTitle(ResourceIds.autoPickGuideDialogTitle)
                .setView(alertDialogContentView)
                .setNegativeButton(ResourceIds.negativeButtonText, AutoPickGuideDialogActivity::onNegativeClicked)
                .setPositiveButton(ResourceIds.positiveButtonText, this::onPositiveClicked)
                .setCancelable(true)
                .create();
    }

    private static void onNegativeClicked(
            DialogInterface dialog,
            int which
    ) {
        StatsReporterHolder.getInstance().reportGuideAction(-1);
    }

    private void onPositiveClicked(
            DialogInterface dialog,
            int which
    ) {
        PickUpSettingsActivity.startAutoPickUpSettings(this);
        StatsReporterHolder.getInstance().reportGuideAction(1);
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        finish();
    }

    private void showDialog() {
        dialog = createDialog();
        // The listener is attached before show(), so a button press, back or an outside tap all
        // end in finish().
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.show();
        StatsReporterHolder.getInstance().reportGuideAction(0);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AutoPickGuideDialogActivity.class);
        // NEW_TASK is needed when the caller's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Any exception from dismissing is logged rather than thrown, and the reference is cleared
     * either way.
     */
    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            Logger.printException(e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar is made transparent because the activity's only visible content is
        // the dialog.
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
}
