/*
 * Shows the AI call logs whose number contains the "number" fragment argument, and lets the user
 * mark rows as read or delete them from a row context menu. onViewCreated reads the argument and
 * builds the presenter and adapter. onResume then reloads the list on a background thread when the
 * adapter exists, and posts the filtered result back to the UI thread through showCallLogs, which
 * also refreshes the hosting PhoneDetailActivity's title. Mark-read and delete pass the adapter's
 * current list and a row index to the presenter. Updated lists come back through onCallLogsChange,
 * and the presenter's view is set to null in onDestroy.
 */
package com.xiaomi.aiasst.service.aicall.calllogs.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.xiaomi.aiassistant.common.util.DialogHelper;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.IdRes;
import app.LayoutRes;
import com.xiaomi.aiasst.service.aicall.StringRes;
import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.calllogs.presenter.AICallLogIdPresenter;
import com.xiaomi.aiasst.service.aicall.fragments.BaseNoTitleFragment;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.calllogs.iviews.RemoveCallLogIdView;

import java.util.ArrayList;

import miuix.appcompat.app.AlertDialog;
import miuix.recyclerview.widget.RecyclerView;

/**
 * Screen listing the call logs whose number contains the "number" argument, with mark-as-read and
 * delete actions from its rows' context menu.
 */
public class PeopleDetailFragment extends BaseNoTitleFragment implements RemoveCallLogIdView {
    private RecyclerView recyclerView;
    private PeopleDetailAdapter adapter;
    private AICallLogIdPresenter presenter;
    private AlertDialog dialog;

    /**
     * Substring filter taken from the "number" argument. It stays null when arguments are missing;
     * in that case the presenter and adapter are never created, and loadCallLogs is never reached
     * from onResume.
     */
    private String number;

    private void initPresenter() {
        presenter = new AICallLogIdPresenter(this);
    }

