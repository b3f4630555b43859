/*
 * Schedules and runs a persisted one-shot JobScheduler job that starts cloud-control sync and a
 * batch of settings reports. createLifeSaverJob replaces any earlier job with the same id, gets a
 * delay from getTriggerAtMills and schedules the job with equal minimum latency and deadline. The
 * delay depends on time since the last sync, a version change, network state and the sync policy.
 * When the job starts, execJobs marks it finished, starts the sync and, if sync is allowed,
 * reports settings values on a background executor before clearing caches. With no cached config
 * and no network, a broadcast receiver waits for connectivity to start the first sync.
 */
package com.xiaomi.aiasst.service.cloudctrl;

import aicall.state.StatsReporterHolder;

import annotation.KeepAnnotation;
import app.cta.CallerTagHelper;
import app.cta.NetworkUtil;
import app.cta.ReceiverRegistrar;
import app.cta.SpamTags;
import executor.BackgroundExecutor;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.CommonWordsSp;
import com.xiaomi.aiassistant.common.util.sp.PathSettings;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;

import java.util.List;
import java.util.Random;
import java.util.Set;

@KeepAnnotation
public class CloudCtrlSyncJobService extends JobService {

    /**
     * Source of the random few-second delay used when the last sync is old.
     */
    private static final Random random = new Random();

    /**
     * Fixed id, so cancelling it removes the previous schedule before a new one is made.
     */
    private static final int JOB_ID_CLOUD_CTRL = 1555313;
    /**
     * Above this many pending jobs for the app, every one of them is cancelled, not just this job.
     */
    private static final int MAX_PENDING_JOB_SIZE = 50;

    /**
     * Value reported as the word size when the speaking-language setting is empty.
     */
    private static final int DEFLAUT = 28;

    public static void createLifeSaverJob(Context context) {
        Logger.i("createLifeSaverJob()");
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) return;

        List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();

        // A NullPointerException here is logged and stops scheduling altogether.
        try {
            if (jobInfoList.size() > MAX_PENDING_JOB_SIZE) {
                Logger.w("size more than " + MAX_PENDING_JOB_SIZE + " jobScheduler.cancelAll");
                jobScheduler.cancelAll();
            } else {
                jobScheduler.cancel(JOB_ID_CLOUD_CTRL);
            }
        } catch (NullPointerException e) {
            Logger.printException(e);
            return;
        }

        long triggerAtMills = getTriggerAtMills(context);
        // The hour, minute and second figures are used only for the log line.
        float hours = triggerAtMills * 1.0f / 3600000L;
        float minute = triggerAtMills * 1.0f / 60000L;
        float seconds = triggerAtMills * 1.0f / 1000L;
        Logger.i("finally triggerAtMills at hours:" + hours + ", at minute:" + minute + ", at second:" + seconds);

        // Minimum latency and deadline are equal, so the job is due at exactly that delay. No
        // network, idle or charging condition is required, and setPersisted keeps it across
        // reboots.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID_CLOUD_CTRL, new ComponentName(context, CloudCtrlSyncJobService.class))
                .setMinimumLatency(triggerAtMills)
                .setOverrideDeadline(triggerAtMills)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setRequiresDeviceIdle(false)
                .setRequiresCharging(false)
                .setPersisted(true)
                .build();

        // Starts at 0, JobScheduler.RESULT_FAILURE, so an IllegalStateException from schedule is
        // logged as a failure.
        int result = 0;
        try {
            result = jobScheduler.schedule(jobInfo);
        } catch (IllegalStateException e) {
            Logger.printException(e);
        }

