/*
 * Decides, when an incoming call rings, whether to answer it automatically through the in-call AI
 * service, and schedules that answer on a private handler thread. onPhoneRing checks roaming and a
 * chain of preconditions, then registers two listeners and posts two delayed tasks: a fixed-delay
 * answer and a check of the caller's yellow-page tags. The listeners tear everything down when the
 * call goes off-hook, another number rings, or the call list empties. A separate YellowPageThread
 * looks up the number's yellow-page info and tag names, writes them into shared fields, and
 * reposts the tag check at once if it has not run yet. After destroy the handler is gone, so this
 * instance can schedule nothing more.
 */
package com.xiaomi.aiasst.service.aicall.pickup;

import aicall.state.StatsReporterHolder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telecom.Call;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.AppBootstrap;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.PathSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiCallService;
import com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl;
import com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.process.ProcessManage;
import com.xiaomi.aiasst.service.aicall.utils.DataEnabledUtil;
import com.xiaomi.aiasst.service.aicall.utils.SimUtils;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;

import device.AiCallException;

import executor.BackgroundExecutor;

import com.xiaomi.aiasst.service.aicall.provider.AICallAvailableUtil;

import call.CallUtil;

import java.util.ArrayList;
import java.util.List;

import miui.telephony.SubscriptionInfo;
import miui.yellowpage.AntispamCategory;
import miui.yellowpage.YellowPagePhone;
import miui.yellowpage.YellowPageUtils;

import app.cta.CallerTagHelper;
import app.cta.CollectionUtils;
import app.cta.NetworkUtil;
import app.cta.PhoneStateMonitor;
import app.cta.SpamTags;

@KeepAnnotation
public class AutoPickupManager {
    private static final String TAG = "AutoPickupManager:";
    /**
     * Milliseconds before the tag check runs even if the lookup thread has not finished; that
     * thread can post the check earlier.
     */
    private static final int GET_YELLOW_PAGE_TIMEOUT = 2000;

    /**
     * One shared instance is posted by both the fixed-delay path and the tag paths, so
     * removeCallbacks in destroy clears every posting of it.
     */
    private final Runnable autoPickRunnable = new AutoPickRunnable();
    private final Runnable yellowPageRunnable = new RingingCheckRunnable();
    private final String phoneNumber;
    private final Context context;
    private final HandlerThread handlerThread;
    /**
     * Volatile because YellowPageThread reads it from its own thread while destroy may set it to
     * null; the thread copies it to a local before use.
     */
    private volatile Handler workHandler;
    /**
     * Set the first time the tag check gets past its guards, so the timed post and the thread's
     * early post cannot both schedule an answer.
     */
    private boolean yellowPageRunnableIsStart;//防抖
    /**
     * Written by YellowPageThread and read by RingingCheckRunnable on the work handler, as are the
     * two fields after it and phoneInfo.
     */
    private List<String> willPickupTagNames;//需要自动接听的标记名
    private String comeInNumberTagName;//来电的标记短名
    private PhoneStateMonitor phoneReceiver;
    private InCallAiServiceImpl.CallListener inCallServiceListener;
    private YellowPagePhone phoneInfo;

