package com.xiaomi.aiassistant.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Test support: the app's static context holders and singletons keep the first Application, while Robolectric
 * makes a new one for each test. restart(app) points them all at the given one, as App.onCreate does on a device.
 */
public final class StaticState {
    private StaticState() {
    }

    public static void restart(Context app) {
        for (String holder : new String[]{"com.xiaomi.aiassistant.common.util.CommonApp", "app.AppBootstrap"}) {
            set(holder, "appContext", app);
            set(holder, "initialized", true);
        }
        set("app.AppBootstrap", "mainHandler", new Handler(Looper.getMainLooper()));
        set("com.xiaomi.aiasst.service.cloudctrl.CloudCtrlApp", "appContext", app);
        set("com.xiaomi.aiasst.service.stats.StatsApp", "application", app);
        for (String sp : new String[]{"SettingsSp", "PrivacySp", "CommonWordsSp"}) {
            String cls = "com.xiaomi.aiassistant.common.util.sp." + sp;
            set(cls + "$SingletonHolder", "instance", create(cls, app));
        }
        set("com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager$SingletonHolder", "instance",
                create("com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlManager"));
        set("com.xiaomi.aiasst.service.cloudctrl.FeatureCtrlHolder", "ins", null);
        set("app.cta.PrefsHelper", "instances", new ArrayList<>());
        set("app.cta.CtaHelper", "allowed", false);
        set("com.xiaomi.aiasst.service.aicall.utils.ActivityUtil", "callbacks", null);
        // an earlier test's screens stay registered for record changes
        set("com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao", "callScreenNotifyDataListener", null);
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.xiaomi.aiasst.service.aicall.callrecordsdb.DBAICallDao.class, "mListeners")).clear();
        // an earlier test's dial pads stay registered for SIM changes
        set("miui.telephony.SubscriptionManagerCompat", "sListeners", null);
        set("miui.process.ProcessManager", "sForeground", "");
        set("miui.process.ProcessManager", "sLastForeground", "");
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.xiaomi.aiasst.service.aicall.utils.ActivityUtil.class, "ACTIVITIES")).clear();
        // the mixer keeps the channels and the cache file of an earlier test's call
        Object mixer = com.xiaomi.aiasst.service.aicall.recorder.VoiceMixer.getInstance();
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(mixer, "channels")).clear();
        org.robolectric.util.ReflectionHelpers.setField(mixer, "outputStream", null);
        set("com.xiaomi.aiassistant.common.util.SharedPrefUtil", "mSharedPrefWithNameList", new ArrayList<>());
        // Robolectric quits a test's background loopers when it ends: a fresh work thread on first use.
        set("app.cta.WorkHandler", "workHandler", null);
        set("com.xiaomi.aiassistant.common.util.FastClickUtils", "lastClickTime", 0L);
        set("app.cta.ClickThrottle", "lastTime", 0L);
        // The call-log observer registers once, with the content resolver of the test that first asked.
        org.robolectric.util.ReflectionHelpers.setField(
                com.xiaomi.aiasst.service.aicall.utils.CallLogMonitor.getInstance(), "callLogObserver", null);
        // The per-call state singletons outlive a test's call
        com.xiaomi.aiasst.service.aicall.model.AiCallState.INSTANCE.reset();
        com.xiaomi.aiasst.service.aicall.model.AiCallState.INSTANCE.clearState();
        com.xiaomi.aiasst.service.aicall.model.AiCallStateHolder.INSTANCE.reset();
        com.xiaomi.aiasst.service.aicall.model.CallStateTracker.INSTANCE.clearStates();
        com.xiaomi.aiasst.service.aicall.model.CallScreenModeManager.INSTANCE.clearMode();
        set("com.xiaomi.aiasst.service.aicall.cloudctrl.AiCallCloudCtrl", "dataChangeListener", null);
        set("com.xiaomi.aiasst.service.aicall.utils.TelephonyUtil", "phoneStateListener", null);
        set("com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl", "instance", null);
        ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.xiaomi.aiasst.service.aicall.incall.InCallAiServiceImpl.class, "calls")).clear();
        org.robolectric.util.ReflectionHelpers.setField(
                com.xiaomi.aiasst.service.aicall.utils.SpeakerphoneManager.getInstance(), "receiver", null);
        org.robolectric.util.ReflectionHelpers.setField(
                com.xiaomi.aiasst.service.aicall.utils.MicMuteMonitor.getInstance(), "micReceiver", null);
    }

    /** Leaves CommonApp and AppBootstrap as before their first init. */
    public static void clearContextHolders() {
        for (String holder : new String[]{"com.xiaomi.aiassistant.common.util.CommonApp", "app.AppBootstrap"}) {
            set(holder, "appContext", null);
            set(holder, "initialized", false);
        }
        set("app.AppBootstrap", "mainHandler", null);
    }

    private static Object create(String cls, Object... args) {
        try {
            for (Constructor<?> c : Class.forName(cls).getDeclaredConstructors()) {
                if (c.getParameterCount() == args.length) {
                    c.setAccessible(true);
                    return c.newInstance(args);
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls, e);
        }
    }

    private static void set(String cls, String field, Object value) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ClassNotFoundException e) {
            // not in this build
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls + "." + field, e);
        }
    }
}
