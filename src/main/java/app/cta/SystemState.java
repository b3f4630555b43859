/*
 * Answers point-in-time questions about device and call state from system services, global and
 * system settings and content providers, querying afresh on each call without caching. Most checks
 * return false when the context or the service is unavailable. It also builds a device ID that
 * supplies the OAID only when the identifier service reports support, and reads the app's version
 * name through the API that suits the SDK level.
 */
package app.cta;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.aiassistant.common.util.CommonApp;
import com.xiaomi.aiassistant.common.util.Logger;

import java.util.List;
import java.util.Locale;

import com.miui.deviceid.IdentifierManager;
import miuix.internal.util.ReflectUtil;

public abstract class SystemState {

    public static boolean isAudioRecording;
    public static boolean isCallRecording;

    private static String getAudioClientPackage(AudioRecordingConfiguration audioRecordingConfiguration) {
        if (audioRecordingConfiguration == null) {
            return null;
        }
        // The package name is read by reflection and logged; a null configuration gives null.
        String packageName = ReflectUtil.callStaticObjectMethod(audioRecordingConfiguration.getClass(), String.class, "getClientPackageName", null);
        Logger.i_secret("audioDevice packageName:" + packageName, new Object[0]);
        return packageName;
    }

    public static String getDeviceId() {
        Context applicationContext = CommonApp.getAppContext();
        // The OAID callback returns null when the identifier service is unsupported, which leaves
        // the choice of ID to DeviceUtils.
        return DeviceUtils.getDeviceId(applicationContext, new AuthCapability() {
            @Override
            public String getOaid() {
                if (IdentifierManager.isSupported()) {
                    return IdentifierManager.getOAID(applicationContext);
                }
                return null;
            }
        });
    }

    public static String getTopActivityClass(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName) || context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        if (am == null) {
            return null;
        }
        // Scans every running task and returns the top activity class of the first task whose top
        // activity belongs to the package; later tasks from that package are ignored.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
            ComponentName componentName = taskInfo.topActivity;
            String packageName = componentName.getPackageName();
            if (pkgName.equals(packageName)) {
                return componentName.getClassName();
            }
        }
        return null;
    }

    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info;
            // API 33 and above use the PackageInfoFlags overload, and earlier levels use the
            // int-flags one.
            if (Build.VERSION.SDK_INT >= 33) {
                PackageManager.PackageInfoFlags flags = PackageManager.PackageInfoFlags.of(0L);
                info = manager.getPackageInfo(context.getPackageName(), flags);
            } else {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            }
            // Concatenating with "" turns a null versionName into the string "null".
            return "" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isInCallScreen(Context context) {
        // True only when InCallActivity is the top activity of a task from the in-call UI package;
        // any other activity from that package gives false.
        String className = getTopActivityClass(context, "com.android.incallui");
        return "com.android.incallui.InCallActivity".equals(className);
    }

    public static boolean isSilentMode(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService("audio");
        if (am == null) {
            return false;
        }
        int mode = am.getRingerMode();
        // Only normal mode counts as not silent.
        return mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE;
    }

    public static boolean isDeviceLocked(Context context) {
        if (context == null) {
            return false;
        }
        // Any non-zero value of this global setting means locked, and an absent setting defaults
        // to 0, which means unlocked.
        int value = Settings.Global.getInt(context.getContentResolver(), "com.xiaomi.system.devicelock.locked", 0);
        return value != 0;
    }

    /**
     * True as soon as any active recording uses the source MediaRecorder.AudioSource.VOICE_CALL.
     * Other sources and null entries are skipped.
     */
    public static boolean isRecordingActive() {
        Context context = CommonApp.getAppContext();
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager == null) {
            return false;
        }
        List<AudioRecordingConfiguration> configs = audioManager.getActiveRecordingConfigurations();
        if (CollectionUtils.isEmpty(configs)) {
            return false;
        }
        int audioSource = -1;
        for (int i = 0; i < configs.size(); i++) {
            AudioRecordingConfiguration audioRecordingConfiguration = configs.get(i);
            if (audioRecordingConfiguration != null) {
                audioSource = audioRecordingConfiguration.getClientAudioSource();
                Logger.i("getActiveRecordingConfigurations() clientAudioSource:" + audioSource, new Object[0]);
                // Returns on the first VOICE_CALL source; the package lookup only logs which
                // client is recording.
                if (audioSource == MediaRecorder.AudioSource.VOICE_CALL) {
                    getAudioClientPackage(audioRecordingConfiguration);
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isSystemApp(Context mContext, String pkgName) {
        boolean isSysApp = false;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            // Tests the system flag bit; a package that is not installed counts as not a system
            // app.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSysApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSysApp;
    }

    public static boolean isUserUnlocked(Context context) {
        UserManager userManager = (UserManager) context.getSystemService("user");
        // A missing UserManager counts as locked.
        return userManager != null && userManager.isUserUnlocked();
    }

    public static boolean isDoNotDisturb() {
        Context context = CommonApp.getAppContext();
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // Only priority-only mode counts; total silence and alarms-only are different filter
        // values and return false.
        int flag = notificationManager.getCurrentInterruptionFilter();
        return flag == NotificationManager.INTERRUPTION_FILTER_PRIORITY;
    }

    public static boolean isAutoRecordEnabled(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                // Reads the first row of this system setting through the settings provider. Only
                // the value "1" means enabled, and a missing row, a null cursor or any error gives
                // false.
                Uri uri = Uri.parse("content://settings/system/button_auto_record_call");
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor == null) {
                        return false;
                    } else {
                        if (cursor.moveToNext()) {
                            String _id = cursor.getString(cursor.getColumnIndex("_id"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String value = cursor.getString(cursor.getColumnIndex("value"));
                            Logger.i("queryAutoRecordSetting() value:" + value, new Object[0]);
                            return "1".equals(value);
                        } else {
                            return false;
                        }
                    }
                }
            } catch (Exception exception) {
                Logger.printException(exception);
                return false;
            }
        }
    }
}
