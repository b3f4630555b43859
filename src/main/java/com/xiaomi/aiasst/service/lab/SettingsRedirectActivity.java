/*
 * Decides how to open CallLogAndSettingsActivity, based on where the launching intent came from
 * and what is already on the activity list. Shortcut launches reuse, rebuild or open a fresh task
 * with path 0. Other launches start the target directly or in a cleared new task with path 1.
 */
package com.xiaomi.aiasst.service.lab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.settings.main.CallLogAndSettingsActivity;
import com.xiaomi.aiasst.service.aicall.utils.ActivityUtil;

import java.util.List;

import app.cta.ScreenUtil;

/**
 * the intermediate transfer station for {@link CallLogAndSettingsActivity}
 */
public class SettingsRedirectActivity extends Activity {

    /**
     * Scans ActivityUtil's list in order and returns the first CallLogAndSettingsActivity found,
     * or null if none exists.
     */
    private static Activity findCallLogAndSettingsActivity() {
        List<Activity> activities = ActivityUtil.getActivityList();
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (activity instanceof CallLogAndSettingsActivity) {
                return activity;
            }
        }
        return null;
    }

    private static boolean isShortcutSource(Intent intent) {
        return intent != null && TextUtils.equals(intent.getStringExtra("source"), "shortcut");
    }

    private static boolean isNewTaskFlagSet(Intent intent) {
        // The mask test isolates the single bit. For example, flags of NEW_TASK|CLEAR_TASK AND
        // NEW_TASK give NEW_TASK, so the check is true.
        return intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void startCallLogAndSettings(Activity activity) {
        // The referrer host falls back to an empty string when getReferrer returns null.
        final String referrer = activity.getReferrer() != null ? activity.getReferrer().getHost() : "";
        CallLogAndSettingsActivity.start(activity, referrer, 1, true);
    }

    public static void redirect(Activity this_) {
        final Intent intent = this_.getIntent();
        if (isShortcutSource(intent)) {
            final Activity activity = findCallLogAndSettingsActivity();
            if (activity == null) {
                // No existing instance, so a fresh task is opened with path 0.
                launchSettings(this_, 0);
            } else if (ScreenUtil.hasMiuiFlag(activity)) {
                // The existing task is removed before relaunching, so only the new instance
                // remains.
                activity.finishAndRemoveTask();
                launchSettings(this_, 0);
            } else {
                // The existing instance is kept and nothing is launched in this case.
                Logger.w("do nothing, this activity stack will move to the front.");
            }
        } else if (isNewTaskFlagSet(intent) || ScreenUtil.hasMiuiFlag(this_)) {
            startCallLogAndSettings(this_);
        } else {
            // Neither a new-task intent nor the flag is present, so launchSettings opens path 1 in
            // a cleared new task.
            launchSettings(this_, 1);
        }
    }

    private static void launchSettings(Activity this_, int path) {
        final String referrer = this_.getReferrer() != null ? this_.getReferrer().getHost() : "";
        // NEW_TASK together with CLEAR_TASK empties any task the target already has before it
        // starts.
        CallLogAndSettingsActivity.startWithFlags(this_, referrer, path, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("SettingsRedirectActivity create");
        overridePendingTransition(0, 0);
        // redirect reads this activity's own intent and referrer, so it must run before finish.
        redirect(this);
        finish();
    }
}
