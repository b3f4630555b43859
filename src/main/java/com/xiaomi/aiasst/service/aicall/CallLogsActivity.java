/*
 * Shows the stored AI call records in an editable list, newest first, and lets the user open one
 * in the player, multi-select and delete records, or pin a launcher shortcut to this screen.
 * onCreate rescales the display density, registers a DAO change listener that refills mLogs, and
 * builds the adapter and selection callbacks in initData. mLogs is the state shared by the
 * adapter, the click handler, the check callbacks and the delete path. Check callbacks set each
 * CallLogItem's checked flag and mIsDeleteModel. deleteCheckItem removes checked rows from the
 * list, the database, the notification tray and disk. The DAO listener registered in onCreate is
 * removed again in onDestroy.
 */
package com.xiaomi.aiasst.service.aicall;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.xiaomi.aiassistant.common.util.CollectionUtil;
import com.xiaomi.aiassistant.common.util.FastClickUtils;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.ScreenUtil;
import com.xiaomi.aiassistant.common.util.ToastUtil;
import com.xiaomi.aiassistant.common.util.sp.PhoneNToConNaUtil;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.activities.CallPlayerActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AICallInfo;
import com.xiaomi.aiasst.service.aicall.model.CallLogItem;
import com.xiaomi.aiasst.service.aicall.model.ListData;
import com.xiaomi.aiasst.service.aicall.utils.AiCallInfoUtil;
import com.xiaomi.aiasst.service.aicall.utils.LaucherUtils;
import com.xiaomi.aiasst.service.aicall.view.CallLogListAdapter;
import com.xiaomi.aiasst.service.stats.StatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import miui.app.Activity;
import miuix.appcompat.app.AlertDialog;
import miui.util.ViewUtils;
import miuix.view.EditActionMode;
import miui.widget.EditableListView;

public class CallLogsActivity extends Activity {

    private LinearLayout mEmpty_ll;
    /**
     * Rows shown by the list, newest first. They are refilled in place by the DAO listener, pruned
     * in place by deleteCheckItem, and indexed by list position in the click and check handlers.
     */
    private ArrayList<CallLogItem> mLogs;
    /**
     * True while the selection mode is in use. Each check callback sets it, onDestroyActionMode
     * clears it, and the item click and back-key handlers read it.
     */
    private boolean mIsDeleteModel = false;
    private CallLogListAdapter mAdapter;
    private EditableListView editableListView;
    private PopupWindow popupWindow;
    private CheckBox checkBox;
    private ImageButton dialog_cb;
    private int buttonType;
    /**
     * Kept so that hideDeleteModel can end the selection mode from the back key or after a delete.
     */
    private ActionMode actionMode;
    private EditableListView.MultiChoiceModeListener multiChoiceModeListener;
    /**
     * Id of the pinned launcher shortcut that addicon builds.
     */
    static final String SHORTCUT_ID_MIHOME = "AICall";

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.i("onCreate()");
        super.onCreate(savedInstanceState);

        // Rescale density so the layout fits a 392.7dp wide design, keeping the font scale ratio
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        float fontScale = displayMetrics.scaledDensity / displayMetrics.density;
        // For a 1080px wide screen, 1080 / 392.7 ≈ 2.75, so 392.7dp spans the full width. With a
        // font scale of 1.1, scaledDensity becomes about 3.02.
        float targetDensity = screenWidth / 392.7F;
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = fontScale * targetDensity;
        buttonType = 1;

        // Makes this window turn the screen on when it appears and keep it on while it is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // The DAO calls this when records change. Only a grown list is applied, so an equal or
        // smaller count, such as after deletions made here, is logged and ignored.
        DBAICallDao.setOnCallScreenNotifyDataListener(new DBAICallDao.CallScreenNotifyDataListeners() {
            @Override
            public void onDataChange() {
                // The full reload runs on whatever thread invoked the callback, before the UI is
                // touched.
                ArrayList<CallLogItem> logs = getLogs();
                if (logs.size() > mLogs.size()) {
                    // The refill and notifyDataSetChanged have to run on the UI thread, where the
                    // adapter reads mLogs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLogs.clear();
                            mLogs.addAll(logs);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    Logger.d("notifyDataChange : No Change");
                }
            }
        });

        setContentView(R.layout.activity_call_logs);
        ScreenUtil.setEdgeSuppression(this);

        StatsManager.getStat().moveToCallLogs();

        SettingsSp.ins().putNotificationShow(false);

        editableListView = findViewById(R.id.calllogs_lv);
        mEmpty_ll = findViewById(R.id.empty_ll);
        // Has to follow the findViewById calls, because initData binds the adapter and the empty
        // view to these views.
        initData();
        editableListView.setOnItemClickListener(new MyOnItemClickListener());

