/*
 * Leads the user through placing or answering a call in an AI-assisted mode. It shows
 * privacy-consent dialogs, a bottom mode-picker dialog or a reminder alert, then either starts a
 * privileged dial intent on a chosen SIM slot or hands the number and mode to the in-call AI
 * service. Each instance holds at most one bottom dialog, one reminder alert, one
 * foreground-package listener and one in-call listener, and every entry point dismisses any open
 * dialog before showing a new one. A foreground listener closes the dialogs when another app comes
 * to the front, and an in-call listener tears everything down when the last call ends or a
 * three-party call becomes active. Static helpers read SIM state, subscription ids and operator
 * names through reflection on the telephony managers.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.text.TextUtils;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.CollectionUtils;
import app.cta.CtaHelper;
import app.cta.NetworkUtil;
import app.cta.ToastUtil;
import aicall.state.CallModeQueue;
import aicall.state.PhoneInfoThread;
import aicall.state.StatsReporterHolder;
import device.AiCallException;
import device.InCallLauncher;
import call.CallUtil;
import manager.AppManager;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.activities.CtaDialogActivity;
import com.xiaomi.aiasst.service.aicall.activities.DialogActivity;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.receiver.UseAiCallReceiver;
import com.xiaomi.aiasst.service.aicall.view.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import miui.telephony.PhoneNumberUtils;
import miui.telephony.SubscriptionManager;
import miui.telephony.TelephonyManager;

import miuix.appcompat.app.AlertDialog;

public class CallPhoneDialogUtil {
    /**
     * Reminder alert hosted inside a DialogActivity; non-null only while shown, and set back to
     * null by dismissAmDialog.
     */
    private AlertDialog alertDialog;
    /**
     * Snapshot of the in-call service's first call, refreshed by updateCallState whenever the
     * picker dialog is built.
     */
    private Call call;
    /**
     * Non-null means a listener has been handed to the in-call service; listenInCallState uses it
     * to avoid registering twice, and removeDialog unregisters it and clears it.
     */
    private InCallAiServiceImpl.CallListener callListener;
    /**
     * Current bottom dialog; cleared on every dismissal so a later show or dismiss does not act on
     * a closed dialog.
     */
    private BottomDialog dialog;
    /**
     * Created lazily and reused; removed and nulled when either dialog is dismissed, so the next
     * registration builds a fresh one.
     */
    private SmartPPkgStatusManager.ForegroundPackageChangeListener foreGroundListener;

    /**
     * Told after the dial intent has been started in callPhone2.
     */
    private CleanNumberListener cleanNumllistener;

    public interface CleanNumberListener {
        void onCallPlaced();
    }

    /**
     * Builds a broadcast to this service's own package carrying the number and the mode. Only
     * modes 1, 2 and 3 are sent, e.g. mode 2 goes out with extra ai_call_mode=2. Mode 5 and any
     * other value only log a warning.
     */
    private static void sendUseAiCallDialReceivedBroadcast(final String str, final int i, final Context context) {
        Intent intent = new Intent();
        intent.setPackage("com.xiaomi.aiasst.service");
        intent.setAction("com.xiaomi.aiasst.service.use_ai_call_dial");
        // The receiver is reached even if the package is stopped.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Recording is switched on before the mode is checked, so it is enabled even when no
        // broadcast goes out.
        AiCallStateHolder.INSTANCE.setRecordingEnabled(true);
        intent.putExtra("incoming_number", str);
        if (i == 1) {
            Logger.d("onSubClick MODE_MANUAL_INT");
            intent.putExtra("ai_call_mode", 1);
            context.sendBroadcast(intent);
        } else if (i == 2) {
            Logger.d("onSubClick MODE_AUTO_ANSWER_INT");
            intent.putExtra("ai_call_mode", 2);
            context.sendBroadcast(intent);
        } else if (i == 3) {
            Logger.d("onSubClick MODE_SUBTITLES_INT");
            intent.putExtra("ai_call_mode", 3);
            context.sendBroadcast(intent);
        } else if (i == 5) {
            Logger.w("onSubClick MODE_AM_INT, this is wrong type!!!!!!");
        } else {
            Logger.w("NO UseAiCallReceiver MODE");
        }
    }

    /**
     * Dismisses the alert without animation so it vanishes at once, then applies the reminder mode
     * and starts the AI call via confirmAmMode.
     */
    private void onConfirmAmClick(Context context, String str, DialogInterface dialogInterface, int i) {
        AlertDialog alertDialog2 = this.alertDialog;
        if (alertDialog2 != null) {
            alertDialog2.dismissWithoutAnimation();
        }
        confirmAmMode(context, str);
    }

    /**
     * A refusal is only reported to stats; no call is started and no mode is changed.
     */
    private static void onCancelAmClick(DialogInterface dialogInterface, int i) {
        StatsReporterHolder.getInstance().reportAmReminderResult(false);
    }

    /**
     * The alert lives inside a DialogActivity, so closing the alert also finishes that activity.
     */
    private static void onAmDialogDismiss(DialogInterface dialogInterface) {
        Logger.i("showAmReminderDialog onDismiss, finish DialogActivity");
        DialogActivity.finishExisting();
    }

    /**
     * The builder uses the passed DialogActivity rather than the context so the alert gets an
     * activity window. The result is stored in alertDialog so dismissAmDialog can close it later.
     * The dismiss listener is attached only after show().
     */
    private void showAmReminderDialog(final Context context, final String str, DialogActivity dialogActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
        builder.setTitle(context.getResources().getString(ResourceIds.amReminderTitle));
        builder.setMessage(context.getString(ResourceIds.amReminderMessage));
        builder.setPositiveButton(ResourceIds.amReminderConfirm, (dialogInterface, i) -> onConfirmAmClick(context, str, dialogInterface, i)).setNegativeButton(ResourceIds.amReminderCancel, (dialogInterface, i) -> onCancelAmClick(dialogInterface, i));
        AlertDialog create = builder.create();
        this.alertDialog = create;
        create.show();
        this.alertDialog.setOnDismissListener(dialogInterface -> onAmDialogDismiss(dialogInterface));
    }

    /**
     * Any foreground package other than the in-call UI or this service closes the dialogs. The
     * work is posted to the main looper so it runs on the UI thread whatever thread delivers the
     * callback.
     */
    private void onForegroundPackageChanged(String str) {
        Logger.i_secret("callScreenPackageName : " + str);
        if (!"com.android.incallui".equals(str) && !"com.xiaomi.aiasst.service".equals(str)) {
            new Handler(Looper.getMainLooper()).post(this::disMissAlertDialog);
        }
    }

    /**
     * The argument is a SIM slot index (callPhone2 passes its slot there). The result is true only
     * when call capability is not ready, the other slot is not ready, and the slot is the one that
     * is not the default data slot: slot 0 with data on slot 1, or slot 1 with data on slot 0. For
     * example, slot 0 with data slot 1 and both checks false gives true.
     */
    private boolean isSimUnsupported(int time_month_day) {
        int defaultDataSlotId = SubscriptionManager.getDefault().getDefaultDataSlotId();
        Context appContext = AppBootstrap.getAppContext();
        if (!NetworkUtil.isCallCapabilityReady(appContext) && time_month_day == 0 && defaultDataSlotId == 1 && !NetworkUtil.isOtherSlotCallReady(appContext)) {
            return true;
        }
        // By De Morgan's law this is true exactly when capability is not ready, the slot is 1, the
        // default data slot is 0 and the other slot is not ready.
        return (NetworkUtil.isCallCapabilityReady(appContext) || time_month_day != 1 || defaultDataSlotId != 0 || NetworkUtil.isOtherSlotCallReady(appContext)) ? false : true;
    }

    /**
     * Adds the same listener instance each time it is called, creating it first if an earlier
     * dismissal cleared it.
     */
    private void registerForegroundListener() {
        if (this.foreGroundListener == null) {
            this.foreGroundListener = packageName -> onForegroundPackageChanged(packageName);
        }
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(this.foreGroundListener);
    }

    /**
     * Full teardown used by the in-call listener: reminder alert, bottom dialog (which also drops
     * the foreground listener), in-call listener and any consent activity.
     */
    private void removeDialog() {
        Logger.d("removeDialog");
        dismissAmDialog();
        if (this.dialog != null) {
            Logger.d("^_^ disMissDialog");
            disMissAlertDialog();
        }
        if (this.callListener != null) {
            try {
                InCallAiServiceImpl.getInstance().removeListener(this.callListener);
            } catch (AiCallException e) {
                e.printStackTrace();
            }
            // Cleared even if removal threw, so a later listenInCallState can register again.
            this.callListener = null;
        }
        CtaDialogActivity.finishCta();
    }

    /**
     * Takes a snapshot of the first call and logs whether it or its video call is missing.
     */
    private void updateCallState() {
        this.call = InCallAiServiceImpl.getFirstCall();
        StringBuilder sb = new StringBuilder();
        sb.append("setBottomDialog() (call == null || call.getVideoCall() == null) ");
        Call call2 = this.call;
        sb.append(call2 == null || call2.getVideoCall() == null);
        Logger.d(sb.toString());
        Call call3 = this.call;
        if (call3 != null) {
            call3.getVideoCall();
        }
    }

    /**
     * Registers at most one listener; a second call while one is held only logs a warning.
     */
    private void listenInCallState() {
        if (this.callListener != null) {
            Logger.w("already listening inCallService state");
            return;
        }
        this.callListener = new InCallAiServiceImpl.CallListener() {
            // A three-party call closes the dialogs only when an active call can be found.
            private void handleThreePartyCall() {
                Call activeCall = CallUtil.getActiveCall();
                if (activeCall == null) {
                    return;
                }
                Logger.d("handleThreePartyCall" + activeCall.getDetails());
                removeDialog();
            }

            @Override
            public void onCallRemoved2(InCallAiServiceImpl service, Call call, ArrayList list, ArrayList list2) {
                // An empty second list is taken to mean no calls remain, so the dialogs and
                // listeners are torn down.
                if (CollectionUtils.isEmpty(list2)) {
                    Logger.i("onCallRemoved : call list is empty");
                    removeDialog();
                    if (CallPhoneDialogUtil.this.call != null) {
                        CallPhoneDialogUtil.this.call.getVideoCall();
                    }
                }
            }

            @Override
            public void onCallAdded2(InCallAiServiceImpl service, Call call, ArrayList list, ArrayList list2) {
                if (CallUtil.isThreePartyCalling()) {
                    Logger.d("isThreePartyCalling");
                    handleThreePartyCall();
                }
            }
        };
        // If registration fails the exception is only printed. callListener stays set, so later
        // calls will not try to register again until removeDialog clears it.
        try {
            InCallAiServiceImpl.getInstance().addListener(this.callListener);
        } catch (AiCallException e) {
            e.printStackTrace();
        }
    }

    /**
     * useAiCall picks the flow in dispatchAiCallMode: 1 dials, 2 hands the call to the receiving
     * AI service. If the AI state is canceled, the picker is skipped and mode 5 is dispatched at
     * once. Otherwise a type-1 bottom dialog maps the first button to mode 2, the second to mode 3
     * and the third to mode 1. Its stats codes are 2, 3 and 1, with 0 for shown and -1 for cancel.
     */
    public void showPhoneDialog(final Context context, final int useAiCall, final String str) {
        Logger.i("showPhoneDialog()");
        if (context == null) {
            return;
        }
        dismissAmDialog();
        if (this.dialog != null) {
            disMissAlertDialog();
        }
        if (AiCallState.INSTANCE.isCanceled()) {
            dispatchAiCallMode(context, useAiCall, str, 5);
            return;
        }
        AppBootstrap.getAppContext().getTheme();
        BottomDialog bottomDialog = new BottomDialog(context, str, 1, useAiCall);
        this.dialog = bottomDialog;
        updateCallState();
        // Code 0 records that the picker was shown; the boolean is true for the dialing flow
        // (useAiCall == 1).
        StatsReporterHolder.getInstance().reportPhoneDialogClick(0, useAiCall == 1);
        this.dialog.setListener(new BottomDialog.BottomDialogListener() {
            // onCancel checks this so that a close following a button press is not also reported
            // as a cancel.
            private boolean clicked = false;

            @Override
            public void onFirstClick() {
                this.clicked = true;
                StatsReporterHolder.getInstance().reportPhoneDialogClick(2, useAiCall == 1);
                CallPhoneDialogUtil.this.dismissPhoneDialog();
                CallPhoneDialogUtil.this.dispatchAiCallMode(context, useAiCall, str, 2);
                // Records that the user picked this option by hand.
                GuideSettings.markManualPickAutoAnswer();
            }

            @Override
            public void onSecondClick() {
                this.clicked = true;
                StatsReporterHolder.getInstance().reportPhoneDialogClick(3, useAiCall == 1);
                CallPhoneDialogUtil.this.dismissPhoneDialog();
                CallPhoneDialogUtil.this.dispatchAiCallMode(context, useAiCall, str, 3);
            }

            @Override
            public void onThirdClick() {
                this.clicked = true;
                StatsReporterHolder.getInstance().reportPhoneDialogClick(1, useAiCall == 1);
                CallPhoneDialogUtil.this.dismissPhoneDialog();
                CallPhoneDialogUtil.this.dispatchAiCallMode(context, useAiCall, str, 1);
            }

            @Override
            public void onCancel() {
                if (!this.clicked) {
                    StatsReporterHolder.getInstance().reportPhoneDialogClick(-1, useAiCall == 1);
                }
                // The floating entry view is offered again only when in-call AI is off, there is
                // no three-party call, no call follows the service, and at least one call exists;
                // otherwise it just logs.
                if (!InCallLauncher.isInCallAiEnabled() && !CallUtil.isThreePartyCalling() && !CallStateTracker.instance.isCallingAfterService() && CallPhoneDialogUtil.this.hasCallsInProgress()) {
                    MIUI11CallScreenEntranceService.showFloatView(AppBootstrap.getAppContext(), "com.xiaomi.aiasst.service.use_ai_call");
                } else {
                    Logger.w("hasInCallPlace");
                }
            }
        });
    }

    /**
     * On tiny screens the picker is skipped. It reports code 1 and dispatches mode 1, the same as
     * pressing the third button.
     */
    private void dialWithMode(Context context, int useAi, String str) {
        if (DeviceTypeUtil.isTinyScreen(context)) {
            AppBootstrap.getAppContext().getTheme();
            StatsReporterHolder.getInstance().reportPhoneDialogClick(1, useAi == 1);
            dispatchAiCallMode(context, useAi, str, 1);
            return;
        }
        showPhoneDialog(context, useAi, str);
    }

    /**
     * Starts the receiving AI call with the mode's name. Only if that name is non-empty, it queues
     * 7 and then the mode on the receiving queue, in that order.
     */
    private void dialAiCallService(Context context, String str, int modeInt) {
        Logger.d("CallPhoneDialogUtil this is useAiCallService phone aiCallModes:" + modeInt);
        String modeName = UseAiCallReceiver.getModeName(modeInt);
        InCallAiCallService.startAiCall(context, str, modeName);
        if (!TextUtils.isEmpty(modeName)) {
            CallModeQueue.getInstance().enqueueReceiving(7);
            CallModeQueue.getInstance().enqueueReceiving(modeInt);
        }
    }

    /**
     * Despite their names, useAiCall is the SIM slot (logged as simId, used for the phone account
     * and slot extra) and time_month_day is the AI mode (logged as mode and broadcast later). The
     * call stops early for the VoLTE reminder case or when isCallBlocked shows a toast. Otherwise
     * it starts the dial intent, notifies the listener and, one second later, broadcasts the mode.
     */
    private void callPhone2(Context context, String str, int useAiCall, int time_month_day) {
        Logger.i("callPhone() simId:%s mode:%s", useAiCall, time_month_day);
        int defaultDataSlotId = SubscriptionManager.getDefault().getDefaultDataSlotId();
        int phoneCount = TelephonyManager.getDefault().getPhoneCount();
        int count_SIM = 0;
        // Counts slots whose operator name is non-empty; for example, two slots where only slot 0
        // reports a name give count_SIM = 1.
        for (int i = 0; i < phoneCount; i++) {
            if (!TextUtils.isEmpty(getOperatorName(context, i))) {
                count_SIM++;
            }
        }
        Logger.d("callPhone--nameCount--" + count_SIM);
        // With more than one named SIM, an unsupported slot and privacy accepted, only the
        // VolteRemindNotifier notification is shown and no call is placed.
        if (count_SIM > 1 && isSimUnsupported(useAiCall) && SettingsSp.ins().getPrivacy(false)) {
            VolteRemindNotifier.showVolteRemindNotification(AppBootstrap.getAppContext());
            return;
        }
        StatsReporterHolder.getInstance().reportCallPhone(useAiCall, time_month_day);
        if (isCallBlocked(context, useAiCall, defaultDataSlotId, count_SIM)) {
            return;
        }
        PhoneInfoThread.start2("dial", str);
        // CALL_PRIVILEGED is a system-level dial action; the number is wrapped as a tel: URI.
        Intent intent = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.fromParts("tel", str, null));
        // The handle is null when no call-capable account matches the slot's subscription.
        intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", getCallPhoneAccount(useAiCall));
        // Needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppManager.getInstance().getSlotExtraKey(), useAiCall);
        context.startActivity(intent);
        Logger.d("callPhone (cleanNumberListener != null):" + (this.cleanNumllistener != null));
        CleanNumberListener listener = this.cleanNumllistener;
        if (listener != null) {
            listener.onCallPlaced();
        }
        // The mode broadcast is posted to the main thread one second after the dial intent is
        // started.
        new Handler(Looper.getMainLooper()).postDelayed(() -> sendUseAiCallDialReceivedBroadcast(str, time_month_day, context), 1000L);
    }

    // Shows a toast and returns true when the call cannot be placed on the given SIM slot.
    private boolean isCallBlocked(Context context, int simId, int defaultDataSlotId, int simCount) {
        if (!NetworkUtil.isCallCapabilityReady(context) && !NetworkUtil.isAnySlotCallReady(context) && !NetworkUtil.isSlotCallReady(context, simId)) {
            if (!NetworkUtil.isAnySlotCallReady(context) && !NetworkUtil.isSlotCallReady(context, simId) || !NetworkUtil.isCallCapabilityReady(context)) {
                ToastUtil.showShort(context, context.getString(ResourceIds.callUnavailableToast));
            }
            return true;
        }
        // Second case: no capability, default data slot unregistered, chosen slot not ready. It
        // always blocks; the toast depends on simCount. With 1 SIM it shows the data-SIM toast.
        // With 2 SIMs it shows the data-SIM toast if the chosen slot is the default data phone,
        // else the SIM toast. For example, simCount 2, simId 1, data phone 1 shows the data-SIM
        // toast.
        if (!NetworkUtil.isCallCapabilityReady(context) && !NetworkUtil.isSlotRegistered(defaultDataSlotId) && !NetworkUtil.isSlotCallReady(context, simId)) {
            Logger.d("callPhone----" + simCount);
            if (simCount == 1 && !NetworkUtil.isSlotRegistered(defaultDataSlotId)) {
                ToastUtil.showShort(context, context.getString(ResourceIds.dataSimUnavailableToast));
            } else if (simCount == 2 && !NetworkUtil.isSlotCallReady(context, simId)) {
                if (!NetworkUtil.isSlotRegistered(defaultDataSlotId) && simId == SimUtils.getDefaultDataPhoneId(context).intValue()) {
                    ToastUtil.showShort(context, context.getString(ResourceIds.dataSimUnavailableToast));
                    return true;
                }
                ToastUtil.showShort(context, context.getString(ResourceIds.simUnavailableToast));
            } else if (!NetworkUtil.isCallCapabilityReady(context)) {
                ToastUtil.showShort(context, context.getString(ResourceIds.callUnavailableToast));
            }
            return true;
        }
        // Third case: some slot can call but the chosen one cannot; only blocks with two or more
        // SIMs, so a single-SIM device falls through to false.
        if (!NetworkUtil.isCallCapabilityReady(context) && NetworkUtil.isAnySlotCallReady(context) && !NetworkUtil.isSlotCallReady(context, simId)) {
            if (simCount >= 2) {
                ToastUtil.showShort(context, context.getString(ResourceIds.simUnavailableToast));
                return true;
            }
        } else if (!NetworkUtil.isCallCapabilityReady(context) && NetworkUtil.isAnySlotCallReady(context) && !NetworkUtil.isSlotRegistered(simId)) {
            ToastUtil.showShort(context, context.getString(ResourceIds.dataSimUnavailableToast));
            return true;
        }
        return false;
    }

    /**
     * Sets MODE_AM as pending and applies it, then flags reminder mode on, starts the receiving AI
     * call with mode 5's name and queues 7 then 5. Static so it can run without an instance.
     */
    public static void confirmAmMode(Context context, String str) {
        Logger.i("confirm2AmMode()");
        CallScreenModeManager.INSTANCE.setPendingMode("MODE_AM");
        CallScreenModeManager.INSTANCE.applyMode("MODE_AM", false);
        CallScreenModeManager.INSTANCE.updateAmMode(true);
        InCallAiCallService.startAiCall(context, str, UseAiCallReceiver.getModeName(5));
        CallModeQueue.getInstance().enqueueReceiving(7);
        CallModeQueue.getInstance().enqueueReceiving(5);
        StatsReporterHolder.getInstance().reportAmReminderResult(true);
    }


    /**
     * The foreground listener is registered before the activity launches so that leaving for
     * another app closes the reminder. The alert is built in the callback once the DialogActivity
     * exists.
     */
    private void showDialogActivity(final Context context, final String str) {
        registerForegroundListener();
        DialogActivity.show3(context, dialogActivity -> showAmReminderDialog(context, str, dialogActivity));
        StatsReporterHolder.getInstance().reportAmReminderShow();
    }

    /**
     * Treats a failure to reach the in-call service as no calls.
     */
    private boolean hasCallsInProgress() {
        try {
            return !CollectionUtils.isEmpty(InCallAiServiceImpl.getInstance().getCalls());
        } catch (AiCallException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * SIM states 0 and 1 (unknown and absent) block non-emergency numbers with a toast; a missing
     * TelephonyManager counts as state 0. Emergency numbers always pass.
     */
    public boolean checkSimAvailable(Context context, String str) {
        android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager) context.getSystemService("phone");
        int simState = telephonyManager != null ? telephonyManager.getSimState() : 0;
        if ((simState == 0 || simState == 1) && !PhoneNumberUtils.isEmergencyNumber(str)) {
            ToastUtil.showShort(context, context.getString(ResourceIds.noSimToast));
            Logger.d("try", "无SIM卡", new Object[0]);
            return false;
        }
        return true;
    }

    /**
     * Pass null to stop notifications after dialing.
     */
    public void setCleanNumberListener(CleanNumberListener cleanNumberListener) {
        Logger.d("setCleanNumberListener (cleanNumListener != null) " + (cleanNumberListener != null));
        this.cleanNumllistener = cleanNumberListener;
    }

    /**
     * Finds the call-capable account whose id equals the ICCID of the active subscription in slot
     * useAi. Returns null if there is no telecom manager, no active subscription in that slot, or
     * no match.
     */
    private PhoneAccountHandle getCallPhoneAccount(int useAi) {
        List<PhoneAccountHandle> list;
        TelecomManager telecomManager = (TelecomManager) AppBootstrap.getAppContext().getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null) {
            list = telecomManager.getCallCapablePhoneAccounts();
        } else {
            list = null;
        }
        android.telephony.SubscriptionManager subscriptionManager = (android.telephony.SubscriptionManager) AppBootstrap.getAppContext().getSystemService("telephony_subscription_service");
        if (list == null) {
            return null;
        }
        for (PhoneAccountHandle phoneAccountHandle : list) {
            SubscriptionInfo activeSubscriptionInfoForSimSlotIndex = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(useAi);
            if (activeSubscriptionInfoForSimSlotIndex != null && TextUtils.equals(activeSubscriptionInfoForSimSlotIndex.getIccId(), phoneAccountHandle.getId())) {
                return phoneAccountHandle;
            }
        }
        return null;
    }

    // Invokes a TelephonyManager method taking a single int argument via reflection.
    public static Object callTelephonyIntMethod(Context context, String str, int i) {
        android.telephony.TelephonyManager telephonyManager = (android.telephony.TelephonyManager) context.getSystemService("phone");
        try {
            // The method is looked up by name on the manager's runtime class. Any reflection
            // failure is printed and yields null, as does a null result.
            Object result = Class.forName(telephonyManager.getClass().getName()).getMethod(str, new Class[]{Integer.TYPE}).invoke(telephonyManager, new Object[]{Integer.valueOf(i)});
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only asks for the name when the slot's SIM is ready, and passes the slot's subscription id
     * rather than the slot index. Returns null when the SIM is not ready or the reflective call
     * fails.
     */
    public static String getOperatorName(Context context, int useAi) {
        if (isSimReady(context, useAi)) {
            return (String) callTelephonyIntMethod(context, "getNetworkOperatorName", getSubId(context, useAi));
        }
        return null;
    }

    /**
     * States 0 and 1 count as not ready; any other value, such as 5, counts as ready. A failed
     * reflective call also gives false.
     */
    public static boolean isSimReady(Context context, int useAi) {
        Object callTelephonyIntMethod = callTelephonyIntMethod(context, "getSimState", useAi);
        if (callTelephonyIntMethod != null) {
            int parseInt = Integer.parseInt(callTelephonyIntMethod.toString());
            if (!(parseInt == 1 || parseInt == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reflective getSubId returns an int array for the slot, and the first entry is used. A
     * null result gives -1, and so does any exception, including an empty array.
     */
    public static int getSubId(Context context, int useAi) {
        android.telephony.SubscriptionManager subscriptionManager = (android.telephony.SubscriptionManager) context.getSystemService("telephony_subscription_service");
        try {
            Class<?> cls = Class.forName(subscriptionManager.getClass().getName());
            Object invoke = cls.getMethod("getSubId", new Class[]{Integer.TYPE}).invoke(subscriptionManager, new Object[]{Integer.valueOf(useAi)});
            if (invoke != null) {
                return ((int[]) invoke)[0];
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Builds a type-2 dialog whose two options dial through slot 0 or slot 1 via
     * dialPhoneWithDialog. Returns null when context is null.
     */
    public BottomDialog showSingleSimDialog(final Context context, final String str) {
        if (context == null) {
            return null;
        }
        dismissAmDialog();
        if (this.dialog != null) {
            disMissAlertDialog();
        }
        BottomDialog bottomDialog = new BottomDialog(context, str, 2, 1);
        this.dialog = bottomDialog;
        bottomDialog.setOptionListener(new BottomDialog.OptionListener() {
            @Override
            public void onOptionOne() {
                CallPhoneDialogUtil.this.dialPhoneWithDialog(context, str, 0);
            }

            @Override
            public void onOptionTwo() {
                CallPhoneDialogUtil.this.dialPhoneWithDialog(context, str, 1);
            }
        });
        return this.dialog;
    }

    /**
     * Without stored consent, the consent dialog stores the user's answer and continues only on
     * accept. With consent but an updated policy, it asks again and continues on accept without
     * storing anything.
     */
    public void dialWithPrivacyCheck(Context context, int useAi, String str) {
        registerForegroundListener();
        if (!SettingsSp.ins().getPrivacy(false)) {
            CtaDialogLauncher.showCtaDialog(context, new CtaDialogLauncher.CtaDialogCallback() {
                @Override
                public void onAccept() {
                    SettingsSp.ins().putPrivacy(true);
                    dialWithMode(context, useAi, str);
                }

                @Override
                public void onReject() {
                    SettingsSp.ins().putPrivacy(false);
                }
            });
        } else if (CtaHelper.hasPolicyUpdate()) {
            CtaDialogLauncher.showCtaDialogWithFlag(context, new CtaDialogLauncher.CtaDialogCallback() {
                @Override
                public void onAccept() {
                    dialWithMode(context, useAi, str);
                }

                @Override
                public void onReject() {
                }
            });
        } else {
            dialWithMode(context, useAi, str);
        }
        // Runs at once, before the user answers any consent dialog.
        listenInCallState();
    }

    /**
     * i is the SIM slot passed on to callPhone2. Dialing is refused with a toast unless the call
     * state is idle with no AI call. Tiny screens dial straight away in mode 1; others get a
     * picker with the same button-to-mode mapping as showPhoneDialog, but each choice places a
     * real call.
     */
    public void dialPhoneWithDialog(Context context, String str, int i) {
        if (context == null) {
            return;
        }
        dismissAmDialog();
        if (this.dialog != null) {
            disMissAlertDialog();
        }
        if (!TelephonyUtil.isCallIdleAndNoAi(context)) {
            ToastUtil.showLong(context, context.getString(ResourceIds.callNotAllowedToast));
            return;
        }
        registerForegroundListener();
        if (DeviceTypeUtil.isTinyScreen(context)) {
            StatsReporterHolder.getInstance().reportPhoneDialogClick(1, true);
            // Also drops the foreground listener that was registered just before.
            disMissAlertDialog();
            callPhone2(context, str, i, 1);
            Logger.d("N8 user manual call");
        } else {
            BottomDialog bottomDialog = new BottomDialog(context, str, 1, 1);
            this.dialog = bottomDialog;
            StatsReporterHolder.getInstance().reportPhoneDialogClick(0, true);
            this.dialog.setListener(new BottomDialog.BottomDialogListener() {
                private boolean clicked = false;

                @Override
                public void onFirstClick() {
                    this.clicked = true;
                    StatsReporterHolder.getInstance().reportPhoneDialogClick(2, true);
                    // Unlike dismissPhoneDialog, this also removes the foreground listener and any
                    // reminder alert before dialing.
                    CallPhoneDialogUtil.this.disMissAlertDialog();
                    CallPhoneDialogUtil.this.callPhone2(context, str, i, 2);
                }

                @Override
                public void onSecondClick() {
                    this.clicked = true;
                    StatsReporterHolder.getInstance().reportPhoneDialogClick(3, true);
                    CallPhoneDialogUtil.this.disMissAlertDialog();
                    CallPhoneDialogUtil.this.callPhone2(context, str, i, 3);
                }

                @Override
                public void onThirdClick() {
                    this.clicked = true;
                    StatsReporterHolder.getInstance().reportPhoneDialogClick(1, true);
                    CallPhoneDialogUtil.this.disMissAlertDialog();
                    CallPhoneDialogUtil.this.callPhone2(context, str, i, 1);
                }

                @Override
                public void onCancel() {
                    if (!this.clicked) {
                        StatsReporterHolder.getInstance().reportPhoneDialogClick(-1, true);
                    }
                    if (!InCallLauncher.isInCallAiEnabled() && !CallUtil.isThreePartyCalling() && !CallStateTracker.instance.isCallingAfterService() && CallPhoneDialogUtil.this.hasCallsInProgress()) {
                        MIUI11CallScreenEntranceService.showFloatView(AppBootstrap.getAppContext(), "com.xiaomi.aiasst.service.use_ai_call_dial");
                    } else {
                        Logger.w("hasInCallPlace");
                    }
                }
            });
        }
    }

    /**
     * Same consent sequence as dialWithPrivacyCheck, but accepting leads to the reminder alert
     * instead of the mode picker.
     */
    public void showAmReminderWithPrivacyCheck(Context context, String str) {
        if (context == null) {
            return;
        }
        if (this.alertDialog != null) {
            dismissAmDialog();
        }
        if (!SettingsSp.ins().getPrivacy(false)) {
            CtaDialogLauncher.showCtaDialog(context, new CtaDialogLauncher.CtaDialogCallback() {
                @Override
                public void onAccept() {
                    SettingsSp.ins().putPrivacy(true);
                    showDialogActivity(context, str);
                }

                @Override
                public void onReject() {
                    SettingsSp.ins().putPrivacy(false);
                }
            });
        } else {
            showDialogActivity(context, str);
        }
        listenInCallState();
    }

    /**
     * Starts the outgoing AI dial and the phone-info thread. Only when the mode name is non-empty,
     * it queues 9 and then the mode on the dialing queue, in that order.
     */
    public void dialPhoneNumber(Context context, String str, int i) {
        String modeName = UseAiCallReceiver.getModeName(i);
        Logger.d("^_^ this is dial phone aiCallModes" + modeName);
        InCallAiCallService.startAiCallDial(context, str, modeName);
        PhoneInfoThread.start2("dial", str);
        if (!TextUtils.isEmpty(modeName)) {
            CallModeQueue.getInstance().enqueueDialing(9);
            CallModeQueue.getInstance().enqueueDialing(i);
        }
    }

    /**
     * i chooses the flow: 1 for outgoing dialing, 2 for the receiving service; any other value
     * only enables recording. i2 is the mode.
     */
    public void dispatchAiCallMode(Context context, int i, String str, int i2) {
        AiCallStateHolder.INSTANCE.setRecordingEnabled(true);
        if (i == 1) {
            dialPhoneNumber(context, str, i2);
        } else if (i == 2) {
            dialAiCallService(context, str, i2);
        }
    }

    /**
     * The foreground listener is removed here only if a bottom dialog existed; dismissAmDialog
     * then closes any alert and removes the listener if it is still set.
     */
    public void disMissAlertDialog() {
        Logger.d("disMissAlertDialog " + (this.dialog != null));
        BottomDialog bottomDialog = this.dialog;
        if (bottomDialog != null) {
            bottomDialog.dismissDialog();
            this.dialog = null;
            if (this.foreGroundListener != null) {
                SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(this.foreGroundListener);
                this.foreGroundListener = null;
            }
        }
        dismissAmDialog();
    }

    /**
     * A failing dismiss is logged, and the alert and foreground listener are still cleared so
     * state stays consistent.
     */
    public void dismissAmDialog() {
        if (this.alertDialog == null) {
            return;
        }
        try {
            this.alertDialog.dismiss();
        } catch (Exception e) {
            Logger.e("amAlertDialog dismiss error : " + e.getMessage());
        }
        this.alertDialog = null;
        if (this.foreGroundListener == null) {
            return;
        }
        SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(this.foreGroundListener);
        this.foreGroundListener = null;
    }

    /**
     * Closes only the bottom dialog; the foreground listener and any reminder alert remain.
     */
    public void dismissPhoneDialog() {
        BottomDialog bottomDialog = this.dialog;
        if (bottomDialog != null) {
            bottomDialog.dismissDialog();
            this.dialog = null;
        }
    }

    public boolean checkAirplaneMode(Context context) {
        // Reads the system setting with a default of 0, so a missing value counts as airplane mode
        // off.
        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 1) {
            return false;
        }
        ToastUtil.showShort(context, context.getString(ResourceIds.airplaneModeToast));
        return true;
    }
}
