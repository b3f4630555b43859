/*
 * Lists report items read from the bug_report.json asset, offers a button that hands off to a
 * system bug-report app, and offers an entry into the pickup settings. onCreate loads the list
 * before initViews, because the adapter is built on the list object that exists at that moment.
 * onResume hides the pickup entry while auto-pickup is on. The report button first asks the
 * package manager whether any activity handles the bug-report action. If one does, it launches it
 * with this package's name and title; if none does, it shows a dialog that cannot be cancelled.
 */
package com.xiaomi.aiasst.service.aicall.activities;

import app.LayoutRes;
import app.LayoutResourceIds;
import app.ResourceIds;
import app.adapter.BugReportAdapter;
import aicall.state.StatsReporterHolder;

import files.FileDeleter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiasst.service.aicall.model.BugReportBean;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import miuix.appcompat.app.AlertDialog;

import app.cta.CollectionUtils;
import app.cta.JsonParser;

/**
 * 反馈问题
 */
public class BugReportActivity extends BaseSettingsActivity implements View.OnClickListener {

    /**
     * Raw list handed to the adapter by reference, so it must be filled before initViews.
     */
    private ArrayList reportItems;
    private View pickUpEntryView;

    private void initViews() {
        RecyclerView recyclerView = findViewById(LayoutResourceIds.bugReportList);
        BugReportAdapter adapter = new BugReportAdapter(reportItems, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        Button button = findViewById(LayoutResourceIds.reportButton);
        pickUpEntryView = findViewById(LayoutResourceIds.pickUpSettingsEntry);
        pickUpEntryView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Runs on every resume so the entry follows changes made on the pickup settings screen; the
     * null check covers a call before initViews.
     */
    private void refreshPickUpVisibility() {
        if (pickUpEntryView == null) {
            return;
        }
        // Falls back to false when the setting is absent, which leaves the entry visible.
        if (AutoPickupSettings.getAutoPickupEnabled(false)) {
            pickUpEntryView.setVisibility(View.GONE);
        } else {
            pickUpEntryView.setVisibility(View.VISIBLE);
        }
        pickUpEntryView.invalidate();
    }

    private static void onDialogButtonClick(DialogInterface dialog, int which) {
    }

    private void openBugReportApp() {
        Intent intent = new Intent();
        intent.setAction("miui.intent.action.BUGREPORT");
        intent.putExtra("packageName", this.getPackageName());
        intent.putExtra("appTitle", this.getString(ResourceIds.bugReportAppTitle));
        intent.putExtra("extra_category", 1);
        this.startActivity(intent);
    }

    /**
     * Records the "feedback" event when the intent is built, whether or not it is ever started.
     */
    public static Intent createIntent(Context context) {
        StatsReporterHolder.getInstance().trackEvent("feedback");
        return new Intent(context, BugReportActivity.class);
    }

    private void loadBugReportList() {
        reportItems = new ArrayList();
        String bugReportJson = FileDeleter.readAssetText("bug_report.json");
        // The anonymous TypeToken carries the generic List<BugReportBean> type to the parser; a
        // null result leaves the list empty.
        List l = (List) JsonParser.fromJson(bugReportJson, new TypeToken<List<BugReportBean>>() {
        }.getType());
        if (l != null) {
            reportItems.addAll(l);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == LayoutResourceIds.pickUpSettingsEntry) {
            PickUpSettingsActivity.startSettings(this, 0);
        }
        // Checked separately from the pickup id, but a view has one id, so at most one branch runs
        // per click.
        if (id == LayoutResourceIds.reportButton) {
            Intent queryIntent = new Intent("miui.intent.action.BUGREPORT");
            List<ResolveInfo> ris = null;
            // API 33 added the ResolveInfoFlags overload, and older releases only have the
            // int-flags form.
            if (Build.VERSION.SDK_INT >= 33) {
                ris = getPackageManager().queryIntentActivities(queryIntent, PackageManager.ResolveInfoFlags.of(0L));
            } else {
                ris = getPackageManager().queryIntentActivities(queryIntent, 0);
            }
            // Launches only when something resolves the action, since startActivity with no
            // handler throws ActivityNotFoundException.
            if (!CollectionUtils.isEmpty(ris)) {
                openBugReportApp();
            } else {
                // With setCancelable(false), back and outside taps cannot close the dialog; only
                // the confirm button does.
                new AlertDialog.Builder(this)
                        .setTitle(ResourceIds.bugReportDialogTitle)
                        .setMessage(ResourceIds.bugReportDialogMessage)
                        .setCancelable(false)
                        .setPositiveButton(ResourceIds.bugReportDialogConfirm, (dialog, which) -> {
                            onDialogButtonClick(dialog, which);
                        })
                        .create()
                        .show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityBugReport);
        reportItems = new ArrayList();
        loadBugReportList();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPickUpVisibility();
    }

}
