/*
 * Handles the actions fired from this app's notifications: calling back, deleting or marking read
 * a missed-call entry, opening call-log detail, a number's page or settings screens, reacting to
 * the running call-screen notification, and opening phone network settings for the VoLTE
 * reminders. The callback, delete and mark-read actions first store the intent's unread number in
 * the shared AiCallState, then cancel the notification by its id and collapse the status bar by
 * reflection. Delete and mark-read hand the record update to the background executor, while
 * call-log detail checks the system call log before it opens anything.
 */
package com.xiaomi.aiasst.service.aicall.receiver;

import executor.BackgroundExecutor;

import app.AppBootstrap;
import app.ResourceIds;

import aicall.state.StatsReporterHolder;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.CallScreenService;
import com.xiaomi.aiasst.service.aicall.activities.CallLogDetailActivity;
import com.xiaomi.aiasst.service.aicall.activities.PhoneDetailActivity;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.SystemCallLogUtil;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import java.lang.reflect.Method;
import java.util.List;

import app.cta.JsonParser;
import app.cta.ToastUtil;

/*
* 监听点击通知事件
* */
public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * 回拨电话
     *
     * @param context
     * @param notificationId 消息id
     */
    private void callBackNumber(Context context, int notificationId) {
        // -1 is the default that onReceive passes to getIntExtra when no notification id was sent,
        // so nothing is cancelled or dialled; the unread number stored by onReceive is then left
        // in place.
        if (notificationId == -1) {
            Logger.w("callBack invalid notification id");
            return;
        }

        // 根据消息id清除消息
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        // 发起回拨
        AiCallState aiCallState = AiCallState.INSTANCE;
        // The number was set in AiCallState by onReceive just before this call, and it is cleared
        // right after the intent is built so a later callback cannot reuse it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + aiCallState.getUnreadNumber()));
        aiCallState.setUnreadNumber("");
        // NEW_TASK is required because the activity is started from the application context, which
        // has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppBootstrap.getAppContext().startActivity(intent);
    }

    /*
     * 删除记录
     * */
    private void deleteCallLog(Context context, int notificationId) {
        if (notificationId == -1) {
            Logger.w("deleteCall invalid notification id");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        // The delete runs off the receiver's thread, and the notification is already gone whether
        // or not the delete succeeds.
        BackgroundExecutor.execute(AiCallLogManager::deleteByNotificationId);
    }

    /*
     * 已读
     * */
    private void markRead(Context context, int notificationId) {
        if (notificationId == -1) {
            Logger.w("markRead invalid notification id");
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        // Same order as deleting: the notification is cancelled first, then the record is updated
        // in the background.
        BackgroundExecutor.execute(AiCallLogManager::markReadByNotificationId);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Log.d("NotificationClickReceiver", "onReceive: " + action);
        // A null or empty action is ignored, and any action not listed below falls through the
        // switch with no effect.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {

            case "ACTION_CALLBACK":
                int notificationId = intent.getIntExtra("KEY_NOTIFICATION_ID", -1);
                String unReadNumber = intent.getStringExtra("unReadNumber");
                // The number must be stored before callBackNumber runs, because that method reads
                // it from AiCallState, not from the intent.
                AiCallState.INSTANCE.setUnreadNumber(unReadNumber);
                callBackNumber(context, notificationId);
                collapseStatusBar(context);
                break;

            case "ACTION_CALL_LOG":
                String phoneNumber = intent.getStringExtra("unReadPhoneNumber");
                PhoneDetailActivity.launchNewTask(context, phoneNumber);
                break;

            case "ACTION_CALL_LOG_DETAIL":
                showCallLogDetail(context, intent);
                // This is checked after the detail screen is started, and the report is made only
                // if the keyguard is locked at that moment.
                if (isKeyguardLocked2(context)) {
                    //在锁屏中点击了未接来电通知
                    StatsReporterHolder.getInstance().reportDetailOpened();
                }
                break;

            case "ACTION_DELETE_CALLLOG":
                int deleteNotificationId = intent.getIntExtra("KEY_NOTIFICATION_ID", -1);
                String unReadNumber1 = intent.getStringExtra("unReadNumber");
                AiCallState.INSTANCE.setUnreadNumber(unReadNumber1);
                deleteCallLog(context, deleteNotificationId);
                collapseStatusBar(context);
                break;

            case "ACTION_MARK_READ":
                int markReadNotificationId = intent.getIntExtra("KEY_NOTIFICATION_ID", -1);
                String unReadNumber2 = intent.getStringExtra("unReadNumber");
                AiCallState.INSTANCE.setUnreadNumber(unReadNumber2);
                markRead(context, markReadNotificationId);
                if (isKeyguardLocked2(context)) {
                    //在锁屏中点击了未接来电通知
                    StatsReporterHolder.getInstance().reportLockScreenNotificationRead();
                }
                collapseStatusBar(context);
                break;

            case "OPEN_AUTOPICK":
                Intent intent1 = new Intent(context, PickUpSettingsActivity.class);
                intent1.setAction("OPEN_AUTOPICK");
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // While getPrivacy returns false, the screen gets SOURCE_NOTIFICATION; once it
                // returns true, no source extra is added.
                boolean isFirst = SettingsSp.ins().getPrivacy(false);
                if (!isFirst) {
                    intent1.putExtra("SOURCE_NOTIFICATION", "notification");
                }
                context.startActivity(intent1);
                collapseStatusBar(context);
                break;

            case "OPEN_SHARED_TONE":
                Intent intent2 = new Intent(context, CallLogAndSettingsActivity.class);
                intent2.setAction("OPEN_SHARED_TONE");
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same privacy-dependent source extra as OPEN_AUTOPICK, but aimed at the call-log
                // and settings screen.
                boolean isFirst1 = SettingsSp.ins().getPrivacy(false);
                if (!isFirst1) {
                    intent2.putExtra("SOURCE_NOTIFICATION", "notification");
                }
                context.startActivity(intent2);
                collapseStatusBar(context);
                break;

            case "ACTION_CALL_SCREEN_RUNNING":
                // When TelephonyUtil reports idle, the click stops the call-screen service;
                // otherwise the click is forwarded to the running service.
                if (TelephonyUtil.isCallIdleAndNoAi(context)) {
                    //电话已结束
                    Logger.w("current phone state is idle");
                    CallScreenService.stopCallScreenService(context);
                } else {
                    CallScreenService.sendRunningNotificationClick(context);
                }
                break;

            case "FOR_VOLTE_REMIND":
                int markReadNotificationIdV = intent.getIntExtra("KEY_NOTIFICATION_ID", -1);
                Intent intent3 = new Intent();
                intent3.setAction("FOR_VOLTE_REMIND");
                // The forwarded extra is always 0, whatever id arrived; the incoming id is used
                // only by markRead to cancel the notification.
                intent3.putExtra("KEY_NOTIFICATION_ID", 0);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName = new ComponentName("com.android.phone",
                        "com.android.phone.settings.MobileNetworkSettings");
                intent3.setComponent(componentName);
                context.startActivity(intent3);
                // The notification is cancelled only after startActivity returns, so an exception
                // from startActivity leaves it showing.
                markRead(context, markReadNotificationIdV);
                break;

            case "FOR_VOLTE_REMIND_T":
                int markReadNotificationIdT = intent.getIntExtra("KEY_NOTIFICATION_ID", -1);
                Intent intent4 = new Intent();
                intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Same flow as FOR_VOLTE_REMIND, but it opens a different phone settings screen
                // and sets no action or extra.
                ComponentName cn = new ComponentName("com.android.phone",
                        "com.android.phone.settings.MiuiConfigureMobileSettings");
                intent4.setComponent(cn);
                context.startActivity(intent4);
                markRead(context, markReadNotificationIdT);
                break;

        }

    }

    /**
     * Parses a CallDetailBean from the callLogMetaData JSON, queries the system call-log ids for
     * its number, and opens CallLogDetailActivity only if the bean's id is among them. A null bean
     * or a null query result returns silently, and an id that is not found shows a short toast.
     * Any exception, such as from malformed JSON, is logged and swallowed.
     */
    private void showCallLogDetail(Context context, Intent intent) {
        try {
            String callLogMetaDataStr = intent.getStringExtra("callLogMetaData");
            CallDetailBean callDetailBean = JsonParser.fromJson(callLogMetaDataStr, CallDetailBean.class);
            if (callDetailBean == null) {
                return;
            }
            List<String> callLogList = SystemCallLogUtil.queryCallLog(context,
                    callDetailBean.getNumber());
            if (callLogList == null) {
                Logger.d("NotificationClickReceiver : callLog not found");
                return;
            }
            // Ids are compared as strings, so a bean id of 42 matches the entry "42".
            if (callLogList.contains("" + callDetailBean.getId())) {
                //如果点击的记录在删除之前有这个号码的通话记录，就直接跳转过去。
                Logger.d("NotificationClickReceiver : new task");
                Intent intent1 = new Intent(context, CallLogDetailActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("source", "NotificationClickReceiver");
                // The bean is serialized again rather than forwarding the original extra string.
                intent1.putExtra("callLogMetaData", JsonParser.toJson(callDetailBean));
                context.startActivity(intent1);
            } else {
                //如果不能定位到通话记录，用小灯泡提示。
                ToastUtil.showShort(context, context.getString(ResourceIds.call_detail_not_found));
                Logger.d("NotificationClickReceiver : callLog not found");
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    public static boolean isKeyguardLocked2(Context context) {
        // Reports whether the keyguard is showing right now; in this class it only decides whether
        // the lock-screen statistics are reported.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    //注意：回拨和删除后，需要收起通知栏
    public void collapseStatusBar(Context context) {
        // collapsePanels is reached by reflection on the "statusbar" service. A null service, a
        // missing method or a refused call each throw, and the exception is printed and ignored,
        // which leaves the panel open.
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
