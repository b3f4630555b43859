/*
 * Tracks live activities through Application lifecycle callbacks: created activities are appended,
 * destroyed ones removed, and callers read a copy.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's created and not yet destroyed activities, oldest first.
 */
public final class ActivityUtil {
    /**
     * Copy-on-write, so the lifecycle callbacks can change the list while another thread iterates
     * a snapshot.
     */
    private static final List<Activity> ACTIVITIES = new CopyOnWriteArrayList<>();
    private static Application.ActivityLifecycleCallbacks callbacks;

    private ActivityUtil() {
    }

    /**
     * The synchronized null check registers the callbacks only once, however often this is called;
     * activities created before the first call are never listed.
     */
    public static synchronized void registerActivityLifecycleCallbacks(Application application) {
        if (callbacks != null) {
            return;
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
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
                // Until this runs, the list holds a strong reference to the activity.
                ACTIVITIES.remove(activity);
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static List<Activity> getActivityList() {
        // Returns a new list on each call; changing it does not change the tracked set.
        return new ArrayList<>(ACTIVITIES);
    }
}