    private void initRecyclerView() {
        adapter = new PeopleDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void loadCallLogs() {
        if (TextUtils.isEmpty(number)) {
            Logger.w("number is null");
            return;
        }

        // The query runs off the main thread. Its result reaches the adapter only if the fragment
        // still has an activity when the query finishes; otherwise it is dropped.
        new Thread(() -> {
            ArrayList<CallLogMetaData> info = queryCallLogs();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showCallLogs(info));
            }
        }).start();
    }

    private void showCallLogs(ArrayList<CallLogMetaData> callLogMetaDatas) {
        if (this.adapter != null) {
            adapter.notifyDataSetChanged(callLogMetaDatas);
            // Title updates happen only when hosted by PhoneDetailActivity; any other host just
            // gets the adapter refresh.
            if (getActivity() instanceof PhoneDetailActivity) {
                PhoneDetailActivity activity = (PhoneDetailActivity) getActivity();
                activity.updateTitle();
                // The caller title comes from the first matched log. With no matches, only
                // updateTitle runs.
                if (callLogMetaDatas.size() > 0) {
                    activity.showCallerTitle(callLogMetaDatas.get(0).getName2Show(activity), callLogMetaDatas.get(0).getCloudAntispamTag());
                }
            }

        }
    }


    private void markAsRead(int groupPos) {
        // groupPos is used by the presenter against this same adapter list, so it must be a
        // position in what the adapter currently holds.
        ArrayList<CallLogMetaData> callLogMetaDatas = this.adapter.getCheckedLog();
        if (presenter != null) {
            presenter.markReadAILogById(callLogMetaDatas, groupPos);
        }
    }

    private void showDeleteDialog(int pos) {
        // Dismisses a delete dialog that is still open, so only one is shown at a time and the
        // field tracks the newest.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The checkbox starts from the saved "delete record file at same time" setting.
        // Cancelling, confirming and declining all write its final state back through
        // saveDeleteCheckState.
        final boolean is_check = SettingsSp.ins().isDeleteAiRecordFileAtSameTime();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringRes.delete_ai_call_log);
        builder.setMessage(StringRes.delete_ai_callog_by_select_item);
        builder.setCheckBox(is_check, getString(StringRes.delete_record_file_at_same_time));
        builder.setCancelable(true);
        builder.setOnCancelListener(dialog -> saveDeleteCheckState(dialog));
        builder.setPositiveButton(StringRes.determine, (dialog, which) -> {
            saveDeleteCheckState(dialog);
            boolean checked = ((AlertDialog) dialog).isChecked();
            Logger.i("delete checked, delele file:%s", checked);
            deleteCallLog(checked, pos);
        });
        builder.setNegativeButton(StringRes.cancel, (dialog, which) -> saveDeleteCheckState(dialog));

        dialog = builder.create();
        dialog.show();
        DialogHelper.applyStyle(dialog);
    }

    private void detachPresenter() {
        if (presenter != null) {
            presenter.setLogsView(null);
        }
    }

    private ArrayList<CallLogMetaData> queryCallLogs() {
        ArrayList<CallLogMetaData> callLogMetaDatas = AiCallLogManager.getAllAiCallLogs();

        ArrayList<CallLogMetaData> match = new ArrayList<>();
        for (CallLogMetaData callLogMetaData : callLogMetaDatas) {
            // Plain substring match, so a stored number "+8613800000000" matches an argument of
            // "1380", and several different numbers can share one screen.
            if (callLogMetaData.getNumber().contains(number)) {
                match.add(callLogMetaData);
            }
        }
        Logger.i("initData() size:" + match.size());
        return match;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(LayoutRes.fragment_people_detail, container, false);
        initViews(ret);
        return ret;
    }

    @Override
    public void onDestroy() {
        detachPresenter();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null when the arguments were missing, which skips loading. Otherwise each
        // resume reloads, picking up changes made while the screen was hidden.
        if (adapter != null) {
            loadCallLogs();
        }
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(IdRes.people_detail_rc);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            Logger.w("arguments is null");
            return;
        }
        number = bundle.getString("number");

        initPresenter();
        initRecyclerView();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row index arrives as the menu item's group id and is used as a position in the
        // adapter's list.
        int groupPos = item.getGroupId();
        int itemId = item.getItemId();
        if (itemId == IdRes.people_detail_data_already_read) {
            /**
             * 标记为已读
             */
            if (adapter != null) {
                markAsRead(groupPos);
            }
        } else if (itemId == IdRes.people_detail_data_delete) {
            /**
             * 删除
             */
            showDeleteDialog(groupPos);
        }

        return true;
    }


    private void saveDeleteCheckState(DialogInterface dialog) {
        boolean isChecked = false;
        // The setting is saved only for a miuix AlertDialog, the only type whose checkbox can be
        // read here.
        if (dialog instanceof AlertDialog) {
            isChecked = ((AlertDialog) dialog).isChecked();
            SettingsSp.ins().putDeleteAiRecordFileAtSameTime(isChecked);
        }
    }

    private void deleteCallLog(boolean delFile, int pos) {
        Logger.i("deleteCheckItem()");
        final ArrayList<CallLogMetaData> callLogMetaDatas = adapter.getCheckedLog();

        // pos indexes the adapter's list, and that row's number is used to clear its hang-up
        // notification before the presenter deletes it.
        CallLogMetaData data = callLogMetaDatas.get(pos);
        HangupNotificationHelper.cleanNotify(data.getNumber());

        if (presenter != null) {
            presenter.deleteCallLogsById(callLogMetaDatas, pos, delFile);
        }
    }

    @Override
    public void onCallLogsChange(ArrayList<CallLogMetaData> callLogMetaDatas) {
        if (callLogMetaDatas != null) {
            ArrayList<CallLogMetaData> match = new ArrayList<>();
            for (CallLogMetaData callLogMetaData : callLogMetaDatas) {
                // Presenter results are filtered with the same substring rule as queryCallLogs, so
                // the screen keeps showing only this number's logs.
                if (callLogMetaData.getNumber().contains(number)) {
                    match.add(callLogMetaData);
                }
            }
            showCallLogs(match);
            // Finishing checks the unfiltered list. The activity closes only when the presenter
            // returns no logs at all, not when this number's matches alone run out.
            if (callLogMetaDatas.size() <= 0) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

    }
}
