/*
 * Builds and refreshes the one foreground-service notification shown during call screening, taking
 * its title and state from AiCallState. The service callbacks set the description in des and the
 * working flag, then call updateNotification. That method posts a rebuild to the work handler,
 * which runs initNotification and re-posts the result through startForeground under a fixed id.
 * onDomainUpdate stores recognized domain pairs in two parallel lists. Two one-shot flags,
 * isCantRecognized and isNotificationCreate, stop repeated text updates until presenterDestroy or
 * setCantRecognized resets them. onServiceDestroy cancels the notification and drops the service,
 * so updates still queued after that build but post nothing.
 */
package com.xiaomi.aiasst.service.aicall.process.notification;

import app.AppBootstrap;
import app.ColorRes;
import app.ImageResourceIds;
import app.ResourceIds;
import app.cta.WorkHandler;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.model.AiCallState;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.receiver.NotificationClickReceiver;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import miuix.pinyin.utilities.ChinesePinyinConverter;

public class CallScreenNotificationHelper {
    /**
     * The same id is used by startForeground and by the cancel in onServiceDestroy, so each update
     * replaces the shown notification instead of adding another.
     */
    private static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 1;
    /**
     * With FLAG_UPDATE_CURRENT, this fixed request code makes every rebuild reuse the same
     * PendingIntent.
     */
    private static final int REQUEST_CODE_RUNNING_NOTIFICATION = 2;
    /**
     * Both lists grow together in onDomainUpdate, so their sizes stay equal. getDomain reads the
     * last entry of the called list, and onAutoAnswerServiceCreate may blank index 0 of this one.
     */
    private final ArrayList<String> recognizeListCalling = new ArrayList<>();
    private final ArrayList<String> recognizeListCalled = new ArrayList<>();
    /**
     * Starts true and is cleared once onAutoAnswerServiceCreate has applied the ringing text for
     * recorded or matched domains; presenterDestroy sets it back to true.
     */
    private boolean isNotificationCreate = true;
    /**
     * Starts true and is cleared after the first description update in onDomainUpdate or in the
     * fallback auto-answer branch.
     */
    private boolean isCantRecognized = true;
    /**
     * When false, initNotification appends the not-working suffix to the content text.
     * onAiCallWorking sets it and onReturnCall clears it.
     */
    private boolean working;
    /**
     * Used both as the content text and as the channel description. It can be written from the
     * background executor and is read on the work handler thread.
     */
    private String des;
    private CallScreenModeManager.CallScreenMode callScreenMode;
    private Service mService;

    public CallScreenNotificationHelper(Service service) {
        this.mService = service;
    }

    private Context getApplicationContext() {
        return AppBootstrap.getAppContext();
    }

    /**
     * An active call takes precedence over ringing: if both flags are true, the calling text is
     * returned.
     */
    private String getDes() {
        boolean isCalling = AiCallState.INSTANCE.isCalling();
        if (isCalling) {
            return getString(ResourceIds.des_calling);
        }

        boolean isRinging = AiCallState.INSTANCE.isRinging();
        if (isRinging) {
            return getString(ResourceIds.des_ringing);
        }

        return getString(ResourceIds.des_default);
    }

    public static int getNotificationSmallIconColor() {
        return AppBootstrap.getAppContext().getResources().getColor(ColorRes.notification_icon_color);
    }

    /**
     * Only tokens of type 2 are kept, joined with no separator. Tokens of any other type are
     * dropped, and an input with none of type 2 yields "".
     */
    private String getPinYin(String sequence) {
        StringBuilder pinyinBuilder = new StringBuilder();


        List<ChinesePinyinConverter.Token> tokens = ChinesePinyinConverter.getInstance(AppBootstrap.getAppContext()).get(sequence);
        for (ChinesePinyinConverter.Token token : tokens) {
            // type 2: the token was converted to pinyin
            if (token.type == 2) {
                pinyinBuilder.append(token.target);
            }
        }
        return pinyinBuilder.toString();
    }

    private String getString(int resId) {
        return getApplicationContext().getString(resId);
    }