        // The shortcut dialog is offered only when no launcher shortcut exists and the checkbox
        // state saved by the dialog's buttons is not true.
        if (!LaucherUtils.hasShortcut(CallLogsActivity.this) && !SettingsSp.ins().getIsCheckStatus(false)) {
            popUpWindow();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.i("onCreateOptionsMenu()");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.call_logs_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the DAO stops calling into this destroyed activity.
        DBAICallDao.removeCallScreenNotifyDataListener();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pins the shortcut if it is missing; if it already exists, only the success toast is
        // shown.
        if (item.getItemId() == R.id.menu_call_logs_add_icon_to_launcher) {
            if (!LaucherUtils.hasShortcut(CallLogsActivity.this)) {
                addicon();
            } else {
                Toast.makeText(CallLogsActivity.this, getString(R.string.aicall_createSuccess), Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On the first call this builds the adapter over mLogs and wires the selection callbacks. A
     * later call only hands mLogs to the adapter again and redraws. mLogs is refilled in place
     * rather than replaced, so the list object given here stays the one the activity updates.
     */
    private void initData() {
        if (mAdapter == null) {
            mLogs = getLogs();
            mAdapter = new CallLogListAdapter(CallLogsActivity.this, mLogs);
            editableListView.setAdapter(mAdapter);


            // The empty_ll layout stands in for the list while there are no rows.
            editableListView.setEmptyView(mEmpty_ll);

            // Select-all and single checks set the checked flags and show the row checkboxes. The
            // delete action removes the checked rows and ends the mode. Ending the mode unchecks
            // every row, hides the checkboxes and leaves delete mode.
            multiChoiceModeListener = new EditableListView.MultiChoiceModeListener() {
                public void onAllItemCheckedStateChanged(ActionMode mode, boolean checked) {
                    allLogSelect(checked);
                    mIsDeleteModel = true;
                    updateTopMenu(mode, checked);
                }

                // Button2 shows the deselect icon when every row is checked and the select-all
                // icon otherwise. Night mode picks the dark variants.
                private void updateTopMenu(ActionMode mode, boolean checked) {
                    Context context = getApplicationContext();
                    boolean isNightMode = ViewUtils.isNightMode(context);
                    int selectIcon = isNightMode ? miui.R.drawable.action_mode_title_button_select_all_dark
                            : miui.R.drawable.action_mode_title_button_select_all_light;
                    int deselectIcon = isNightMode ? miui.R.drawable.action_mode_title_button_deselect_all_dark
                            : miui.R.drawable.action_mode_title_button_deselect_all_light;
                    ((EditActionMode) mode).setButton(android.R.id.button2, "", checked ? deselectIcon : selectIcon);
                }

                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    addDeleteLog(position, checked);
                    mIsDeleteModel = true;
                    // Passing isAllItemsChecked flips the icon as the last row is toggled; for
                    // example, checking the third of three rows switches it to deselect.
                    updateTopMenu(mode, editableListView.isAllItemsChecked());

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Stored so hideDeleteModel can finish this mode later.
                    actionMode = mode;
                    Context context = getApplicationContext();
                    boolean isNightMode = ViewUtils.isNightMode(context);
                    ((EditActionMode) mode).setButton(android.R.id.button1, "",
                            isNightMode ? miui.R.drawable.action_mode_title_button_cancel_dark
                                    : miui.R.drawable.action_mode_title_button_cancel_light);
                    ((EditActionMode) mode).setButton(android.R.id.button2, "123",
                            isNightMode ? miui.R.drawable.action_mode_title_button_select_all_dark
                                    : miui.R.drawable.action_mode_title_button_select_all_light);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Supplies the delete item that onActionItemClicked handles.
                    getMenuInflater().inflate(R.menu.call_logs_edit_model_menu, menu);
                    return true;
                }

                @SuppressLint("NonConstantResourceId")
                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    if (item.getItemId() == R.id.call_logs_edit_delete) {
                        deleteCheckItem();
                        // Finishing the mode triggers onDestroyActionMode, which clears the
                        // remaining checks and leaves delete mode.
                        mode.finish();
                    }
                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    Logger.i("onDestroyActionMode()");
                    // Resets every checked flag so a new selection starts from none.
                    allLogSelect(false);
                    mAdapter.hideDeleteCheckBox();
                    mIsDeleteModel = false;
                }
            };
            editableListView.setMultiChoiceModeListener(multiChoiceModeListener);
        } else {
            // Used when the adapter already exists: the same list is handed over and the rows are
            // redrawn.
            mAdapter.setlogs(mLogs);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a fresh list on each call by walking the stored records from last to first. For
     * example, records [A, B, C] become rows [C, B, A].
     */
    private ArrayList<CallLogItem> getLogs() {
        ArrayList<CallLogItem> logs = new ArrayList<>();

        //从数据库里面拿到所有数据，然后根据倒序添加到logs集合
        List<AICallInfo> list = AiCallInfoUtil.getAllAICallInfo(this);

        //改变顺序
        for (int i = list.size() - 1; i > -1; i--) {
            CallLogItem item = new CallLogItem();
            item.setId(list.get(i).getId());

            String phoneNumber = list.get(i).getComenumber();

            // A non-empty contact name replaces the number for display, while comenumberReCall
            // always keeps the raw number. A saved contact therefore shows its name but redials
            // its digits.
            String displayNameByPhone1 = PhoneNToConNaUtil.getDisplayNameByPhone1(this, phoneNumber);

            if (TextUtils.isEmpty(displayNameByPhone1)) {
                item.setComenumber(phoneNumber);
                item.setComenumberReCall(phoneNumber);


            } else {
                item.setComenumber(displayNameByPhone1);
                item.setComenumberReCall(phoneNumber);


            }
            item.setNumbertype(list.get(i).getNumbertype());
            item.setGender(list.get(i).getGender());
            item.setDate(list.get(i).getDate());
            item.setLengthtime(list.get(i).getLengthtime());
            item.setRecordingpath(list.get(i).getRecordingpath());
            item.setListData(list.get(i).getListData());
            item.setChecked(false);
            item.setChannelId(list.get(i).getChannelId());
            logs.add(item);
            // Rows carrying the missed-call marker are left as stored. For other rows, removeAll
            // with a singleton null list drops every null entry, so [a, null, b, null] becomes [a,
            // b].
            if (list.get(i).getLengthtime().contains("电话未接听")) {
            } else {
                List<ListData> listData = item.getListData();
                if (listData != null) {
                    listData.removeAll(Collections.singletonList(null));

                }

            }


        }
        return logs;
    }

    private void hideDeleteModel() {
        Logger.i("hideDeleteModel()");
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void addDeleteLog(int position, boolean checked) {
        // The position is used directly as an index into mLogs, so list rows and mLogs must keep
        // the same order.
        CallLogItem item = mLogs.get(position);
        item.setChecked(checked);
        notifyDeleteSelectChange();
    }

    private void allLogSelect(boolean checked) {
        Logger.i("allLogSelect() checked:" + checked);
        // Flags every row, then refreshes the adapter once for the whole batch.
        for (CallLogItem item : mLogs) {
            item.setChecked(checked);
        }
        notifyDeleteSelectChange();
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A false result from isNotFastClick means this click came too soon after the previous
            // one, so it is dropped.
            if (!FastClickUtils.isNotFastClick()) {
                Logger.d("Click so fast");
                return;
            }
            // In delete mode a tap only logs; checking rows is left to the selection callbacks.
            if (mIsDeleteModel) {
                Logger.i("clickitem" + position);
            } else {
                CallLogItem callLogItem = mLogs.get(position);

                // An answered call without transcript lines toasts that the recording is gone. A
                // row with the missed-call marker toasts that the call was not answered. Only a
                // row that has transcript lines opens CallPlayerActivity.
                ArrayList<ListData> noTifyLines = (ArrayList<ListData>) callLogItem.getListData();
                //通话记录没有录音
                if (CollectionUtil.isEmpty(noTifyLines) && !callLogItem.getLengthtime().equals("电话未接听")) {
                    ToastUtil.showShortToast(CallLogsActivity.this, getString(R.string.aicall_RecordhaDestory));
                } else if (callLogItem.getLengthtime().equals("电话未接听")) {
                    ToastUtil.showShortToast(CallLogsActivity.this, getString(R.string.aicall_callNotRecive));
                } else if (callLogItem.getListData() == null) {

                    //没有通话
                } else {
                    Intent intent = new Intent(CallLogsActivity.this, CallPlayerActivity.class);
                    intent.setAction("action");
                    //拨打号码的传递的intent
                    String comenumber = callLogItem.getComenumber();
                    if (TextUtils.isEmpty(comenumber)) {
                        // A blank display value is sent as the localized unknown-number label.
                        intent.putExtra("comephonenumber", AiCallApp.getApplication().getString(R.string.unknown_number));
                    } else {
                        intent.putExtra("comephonenumber", comenumber);
                    }
                    //通话记录再拨的回拨传递的intent
                    intent.putExtra("comephonenumberRecall", callLogItem.getComenumberReCall());

                    intent.putExtra("numbertype", callLogItem.getNumbertype());
                    intent.putExtra("date", callLogItem.getDate());
                    intent.putExtra("duration", callLogItem.getLengthtime());
                    intent.putExtra("gender", callLogItem.getGender());
                    // Because of the cast to ArrayList, putExtra takes the lines through its
                    // Serializable overload.
                    intent.putExtra("notificationlists", noTifyLines);
                    intent.putExtra("path", callLogItem.getRecordingpath());
                    startActivity(intent);

                }
            }

        }
    }

    /**
     * Runs on every check change; it pushes the current rows with their flags and keeps the
     * checkboxes visible.
     */
    private void notifyDeleteSelectChange() {
        mAdapter.setlogs(mLogs);
        mAdapter.showDeleteCheckBox();
    }

    /**
     * For each checked row, in order, this cancels its notification, removes the row from mLogs
     * and deletes its database record. It also deletes its recording file when a path is set and
     * the file exists. It then toasts the count and ends the selection mode.
     */
    private void deleteCheckItem() {
        Logger.i("deleteCheckItem()");
        Iterator<CallLogItem> iterator = mLogs.iterator();
        int deleteNumber = 0;
        while (iterator.hasNext()) {
            CallLogItem nextItem = iterator.next();
            if (nextItem.isChecked()) {
                deleteNumber++;
                int removethischannelId = nextItem.getChannelId();
                NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                // The channelId saved with the record is the notification id, so deleting the
                // record also clears its notification.
                manager.cancel(removethischannelId);
                // Removing through the iterator is what allows deletion during the loop; removing
                // through mLogs itself would make the next iterator.next() throw
                // ConcurrentModificationException.
                iterator.remove();
                Long id = nextItem.getId();
                AiCallInfoUtil.deleteAICallInfo(this, id);

                String str = nextItem.getRecordingpath();
                if (!TextUtils.isEmpty(str)) {
                    // A missing file is skipped, so a record whose recording is already gone still
                    // deletes cleanly.
                    if (AiCallInfoUtil.fileIsExists(str)) {
                        File file = new File(str);
                        boolean delete = file.delete();
                        Logger.i("删除文件" + delete);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        // The count sits between two strings; for example, three checked rows give aicall_deleted
        // + "3" + aicall_type.
        Toast.makeText(this, getString(R.string.aicall_deleted) + deleteNumber + getString(R.string.aicall_type), Toast.LENGTH_SHORT).show();

        hideDeleteModel();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before initData has built the adapter, keys get the default handling.
        if (mAdapter == null) {
            return super.onKeyDown(keyCode, event);
        }
        Logger.d("onKeyDown : " + mIsDeleteModel + "4");
        // In delete mode, back ends the selection instead of leaving. Otherwise back finishes the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsDeleteModel) {
            hideDeleteModel();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both buttons save the dialog checkbox state that onCreate checks before offering this dialog
     * again. The positive button also pins the shortcut.
     */
    private void popUpWindow() {

        // The dialog theme follows the app's night mode.
        @SuppressLint("WrongConstant")
        int theme = AiCallApp.getNightMode() ? miui.R.style.Theme_DayNight_Dialog : miui.R.style.Theme_Light_Dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, theme);
        builder.setView(R.layout.cs_popwindows)
                .setOnCancelListener(dialog -> {

                })
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                    if (checkBox != null) {
                        Logger.d("checkbox is not null");
                        SettingsSp.ins().putIsCheckStatus(checkBox.isChecked());
                    } else {
                        Logger.w("checkbox is null");
                    }

                }).setPositiveButton(getResources().getString(R.string.determine), (dialog, which) -> {
            if (checkBox != null) {
                Logger.d("checkbox is not null");
                SettingsSp.ins().putIsCheckStatus(checkBox.isChecked());
            } else {
                Logger.w("checkbox is null");
            }
            addicon();

        });
        Dialog dialog = builder.create();
        ScreenUtil.setEdgeSuppression(dialog);

        dialog.show();

        // The lookup happens only after show(), because the custom layout's views exist only once
        // the dialog has been shown. The button handlers run later and read this field.
        checkBox = dialog.findViewById(R.id.dialog_cb);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests a pinned shortcut only when the launcher supports pinning. The status flag and the
     * success toast follow right after the request; the launcher's answer is not awaited.
     */
    private void addicon() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager.isRequestPinShortcutSupported()) {

            // The action is set because a shortcut intent needs one.
            Intent intent = new Intent(this, com.xiaomi.aiasst.service.aicall.CallLogsActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(this, SHORTCUT_ID_MIHOME)
                    .setIcon(Icon.createWithResource(this, R.drawable.icon128))
                    .setShortLabel(getString(R.string.aicall_calllog))
                    .setIntent(intent)
                    .build();

            Intent pinnedShortcutCallbackIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            shortcutManager.requestPinShortcut(pinShortcutInfo, pendingIntent.getIntentSender());
        }
        // Saved on every call, whether or not pinning was supported.
        SettingsSp.ins().putAICALLLOGS_ICONBUILDStatus(true);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        Toast.makeText(this, getString(R.string.aicall_createSuccess), Toast.LENGTH_SHORT).show();
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onResume() {
        // Redraws rows on return, for example after coming back from the player.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