    public AutoPickupManager(String phoneNumber) {
        this.context = AppBootstrap.getAppContext();
        this.phoneNumber = phoneNumber;
        handlerThread = new HandlerThread("auto-pick-work-handler");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * True when any path flag is set; this lets auto pickup go ahead without network and makes
     * AutoPickRunnable use the AM mode when offline.
     */
    private boolean amOpen() {
        return PathSettings.isAnyPathFlagSet();
    }

    /**
     * Returns true when pickup is blocked. The first two checks are overridden by amOpen: no
     * allowed network, or AI call unavailable with mobile data off, blocks only when amOpen is
     * false, and only these network cases report ai_call_not_support. Then missing privacy
     * consent, a three-party call, an enabled in-call UI auto answer, or no auto-pick mode enabled
     * each block.
     */
    private boolean canNotAutoPickup() {
        boolean notSupportNetWorkAndAiVoice = false;

        if (!AICallAvailableUtil.isNetAllow() && !amOpen()) {
            Logger.w(TAG + "no netWork and secondary VoLTE Unopen or not net available!!!");
            notSupportNetWorkAndAiVoice = true;
        }

        if (!AICallAvailableUtil.isAvailable(context)
                && !DataEnabledUtil.isDataEnabled(context)) {
            Logger.w(TAG + "ai call is not available!!!");
            if (!amOpen()) {
                notSupportNetWorkAndAiVoice = true;
            }
        }

        if (notSupportNetWorkAndAiVoice) {
            StatsReporterHolder.getInstance().reportEvent("ai_call_not_support",3);
            return true;
        }

        if (!SettingsSp.ins().getPrivacy(false)) {
            Logger.w(TAG + "user not agree Privacy!!!");
            return true;
        }

        if (CallUtil.isThreePartyCalling()) {
            Logger.w(TAG + "is three party calling!!!");
            return true;
        }

        if (CallerTagHelper.isInCallAutoAnswerOpened(context)) {
            Logger.w(TAG + "incallUI autoAnswer is opened");
            return true;
        }

        if (!AutoPickupSettings.isAnyAutoPickEnabled()) {
            Logger.w(TAG + "maybeAutoPickup is false");
            return true;
        }

        return false;
    }

    private void getYellowPageAsync() {
        YellowPageThread yellowPageThread = new YellowPageThread();
        yellowPageThread.start();
    }

    /**
     * True only on a dual-SIM device whose current slot index is 1 with secondary-card auto pick
     * enabled; the result is the card flag passed to every AutoPickupSettings lookup here.
     */
    private boolean isCard2() {
        int slotId = SimUtils.getSlotId();
        return SimUtils.isDualSim() && slotId == 1 && AutoPickupSettings.isSecondaryCardAutoPickEnabled();
    }

    /**
     * Returns false when there is no subscription, the API level is below 29, or READ_PHONE_STATE
     * is not granted; otherwise it asks a TelephonyManager bound to that subscription.
     */
    private boolean isDataRoamingEnabled() {
        SubscriptionInfo subscriptionInfo = NetworkUtil.getSubscriptionInfo(context);
        if (subscriptionInfo == null) {
            Logger.w("subscriptionInfo is null");
            return false;
        }
        if (Build.VERSION.SDK_INT < 29) return false;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager separatedTelephonyManager = telephonyManager.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
        return separatedTelephonyManager.isDataRoamingEnabled();//漫游状态
    }

    /**
     * Any exception is logged and treated as not roaming, so onPhoneRing carries on.
     */
    private boolean isPhoneNetworkRoaming() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
             return telephonyManager.isNetworkRoaming();
        } catch (Exception e) {
            Logger.e("isDataRoaming err:"+e.getMessage());
        }
        return false;
    }

    /**
     * The tag check is always posted 2000 ms out. With tagged auto pick enabled the lookup thread
     * also starts and may run the check sooner; otherwise only the recognized flag is recorded and
     * the check returns at its guard.
     */
    private void planAntiSpam() {
        submitTask(yellowPageRunnable, GET_YELLOW_PAGE_TIMEOUT);

        if (AutoPickupSettings.isTaggedAutoPickEnabled(isCard2())) {
            getYellowPageAsync();
        } else {
            yellowPageStats();
        }
    }

    /**
     * Example: with calling auto pick enabled and a calling time of 10000, the answer is posted 10
     * s after the ring unless destroy removes it first.
     */
    private void planPreventMissCalls() {
        Logger.i("startCallScreenDelayed isCard2:%s", isCard2());

        if (!AutoPickupSettings.getAutoPickupEnabled(isCard2())) return;

        if (AutoPickupSettings.isCallingAutoPickEnabled(isCard2())) {
            long timeInMs = AutoPickupSettings.getCallingTime(isCard2());

            Logger.i(TAG + "PreventMissCalls time:" + timeInMs);
            submitTask(autoPickRunnable, timeInMs);
        }
    }

    /**
     * Registered at most once per instance; when a call is removed and the list of all numbers is
     * empty, destroy cancels any pending answer. Added calls are ignored.
     */
    private void registerInCallServiceListener() {
        if (inCallServiceListener == null) {
            inCallServiceListener = new InCallAiServiceImpl.CallListener() {
                @Override
                public void onCallAdded2(InCallAiServiceImpl inCallService
                        , Call call, ArrayList incomingNumberList, ArrayList allNumberList) {
                }

                @Override
                public void onCallRemoved2(InCallAiServiceImpl inCallService, Call call
                        , ArrayList incomingNumberList, ArrayList allNumberList) {
                    if (CollectionUtils.isEmpty(allNumberList)) {
                        destroy();
                    }
                }
            };
            try {
                InCallAiServiceImpl.getInstance().addListener(inCallServiceListener);
            } catch (AiCallException e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Any earlier monitor is released first so repeated rings never leave two listening. Off-hook
     * means the call was answered, so pending work is dropped; a ring from a different non-null
     * number while the service is alive also destroys, so the answer cannot land on the wrong
     * call.
     */
    private void registerPhoneReceiver() {
        releasePhoneReceiver();
        phoneReceiver = new PhoneStateMonitor();
        phoneReceiver.setCallback((state, incomingNumber) -> {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    destroy();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // another phone ringing
                    if (incomingNumber != null && !incomingNumber.equals(phoneNumber)
                            && CallStateTracker.instance.isServiceAlive()) {
                        Logger.w("another phone ringing, destroy!!!");
                        destroy();
                    }
                    break;
            }
        });
        phoneReceiver.startListening(context);
    }

    private void releaseInCallServiceListener() {
        if (inCallServiceListener != null) {
            try {
                InCallAiServiceImpl.getInstance().removeListener(inCallServiceListener);
            } catch (AiCallException e) {
                Logger.printException(e);
            }
            inCallServiceListener = null;
        }
    }

    private void releasePhoneReceiver() {
        if (phoneReceiver != null) {
            phoneReceiver.stopListening(context);
        }
        phoneReceiver = null;
    }

    /**
     * Posts only while the handler exists; after destroy the task is dropped with a log.
     */
    private void submitTask(Runnable runnable, long delayMillis) {
        if (workHandler != null) {
            workHandler.postDelayed(runnable, delayMillis);
        } else {
            Logger.w("workHandler was destroy");
        }
    }

    /**
     * Looks the number up once; if nothing comes back it waits out the rest of one second and
     * retries. Example: a first lookup of 300 ms sleeps 700 ms, one of 1200 ms sleeps 0. It only
     * sets the recognized flag and never schedules an answer.
     */
    private void yellowPageStats() {
        BackgroundExecutor.execute(() -> {
            Logger.TimeCut timeCut = new Logger.TimeCut();
            YellowPagePhone phoneInfo = SpamTags.getPhoneInfo(phoneNumber);
            long goOn = timeCut.goOn();
            if (phoneInfo == null) {
                long sleepTime = 1000 - goOn;
                if (sleepTime < 0) sleepTime = 0;
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    Logger.printException(e);
                    Thread.currentThread().interrupt();
                }
                phoneInfo = SpamTags.getPhoneInfo(phoneNumber);
            }
            if (phoneInfo != null) {
                SettingsSp.ins().setYellowPageRecognized(true);
            }
        });
    }

    /**
     * Listeners go first so no callback re-enters during teardown; then all pending tasks and
     * messages are removed and the thread quits. A second call finds the handler null and only
     * resets the flag.
     */
    public void destroy() {
        releasePhoneReceiver();
        releaseInCallServiceListener();

        if (workHandler != null) {
            workHandler.removeCallbacks(autoPickRunnable);
            workHandler.removeCallbacks(yellowPageRunnable);
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
            handlerThread.quitSafely();
        }

        yellowPageRunnableIsStart = false;
    }

    /**
     * Roaming exits before any flags are touched. The answered and recognized flags are reset
     * before the precondition check, so a blocked call still clears results of the previous call.
     * Listeners are registered before tasks are posted so a call that ends early cancels them.
     */
    public void onPhoneRing() {
        if (isPhoneNetworkRoaming()) {
            Logger.w("isDataRoamingEnabled, cant use auto pick");
            return;
        }

        AutoPickupSettings.closeAutoPickupIfSystemEnabled();
        SettingsSp.ins().setAutoPickupAnswered(false);
        SettingsSp.ins().setYellowPageRecognized(false);

        if (canNotAutoPickup()) {
            Logger.i("onPhoneRing() canNotAutoPickup");
            return;
        }

        registerInCallServiceListener();
        registerPhoneReceiver();
        planPreventMissCalls();
        planAntiSpam();
    }

    /**
     * Runs on the work handler. With amOpen and no network it sets and applies the AM mode, starts
     * the AM pickup and reports it; otherwise it starts the normal auto pickup and marks the call
     * as answered.
     */
    class AutoPickRunnable implements Runnable {
        private void startAmAutoPick() {
            CallScreenModeManager.INSTANCE.setPendingMode("MODE_AM");
            CallScreenModeManager.INSTANCE.applyMode("MODE_AM", false);
            InCallAiCallService.startAmPickup(context,phoneNumber);
        }

        @Override
        public void run() {
            if (amOpen() && !NetworkUtil.isNetworkAvailable(AppBootstrap.getAppContext())) {
                Logger.i("no network, just start am autoPick");
                startAmAutoPick();
                StatsReporterHolder.getInstance().reportAmAutoPickup(false);
            } else {
                Logger.d("answer-autoPickupCall#3");
                InCallAiCallService.startAutoPickup(context, phoneNumber);

                SettingsSp.ins().setAutoPickupAnswered(true);
            }
        }
    }

    /**
     * Gives up if the phone is no longer ringing, if the check already ran, or if tagged auto pick
     * is off. It then matches the caller by tag id, then by tag name, and finally falls back to
     * the unknown-number rule.
     */
    class RingingCheckRunnable implements Runnable {

        private void logPhoneInfo(List<Integer> phoneTagIds) {
            if (phoneInfo != null) {
                Logger.i("YellowPageUtils get phone info is not null");
                Logger.i_secret("YellowPageUtils.phoneInfo:%s,phoneTagIds:%s,willPickupTagNames:%s,comeInNumberTagName:%s"
                        , phoneInfo.getCid(), phoneTagIds, willPickupTagNames, comeInNumberTagName);
            } else {
                Logger.w("YellowPageUtils get phone info is null");
            }
        }

        private void scheduleAntiSpam() {
            Logger.d("planAutoPickPhoneTag card2:" + isCard2());
            long timeInMs = AutoPickupSettings.getPhoneTaggedTime(isCard2());

            Logger.i(TAG + "AntiSpam time:" + timeInMs);
            submitTask(autoPickRunnable, timeInMs);
        }

        /**
         * Requires the unknown-number option and skips contacts. If the number was recognized but
         * its cid is not among the selected tags it returns; an unrecognized number (phoneInfo
         * null) is scheduled.
         */
        private void checkUnknownNumber() {
            Logger.d("planUnknownNumber");

            if (!AutoPickupSettings.isUnknownNumberAutoPick2(isCard2())) {
                Logger.d("planUnknownNumber unKnownNumberAutoPick not open, return");
                return;
            }

            if (ProcessManage.ins().isInContactInfo(phoneNumber)) {
                Logger.i("planUnknownNumber() is contact, return");
                return;
            }

            List<Integer> phoneTagIds = AutoPickupSettings.getPhoneTagIds2(isCard2());
            logPhoneInfo(phoneTagIds);

            if (phoneInfo != null
                    && !phoneTagIds.contains(phoneInfo.getCid())) {
                Logger.i("planUnknownNumber() in unselect phone tag, return");
                return;
            }
            scheduleUnknownNumber();
        }

        /**
         * Uses the same tagged delay as scheduleAntiSpam.
         */
        private void scheduleUnknownNumber() {
            long timeInMs = AutoPickupSettings.getPhoneTaggedTime(isCard2());

            Logger.i(TAG + "UnknownNumber time:" + timeInMs);
            submitTask(autoPickRunnable, timeInMs);
        }

        @Override
        public void run() {
            if (!TelephonyUtil.isRinging(AppBootstrap.getAppContext())) {
                Logger.w("is not Ringing");
                return;
            }
            // Reached twice when the thread's early post and the 2000 ms post both run; the flag
            // makes the second a no-op.
            if (yellowPageRunnableIsStart) return;
            if (!AutoPickupSettings.isTaggedAutoPickEnabled(isCard2())) return;

            yellowPageRunnableIsStart = true;
            List<Integer> phoneTagIds = AutoPickupSettings.getPhoneTagIds2(isCard2());
            logPhoneInfo(phoneTagIds);
            // Example: selected ids contain the caller's cid, so the answer is posted after the
            // tagged delay.
            if (phoneInfo != null && !CollectionUtils.isEmpty(phoneTagIds)
                    && phoneTagIds.contains(phoneInfo.getCid())) {
                Logger.i("bingo phone tag ids");
                scheduleAntiSpam();
                return;
            }
            // Name matching covers tags whose ids differ but whose display names match, including
            // the shorter alias added in collectCidNames.
            if (!CollectionUtils.isEmpty(willPickupTagNames)
                    && !TextUtils.isEmpty(comeInNumberTagName)
                    && willPickupTagNames.contains(comeInNumberTagName)) {
                Logger.i("bingo phone tag names");
                scheduleAntiSpam();
                return;
            }
            checkUnknownNumber();
        }
    }

    class YellowPageThread extends Thread {
        /**
         * Turns each non-null selected tag id into its display name. For one particular built-in
         * (not user-custom) category name it also adds a second, shorter name, so an incoming
         * short tag name can match.
         */
        private void collectCidNames(List<Integer> phoneTagIds) {
            for (int i = 0; i < phoneTagIds.size(); i++) {
                Integer cid = phoneTagIds.get(i);
                if (cid != null) {
                    String cidName = YellowPageUtils.getCidName(context, cid);
                    willPickupTagNames.add(cidName);
                    if ("网络电话，谨防诈骗".equals(cidName)) {
                        AntispamCategory category = SpamTags.findCategoryById(context, cid);
                        if (category != null && !category.isUserCustom()) {
                            willPickupTagNames.add("网络电话");
                        }
                    }
                }
            }
        }

        /**
         * A negative remainder is clamped to 0. On interrupt the flag is restored and the retry
         * still happens.
         */
        private void sleepThenLoadPhone(long sleepTime) {
            if (sleepTime < 0) {
                sleepTime = 0;
            }
            Logger.i("yellowPage sleep " + sleepTime +"ms");
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                Logger.printException(e);
                Thread.currentThread().interrupt();
            }
            phoneInfo = SpamTags.getPhoneInfo(phoneNumber);
        }

        /**
         * Fetches the phone info; if none, waits out the rest of one second, retries once and
         * reports the total time and result. On success it marks the number recognized and fills
         * the tag names. If the check has not run, the pending 2000 ms post is replaced by an
         * immediate one; example: a 400 ms lookup lets the check run at about 400 ms instead of
         * 2000.
         */
        @Override
        public void run() {
            super.run();
            List<Integer> phoneTagIds = AutoPickupSettings.getPhoneTagIds2(isCard2());
            // Replaced on each run; it stays empty when the lookup fails, so the name match in the
            // check cannot succeed.
            willPickupTagNames = new ArrayList<>();
            Logger.TimeCut timeCut = new Logger.TimeCut();

            phoneInfo = SpamTags.getPhoneInfo(phoneNumber);
            long goOn = timeCut.goOn();
            Logger.i("yellowPage use time:%s, phoneInfo is %s" , goOn ,phoneInfo == null ? "null" : "not null");
            if (phoneInfo == null) {
                sleepThenLoadPhone(1000 - goOn);
                long end = timeCut.end();
                Logger.w("yellowPage2 use time:%s, phoneInfo is %s" , end ,phoneInfo == null ? "null" : "not null");
                StatsReporterHolder.getInstance().reportYellowPageQuery(end,
                        phoneInfo == null, YellowPageUtils.isYellowPageEnable(context));
            }
            if (phoneInfo != null) {
                Logger.i("setYellowPageRecognized first");
                SettingsSp.ins().setYellowPageRecognized(true);
                comeInNumberTagName = YellowPageUtils.getCidName(context, phoneInfo.getCid());
                collectCidNames(phoneTagIds);
            }
            if (!yellowPageRunnableIsStart) {
                Handler handler = workHandler;
                if (handler != null) {
                    handler.removeCallbacks(yellowPageRunnable);
                    handler.post(yellowPageRunnable);
                } else {
                    Logger.w("workHandler was destroy");
                }
            }
        }
    }
}