    /**
     * Rebuilds the whole notification from current state on each update. On O and later it
     * re-registers the channel, so the channel description follows des.
     */
    private android.app.Notification initNotification() {
        String title = AiCallState.INSTANCE.getPhoneNumber();
        AiCallState.INSTANCE.getPhoneTag();
        String name = AiCallState.INSTANCE.getContactName();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCompat.ensureChannelSupport();
            NotificationChannel notificationChannel = NotificationChannelFactory.createNotificationChannel("CALL_SCREEN_CHANNEL", getApplicationContext().getString(ResourceIds.call_screen_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription(des);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        String string = des;
        if (!working) {
            string += getString(ResourceIds.des_not_working_suffix);
        }

        // The title is the phone number alone, or "number | name" when a contact name exists and
        // differs from it. For example, 10086 with the name Service gives "10086 | Service".
        String title2 = AiCallState.INSTANCE.getPhoneNumber();
        if (!TextUtils.isEmpty(name) && !name.equals(title)) {
            title2 = title + " | " + name;
        }

        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        intent.setAction("ACTION_CALL_SCREEN_RUNNING");
        // A tap sends the ACTION_CALL_SCREEN_RUNNING broadcast to NotificationClickReceiver.
        PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), REQUEST_CODE_RUNNING_NOTIFICATION, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "CALL_SCREEN_CHANNEL");
        return notificationBuilder.setContentTitle(title2).setContentText(string).setContentIntent(contentIntent).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setCategory(Notification.CATEGORY_SERVICE).setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX).setColor(getNotificationSmallIconColor()).setSmallIcon(ImageResourceIds.notification_small_icon).build();
    }

    /**
     * If a contact name and a domain are both present, it compares their pinyin off the main
     * thread. If the contact pinyin does not contain the domain pinyin (for example "abcd" against
     * "xy") and a calling domain is recorded, it blanks the first calling entry. Otherwise it
     * updates the text at once when domains are recorded, or falls back to the isCantRecognized
     * one-shot.
     */
    private void onAutoAnswerServiceCreate(String domain) {
        if (!isNotificationCreate) {
            Logger.w("! isNotificationCreate !");
            return;
        }

        String autoAnswerRequestDES = getString(ResourceIds.des_ringing);
        String contactName = AiCallState.INSTANCE.getContactName();
        if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(domain)) {
            BackgroundExecutor.execute(() -> {
                // 判断domain在通讯录能否匹配（match）到号码tag
                String cPInYin = getPinYin(contactName);
                String dPInYin = getPinYin(domain);
                Logger.d("comeInNumberTagNamePInYin" + "-" + cPInYin + "---" + dPInYin);
                // des is set before the post, so the update that follows sees the ringing text.
                des = autoAnswerRequestDES;

                new Handler(Looper.getMainLooper()).post(() -> {
                    updateNotification();
                });

                if (!cPInYin.contains(dPInYin) && !recognizeListCalling.isEmpty()) {
                    Logger.i("domain is the same as phone tag.");
                    recognizeListCalling.set(0, "");
                }

                // The flag is cleared only after the background work ends, so a second call
                // arriving earlier passes the guard again.
                isNotificationCreate = false;
            });
        } else if (!recognizeListCalling.isEmpty()) {
            des = autoAnswerRequestDES;
            updateNotification();

            isNotificationCreate = false;
        } else if (isCantRecognized) {
            des = autoAnswerRequestDES;
            updateNotification();

            isCantRecognized = false;
        } else {
            Logger.w("! isCantRecognized !");
        }
    }

    // 使显示更新后的通知
    @SuppressLint("NewApi")
    private void updateNotification() {
        Logger.i("updateNotification()");
        WorkHandler.getWorkHandler().post(() -> {
            android.app.Notification initNotification = initNotification();
            Service service = mService;
            // mService is null after onServiceDestroy, so an update queued after that is built but
            // never posted.
            if (service != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    service.startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, initNotification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
                } else {
                    service.startForeground(FOREGROUND_SERVICE_NOTIFICATION_ID, initNotification);
                }
            }
        });
    }

    public CallScreenModeManager.CallScreenMode getCallScreenMode() {
        return callScreenMode;
    }

    /**
     * Returns the most recent called-side domain, or "" when none has been recorded.
     */
    public String getDomain() {
        String domain = "";
        if (!recognizeListCalled.isEmpty()) {
            domain = recognizeListCalled.get(recognizeListCalled.size() - 1);
        }
        return domain;
    }

    public int getRecognizeListCallingSize() {
        return recognizeListCalling.size();
    }

    public void onAiCallWorking() {
        this.working = true;
        updateNotification();
    }

    /**
     * A pair is stored only when both domains are non-empty. Without auto-answer, the text is the
     * calling text if a call is active or recvType is "call_phone", otherwise the default, applied
     * only while isCantRecognized is true.
     */
    public void onDomainUpdate(String recognizeDomainCalling, String recognizeDomainCalled, String recvType, boolean isAutoAnswerOnServiceCreate) {
        Logger.i("onDomainUpdate() isAutoAnswerOnServiceCreate:%s isNotificationCreate:%s isCantRecognized:%s receiveType:%s",
                isAutoAnswerOnServiceCreate, isNotificationCreate, isCantRecognized, recvType);
        Logger.d("recognizeDomainCalled : " + recognizeDomainCalled);
        Logger.d("recognizeDomainCalling : " + recognizeDomainCalling);
        if (!TextUtils.isEmpty(recognizeDomainCalling) && !TextUtils.isEmpty(recognizeDomainCalled)) {
            recognizeListCalling.add(recognizeDomainCalling);
            recognizeListCalled.add(recognizeDomainCalled);
        }

        if (!isAutoAnswerOnServiceCreate) {
            String newDes = AiCallState.INSTANCE.isCalling() || "call_phone".equals(recvType) ? getString(ResourceIds.des_calling) : getString(ResourceIds.des_default);
            if (isCantRecognized) {
                des = newDes;
                updateNotification();

                isCantRecognized = false;
            }
        } else {

            onAutoAnswerServiceCreate(recognizeDomainCalling);
        }
    }

    public void onReturnCall() {
        this.working = false;
        updateNotification();
    }

    public void onServiceCreate() {
        this.des = getDes();
        updateNotification();
    }

    /**
     * It cancels through the passed service's NotificationManager and then clears mService, so
     * queued updates cannot bring the notification back.
     */
    public void onServiceDestroy(Service service) {
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(FOREGROUND_SERVICE_NOTIFICATION_ID);
        }

        this.mService = null;
    }

    /**
     * Re-arms both one-shot flags for the next session. The domain lists, des and working are left
     * unchanged.
     */
    public void presenterDestroy() {
        Logger.i("presenterDestroy()");

        isNotificationCreate = true;
        isCantRecognized = true;
    }

    public void setCallScreenMode(CallScreenModeManager.CallScreenMode callScreenMode) {
        this.callScreenMode = callScreenMode;
    }

    /**
     * Lets callers re-arm or suppress the one-shot description update in onDomainUpdate.
     */
    public void setCantRecognized(boolean z) {
        this.isCantRecognized = z;
    }
}
