/*
 * Drives the call log screen's actions: it loads grouped call logs into a repository, confirms
 * deleting or marking entries read, dials numbers with a SIM slot choice, turns dialpad focus into
 * key codes, searches, and reports SIM names. Results go back through one ResultCallback, which
 * release() clears, and every repository completion reports the repository's current list through
 * it. Only one dialog is tracked at a time, because each show method dismisses the previous dialog
 * before storing the new one. Call loadCallLogs to start receiving lists, and call release when
 * the screen goes away so the loader is unregistered.
 */
package calllog.action;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.LayoutResourceIds;
import app.ResStyles;
import app.ResourceIds;

import app.cta.AutoPickupHelper;
import app.cta.CollectionUtils;

import app.dialpad.PressListener;

import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogGroupByNumberLoader;

import calllog.CallLogRepository;

import callback.ResultCallback;

import manager.AppManager;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.model.contact.bean.ContactInfo;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.utils.ShortcutHelper;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;
import com.xiaomi.aiasst.service.aicall.utils.CallPhoneDialogUtil;

import java.util.ArrayList;
import java.util.List;

import miui.telephony.SubscriptionInfo;
import miui.telephony.SubscriptionInfoCompat;
import miui.telephony.TelephonyManagerCompat;

import miuix.appcompat.app.AlertDialog;
import miuix.view.EditActionMode;

public final class CallLogDialogs {
    /**
     * Receives every result; it is null after release and each use checks it, so late completions
     * are dropped.
     */
    private ResultCallback callback;
    private CallPhoneDialogUtil callHelper;
    /**
     * The last dialog shown, kept so that the next show call or release can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Holds the list last delivered by the loader; the completion callbacks read their result from
     * here.
     */
    private final CallLogRepository dataManager;
    /**
     * Registered by loadCallLogs and unregistered by release through cancelLoading.
     */
    private AiCallLogGroupByNumberLoader loader;

    public CallLogDialogs(ResultCallback callback) {
        this.callback = callback;
        this.loader = new AiCallLogGroupByNumberLoader();
        this.callHelper = new CallPhoneDialogUtil();
        this.dataManager = new CallLogRepository();
    }

    /**
     * Stores the loaded list in the repository before forwarding it, so later getCallLogs reads
     * start from this list.
     */
    private static final void loadCallLogs$lambda$0(CallLogDialogs callLogDialogs, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNullParameter(arrayList, "callLogMetaData");
        Logger.i("loadDataGroupByNumber:" + arrayList.size());
        callLogDialogs.dataManager.setCallLogs(arrayList);
        ResultCallback resultCallback = callLogDialogs.callback;
        if (resultCallback != null) {
            resultCallback.onItems(arrayList);
        }
    }

    /**
     * Marks this number's entries read through the repository rather than deleting them, and
     * clears the number's hangup notification; a null entry passes an empty list and clears
     * nothing.
     */
    private final void deleteCallLog(CallLogMetaData callLogMetaData) {
        ArrayList arrayList = new ArrayList();
        if (callLogMetaData != null) {
            arrayList.add(callLogMetaData);
            HangupNotificationHelper.cleanNotify(callLogMetaData.getNumber());
        }
        this.dataManager.markReadByNumber(arrayList, new CallLogRepository.CompletionCallback() {
            @Override
            public void call() {
                ResultCallback resultCallback = CallLogDialogs.this.getCallback();
                if (resultCallback != null) {
                    resultCallback.onItems(CallLogDialogs.access$getDataManager$p(CallLogDialogs.this).getCallLogs());
                }
            }
        });
    }

