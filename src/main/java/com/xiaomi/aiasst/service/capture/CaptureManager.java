/*
 * Central hub that fans out capture events to registered listeners and offers static helpers
 * around the accessibility service. Accessibility events arrive through onNewEvent from
 * AccessibilityServiceMonitor, and window state changes are reduced to activity-change
 * notifications. Foreground package changes come from SmartPPkgStatusManager through the inner
 * listener registered in the constructor. Four copy-on-write lists hold the subscribers, so
 * dispatch iterates a snapshot and listeners may add or remove themselves during a callback. The
 * static helpers reach the service only through AccessibilityServiceMonitor.Holder and do nothing,
 * or return null or false, when it is absent.
 */
package com.xiaomi.aiasst.service.capture;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.Utils;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.capture.service.MyNotificationListenerService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CaptureManager implements ICapture {
    private static volatile CaptureManager ins;

    /**
     * Each write copies the array, which suits rare registration and frequent dispatch from other
     * threads.
     */
    private final List<OnNewEventListener> onNewEventListeners = new CopyOnWriteArrayList<>();
    private final List<OnBackKeyPressedListener> onBackKeyPressedListeners = new CopyOnWriteArrayList<>();
    private final List<OnActivityChangeListener> onActivityChangeListeners = new CopyOnWriteArrayList<>();
    private final List<OnPackageChangeListener> onPackageChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * Last window class seen; activity listeners fire only when it changes.
     */
    private String currentActivityName;

    private CaptureManager() {
        // Registered once, when the singleton is first created.
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(new SmartPPkgChangeListener());
    }

    public static CaptureManager ins() {
        if (ins == null) {
            synchronized (CaptureManager.class) {
                if (ins == null) {
                    ins = new CaptureManager();
                }
            }
        }
        return ins;
    }

    @Override
    public void addEventListener(OnNewEventListener onNewEventListener) {
        if (onNewEventListener != null) {
            // Null and a listener already present, judged by equals, are not added.
            if (!onNewEventListeners.contains(onNewEventListener)) {
                onNewEventListeners.add(onNewEventListener);
            }
        }
    }

    @Override
    public void addBackKeyPressedListener(OnBackKeyPressedListener onBackKeyPressedListener) {
        if (onBackKeyPressedListener != null) {
            if (!onBackKeyPressedListeners.contains(onBackKeyPressedListener)) {
                onBackKeyPressedListeners.add(onBackKeyPressedListener);
            }
        }
    }

    @Override
    public void addActivityChangeListener(OnActivityChangeListener onActivityChangeListener) {
        if (onActivityChangeListener != null) {
            if (!onActivityChangeListeners.contains(onActivityChangeListener)) {
                onActivityChangeListeners.add(onActivityChangeListener);
            }
        }
    }

    @Override
    public void addForegroundPackageChangeListener(OnPackageChangeListener onPackageChangeListener) {
        if (onPackageChangeListener != null) {
            if (!onPackageChangeListeners.contains(onPackageChangeListener)) {
                onPackageChangeListeners.add(onPackageChangeListener);
            }
        }
    }

    @Override
    public void removeEventListener(OnNewEventListener onNewEventListener) {
        if (onNewEventListener != null) {
            // removeAll with a one-element list removes every entry equal to the listener; a
            // listener never added is a no-op.
            List<OnNewEventListener> waitingRemoveListener = new ArrayList<>();
            waitingRemoveListener.add(onNewEventListener);
            onNewEventListeners.removeAll(waitingRemoveListener);
        }
    }

    @Override
    public void removeBackKeyPressedListener(OnBackKeyPressedListener onBackKeyPressedListener) {
        if (onBackKeyPressedListener != null) {
            List<OnBackKeyPressedListener> waitingRemoveListener = new ArrayList<>();
            waitingRemoveListener.add(onBackKeyPressedListener);
            onBackKeyPressedListeners.removeAll(waitingRemoveListener);
        }
    }

    @Override
    public void removeActivityChangeListener(OnActivityChangeListener onActivityChangeListener) {
        if (onActivityChangeListener != null) {
            List<OnActivityChangeListener> waitingRemoveListener = new ArrayList<>();
            waitingRemoveListener.add(onActivityChangeListener);
            onActivityChangeListeners.removeAll(waitingRemoveListener);
        }
    }

    @Override
    public void removeForegroundPackageChangeListener(OnPackageChangeListener onPackageChangeListener) {
        if (onPackageChangeListener != null) {
            List<OnPackageChangeListener> waitingRemoveListener = new ArrayList<>();
            waitingRemoveListener.add(onPackageChangeListener);
            onPackageChangeListeners.removeAll(waitingRemoveListener);
        }
    }

    @Override
    public void onNewEvent(AccessibilityEvent event) {
        for (OnNewEventListener onNewEventListener : onNewEventListeners) {
            // Each listener runs in its own try, so one failing listener does not stop the rest.
            try {
                onNewEventListener.onNewEvent(event);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
        // Only window state changes with a non-empty class name count; e.g. events for classes A,
        // A, B notify activity listeners with A and then B.
        if (event != null && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            CharSequence className = event.getClassName();
            if (!TextUtils.isEmpty(className)) {
                if (!className.equals(currentActivityName)) {
                    // Stored as a String before listeners are notified, so later comparisons use
                    // the new name.
                    currentActivityName = className + "";
                    onActivityChange(currentActivityName);
                }
            }
        }
    }

    @Override
    public void onBackKeyPressed() {
        // Listeners are null-checked here, although the add methods already reject null.
        for (OnBackKeyPressedListener onBackKeyPressedListener : onBackKeyPressedListeners) {
            if (onBackKeyPressedListener != null) {
                try {
                    onBackKeyPressedListener.onBackKeyPressed();
                } catch (Exception e) {
                    Logger.printException(e);
                }
            }
        }
    }

    @Override
    public void onForegroundPackageChange(String packageName) {
        for (OnPackageChangeListener onPackageChangeListener : onPackageChangeListeners) {
            try {
                onPackageChangeListener.onPackageChange(packageName);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    @Override
    public void onActivityChange(String activityName) {
        for (OnActivityChangeListener onActivityChangeListener : onActivityChangeListeners) {
            try {
                onActivityChangeListener.onActivityChange(activityName);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * True only while Holder yields a live service reference.
     */
    public static boolean isAccessibilityConnected() {
        boolean isConnected = false;
        if (AccessibilityServiceMonitor.Holder.ins().getAccessibilityService() != null) {
            isConnected = true;
        }
        return isConnected;
    }

    public static AccessibilityNodeInfo getRootInActiveWindow() {
        AccessibilityService accessibilityService = AccessibilityServiceMonitor.Holder.ins().getAccessibilityService();
        if (accessibilityService != null) {
            return accessibilityService.getRootInActiveWindow();
        }
        return null;
    }

    /**
     * Walks the node tree depth-first and logs the properties of leaf nodes only; inner nodes are
     * just descended into. info must be non-null.
     */
    public static void recycle(AccessibilityNodeInfo info) {
        if (info.getChildCount() == 0) {
            Logger.i("--------------------------------------------------------------");
            Logger.i("child widget----------------------------" + info.getClassName());
            Logger.i("showDialog:" + info.canOpenPopup());
            Logger.i("Text：" + info.getText());
            Logger.i("windowId:" + info.getWindowId());
            Logger.i("resourceID :" + info.getViewIdResourceName());
            Logger.i("clickable : " + info.isCheckable());
        } else {
            for (int i = 0; i < info.getChildCount(); i++) {
                if (info.getChild(i) != null) {
                    recycle(info.getChild(i));
                }
            }
        }
    }

    public static void pressBackKey() {
        String foregroundPkgName = getForegroundPkgName();
        // No back action is sent while either of these two packages is in the foreground.
        if ("com.tencent.mobileqq".equals(foregroundPkgName) || "com.tencent.mm".equals(foregroundPkgName)) {
            return;
        }
        AccessibilityService accessibilityService = AccessibilityServiceMonitor.Holder.ins().getAccessibilityService();
        // Without a connected service the back press is silently dropped.
        if (accessibilityService != null) {
            accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        }
    }

    /**
     * Opens the home screen with a MAIN/HOME intent rather than a global action, so it does not
     * need the accessibility service.
     */
    public static void pressHomeKey(Context context) {
        Logger.i("pressHomeKey");
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(homeIntent);
    }

    public static String getForegroundPkgName() {
        return SmartPPkgStatusManager.getInstance().getForegroundPackageName();
    }

    /**
     * Resolves the resumed activity of the package that SmartPPkgStatusManager reports as
     * foreground.
     */
    public static String getForegroundActivityName(Context context) {
        return Utils.getResumedActivity(context, getForegroundPkgName());
    }

    public static String getForegroundActivityName(Context context, String pkgName) {
        return Utils.getResumedActivity(context, pkgName);
    }

    public static void openAccessibilityIfClose(Context context) {
        Logger.printCaller("^_^");
        // Enables the service only when the settings check reports it off.
        boolean isAccessibility = Utils.isAccessibilitySettingsOn(context, AccessibilityServiceMonitor.class.getName());
        Logger.d("isAccessibility opean : " + isAccessibility);
        if (!isAccessibility) {
            Utils.enableAccessibility(context, AccessibilityServiceMonitor.class);
        }
    }

    public static void openNotificationIfClose(Context context) {
        boolean isNotification = Utils.isNotificationListenerEnabled(context);
        Logger.d("isNotificationListener opean : " + isNotification);
        if (!isNotification) {
            Utils.enableNotification(context, MyNotificationListenerService.class);
        }
    }

    public static void closeNotificationListener(Context context) {
        Logger.printCaller("^_^");
        Utils.closeNotificationListener(context, MyNotificationListenerService.class);
    }

    public static void closeAccessibility(Context context) {
        Logger.i("closeAccessibility");
        Utils.closeAccessibility(context, AccessibilityServiceMonitor.class);
    }

    /**
     * Always null in this implementation.
     */
    @Override
    public String getCurrentWebViewUrl() {
        return null;
    }

    /**
     * Bridges SmartPPkgStatusManager callbacks into this instance's package listeners.
     */
    class SmartPPkgChangeListener implements SmartPPkgStatusManager.ForegroundPackageChangeListener {
        public SmartPPkgChangeListener() {
        }

        @Override
        public void onForegroundPackageChange(final String pkgName) {
            CaptureManager.this.onForegroundPackageChange(pkgName);
        }

    }

}
