/*
 * Decides whether auto-pickup promotion notifications should be posted, and posts them. Each check
 * reads privacy consent, the auto-pickup state, per-tip show counts and last-shown times from the
 * settings stores, and the first and third tips also count call-log entries from the past day.
 * scheduleTips queues two delayed checks on the work handler. Each check that passes posts a
 * notification that opens PickUpSettingsActivity and then calls the matching mark method. The
 * first and third tips each require a week since both their own last showing and the other's. The
 * check queued by scheduleSecondTip applies the third tip's rule, strings and marker.
 */
package app.pickup;

import app.AppBootstrap;
import app.ImageResourceIds;
import app.ResourceIds;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CallLog;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.GuideSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.model.calllog.AiCallLogManager;
import com.xiaomi.aiasst.service.aicall.model.calllog.bean.CallLogMetaData;
import com.xiaomi.aiasst.service.aicall.process.notification.CallScreenNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.notification.NotificationChannelFactory;
import com.xiaomi.aiasst.service.aicall.process.notification.NotificationChannelCompat;
import com.xiaomi.aiasst.service.aicall.settings.pickup.PickUpSettingsActivity;
import com.xiaomi.aiasst.service.aicall.utils.ContactUtil;

import java.util.ArrayList;
import java.util.List;

import miui.yellowpage.YellowPagePhone;

import app.cta.CollectionUtils;
import app.cta.SpamTags;
import app.cta.WorkHandler;

// ============================================================
// Class: PickUpTipHelper
//
// Description:
//   自动接听推荐引导：判断现在该不该推送引导通知，满足条件时
//   发出通知并记录已展示。
//   所有方法都是 static，不构造。
// ============================================================
public abstract class PickUpTipHelper {

    /**
     * Serves as both the notification id and the PendingIntent request code, so each new tip
     * replaces the previous one.
     */
    private static final int notificationId = 182358193;

    // ---- Decision: show first tip? ----

    public static boolean shouldShowFirstTip() {
        SettingsSp sp = SettingsSp.ins();
        // privacy not accepted → never show
        if (!sp.getPrivacy(false)) return false;
        // auto pickup already on → no need to promote
        if (AutoPickupSettings.isAnyAutoPickEnabled()) return false;
        // show at most twice
        if (GuideSettings.getAntispamPushTimes2() >= 2) return false;
        // at least a week since the last tip
        if (!isOlderThanWeek(GuideSettings.getAntispamPushGuideTime2())) return false;
        // at least a week since the last recommendation
        if (!isOlderThanWeek(GuideSettings.getMissCallPushGuideTime2())) return false;
        // at least 3 matching incoming calls in the last day
        return countYellowPageCalls() >= 3;
    }

    // ---- Decision: show second tip? ----

    public static boolean shouldShowSecondTip() {
        SettingsSp sp = SettingsSp.ins();
        // privacy not accepted → never show
        if (!sp.getPrivacy(false)) return false;
        // show at most twice
        if (GuideSettings.getAutoPickDialogGuideTimes2() >= 2) return false;
        // Both GuideSettings flags must be false; because the count test comes first, a tip
        // already shown twice never reaches these reads.
        if (GuideSettings.isAutoPickGuideNeeded()) return false;
        if (GuideSettings.isAutoPickOpened()) return false;
        // auto pickup already on → no need
        if (AutoPickupSettings.isAnyAutoPickEnabled()) return false;
        // at least a week since this tip was last shown
        if (!isOlderThanWeek(GuideSettings.getAutoPickDialogGuideTime2())) return false;
        // Unlike the other two tips, this one uses no call-log count; the last gate is whether
        // GuideSettings reports a manual pickup today.
        return GuideSettings.isManualPickToday();
    }

    // ---- Decision: show third note/contact tip? ----

    public static boolean shouldShowThirdTip() {
        SettingsSp sp = SettingsSp.ins();
        // privacy not accepted → never show
        if (!sp.getPrivacy(false)) return false;
        // auto pickup already on → no need
        if (AutoPickupSettings.isAnyAutoPickEnabled()) return false;
        // show at most twice
        if (GuideSettings.getMissCallPushTimes2() >= 2) return false;
        // at least a week since the last recommendation
        if (!isOlderThanWeek(GuideSettings.getMissCallPushGuideTime2())) return false;
        // at least a week since the last tip
        if (!isOlderThanWeek(GuideSettings.getAntispamPushGuideTime2())) return false;
        // at least 3 missed calls in the last day from numbers ContactUtils returns
        return countPhoneCalls() >= 3;
    }

    // ---- Scheduling ----

    /**
     * Schedule a check 1 second later; if conditions are met, fire the first tip.
     */
    public static void scheduleFirstTip() {
        // The check runs on the work handler's thread one second after posting, so it sees the
        // settings as they stand then, not at call time.
        WorkHandler.getWorkHandler().postDelayed(
                () -> PickUpTipHelper.showFirstTipIfNeeded(),
                1000L
        );
    }

    /**
     * Schedule a check 1 second later; if conditions are met, fire the note/contact tip.
     */
    public static void scheduleSecondTip() {
        WorkHandler.getWorkHandler().postDelayed(
                () -> PickUpTipHelper.showSecondTipIfNeeded(),
                1000L
        );
    }

