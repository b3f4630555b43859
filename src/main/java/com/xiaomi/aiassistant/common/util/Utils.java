/*
 * Static helpers that read or change device state for the assistant. They cover the top activity
 * of a package and the in-call screen, do-not-disturb, a global device-lock flag, the auto-record
 * call setting, and active voice-call recordings read from AudioManager on API 24 and above. The
 * enable and close pairs edit colon-separated "package/class" lists in Settings.Secure, adding or
 * removing this app's entry; any exception from these writes is caught and logged. The recording
 * checks share getClientPackageName to read which app owns a recording.
 */
package com.xiaomi.aiassistant.common.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Secure settings key whose value is a colon-separated list of "package/class" entries; all
     * three notification-listener methods read or rewrite it.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS =
            "enabled_notification_listeners";

    /**
     * Returns the class name of the top activity of the first running task whose top package
     * equals packageName. It returns null for an empty package name, a null context, a missing
     * ActivityManager or no matching task.
     */
    public static String getResumedActivity(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            ComponentName topActivity = info.topActivity;
            // The package comparison is exact and case-sensitive.
            if (packageName.equals(topActivity.getPackageName())) {
                return topActivity.getClassName();
            }
        }
        return null;
    }

    /**
     * 是否正在电话通话页面
     */
    public static boolean inCallActivityShowing(Context context) {
        // True only when getResumedActivity finds the in-call UI package with InCallActivity
        // exactly on top of its task.
        String className = getResumedActivity(context, "com.android.incallui");
        if ("com.android.incallui.InCallActivity".equals(className)) {
            return true;
        }
        return false;
    }

    /**
     * 勿扰模式
     */
    public static boolean isZenMode() {
        // Uses the app-wide context, and a null context gives false. Only
        // INTERRUPTION_FILTER_PRIORITY counts, so filters such as NONE or ALARMS also return
        // false.
        Context context = CommonApp.getContext();
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager.getCurrentInterruptionFilter()
                == NotificationManager.INTERRUPTION_FILTER_PRIORITY;
    }

    /**
     * Builds "package/serviceName" and compares it, ignoring case, with each colon-separated entry
     * of ENABLED_ACCESSIBILITY_SERVICES. For package "a.b" and serviceName "a.b.Svc" the target is
     * "a.b/a.b.Svc", which matches that entry but not the short form "a.b/.Svc". It returns true
     * only when the global switch reads 1 and some entry matches.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext, String serviceName) {
        String service = mContext.getPackageName() + "/" + serviceName;
        Log.i(TAG, "service:" + service);
        int accessibilityEnabled = 0;
        // If ACCESSIBILITY_ENABLED is missing, accessibilityEnabled stays 0 and the method ends up
        // returning false.
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            Log.v(TAG, "accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            Log.v(TAG, "***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    Log.v(TAG, "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        Log.v(TAG, "We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            Log.v(TAG, "***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }

    /**
     * Appends "package/canonicalName" to the service list unless it is already there. For example,
     * "x/y.A" becomes "x/y.A:pkg/pkg.Svc", and a null list becomes the target alone.
     */
    public static void enableAccessibility(Context context, Class<?> cls) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String value = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            String targetServiceName = context.getPackageName() + "/" + cls.getCanonicalName();
            // contains is a substring test, so any existing text that includes the target counts
            // as present and the list is left as is.
            if (value == null || !value.contains(targetServiceName)) {
                if (value == null) {
                    value = targetServiceName;
                } else {
                    value += ":" + targetServiceName;
                }
                Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, value);
            }
            // Written even when the entry was already present, so every call turns the global
            // accessibility switch on again.
            Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Same list handling as enableAccessibility, applied to the notification listener setting.
     */
    public static void enableNotification(Context context, Class<?> clazz) {
        // Unlike enableAccessibility, no global switch is written, only the listener list.
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String settingValue = Settings.Secure.getString(contentResolver, ENABLED_NOTIFICATION_LISTENERS);
            String targetServiceName = context.getPackageName() + "/" + clazz.getCanonicalName();
            if (settingValue == null || !settingValue.contains(targetServiceName)) {
                if (settingValue == null) {
                    settingValue = targetServiceName;
                } else {
                    settingValue += ":" + targetServiceName;
                }
                Settings.Secure.putString(contentResolver, ENABLED_NOTIFICATION_LISTENERS, settingValue);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * Removes this app's entry from the listener list. A sole entry becomes the empty string. A
     * list without the target is not rewritten.
     */
    public static void closeNotificationListener(Context context, Class<?> clazz) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String settingValue = Settings.Secure.getString(contentResolver, ENABLED_NOTIFICATION_LISTENERS);
            String targetServiceName = context.getPackageName() + "/" + clazz.getCanonicalName();
            if (settingValue != null && settingValue.contains(targetServiceName)) {
                if(targetServiceName.equals(settingValue)){
                    settingValue = settingValue.replace(targetServiceName,"");
                }else{
                    // Both replacements run on every occurrence. With "a/A:t/T:b/B" the first
                    // removes ":t/T", giving "a/A:b/B". With "t/T:b/B" the first finds nothing and
                    // the second removes "t/T:", giving "b/B".
                    settingValue = settingValue.replace(":"+targetServiceName,"").replace(targetServiceName+":","");
                }
                Settings.Secure.putString(contentResolver, ENABLED_NOTIFICATION_LISTENERS, settingValue);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to enable notification listeners", e);
        }
    }

    /**
     * Same list editing as closeNotificationListener, but on ENABLED_ACCESSIBILITY_SERVICES;
     * ACCESSIBILITY_ENABLED is left unchanged.
     */
    public static void closeAccessibility(Context context, Class<?> cls) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String value =  Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            String targetServiceName = context.getPackageName() + "/" + cls.getCanonicalName();
            if (value != null && value.contains(targetServiceName)) {
                if(targetServiceName.equals(value)){
                    value = value.replace(targetServiceName,"");
                }else{
                    value = value.replace(":"+targetServiceName,"").replace(targetServiceName+":","");
                }
                Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, value);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * True when this package name appears anywhere in the listener list, whichever component of
     * the app is listed; a null list gives false.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Reads an integer from Settings.Global that defaults to 0 when absent; any non-zero value
     * counts as locked, and a null context gives false.
     */
    public static boolean isDeviceLocked(Context context) {
        if (null == context) {
            return false;
        }

        int locked = 0;
        locked = Settings.Global.getInt(context.getContentResolver(), "com.xiaomi.system.devicelock.locked", 0);
        return locked != 0;
    }

    /**
     * 是否有自动录音
     * @param context
     * @return 手机是否开了通话自动录音
     */
    public static boolean queryAutoRecordSetting(Context context) {
        if (context == null) {
            return false;
        }

        // Only the first row is read. A value of "1" gives true; any other value, no rows, a null
        // cursor or any exception gives false. Try-with-resources closes the cursor even on the
        // early return.
        Uri uri = Uri.parse("content://settings/system/button_auto_record_call");

        //查询就是输入URI等参数,其中URI是必须的,其他是可选的,如果系统能找到URI地址,就会返回一个Cursor否则就返null
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                return false;
            }
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                Logger.i("queryAutoRecordSetting() value:" + value);
                // value为1表示自动录音
                return "1".equals(value);
            }
        } catch (Exception e) {
            Logger.printException(e);
        }
        return false;
    }

    /**
     * True when, on API 24 or above, any active recording has client source VOICE_CALL, whichever
     * app owns it, this one included. Below API 24 it is always false. Null entries are skipped.
     */
    public static boolean hasCallRecorderNow() {
        Context context = CommonApp.getContext();
        if (context == null) {
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            List<AudioRecordingConfiguration> audioRecordingConfigurations = audioManager.getActiveRecordingConfigurations();
            if (CollectionUtil.isEmpty(audioRecordingConfigurations)) {
                return false;
            }
            for (int i = 0; i < audioRecordingConfigurations.size(); i++) {
                AudioRecordingConfiguration audioRecordingConfiguration = audioRecordingConfigurations.get(i);
                if (audioRecordingConfiguration == null) {
                    continue;
                }
                int clientAudioSource = audioRecordingConfiguration.getClientAudioSource();
                Logger.i("getActiveRecordingConfigurations() clientAudioSource:" + clientAudioSource);

                // MediaRecorder.AudioSource.VOICE_CALL == 4
                if (clientAudioSource == MediaRecorder.AudioSource.VOICE_CALL) {
                    getClientPackageName(audioRecordingConfiguration);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 当前是否有其他应用录音
     */
    public static boolean hasCallRecorderByOtherAppNow() {
        Context context = CommonApp.getContext();
        if (context == null) {
            return false;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            List<AudioRecordingConfiguration> audioRecordingConfigurations = audioManager.getActiveRecordingConfigurations();
            if (CollectionUtil.isEmpty(audioRecordingConfigurations)) {
                return false;
            }

            // Same scan as hasCallRecorderNow, but a VOICE_CALL recording counts only when its
            // client package differs from this app's. A null package also counts as another app,
            // because TextUtils.equals(appPackageName, null) is false.
            String appPackageName = context.getPackageName();

            for (int i = 0; i < audioRecordingConfigurations.size(); i++) {
                AudioRecordingConfiguration audioRecordingConfiguration = audioRecordingConfigurations.get(i);
                if (audioRecordingConfiguration == null) {
                    continue;
                }
                int clientAudioSource = audioRecordingConfiguration.getClientAudioSource();
                Logger.i("getActiveRecordingConfigurations() clientAudioSource:" + clientAudioSource);

                // MediaRecorder.AudioSource.VOICE_CALL == 4
                if (clientAudioSource == MediaRecorder.AudioSource.VOICE_CALL) {
                    String audioDevice = getClientPackageName(audioRecordingConfiguration);
                    if (!TextUtils.equals(appPackageName, audioDevice)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Any exception from getClientPackageName is swallowed and null is returned; the result goes
     * to the log through i_secret.
     */
    private static String getClientPackageName(AudioRecordingConfiguration audioRecordingConfiguration) {
        if (audioRecordingConfiguration == null) {
            return null;
        }

        String audioDevice = null;
        try {
            audioDevice = audioRecordingConfiguration.getClientPackageName();
        } catch (Exception e) {
        }

        Logger.i_secret("audioDevice packageName:" + audioDevice);
        return audioDevice;
    }


    /**
     * Opens the phone app's call-recording settings by explicit component. FLAG_ACTIVITY_NEW_TASK
     * lets a non-activity context start it, and a failure to start is not caught here.
     */
    public static void openAutoRecorderSettings(Context context) {
        if (context == null) {
            return;
        }

        ComponentName componentName = new ComponentName("com.android.phone", "com.android.phone.settings.CallRecordSetting");//参数1：包名，参数2：Activity全路径名
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean callRecorderSetting;
    public static boolean hasCallRecorderNow;
}
