/*
 * Manages one progress dialog per FragmentManager under the tag "progress_dialog". showProgress
 * reuses a tagged instance that is not yet added or creates a new one, and dismissProgress
 * dismisses that instance. Both log and swallow exceptions. onCreateDialog builds a ProgressDialog
 * with max 100 that ignores outside touches and jumps to 50 when shown.
 */
package com.xiaomi.aiasst.service.aicall.fragments;

import app.ResourceIds;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xiaomi.aiassistant.common.util.Logger;

import miuix.appcompat.app.ProgressDialog;

public class ProgressDialogFragment extends DialogFragment {
    /**
     * A missing tag or a fragment of another type under that tag leaves nothing to dismiss.
     */
    public static void dismissProgress(FragmentManager fm) {
        try {
            Fragment dialog = fm.findFragmentByTag("progress_dialog");
            if (dialog instanceof ProgressDialogFragment) {
                ((ProgressDialogFragment)dialog).dismiss();
            }
        } catch (Exception e) {
            Logger.printException(e);
        }

    }

    /**
     * Progress is fixed at 50 of the max 100 once the dialog appears.
     */
    private static void onProgressShow(ProgressDialog progress, DialogInterface d) {
        progress.setProgress(50);
    }

    public static void showProgress(FragmentManager fm) {
        try {
            Fragment dialog = fm.findFragmentByTag("progress_dialog");
            if (dialog instanceof ProgressDialogFragment) {
                // An instance already added is left alone; a tagged one not yet added is shown
                // again under the same tag.
                if (dialog.isAdded()) {
                    Logger.w("showProgressDialog, fragment have been added!");
                    return;
                }

                ((ProgressDialogFragment) dialog).show(fm, "progress_dialog");
            }
            else {
                ProgressDialogFragment progress = new ProgressDialogFragment();
                progress.show(fm, "progress_dialog");
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Without a host activity the plain dialog from DialogFragment is returned instead of a
        // ProgressDialog.
        if (activity == null) return super.onCreateDialog(savedInstanceState);

        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(getString(ResourceIds.progressMessage));
        progress.setMax(100);
        progress.setCanceledOnTouchOutside(false);
        progress.setProgressStyle(0);
        progress.setOnShowListener((d) -> {
            onProgressShow(progress, d);
        });
        return progress;
    }

}