    // ---- Helpers ----

    private static void createNotificationChannel() {
        // Notification channels exist only from API 26; below that, NotificationCompat ignores the
        // channel id passed to the builder.
        if (Build.VERSION.SDK_INT < 26) return;
        Context context = AppBootstrap.getAppContext();
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        NotificationChannelCompat.ensureChannelSupport();
        // The channel id must equal the one given to the builder in showNotification; creating a
        // channel whose id already exists updates that channel instead of adding another.
        NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(
                "CALL_AUTOPICK_CHANNEL_ID",
                context.getString(ResourceIds.autoPickupChannelName),
                3);
        channel.setShowBadge(true);
        channel.setDescription("自动接听设置");
        manager.createNotificationChannel(channel);
    }

    private static ArrayList getCallLogsSince(long delta) {
        // delta is in milliseconds; 86400000 (24 × 60 × 60 × 1000) selects entries from the last
        // 24 hours.
        return AiCallLogManager.getCallLogsAfter(System.currentTimeMillis() - delta);
    }

    private static int countPhoneCalls() {
        ArrayList logs = getCallLogsSince(86400000L);
        if (CollectionUtils.isEmpty(logs)) return 0;
        // An empty or null number list returns 0 before the loop, so no missed call can count.
        List phones = ContactUtil.getPhoneNumbers(AppBootstrap.getAppContext());
        if (CollectionUtils.isEmpty(phones)) return 0;
        int count = 0;
        for (Object o : logs) {
            CallLogMetaData log = (CallLogMetaData) o;
            // Only missed calls count, and a number counts only if List.contains finds an equal
            // string, e.g. three missed calls from listed numbers give 3 and pass the threshold.
            if (log != null && log.getType() == CallLog.Calls.MISSED_TYPE && phones.contains(log.getNumber())) count++;
        }
        return count;
    }

    private static int countYellowPageCalls() {
        ArrayList logs = getCallLogsSince(86400000L);
        if (CollectionUtils.isEmpty(logs)) return 0;
        // Returns 0 when no default-selected ids exist, since no lookup could then match.
        List ids = SpamTags.getDefaultSelectedIds();
        if (CollectionUtils.isEmpty(ids)) return 0;
        int count = 0;
        for (Object o : logs) {
            CallLogMetaData log = (CallLogMetaData) o;
            // Only incoming calls whose getAi() is 0 are looked up; a call counts when its
            // looked-up category id is among the default-selected ids.
            if (log != null && log.getType() == CallLog.Calls.INCOMING_TYPE && log.getAi() == 0) {
                YellowPagePhone phone = SpamTags.getPhoneInfo(log.getNumber());
                if (phone != null && ids.contains(phone.getCid())) count++;
            }
        }
        return count;
    }

    private static boolean isOlderThanWeek(long lastShown) {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, and the test is strict, so exactly one week
        // since lastShown still fails; a lastShown of 0 always passes.
        return System.currentTimeMillis() - lastShown > 604800000L;
    }

    private static void showFirstTipIfNeeded() {
        if (!shouldShowFirstTip()) return;
        Context context = AppBootstrap.getAppContext();
        String title = context.getString(ResourceIds.firstTipTitle);
        String body = context.getString(ResourceIds.firstTipContent);
        showNotification(title, body);
        // The tip is marked only after the notification has been posted.
        markFirstTipShown();
    }

    private static void showSecondTipIfNeeded() {
        // This path posts the third tip's title and body and records the third-tip mark.
        if (!shouldShowThirdTip()) return;
        Context context = AppBootstrap.getAppContext();
        String title = context.getString(ResourceIds.thirdTipTitle);
        String body = context.getString(ResourceIds.thirdTipContent);
        showNotification(title, body);
        markThirdTipShown();
    }

    // ---- State marking ----

    public static void scheduleTips() {
        // Both checks are queued with the same one-second delay, the third-tip check first.
        scheduleSecondTip();
        scheduleFirstTip();
    }

    public static void markFirstTipShown() {
        GuideSettings.markAntispamPushGuide();
    }

    public static void markTipShown() {
        GuideSettings.markAutoPickDialogGuide();
    }

    public static void markThirdTipShown() {
        GuideSettings.markMissCallPushGuide();
    }

    // ---- Notification ----

    private static void showNotification(String title, String body) {
        createNotificationChannel();
        Context context = AppBootstrap.getAppContext();
        Intent intent = new Intent(context, PickUpSettingsActivity.class);
        // NEW_TASK lets the activity start from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int requestCode = notificationId;
        // FLAG_IMMUTABLE is required for PendingIntents from API 31; UPDATE_CURRENT keeps one
        // PendingIntent per request code and refreshes its extras.
        PendingIntent pending = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                AppBootstrap.getAppContext(),
                "CALL_AUTOPICK_CHANNEL_ID");
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(body)
                .setColor(CallScreenNotificationHelper.getNotificationSmallIconColor())
                .setSmallIcon(ImageResourceIds.autoPickupNotificationIcon)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // The notification is built with maximum priority and auto-cancel, so tapping it opens the
        // settings screen and dismisses it.
        Notification notification = builder.build();
        ((NotificationManager) context.getSystemService("notification"))
                .notify(requestCode, notification);
    }
}
