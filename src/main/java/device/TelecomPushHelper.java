/*
 * Shows the AI-answered-call summary inside the system call UI by attaching extras to the first
 * active telecom Call. schedulePushToTelecom is the entry point: it checks device support, AI mode
 * and that the call was not answered, then posts pushUpdateToTelecom to the work handler. That
 * method reads the shared AiCallState and AiCallStateHolder singletons, builds the title, content
 * and a detail PendingIntent, and puts them on the call. cancelPush2 removes the same keys again.
 * The two broadcast helpers ask telecom to clear its auto-pickup missed-call notification, either
 * for all calls or for one number.
 */
package device;

import app.AppBootstrap;
import app.ResourceIds;
import app.cta.WorkHandler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.telecom.Call;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.ContactNameUtil;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;

public abstract class TelecomPushHelper {
    /**
     * Removes exactly the six keys that pushUpdateToTelecom adds, so the two key lists must be
     * kept in step. Call extras need API 25, and on older releases nothing happens.
     */
    public static void cancelPush2() {
        Logger.i("cancelPush()");
        Call call = InCallAiServiceImpl.getFirstCall();
        if (call == null) {
            Logger.w("sendPushToTelecom, the call is null");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            call.removeExtras(
                    "aiCallPushTitle",
                    "aiCallPushContent",
                    "aiCallPushNumber",
                    "aiCallPushContentIntent",
                    "aiCallDomain",
                    "aiCallAbstract"
            );
        }
    }

    /**
     * The number is replaced by a contact name when one is found, and by a resource label when
     * both are empty. It is then joined to the intent with a full-width colon, so number "10086"
     * with no contact and intent "x" gives "10086：x". In AM mode the lookup still runs, but the
     * result is replaced by a fixed resource string.
     */
    public static String buildPushContent(Context context, String number, String intent, boolean isAmMode) {
        String contactName = ContactNameUtil.findContactName(context, number);
        if (!TextUtils.isEmpty(contactName)) {
            number = contactName;
        }

        if (TextUtils.isEmpty(number)) {
            number = context.getString(ResourceIds.labels);
        }

        String content = String.format("%s：%s", number, intent);
        if (isAmMode) {
            content = context.getResources().getString(ResourceIds.notification_taxi);
        }
        return content;
    }

    /**
     * The request code is the notification id, so different calls get separate PendingIntents. A
     * repeated id matches the existing one, and because FLAG_UPDATE_CURRENT is not set, the
     * existing extras are kept.
     */
    public static PendingIntent buildDetailPendingIntent(Context context, int note, String number) {
        int requestCode = note;

        Intent enterIntentDetailIntent = new Intent("com.xiaomi.aiasst.service.contact.aicalllog_detail");
        enterIntentDetailIntent.putExtra("source", "telecom_push");
        enterIntentDetailIntent.putExtra("notificationId", note);
        enterIntentDetailIntent.putExtra("aiCallPushNumber", number);

        enterIntentDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.getActivity(context, requestCode, enterIntentDetailIntent, flags);
    }

    /**
     * AM mode forces a fixed label, and an empty title falls back to a fixed placeholder, so the
     * formatted title never has an empty bracket.
     */
    public static String buildPushTitle(boolean isAmMode, String title) {
        if (isAmMode) {
            title = "留言形式";
        }
        return String.format("小爱帮你接了个[%s]的电话", TextUtils.isEmpty(title) ? "未知意图" : title);
    }

    private static void pushUpdateToTelecom(AiCallState aiCallState) {
        Context context = AppBootstrap.getAppContext();
        // The call start time doubles as the notification id and as the PendingIntent request
        // code.
        int note = AiCallStateHolder.INSTANCE.getCallStartTime();
        boolean isAmMode = CallScreenModeManager.INSTANCE.isAmMode();
        // The call domain serves as both the title and the aiCallDomain extra, while the AI intent
        // becomes the content and the abstract.
        String intent = aiCallState.getCallDomain();
        String title = buildPushTitle(isAmMode, intent);

        String number = aiCallState.getPhoneNumber();
        String abstract_ = aiCallState.getAiIntent();
        String content = buildPushContent(context, number, abstract_, isAmMode);
        PendingIntent pendingIntent = buildDetailPendingIntent(context, note, number);

        Bundle extras = new Bundle();
        extras.putString("aiCallPushTitle", title);
        extras.putString("aiCallPushContent", content);
        extras.putString("aiCallPushNumber", number);
        extras.putString("aiCallDomain", intent);
        extras.putString("aiCallAbstract", abstract_);
        extras.putParcelable("aiCallPushContentIntent", pendingIntent);

        Logger.i("updatePushToTelecom() Nid:%s", note);
        Logger.i_secret("updatePushToTelecom() title:%s content:%s", title, content);

        // The call is looked up when the task runs on the work thread, not when it was scheduled.
        // The extras are built first, so that work is discarded if no call is present.
        Call call = InCallAiServiceImpl.getFirstCall();
        if (call == null) {
            Logger.w("sendPushToTelecom, the call is null");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            call.putExtras(extras);
        }
    }

    /**
     * setPackage limits delivery to telecom; the "target" extra selects the auto-pickup
     * notification rather than ordinary missed calls.
     */
    public static void clearTelecomAutoPickNotification() {
        Intent clearIntent = new Intent("com.android.server.telecom.ACTION_CLEAR_MISSED_CALLS");
        clearIntent.putExtra("target", "ai_auto_pick");
        clearIntent.putExtra("userhandle", Process.myUserHandle());
        clearIntent.setPackage("com.android.server.telecom");
        AppBootstrap.getAppContext().sendBroadcast(clearIntent);
        Logger.i("sendClearTelecomAutoPickNotification()");
    }

    /**
     * An empty number returns without sending anything; otherwise the number is passed as a tel:
     * URI so telecom can match one call.
     */
    public static void clearAutoPickWithNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + number);
        Intent clearIntent = new Intent("com.android.server.telecom.ACTION_CLEAR_MISSED_CALLS");
        clearIntent.putExtra("aiAutoAnswerCall", true);
        clearIntent.putExtra("userhandle", Process.myUserHandle());
        clearIntent.putExtra("numberUri", uri);
        clearIntent.setPackage("com.android.server.telecom");
        AppBootstrap.getAppContext().sendBroadcast(clearIntent);
        Logger.i("sendClearTelecomAutoPickNotification() with number");
    }

    /**
     * The three gates in order are device support from InCallLauncher, AI mode being active, and
     * the call not having been answered.
     */
    public static void schedulePushToTelecom() {
        if (!InCallLauncher.supportsXiaoaiInCallUi()) {
            return;
        }

        AiCallState aiCallState = AiCallState.INSTANCE;
        if (!aiCallState.isAiMode() || AiCallStateHolder.INSTANCE.getCallAnswered()) {
            return;
        }

        // The lambda captures the singleton itself, so the field values used are whatever they are
        // when the task runs.
        Runnable task = () -> pushUpdateToTelecom(aiCallState);

        WorkHandler.getWorkHandler().post(task);
    }
}
