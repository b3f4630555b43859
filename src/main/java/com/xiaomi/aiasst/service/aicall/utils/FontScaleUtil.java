/*
 * Keeps the app's font scale in step with the user's choice and recreates the app's activities so
 * they pick it up. registerActivityLifecycleCallbacks must run first: it sets the preferences used
 * by every setter, loads the cached scale and tracks live activities in activityList. Each setter
 * writes the scale into the app Resources configuration and into the "fontScale" preference, then
 * recreates the tracked activities. When the call screen is involved, the other activities are
 * recreated first and CallScreenActivity 100 ms later. The static flags isStartCallScreen,
 * isFontSizeActivityChange and isCallScreenActivityRecreate are shared state set and cleared
 * across these paths.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.MiuiConfiguration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.xiaomi.aiassistant.common.util.AppPageUtil;
import com.xiaomi.aiassistant.common.util.Logger;
import app.cta.MiuiVersion;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.MIUI11CallScreenEntranceService;
import com.xiaomi.aiasst.service.aicall.activities.CallScreenActivity;
import com.xiaomi.aiasst.service.aicall.activities.FontSizeActivity;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;
import com.xiaomi.aiasst.service.aicall.AppContextProvider;

import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class FontScaleUtil {
    /**
     * Cached scale, loaded at registration and replaced by saveFontScale and by the setters when
     * they finish normally.
     */
    static float fontScale;
    /**
     * Indexed by font level 0 to 5; the default level 2 gives 1.00f.
     */
    public static float[] fontLevel = {0.81f, 0.91f, 1.00f, 1.16f, 1.33f, 1.50f};
    /**
     * Holds the "ui_mode_scale" value for each level, with the array index serving as the level.
     * For example, a setting of 14 matches index 3, which selects fontLevel[3] = 1.16f.
     */
    private static int[] fontScaleConfiguration = {10, 12, 13, 14, 15, 11};
    private static SharedPreferences preferences;
    public static final float FONT_SIZE_42 = 42;
    /**
     * A copy-on-write list lets the loops below iterate a snapshot while recreate adds and removes
     * activities through the lifecycle callbacks.
     */
    public static CopyOnWriteArrayList<Activity> activityList = new CopyOnWriteArrayList<>();
    public static boolean isCallScreenActivityRecreate, isStartCallScreen, isFontSizeActivityChange;

    /**
     * This is the only place preferences is assigned, so saveFontScale and the setters need it to
     * run first.
     */
    public static void registerActivityLifecycleCallbacks(Application application) {
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(application);
        fontScale = getFontScale();
        application.registerActivityLifecycleCallbacks(new FontScaleLifecycleCallbacks());
    }

    /**
     * Only logs MiuiConfiguration.getFontScale for each configuration value; the return is the
     * cached field, not a fresh system read.
     */
    public static float getCurrentLevel() {
        //打印系统各字体等级对应的缩放比例，返回当前缓存的字体缩放
        int[] configurations = fontScaleConfiguration;
        int length = configurations.length;
        for (int i = 0; i < length; ++i) {
            Logger.d("getCurrentLevelIfFontChange : " + MiuiConfiguration.getFontScale(configurations[i]));
        }
        return fontScale;
    }

    /**
     * The loop ends early once the foreground page is FontSizeActivity, and it skips
     * FontSizeActivity instances. In call-screen mode, only the CallScreenActivity entry acts: the
     * others are recreated first, then the call screen 100 ms later, and the method returns before
     * the configuration reload and flag resets below.
     */
    public static void resetAppFontSize() {
        String foregroundPackageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        Logger.i_secret("activityList : " + activityList.toString());
        Logger.d("activityList !CallScreenState.INSTANCE.isReturnCall(): " + !CallStateTracker.INSTANCE.isReturnCall());
        Logger.d("activityList !CallScreenParams.INSTANCE.isAutoPick(): " + !CallScreenParams.INSTANCE.isAutoPick());
        Logger.i_secret("ForegroundPackageName" + foregroundPackageName);
        for (Activity activity : FontScaleUtil.activityList) {
            String packageResumedActivity = AppPageUtil.getPageName(activity, foregroundPackageName);
            if (FontSizeActivity.class.getName().equals(packageResumedActivity)) {
                return;
            }
            if (activity instanceof FontSizeActivity) {
                continue;
            }
            // Outside call-screen mode, every other tracked activity is recreated.
            if (isStartCallScreen || CallScreenActivity.class.getName().equals(packageResumedActivity)) {
                //如果是 callscreen 打断
                if (activity instanceof CallScreenActivity) {
                    FontScaleUtil.isStartCallScreen = false;
                    FontScaleUtil.isFontSizeActivityChange = false;
                    FontScaleUtil.recreateActivityOnUiThread();
                    // The delay lets the other activities recreate first. The flag is set just
                    // before the call screen's own recreate.
                    activity.getMainThreadHandler().postDelayed(() -> {
                        FontScaleUtil.isCallScreenActivityRecreate = true;
                        activity.recreate();
                    }, 100);
                    return;
                }
            } else {
                String foregroundPkg = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
                // This reduces to: same package as the foreground, and either an intent start or
                // not a return call. Those activities recreate through runOnUiThread; the rest
                // call recreate directly.
                if ((activity.getPackageName().equals(foregroundPkg)
                        && CallScreenParams.INSTANCE.isIntentStart())
                        || ((activity.getPackageName().equals(foregroundPkg)
                        && (!CallScreenParams.INSTANCE.isIntentStart()) && !CallStateTracker.INSTANCE.isReturnCall()))) {
                    FontScaleUtil.recreateOrReStartActivity(activity);
                    Logger.i_secret("recreate by intent : " + activity.getClass().getName());
                } else {
                    activity.recreate();
                    Logger.i_secret("recreate by recreate : " + activity.getClass().getName());
                }
                Logger.i_secret("recreate : " + activity.getClass().getName());
            }
        }
        // Copies the system-wide fontScale into the app's Resources configuration, then clears the
        // shared flags and the recreating state.
        Resources resources = AppContextProvider.getContext().getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            Configuration newConfig = new Configuration();
            try {
                newConfig.updateFrom(ActivityManagerNative.getDefault().getConfiguration());
            } catch (RemoteException e) {
            }
            configuration.fontScale = newConfig.fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        isFontSizeActivityChange = false;
        FontScaleUtil.isCallScreenActivityRecreate = false;
        CallScreenParams.INSTANCE.setRecreating(false);
    }

    //从系统设置读取当前字体等级的下标，找不到时返回默认等级 2
    public static int getCurrentLevelIfFontChange() {
        try {
            // Matches the setting against fontScaleConfiguration; for example, 11 matches index 5.
            // A value not in the array also falls through to 2.
            int currentUIModeScale = Settings.System.getInt(AppContextProvider.getContext().getContentResolver(), "ui_mode_scale");
            for (int i = 0; i < fontScaleConfiguration.length; ++i) {
                if (fontScaleConfiguration[i] == currentUIModeScale) {
                    return i;
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            Logger.w("getCurrentLevelIfFontChange():" + e.getMessage());
        }
        return 2;
    }

    /**
     * Fills fontLevel by passing each index 0 to 5 to MiuiConfiguration.getFontScale.
     * getCurrentLevel, by contrast, passes the configuration values.
     */
    private static void initFontLevel() {
        for (int i = 0; i < fontLevel.length; i++) {
            fontLevel[i] = MiuiConfiguration.getFontScale(i);
            Logger.d("getCurrentLevelIfFontChange : " + fontLevel[i]);
        }
    }

    /**
     * Uses the saved "fontScale" when present, else the level read from system settings. For
     * example, with nothing saved and ui_mode_scale 12, the result is fontLevel[1] = 0.91f. Before
     * registration it returns 1.0f.
     */
    public static float getFontScale() {
        float fontScale = 1.0f;
        if (preferences != null) {
            fontScale = preferences.getFloat("fontScale", fontLevel[getCurrentLevelIfFontChange()]);
            Logger.d("fontScale : " + fontScale);
        }
        return fontScale;
    }

    /**
     * Applies a scale chosen on the font-size screen. For each tracked activity, it writes the
     * configuration and the preference (the same value each time), then recreates the activity by
     * the rules below.
     */
    public static void setAppFontSizeByFontSizeActivity(float fontScale) {
        Logger.d("setAppFontSizeByFontSizeActivity");
        Logger.d("fontScale : " + fontScale);
        CopyOnWriteArrayList<Activity> activities = FontScaleUtil.activityList;
        isFontSizeActivityChange = true;
        String foregroundPackageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        Logger.i_secret("ForegroundPackageName" + foregroundPackageName);
        if (activities != null) {
            Logger.i_secret("activityList : " + activities.toString());
            for (Activity resumedActivity : activities) {
                String packageResumedActivity =
                        AppPageUtil.getPageName(resumedActivity, foregroundPackageName);
                Logger.i_secret("resumedActivity : " + packageResumedActivity);
                Resources resources = AppContextProvider.getContext().getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    configuration.fontScale = fontScale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    preferences.edit().putFloat("fontScale", fontScale).apply();
                    Logger.d("isStartCallScreen : " + isStartCallScreen);
                    if (isStartCallScreen || CallScreenActivity.class.getName().equals(packageResumedActivity)) {
                        Logger.d("activity instanceof CallScreenActivity : " + (resumedActivity instanceof CallScreenActivity));
                        if (resumedActivity instanceof CallScreenActivity) {
                            FontScaleUtil.isStartCallScreen = false;
                            isFontSizeActivityChange = false;
                            FontScaleUtil.recreateActivityOnUiThread();
                            // This path returns before the flag resets and the cache update at the
                            // end, although the preference already holds the new scale.
                            resumedActivity.getMainThreadHandler().postDelayed(new RecreateActivityRunnable(resumedActivity), 100L);
                            return;
                        }
                    } else {
                        // Returning here leaves isFontSizeActivityChange true and the cached
                        // fontScale unchanged.
                        if (FontSizeActivity.class.getName().equals(packageResumedActivity)) {
                            Logger.i_secret("resumedActivity : " + packageResumedActivity);
                            return;
                        }
                        Logger.i_secret("resumedActivity : " + packageResumedActivity);
                        if (resumedActivity instanceof FontSizeActivity) {
                            Logger.d("activity is FontSizeActivity");
                            continue;
                        }
                        // Foreground-package activities recreate through runOnUiThread; others
                        // call recreate directly.
                        if (resumedActivity.getPackageName().equals(foregroundPackageName)) {
                            FontScaleUtil.recreateOrReStartActivity(resumedActivity);
                            Logger.i_secret("recreate by intent : " + resumedActivity.getClass().getName());
                        } else {
                            resumedActivity.recreate();
                            Logger.i_secret("recreate by recreate : " + resumedActivity.getClass().getName());
                        }
                    }
                }
            }
            isFontSizeActivityChange = false;
            isCallScreenActivityRecreate = false;
            FontScaleUtil.fontScale = fontScale;
        }
    }


    /**
     * Applies a scale chosen from the call screen. The configuration is updated before the
     * CallScreenActivity check, so the call screen gets the new configuration without being
     * recreated. Only the other activities write the preference and are recreated.
     */
    public static void setAppFontSizeByCallScreen(float fontScale) {
        Logger.d("fontScale : " + fontScale);
        CopyOnWriteArrayList<Activity> activities = FontScaleUtil.activityList;
        String foregroundPackageName = SmartPPkgStatusManager.getInstance().getForegroundPackageName();
        Logger.i_secret("ForegroundPackageName" + foregroundPackageName);
        if (activities != null) {
            Logger.i_secret("activityList : " + activities.toString());
            for (Activity resumedActivity : activities) {
                String packageResumedActivity =
                        AppPageUtil.getPageName(resumedActivity, foregroundPackageName);
                Logger.i_secret("resumedActivity : " + resumedActivity.getClass().getName());
                if (FontSizeActivity.class.getName().equals(packageResumedActivity)) {
                    return;
                }
                Resources resources = AppContextProvider.getContext().getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    configuration.fontScale = fontScale;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    if (resumedActivity instanceof CallScreenActivity) {
                        continue;
                    }
                    preferences.edit().putFloat("fontScale", fontScale).apply();
                    // Activities of the call's package or of the foreground package recreate
                    // through runOnUiThread; the rest call recreate directly.
                    if (CallScreenParams.INSTANCE.getCallPackageName().equals(resumedActivity.getPackageName())
                            || resumedActivity.getPackageName().equals(foregroundPackageName)) {
                        FontScaleUtil.recreateOrReStartActivity(resumedActivity);
                        Logger.i_secret("recreate by intent : " + resumedActivity.getClass().getName());
                    } else {
                        resumedActivity.recreate();
                        Logger.i_secret("recreate by recreate : " + resumedActivity.getClass().getName());
                    }
                    Logger.i_secret("activity life recreate : " + resumedActivity.getComponentName());
                }
            }
            FontScaleUtil.fontScale = fontScale;
        }

    }

    public static void recreateOrReStartActivity(Activity activity) {
        // runOnUiThread runs recreate at once when called on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(activity::recreate);
    }

    public static void recreateActivityOnUiThread() {
        // Recreates every tracked activity except the call screen and the font-size screen; the
        // callers recreate those separately or leave them alone.
        for (Activity activity : FontScaleUtil.activityList) {
            if (activity instanceof CallScreenActivity) {
                continue;
            }

            if (activity instanceof FontSizeActivity) {
                continue;
            }
            activity.runOnUiThread(activity::recreate);
        }
    }

    /**
     * The preference is always written. The configuration and the cached field change only when
     * Resources is available.
     */
    public static void saveFontScale(float fontScale) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putFloat("fontScale", fontScale).apply();
        Resources resources = AppContextProvider.getContext().getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = fontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            FontScaleUtil.fontScale = fontScale;
        }
    }

    /**
     * Sends the reset action only when MiuiVersion.isMiuiV11 is set; otherwise it does nothing.
     */
    public static void recreateFloatViewIsMiui11() {
        if (MiuiVersion.isMiuiV11) {
            MIUI11CallScreenEntranceService.sendAction(AppContextProvider.getContext(), "RESET_FLOAT_VIEW_FONT_SCALE");
        }
    }

    /**
     * Tracks the app's live activities in activityList, which the font-change loops recreate.
     */
    private static class FontScaleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only activities created after registration are tracked, so earlier ones are never
            // recreated by these methods.
            activityList.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A recreate destroys the old instance here and adds the new one in onActivityCreated,
            // so the list follows the live instance.
            activityList.remove(activity);
        }
    }

    /**
     * Recreates the call screen after the other activities, marking it as a font recreate.
     */
    private static class RecreateActivityRunnable implements Runnable {
        private final Activity activity;

        RecreateActivityRunnable(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Set before recreate. It is cleared only at the end of resetAppFontSize and
            // setAppFontSizeByFontSizeActivity.
            isCallScreenActivityRecreate = true;
            activity.recreate();
        }
    }

}