        if (result == JobScheduler.RESULT_SUCCESS) {
            Logger.d("create job success");
        } else {
            Logger.d("create job failed");
        }
    }

    /**
     * Debug mode always gives 15 seconds. Otherwise an old sync (12 hours or more) gives a random
     * 2 to 6 seconds, and a recent one waits out the rest of 12 hours. A version change sets the
     * delay to 0, and a disallowed sync adds 2 hours. Example: last sync 3 hours ago, version
     * unchanged, sync not allowed gives 9 + 2 = 11 hours.
     */
    private static long getTriggerAtMills(Context context) {
        long triggerAtMillis = 15 * 1000L;
        if (SettingsSp.ins().isCloudCtrlDebug()) {
            Logger.i("in debug model");
        } else {
            long lastUpdateTime = FeatureCtrlManager.getInstance().getLastUpdateTime();
            long updateGapMills = System.currentTimeMillis() - lastUpdateTime;

            Logger.i("last update ms gap:" + updateGapMills);
            float hours = updateGapMills * 1.0f / 3600000;
            Logger.i("last update hours gap:" + hours);

            // nextInt(5) yields 0 to 4, so this is 2000 to 6000 ms.
            long maxIdleMills = random.nextInt(5) * 1000L + 2000L;
            if (updateGapMills >= DateUtils.HOUR_IN_MILLIS * 12) {
                Logger.i("last cloud sync >= half a day");
            } else {
                Logger.i("last cloud sync < half a day");
                maxIdleMills = DateUtils.HOUR_IN_MILLIS * 12 - updateGapMills;
            }

            if (FeatureCtrlManager.isVersionChanged(context)) {
                Logger.i("this job on app first update");
                // Records the new version, so only the first job after a change runs with no
                // delay.
                FeatureCtrlManager.getInstance().updateLastVersion();
                maxIdleMills = 0L;
            }

            // Side effect of computing the delay: each call that finds no cached config and no
            // network registers another receiver.
            if (!FeatureCtrlManager.getInstance().hasCachedConfig() && !NetworkUtil.isConnected(context)) {
                Logger.i("feature ctrl not has sync history and no network");
                onFirstInstallAndNotNetwork(context);
            }

            triggerAtMillis = maxIdleMills;
            if (!CloudCtrlPolicy.isSyncAllowed(context)) {
                triggerAtMillis += DateUtils.HOUR_IN_MILLIS * 2;
            }
        }

        return triggerAtMillis;
    }

    /**
     * Listens for Wi-Fi and connectivity broadcasts. On a broadcast with a connection while there
     * is still no cached config, it starts a sync and unregisters itself. It unregisters only in
     * that case.
     */
    private static void onFirstInstallAndNotNetwork(Context context) {
        Logger.i("onFirstInstallAndNotNetwork register network receiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        ReceiverRegistrar.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = NetworkUtil.isConnected(context);
                Logger.i("onReceive() NetUtil.isConnected(context):" + connected);
                if (connected && !FeatureCtrlManager.getInstance().hasCachedConfig()) {
                    CloudCtrlSyncThread.startSync();
                    try {
                        // Unregisters with the context given to onReceive; any failure is only
                        // logged.
                        context.unregisterReceiver(this);
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            }
        }, intentFilter);
    }

    private void execJobs(final JobParameters parameters) {
        // The stats reporter is initialised before any report below is sent.
        if (!StatsReporterHolder.getInstance().isReportEnabled()) {
            StatsReporterHolder.getInstance().init(this.getApplicationContext());
            Logger.d("MIStat sdk init now !");
        }

        // The job is marked finished with a reschedule request, and sync is started before the
        // policy check.
        jobFinished(parameters, true);
        CloudCtrlSyncThread.startSync();

        // The policy gates only the reports and cache clearing below, not the sync already
        // started.
        if (!CloudCtrlPolicy.isSyncAllowed(CloudCtrlApp.getAppContext())) {
            Logger.d("cloud sync not allowed");
            return;
        }
        // Every report reads stored settings at this moment on a background thread, after
        // onStartJob has returned.
        BackgroundExecutor.execute(() -> {
            StatsReporterHolder.getInstance().reportStaticSwitchStatus(SettingsSp.ins().getAIcallScreenInteriorStatus(true));
            StatsReporterHolder.getInstance().reportStaticTimbreStatus(SettingsSp.ins().getCallStaticTimbreStatus());
            StatsReporterHolder.getInstance().reportAiVoiceState(SettingsSp.ins().getAiVoice(true));
            StatsReporterHolder.getInstance().reportStaticNumOpeningEditorStatus(0);
            StatsReporterHolder.getInstance().reportQueryInCallVoiceSetting(0);
            Set antispamNameSet = SpamTags.getSelectedCategoryNames(AutoPickupSettings.getPhoneTagIds2(false));
            Logger.i_secret("antispamNameSet:" + antispamNameSet);
            StatsReporterHolder.getInstance().reportCallTaggedOption(antispamNameSet);
            if (SettingsSp.ins().getPersonalizationClicked()) {
                StatsReporterHolder.getInstance().reportClosingPrologueCustomExt(SettingsSp.ins().getPersonalization());
            }
            StatsReporterHolder.getInstance().reportAutoPickupSettings(
                    AutoPickupSettings.isCallingAutoPickEnabled(false),
                    AutoPickupSettings.getCallingTime(false),
                    AutoPickupSettings.isTaggedAutoPickEnabled(false),
                    AutoPickupSettings.isTaggedAutoPickEnabled(false),
                    AutoPickupSettings.getPhoneTaggedTime(false),
                    false,
                    -1L,
                    PathSettings.isAnyPathFlagSet(),
                    false,
                    false,
                    PathSettings.getMaxRecordDuration(),
                    PathSettings.getTextOrAudioType2(),
                    CallerTagHelper.getStatus(this.getApplicationContext())
            );

            StatsReporterHolder.getInstance().reportOpeningIsText(SettingsSp.ins().isText());
            StatsReporterHolder.getInstance().reportUserDefinedToneColorEnabled(SettingsSp.ins().getUserAicallTone(false));
            StatsReporterHolder.getInstance().reportDefaultToneColorSetting(SettingsSp.ins().getTtsSpeaker());
            StatsReporterHolder.getInstance().reportCallLogShortCut(SettingsSp.ins().getCallLogShortCutInSettings());
            StatsReporterHolder.getInstance().reportAutoPickupCallLogs();
            StatsReporterHolder.getInstance().reportOpeningIsText(SettingsSp.ins().isText());
            StatsReporterHolder.getInstance().reportCustomTextEdit(
                    SettingsSp.ins().getHasChange(false),
                    SettingsSp.ins().getHasChange(true));
            StatsReporterHolder.getInstance().reportInCallCtrl(
                    SettingsSp.ins().getInCallCtrlButton(false),
                    SettingsSp.ins().getInCallCtrlVoiceTipToggle());

            // Reports the length of the speaking-language text, or DEFLAUT when it is null or
            // empty.
            CharSequence charSequence = SettingsSp.ins().getSpeakingLanguage();
            if (TextUtils.isEmpty(charSequence)) {
                StatsReporterHolder.getInstance().reportCallPhoneWordSize(DEFLAUT);
            } else {
                StatsReporterHolder.getInstance().reportCallPhoneWordSize(charSequence.length());
            }

            List<?> tags = CommonWordsSp.getInstance().getWords();
            // A missing key gives an empty string, so the flag below is false. It is true only
            // when the stored text is longer than 700 characters.
            String flag = getApplicationContext().getSharedPreferences("custom_mode_reply_sp", Context.MODE_PRIVATE).getString("custom_made", "");
            StatsReporterHolder.getInstance().reportAdvancedSettings(
                    tags.size() > 0,
                    flag.length() > 700,
                    false,
                    SettingsSp.ins().getUserAicallTone(true),
                    SettingsSp.ins().getTtsSpeaker(),
                    AutoPickupSettings.isSecondaryCardAutoPickEnabled(),
                    AutoPickupSettings.isCallingAutoPickEnabled(true),
                    AutoPickupSettings.getCallingTime(true),
                    AutoPickupSettings.isTaggedAutoPickEnabled(true),
                    AutoPickupSettings.isTaggedAutoPickEnabled(true),
                    AutoPickupSettings.getPhoneTaggedTime(true),
                    false,
                    -1L,
                    false,
                    SettingsSp.ins().getPersonalization(),
                    SettingsSp.ins().isText(),
                    PathSettings.isAnyPathFlagSet(),
                    false,
                    false,
                    PathSettings.getMaxRecordDuration(),
                    PathSettings.getTextOrAudioType2(),
                    SettingsSp.ins().getSecondaryCardSwitchCallOut()
            );

            StatsReporterHolder.getInstance().reportSpeechRecognitionOptimizationStatus(SettingsSp.ins().getAiVoice(true));
            StatsReporterHolder.getInstance().reportShareSoundSettings(
                    SettingsSp.ins().getShareSoundsSb(false),
                    SettingsSp.ins().getTtsSpeaker(),
                    SettingsSp.ins().getShareSoundsSb(true),
                    SettingsSp.ins().getTtsSpeaker()
            );
            // Reports 1 or 2 depending on the call-screen window type setting.
            StatsReporterHolder.getInstance().reportFlowWindowSetting(SettingsSp.ins().isCallScreenWindowType() ? 1 : 2);

            // Cache clearing runs last, after all reports.
            CacheCleaner.getInstance().clearCache();
        });
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.i("onStartJob()");
        execJobs(params);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
