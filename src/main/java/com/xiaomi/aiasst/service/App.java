/*
 * Application entry point that refuses to run until device setup is complete and the user is
 * unlocked, then hands the application context to shared modules. Cheap setup runs inline in
 * onCreate, and the heavier module setup is posted to the shared work handler. That posted task
 * reads the static application field, so onCreate assigns the field before posting it. Privacy
 * consent kept in an older store is copied into SettingsSp, and call-state listening is registered
 * only once that consent is present. Memory-trim callbacks are forwarded to MemoryTrim.
 */
package com.xiaomi.aiasst.service;

import aicall.state.StatsReporterHolder;

import app.AppBootstrap;

import cta.CallScreenSwitcher;
import app.cta.CtaHelper;
import app.cta.DeviceInfo;
import app.cta.NotificationChannelUtils;
import app.cta.ProvisionUtil;
import app.cta.SystemState;
import app.cta.WorkHandler;

import app.prologue.PrologueRepository;

import device.InCallLauncher;

import pkg.cleanup.OldPackageUninstaller;

import callrecord.CallRecordHelper;

import settings.SettingsStore;

import android.content.Context;

import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.sp.AutoPickupSettings;
import com.xiaomi.aiassistant.common.util.sp.PrivacySp;
import com.xiaomi.aiassistant.common.util.sp.SettingsSp;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.process.notification.HangupNotificationHelper;
import com.xiaomi.aiasst.service.aicall.process.tts.TtsManager;
import com.xiaomi.aiasst.service.aicall.utils.ActivityUtil;
import com.xiaomi.aiasst.service.aicall.utils.FontScaleUtil;
import com.xiaomi.aiasst.service.aicall.utils.ShortcutHelper;
import com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil;
import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlApp;
import com.xiaomi.aiasst.service.cloudctrl.CloudCtrlSyncJobService;
import com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager;
import com.xiaomi.aiasst.service.stats.StatsApp;
import com.xiaomi.aiasst.service.util.ExceptionCatcher;
import com.xiaomi.aiasst.service.util.MemoryTrim;

import miuix.app.Application;
import miuix.autodensity.IDensity;

public class App extends Application implements IDensity {
    /**
     * Assigned only after super.onCreate in onCreate, so getInstance returns null before that
     * point.
     */
    private static App instance;
    /**
     * Assigned at the very start of onCreate, before the kill checks, because initModules reads
     * this field rather than its argument.
     */
    private static android.app.Application application;

    private void postInit(Context context) {
        // The setup steps run one after another in a single posted task, off the thread that
        // called onCreate.
        WorkHandler.getWorkHandler().post(() -> initModules(context));
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 在工作线程上初始化各模块
     */
    private static void initModules(Context appContext) {
        CallRecordHelper.init(application);
        ActivityUtil.registerActivityLifecycleCallbacks(application);
        FontScaleUtil.registerActivityLifecycleCallbacks(application);
        new MemoryTrim().init();

        // The call-screen entrance service is started only when call recording is enabled.
        if (CallRecordHelper.isEnabled()) {
            MIUI11CallScreenEntranceService.startIfNoInCallPlace(application);
        }

        TtsManager.timbreAdaptation();
        FeatureCtrlManager fcm = FeatureCtrlManager.getInstance();
        // The call-screen component is enabled only when the cloud flag "callscreen_lab" is on and
        // in-call AI is off; with the flag on and in-call AI on, this yields false.
        boolean isCallScreenProcess = fcm.isFeatureEnabled("callscreen_lab") && !InCallLauncher.isInCallAiEnabled();
        CallScreenSwitcher.enableCallScreen(application, isCallScreenProcess);
        CallScreenSwitcher.enableRecord(application, CallRecordHelper.isSupported());
        CloudCtrlSyncJobService.createLifeSaverJob(application);
        StatsReporterHolder.getInstance().init(appContext);
        OldPackageUninstaller.uninstallOldPackage(appContext);
        NotificationChannelUtils.cleanUnusedChannels(appContext);
        HangupNotificationHelper.listenContactCallLogChange(application);
        ShortcutHelper.updateShortcut(appContext);
        PrologueRepository.scheduleRequest();
        SettingsStore.INSTANCE.load();
        PrologueRepository.INSTANCE.initAllPrologues();
    }

    @Override
    public void onCreate() {
        Logger.i("app create");
        Logger.TimeCut timeCut = new Logger.TimeCut();
        application = this;
        // Killing its own process means a device still in setup never reaches super.onCreate or
        // any module setup below.
        if (!ProvisionUtil.isProvisionComplete2(this)) {
            Logger.i("provision not complete, kill myself, Bye bye ! ");
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // The same exit applies while the user is still locked, so nothing below runs before
        // unlock.
        if (!SystemState.isUserUnlocked(this)) {
            Logger.i("user is locked, kill myself, Bye bye ! ");
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // The base class is created only after both checks pass.
        super.onCreate();
        instance = this;
        CloudCtrlApp.setAppContext(application);
        StatsApp.setApplication(application);
        CommonApp.init(application);
        AppBootstrap.initApplication(application);
        ExceptionCatcher.error(application);
        // Posted after instance and application are set, because the queued task depends on the
        // static application field.
        postInit(getApplicationContext());
        SmartPPkgStatusManager.getInstance().registerProcessChangeReceiver();

        // 迁移隐私数据
        if (PrivacySp.getInstance().isPrivacyAccepted(false)) {
            // Consent from the old PrivacySp store is copied into SettingsSp and the CTA flag. The
            // old store is then cleared, so this migration branch runs once.
            com.xiaomi.aiassistant.common.util.sp.SettingsSp.ins().putPrivacy(true);
            CtaHelper.setUserCtaAllowed(true);
            PrivacySp.getInstance().clearAll();
        }

        // 电话监听初始化
        if (com.xiaomi.aiassistant.common.util.sp.SettingsSp.ins().getPrivacy(false)) {
            // Reads the value the migration above may just have written, so migrated users get the
            // listener on this same launch.
            TelephonyUtil.registerCallStateListener(application);
        }

        Logger.i_secret("xiaomi id:" + DeviceInfo.getXiaomiAccountName(application));
        com.xiaomi.aiassistant.common.util.sp.SettingsSp.ins().updateAutoHookUpdate();
        AutoPickupSettings.migrateTransferVersion();
        CtaHelper.requestPolicyUpdate();
        Logger.i("app create over:" + timeCut.end());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.w("onLowMemory()");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.i("App onTrimMemory() level:" + level);
        // Trims on every level; the level value is only logged.
        MemoryTrim.trimMemory();
    }

    @Override
    public boolean shouldAdaptAutoDensity() {
        // Always opts this application into miuix automatic density adaptation.
        return true;
    }
}
