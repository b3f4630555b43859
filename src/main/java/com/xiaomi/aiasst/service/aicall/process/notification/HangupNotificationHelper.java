/*
 * Posts and removes one notice about a call the assistant took. sendChatMsg builds the notice and
 * three broadcast PendingIntents to NotificationClickReceiver. It then records the number in
 * notifiedNumber and the notice ID in AiCallState, and posts under NOTIFICATION_ID; removeNotify
 * resets all three. cleanNotify, the unread check on BackgroundExecutor and a call-log
 * ContentObserver decide when the notice goes away. All state is static and shared by every
 * caller.
 */
package com.xiaomi.aiasst.service.aicall.process.notification;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.AiCallApp;
import com.xiaomi.aiasst.service.aicall.R;
import com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallDetailBean;
import com.xiaomi.aiasst.service.aicall.receiver.NotificationClickReceiver;

import app.ImageResourceIds;
import app.cta.JsonParser;
import device.TelecomPushHelper;
import executor.BackgroundExecutor;

/**
 * The notice posted after an AI call ends ("the assistant answered a call"): tapping it opens the
 * call's detail, its actions call back or mark it read (NotificationClickReceiver). It is updated or
 * removed when the AI call records are read or deleted.
 */
public final class HangupNotificationHelper {
    private static final String CHANNEL_ID = "CALL_LOG_CHANNEL";
    /**
     * One fixed ID is used for notify and cancel, so a new notice replaces the previous one and at
     * most one is shown; it also travels in each intent as KEY_NOTIFICATION_ID.
     */
    public static final int NOTIFICATION_ID = 2;
    /**
     * Number of the notice now shown, "" when none; cleanNotify removes the notice only when asked
     * about this number.
     */
    private static String notifiedNumber = "";
    /**
     * Set once by listenContactCallLogChange; while it is non-null, later calls return early.
     */
    private static ContentObserver callLogObserver;

    private HangupNotificationHelper() {
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The number goes into both unReadNumber and unReadPhoneNumber. Callers pass different actions
     * and request codes (1 detail, 2 callback, 3 mark read), so the three PendingIntents stay
     * apart. FLAG_UPDATE_CURRENT lets a later notice overwrite the extras of the earlier
     * PendingIntent with the same code.
     */
    private static PendingIntent action(Context context, String action, int requestCode, String number, String detailJson) {
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.setAction(action);
        intent.putExtra("KEY_NOTIFICATION_ID", NOTIFICATION_ID);
        intent.putExtra("unReadNumber", number);
        intent.putExtra("unReadPhoneNumber", number);
        // Only the detail intent carries callLogMetaData; the callback and mark-read intents pass
        // null here.
        if (detailJson != null) {
            intent.putExtra("callLogMetaData", detailJson);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the notice for the call just saved. A null bean (the call log row was not found) posts
     * nothing.
     */
    public static void sendChatMsg(CallDetailBean callDetailBean, CallScreenNotificationHelper notificationHelper) {
        if (callDetailBean == null) {
            Logger.w("sendChatMsg, call detail is null");
            return;
        }
        Context context = AiCallApp.getApplication();
        String number = callDetailBean.getNumber();
        // Without a helper, or with an empty domain, the text line falls back to the number.
        String domain = notificationHelper != null ? notificationHelper.getDomain() : "";
        String name = AiCallState.INSTANCE.getContactName();
        // The title uses the contact name held in AiCallState, else the number; with no saved name
        // and number 123456, the string's placeholder gets 123456.
        String title = context.getString(R.string.hangup_notification_title, TextUtils.isEmpty(name) ? number : name);
        String text = TextUtils.isEmpty(domain) ? number : domain;
        String detailJson = JsonParser.toJson(callDetailBean);
        // Creating a channel that already exists only refreshes its name, so repeating this on
        // every post keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getManager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.hangup_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // setWhen uses the call's date, so the notice shows when the call happened, not when it
        // was posted.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(ImageResourceIds.notification_small_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setWhen(callDetailBean.getDate())
                .setContentIntent(action(context, "ACTION_CALL_LOG_DETAIL", 1, number, detailJson))
                .addAction(0, context.getString(R.string.hangup_notification_callback),
                        action(context, "ACTION_CALLBACK", 2, number, null))
                .addAction(0, context.getString(R.string.hangup_notification_mark_read),
                        action(context, "ACTION_MARK_READ", 3, number, null));
        // Set just before notify, so that cleanNotify can match this number.
        notifiedNumber = number;
        AiCallState.INSTANCE.setNotificationId(String.valueOf(NOTIFICATION_ID));
        getManager(context).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Removes the notice once no AI call record is unread any more.
     */
    public static void updateUnReadNotification() {
        // The DB read runs off the calling thread, so removeNotify may run on a BackgroundExecutor
        // thread after this method has returned.
        BackgroundExecutor.execute(() -> {
            if (DBAICallDao.ins().loadAICallHaveReadOrUnRead(1) == 0) {
                removeNotify();
            }
        });
    }

    public static void updateNotify() {
        updateUnReadNotification();
    }

    /**
     * Removes the notice when it is about this number.
     */
    public static void cleanNotify(String number) {
        // An empty number never matches, even while nothing is shown and notifiedNumber is "".
        if (!TextUtils.isEmpty(number) && number.equals(notifiedNumber)) {
            removeNotify();
        }
    }

    /**
     * Clears the number and the ID in AiCallState before cancelling; cancelling while nothing is
     * shown does nothing.
     */
    public static void removeNotify() {
        notifiedNumber = "";
        AiCallState.INSTANCE.setNotificationId("");
        getManager(AiCallApp.getApplication()).cancel(NOTIFICATION_ID);
    }

    /**
     * The unread notices are cleared, here and the auto-pickup missed-call notice of telecom.
     */
    public static void sendClearUnReadNotification() {
        removeNotify();
        TelecomPushHelper.clearTelecomAutoPickNotification();
    }

    /**
     * Call log changes made outside the app (a record deleted in the dialer) update the notice.
     */
    public static void listenContactCallLogChange(Application application) {
        if (callLogObserver != null) {
            return;
        }
        // onChange runs on the main thread, and updateNotify moves the unread check to
        // BackgroundExecutor.
        callLogObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                updateNotify();
            }
        };
        // The field is already set here, so after a SecurityException later calls return early and
        // the observer stays unregistered. The argument true also reports changes to single rows
        // under the calls URI.
        try {
            application.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
        } catch (SecurityException e) {
            Logger.w("no call log permission, " + e.getMessage());
        }
    }
}