    /**
     * list holds the checked entries; list2 holds the numbers whose hangup notifications are
     * cleared first.
     */
    private final void markReadChecked(ActionMode actionMode, List list, List<String> list2) {
        Logger.i("markReadCheckItem()");
        for (String cleanNotify : list2) {
            HangupNotificationHelper.cleanNotify(cleanNotify);
        }
        this.dataManager.markReadByNumber(list, new CallLogRepository.CompletionCallback() {
            @Override
            public void call() {
                ResultCallback resultCallback = CallLogDialogs.this.getCallback();
                if (resultCallback != null) {
                    resultCallback.onItems(CallLogDialogs.access$getDataManager$p(CallLogDialogs.this).getCallLogs());
                }
            }
        });
        // Runs right after the request is handed to the repository, without waiting for the
        // completion callback.
        actionMode.finish();
    }

    /**
     * Clean-number listener set by onItemClick; it tells the callback to cancel.
     */
    private static final void call$lambda$0(CallLogDialogs callLogDialogs) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        ResultCallback resultCallback = callLogDialogs.callback;
        if (resultCallback != null) {
            resultCallback.onCancel();
        }
    }

    /**
     * Confirm button of the single delete dialog: it saves the checkbox as the next default, logs
     * the name through the secret logger, then deletes with the checkbox value as the flag.
     */
    private static final void showDeleteDialog$lambda$3(CallLogDialogs callLogDialogs, String str, CallLogMetaData callLogMetaData, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNull(dialogInterface);
        callLogDialogs.persistDeleteFileCheck(dialogInterface);
        Object[] objArr = new Object[2];
        objArr[0] = str;
        boolean isChecked = ((AlertDialog) dialogInterface).isChecked();
        objArr[1] = Boolean.valueOf(isChecked);
        Logger.i_secret("delete %s check:%s", objArr);
        callLogDialogs.deleteSingleLog(callLogMetaData, isChecked);
    }

    /**
     * Back key or outside-touch cancel: only the checkbox choice is saved and nothing is deleted.
     */
    private static final void showDeleteDialog$lambda$4(CallLogDialogs callLogDialogs, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNull(dialogInterface);
        callLogDialogs.persistDeleteFileCheck(dialogInterface);
    }

    /**
     * Cancel button: like a dialog cancel, it only saves the checkbox.
     */
    private static final void showDeleteDialog$lambda$5(CallLogDialogs callLogDialogs, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNull(dialogInterface);
        callLogDialogs.persistDeleteFileCheck(dialogInterface);
    }

    /**
     * Confirm button of the multi-select delete dialog; deleteChecked also finishes the action
     * mode.
     */
    private static final void showDeleteCheckedDialog$lambda$7(CallLogDialogs callLogDialogs, ActionMode actionMode, List list, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNullParameter(actionMode, "$mode");
        Intrinsics.checkNotNullParameter(list, "$checkedLog");
        Intrinsics.checkNotNull(dialogInterface);
        callLogDialogs.persistDeleteFileCheck(dialogInterface);
        boolean isChecked = ((AlertDialog) dialogInterface).isChecked();
        Logger.i("delete checked, delele file:%s", Boolean.valueOf(isChecked));
        callLogDialogs.deleteChecked(actionMode, isChecked, list);
    }

    /**
     * Cancel keeps the action mode open and only saves the checkbox.
     */
    private static final void showDeleteCheckedDialog$lambda$8(CallLogDialogs callLogDialogs, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNull(dialogInterface);
        callLogDialogs.persistDeleteFileCheck(dialogInterface);
    }

    /**
     * Cancel button: the action mode stays open and only the checkbox is saved.
     */
    private static final void showDeleteCheckedDialog$lambda$9(CallLogDialogs callLogDialogs, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNull(dialogInterface);
        callLogDialogs.persistDeleteFileCheck(dialogInterface);
    }

    /**
     * Confirm button of showSingleDeleteDialog, whose texts are the mark-read strings; it marks
     * the entry's number read.
     */
    private static final void showSingleDeleteDialog$lambda$11(CallLogDialogs callLogDialogs, CallLogMetaData callLogMetaData, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        callLogDialogs.deleteCallLog(callLogMetaData);
    }

    /**
     * Confirm button of showMarkReadDialog; it forwards the entries and the numbers to
     * markReadChecked.
     */
    private static final void showMarkReadDialog$lambda$14(CallLogDialogs callLogDialogs, ActionMode actionMode, List list, List list2, DialogInterface dialogInterface, int i) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNullParameter(actionMode, "$mode");
        Intrinsics.checkNotNullParameter(list, "$checkedLog");
        Intrinsics.checkNotNullParameter(list2, "$checkedUnReadCallLog");
        callLogDialogs.markReadChecked(actionMode, list, list2);
    }

    /**
     * Only focus gain (z true) reports a key. Views with any other id are ignored. For example,
     * dialpadKey1 reports KEYCODE_1 and dialpadKey0 reports KEYCODE_0.
     */
    private static final void getFocusListener$lambda$16(CallLogDialogs callLogDialogs, View view, boolean z) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        if (z) {
            Logger.d("mDialerViewClickListener");
            // Each dialpad key reports its KeyEvent key code
            if (view.getId() == LayoutResourceIds.dialpadKey1) {
                ResultCallback resultCallback = callLogDialogs.callback;
                if (resultCallback != null) {
                    resultCallback.onProgress(KeyEvent.KEYCODE_1);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey2) {
                ResultCallback resultCallback2 = callLogDialogs.callback;
                if (resultCallback2 != null) {
                    resultCallback2.onProgress(KeyEvent.KEYCODE_2);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey3) {
                ResultCallback resultCallback3 = callLogDialogs.callback;
                if (resultCallback3 != null) {
                    resultCallback3.onProgress(KeyEvent.KEYCODE_3);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey4) {
                ResultCallback resultCallback4 = callLogDialogs.callback;
                if (resultCallback4 != null) {
                    resultCallback4.onProgress(KeyEvent.KEYCODE_4);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey5) {
                ResultCallback resultCallback5 = callLogDialogs.callback;
                if (resultCallback5 != null) {
                    resultCallback5.onProgress(KeyEvent.KEYCODE_5);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey6) {
                ResultCallback resultCallback6 = callLogDialogs.callback;
                if (resultCallback6 != null) {
                    resultCallback6.onProgress(KeyEvent.KEYCODE_6);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey7) {
                ResultCallback resultCallback7 = callLogDialogs.callback;
                if (resultCallback7 != null) {
                    resultCallback7.onProgress(KeyEvent.KEYCODE_7);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey8) {
                ResultCallback resultCallback8 = callLogDialogs.callback;
                if (resultCallback8 != null) {
                    resultCallback8.onProgress(KeyEvent.KEYCODE_8);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey9) {
                ResultCallback resultCallback9 = callLogDialogs.callback;
                if (resultCallback9 != null) {
                    resultCallback9.onProgress(KeyEvent.KEYCODE_9);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKey0) {
                ResultCallback resultCallback10 = callLogDialogs.callback;
                if (resultCallback10 != null) {
                    resultCallback10.onProgress(KeyEvent.KEYCODE_0);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKeyStar) {
                ResultCallback resultCallback11 = callLogDialogs.callback;
                if (resultCallback11 != null) {
                    resultCallback11.onProgress(KeyEvent.KEYCODE_STAR);
                }
            } else if (view.getId() == LayoutResourceIds.dialpadKeyPound) {
                ResultCallback resultCallback12 = callLogDialogs.callback;
                if (resultCallback12 != null) {
                    resultCallback12.onProgress(KeyEvent.KEYCODE_POUND);
                }
            }
        }
    }

    /**
     * Saves the checkbox so the next delete dialog starts in the same state, read back through
     * isDeleteAiRecordFileAtSameTime; any interface that is not this AlertDialog type is ignored.
     */
    private final void persistDeleteFileCheck(DialogInterface dialogInterface) {
        if (dialogInterface instanceof AlertDialog) {
            SettingsSp.ins().putDeleteAiRecordFileAtSameTime(((AlertDialog) dialogInterface).isChecked());
        }
    }

    /**
     * Clean-number listener set by dialNumberOnSlot; it behaves the same as the one in
     * onItemClick.
     */
    private static final void dialNumberOnSlot$lambda$17(CallLogDialogs callLogDialogs) {
        Intrinsics.checkNotNullParameter(callLogDialogs, "this$0");
        ResultCallback resultCallback = callLogDialogs.callback;
        if (resultCallback != null) {
            resultCallback.onCancel();
        }
    }

    /**
     * Stops further load results from reaching onCallLogsLoaded.
     */
    private final void cancelLoading() {
        this.loader.unRegister();
    }

    /**
     * Static bridge so the loader lambda can reach the private handler.
     */
    public static void onCallLogsLoaded(CallLogDialogs callLogDialogs, ArrayList arrayList) {
        loadCallLogs$lambda$0(callLogDialogs, arrayList);
    }

    // Accessor used by the completion callbacks
    public static final CallLogRepository access$getDataManager$p(CallLogDialogs callLogDialogs) {
        return callLogDialogs.dataManager;
    }

    /**
     * Counts active subscriptions: one SIM gives false, and two or more give true.
     */
    private final boolean isDualSim() {
        return SubscriptionManager.from(AppBootstrap.getAppContext()).getActiveSubscriptionInfoCount() >= 2;
    }

    /**
     * A null entry still reaches deleteLogList, as an empty list.
     */
    private final void deleteSingleLog(CallLogMetaData callLogMetaData, boolean z) {
        ArrayList arrayList = new ArrayList();
        if (callLogMetaData != null) {
            arrayList.add(callLogMetaData);
        }
        deleteLogList(arrayList, z);
    }

    /**
     * z is the delete-recording-file checkbox value from the dialogs; on completion the
     * repository's current list is reported.
     */
    private final void deleteLogList(List list, boolean z) {
        this.dataManager.deleteCallLogs(list, z, new CallLogRepository.CompletionCallback() {
            @Override
            public void call() {
                ResultCallback resultCallback = CallLogDialogs.this.getCallback();
                if (resultCallback != null) {
                    resultCallback.onItems(CallLogDialogs.access$getDataManager$p(CallLogDialogs.this).getCallLogs());
                }
            }
        });
    }

    /**
     * Finishes the action mode right after the delete is started.
     */
    private final void deleteChecked(ActionMode actionMode, boolean z, List<Object> list) {
        Logger.i("deleteCheckItem()");
        deleteLogList(list, z);
        actionMode.finish();
    }

    /**
     * The global setting is the string "1" when airplane mode is on; a missing value or "0" gives
     * false.
     */
    private final boolean isAirplaneMode(Context context) {
        return TextUtils.equals(Settings.Global.getString(context.getContentResolver(), "airplane_mode_on"), "1");
    }

    /**
     * Reloads every call log through the repository and reports it through onUpdate2, not onItems.
     */
    public void notifyUnreadChanged() {
        ArrayList arrayList = this.dataManager.loadAllCallLogs();
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onUpdate2(arrayList);
        }
    }

    /**
     * A null entry or null number logs a warning, and an empty number is dropped silently; any
     * other number is dialled through AutoPickupHelper.
     */
    public void callNumber(CallLogMetaData callLogMetaData) {
        String str;
        if (callLogMetaData != null) {
            str = callLogMetaData.getNumber();
        } else {
            str = null;
        }
        if (str == null) {
            Logger.w("get call log number is null");
        } else if (!TextUtils.isEmpty(str)) {
            AutoPickupHelper.callNumber(str, AppBootstrap.getAppContext());
        }
    }

    /**
     * Dials the tapped entry only when the helper finds a usable SIM, airplane mode is off and the
     * number is non-empty; otherwise nothing happens.
     */
    public void onItemClick(Context context, CallLogMetaData callLogMetaData) {
        final CallLogDialogs callLogDialogs;
        Intrinsics.checkNotNullParameter(context, "context");
        if (callLogMetaData == null) {
            Logger.d("onItemClick is  null");
            return;
        }
        String number = callLogMetaData.getNumber();
        if (this.callHelper.checkSimAvailable(context, number) && !this.callHelper.checkAirplaneMode(context) && !TextUtils.isEmpty(number)) {
            // A default voice SIM takes priority: its slot is dialled without any dual-SIM checks.
            SubscriptionInfo defaultVoiceSubscription = SimUtils.getDefaultVoiceSubscription();
            callLogDialogs = this;
            // Set before any dial branch, so the helper's clean-number event reaches the
            // callback's onCancel.
            this.callHelper.setCleanNumberListener(() -> call$lambda$0(callLogDialogs));
            if (defaultVoiceSubscription != null) {
                this.callHelper.disMissAlertDialog();
                this.callHelper.dialPhoneWithDialog(context, number, defaultVoiceSubscription.getSlotId());
                return;
            }
            Logger.d("onItemClick, checkSimCountNumber():" + callLogDialogs.isDualSim());
            // With no default SIM and fewer than two active SIMs, slot 0 is dialled.
            if (!callLogDialogs.isDualSim()) {
                this.callHelper.disMissAlertDialog();
                this.callHelper.dialPhoneWithDialog(context, number, 0);
                return;
            }
            // Both values come from CallPhoneDialogUtil.getOperatorName, and an empty one is
            // treated as an absent SIM.
            String slot0Number = getSlot0Number();
            String slot1Number = getSlot1Number();
            // With Wi-Fi calling off, an empty slot 0 means slot 1 is dialled and an empty slot 1
            // means slot 0 is dialled; otherwise the user picks. Example: two SIMs, no default, an
            // empty slot 0 value and Wi-Fi calling off dial slot 1.
            if (TextUtils.isEmpty(slot0Number) && !isWifiCallingOn()) {
                Logger.d("^_^---onItemClick Sim2");
                this.callHelper.disMissAlertDialog();
                this.callHelper.dialPhoneWithDialog(context, number, 1);
            } else if (TextUtils.isEmpty(slot1Number) && !isWifiCallingOn()) {
                Logger.d("^_^---onItemClick Sim1");
                this.callHelper.disMissAlertDialog();
                this.callHelper.dialPhoneWithDialog(context, number, 0);
            } else {
                Logger.d("^_^---onItemClick Sim1&Sim2");
                this.callHelper.disMissAlertDialog();
                this.callHelper.showSingleSimDialog(context, number);
            }
        }
    }

    /**
     * Dismisses the previous dialog even when the entry is null and no new dialog opens.
     */
    public void showDeleteDialog(Context context, CallLogMetaData callLogMetaData) {
        Context context2 = context;
        Intrinsics.checkNotNullParameter(context2, "context");
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (callLogMetaData == null) {
            Logger.d("callLogByPosition is null");
            return;
        }
        final String name2Show = callLogMetaData.getName2Show(AppBootstrap.getAppContext());
        // The checkbox starts from the last saved choice, and every button and cancel path saves
        // it again.
        boolean isDeleteAiRecordFileAtSameTime = SettingsSp.ins().isDeleteAiRecordFileAtSameTime();
        AlertDialog.Builder negativeButton = new AlertDialog.Builder(context2, ResStyles.deleteDialogTheme).setTitle(ResourceIds.deleteCallLogTitle).setMessage(AppBootstrap.getAppContext().getString(ResourceIds.deleteCallLogMessage, name2Show)).setCheckBox(isDeleteAiRecordFileAtSameTime, AppBootstrap.getAppContext().getString(ResourceIds.deleteRecordFileCheckbox)).setCancelable(true).setPositiveButton(ResourceIds.deleteButton, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                showDeleteDialog$lambda$3(CallLogDialogs.this, name2Show, callLogMetaData, dialogInterface, i);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
                showDeleteDialog$lambda$4(CallLogDialogs.this, dialogInterface);
            }
        }).setNegativeButton(ResourceIds.cancelButton, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                showDeleteDialog$lambda$5(CallLogDialogs.this, dialogInterface, i);
            }
        });
        // Stored so that the next show call or release dismisses it.
        this.dialog = negativeButton.create();
        AlertDialog alertDialog2 = this.dialog;
        Intrinsics.checkNotNull(alertDialog2);
        alertDialog2.show();
    }

    /**
     * checkedLog goes to deleteLogList on confirm; mode is finished only on confirm.
     */
    public void showDeleteCheckedDialog(Context context, ActionMode actionMode, List list) {
        Context context2 = context;
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(list, "checkedLog");
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        boolean isDeleteAiRecordFileAtSameTime = SettingsSp.ins().isDeleteAiRecordFileAtSameTime();
        AlertDialog create = new AlertDialog.Builder(context2, ResStyles.deleteDialogTheme).setTitle(ResourceIds.deleteCallLogTitle).setMessage(ResourceIds.deleteCheckedCallLogMessage).setCheckBox(isDeleteAiRecordFileAtSameTime, AppBootstrap.getAppContext().getString(ResourceIds.deleteRecordFileCheckbox)).setCancelable(true).setPositiveButton(ResourceIds.confirmDeleteButton, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                showDeleteCheckedDialog$lambda$7(CallLogDialogs.this, actionMode, list, dialogInterface, i);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
                showDeleteCheckedDialog$lambda$8(CallLogDialogs.this, dialogInterface);
            }
        }).setNegativeButton(ResourceIds.cancelButton, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                showDeleteCheckedDialog$lambda$9(CallLogDialogs.this, dialogInterface, i);
            }
        }).create();
        this.dialog = create;
        Intrinsics.checkNotNull(create);
        create.show();
    }

    /**
     * Shows a mark-read confirmation for one entry, with no checkbox; the cancel button has no
     * listener, so it only closes the dialog.
     */
    public void showSingleDeleteDialog(Context context, CallLogMetaData callLogMetaData) {
        Context context2 = context;
        Intrinsics.checkNotNullParameter(context2, "context");
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (callLogMetaData == null) {
            Logger.w("callLogByPosition is null");
            return;
        }
        String str = callLogMetaData.getName2Show(AppBootstrap.getAppContext());
        AlertDialog.Builder negativeButton = new AlertDialog.Builder(context2).setTitle(ResourceIds.markReadTitle).setMessage(AppBootstrap.getAppContext().getString(ResourceIds.markReadMessage, str)).setCancelable(true).setPositiveButton(ResourceIds.markReadButton, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                showSingleDeleteDialog$lambda$11(CallLogDialogs.this, callLogMetaData, dialogInterface, i);
            }
        }).setNegativeButton(ResourceIds.cancelButton, null);
        this.dialog = negativeButton.create();
        AlertDialog alertDialog2 = this.dialog;
        Intrinsics.checkNotNull(alertDialog2);
        alertDialog2.show();
    }

    /**
     * checkedLog is marked read and checkedUnReadCallLog supplies the numbers whose notifications
     * are cleared; mode finishes only after confirm.
     */
    public void showMarkReadDialog(Context context, ActionMode actionMode, List list, List list2) {
        Context context2 = context;
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(list, "checkedLog");
        Intrinsics.checkNotNullParameter(list2, "checkedUnReadCallLog");
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            Intrinsics.checkNotNull(alertDialog);
            alertDialog.dismiss();
        }
        AlertDialog create = new AlertDialog.Builder(context2).setTitle(ResourceIds.markReadTitle).setMessage(ResourceIds.markCheckedReadMessage).setCancelable(true).setPositiveButton(ResourceIds.markReadButton, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                showMarkReadDialog$lambda$14(CallLogDialogs.this, actionMode, list, list2, dialogInterface, i);
            }
        }).setNegativeButton(ResourceIds.cancelButton, null).create();
        this.dialog = create;
        Intrinsics.checkNotNull(create);
        create.show();
    }

    /**
     * The listener captures this instance, so it reports to whatever callback is current, and
     * reports nothing after release.
     */
    public PressListener getFocusListener() {
        final CallLogDialogs callLogDialogs = this;
        return (view, z) -> getFocusListener$lambda$16(callLogDialogs, view, z);
    }

    /**
     * Runs the person search and then the content search over the same callLogList and query,
     * passing searchPeopleList to the first and searchDetailList to the second.
     */
    public void filterBySearch(String str, List list, List list2, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(str, "mSearchQuery");
        Intrinsics.checkNotNullParameter(list, "searchPeopleList");
        Intrinsics.checkNotNullParameter(list2, "searchDetailList");
        Intrinsics.checkNotNullParameter(arrayList, "callLogList");
        this.dataManager.searchCallLogsByPerson(arrayList, str, list);
        this.dataManager.searchCallLogsByContent(arrayList, str, list2);
    }

    /**
     * Slot indices come from AppManager. A lookup that throws falls back to the default SIM name
     * resource, and a null name becomes an empty string.
     */
    public void updateSimNames() {
        CharSequence str;
        CharSequence str2;
        int slot0 = AppManager.getInstance().getSlot0();
        int slot1 = AppManager.getInstance().getSlot1();
        try {
            str = SubscriptionInfoCompat.getDisplayNameForSlot(slot0);
        } catch (Exception unused) {
            str = AppBootstrap.getAppContext().getString(ResourceIds.defaultSim1Name);
        }
        try {
            str2 = SubscriptionInfoCompat.getDisplayNameForSlot(slot1);
        } catch (Exception unused2) {
            str2 = AppBootstrap.getAppContext().getString(ResourceIds.defaultSim2Name);
        }
        String str3 = "";
        String slot0Name = str3;
        if (str != null) {
            slot0Name = str.toString();
        }
        String slot1Name = str3;
        if (str2 != null) {
            slot1Name = str2.toString();
        }
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // Reports the Wi-Fi calling state and both slot names in one call.
            resultCallback.onResult(isWifiCallingOn(), slot0Name, slot1Name);
        }
    }

    /**
     * z picks the primary or secondary icon set. z2 true shows deselect-all on button2, and false
     * shows select-all. Example: z false and z2 true give actionDeselectAllSecondary.
     */
    public void updateActionModeButtons(ActionMode actionMode, boolean z, boolean z2) {
        int i;
        int i2;
        Intrinsics.checkNotNullParameter(actionMode, "actionMode");
        EditActionMode editActionMode = (EditActionMode) actionMode;
        editActionMode.setButton(android.R.id.button1, "", z ? ImageResourceIds.actionCancelPrimary : ImageResourceIds.actionCancelSecondary);
        if (z) {
            i = ImageResourceIds.actionDeselectAllPrimary;
        } else {
            i = ImageResourceIds.actionDeselectAllSecondary;
        }
        if (z) {
            i2 = ImageResourceIds.actionSelectAllPrimary;
        } else {
            i2 = ImageResourceIds.actionSelectAllSecondary;
        }
        // i starts as the deselect icon and is replaced by the select icon when z2 is false.
        if (!z2) {
            i = i2;
        }
        editActionMode.setButton(android.R.id.button2, "", i);
    }

    /**
     * Dials str on slot i after the SIM and airplane checks; unlike onItemClick, the number is not
     * checked for emptiness here.
     */
    public void dialNumberOnSlot(Context context, String str, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "phoneNumber");
        if (this.callHelper.checkSimAvailable(context, str) && !this.callHelper.checkAirplaneMode(context)) {
            final CallLogDialogs callLogDialogs = this;
            this.callHelper.setCleanNumberListener(() -> dialNumberOnSlot$lambda$17(callLogDialogs));
            this.callHelper.dialPhoneWithDialog(context, str, i);
        }
    }

    /**
     * Loading stops first, then the callback is cleared so pending completions report nothing,
     * then both dialogs close and the helper drops its listener.
     */
    public void release() {
        cancelLoading();
        this.callback = null;
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        this.dialog = null;
        this.callHelper.disMissAlertDialog();
        this.callHelper.setCleanNumberListener(null);
    }

    /**
     * Only refreshes the launcher shortcut when one exists and the API level is 25 or higher, the
     * level that introduced app shortcuts.
     */
    public void setupPermissions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (ShortcutHelper.hasShortcut(context) && Build.VERSION.SDK_INT >= 25) {
            ShortcutHelper.updateShortcut(context);
        }
    }

    public final ResultCallback getCallback() {
        return this.callback;
    }

    /**
     * Returns the operator name for slot 0, not a phone number; onItemClick treats an empty value
     * as no SIM.
     */
    public String getSlot0Number() {
        return CallPhoneDialogUtil.getOperatorName(AppBootstrap.getAppContext(), 0);
    }

    public String getSlot1Number() {
        return CallPhoneDialogUtil.getOperatorName(AppBootstrap.getAppContext(), 1);
    }

    /**
     * Keeps each call log whose contact id or lookup key equals the string form of any item in
     * list. Each entry is added at most once, in callLogList order, and a null or empty list
     * returns an empty result. Example: list [42] and an entry with contact id "42" keep that
     * entry.
     */
    public ArrayList matchContacts(List list, List list2) {
        String str;
        String str2;
        String str3;
        Intrinsics.checkNotNullParameter(list2, "callLogList");
        ArrayList arrayList = new ArrayList();
        int size = list2.size();
        for (int i = 0; i < size; i++) {
            ContactInfo contactInfo = null;
            CallLogMetaData callLogMetaData = (CallLogMetaData) list2.get(i);
            if (callLogMetaData != null) {
                contactInfo = callLogMetaData.getContactInfo();
            }
            if (contactInfo != null) {
                str = contactInfo.getContactId();
            } else {
                str = null;
            }
            if (contactInfo != null) {
                str2 = contactInfo.getLookupKey();
            } else {
                str2 = null;
            }
            if (!CollectionUtils.isEmpty(list)) {
                Intrinsics.checkNotNull(list);
                int size2 = list.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    // A null item becomes "", which matches only an empty id or key.
                    if (list.get(i2) != null) {
                        str3 = String.valueOf(list.get(i2));
                    } else {
                        str3 = "";
                    }
                    if ((TextUtils.equals(str3, str) || TextUtils.equals(str3, str2)) && !arrayList.contains(list2.get(i))) {
                        arrayList.add(list2.get(i));
                    }
                }
                // Logged for each call log processed while nothing has matched yet.
                if (CollectionUtils.isEmpty(arrayList)) {
                    Logger.d("onQueryComplete : mismatch");
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns false without a context or when AppManager reports no support. Outside airplane mode
     * it returns true; in airplane mode it returns true only when some phone slot reports Wi-Fi
     * calling available. Example: airplane mode on, two slots, and slot 1 available give true.
     */
    public boolean isWifiCallingOn() {
        Context appContext = AppBootstrap.getAppContext();
        if (appContext == null) {
            return false;
        }
        if (!AppManager.getInstance().isSupported(appContext)) {
            return false;
        }
        if (!isAirplaneMode(appContext)) {
            return true;
        }
        int phoneCount = TelephonyManagerCompat.getPhoneCount();
        int i = 0;
        // Checks every slot, and any one available slot is enough.
        for (int i2 = 0; i2 < phoneCount; i2++) {
            if (TelephonyManagerCompat.isWifiCallingAvailable(i2)) {
                i = 1;
            }
        }
        if (i != 0) {
            return true;
        }
        return false;
    }

    /**
     * Each delivered list is cached in the repository and forwarded to onItems.
     */
    public void loadCallLogs() {
        this.loader.register(callLogs -> onCallLogsLoaded(this, (ArrayList) callLogs));
    }
}
