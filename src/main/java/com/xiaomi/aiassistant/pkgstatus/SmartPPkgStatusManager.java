/*
 * Tracks which app is in the foreground through the system process manager class, reached only by
 * reflection, and relays each change to registered listeners. registerProcessChangeReceiver hooks
 * mAppObserver into the system; its callback passes the new package name to notifyPkgStatus, which
 * calls each listener and logs their exceptions instead of propagating them. The listener list is
 * created lazily by addForegroundPackageChangeListener, so changes arriving before the first add
 * reach no one. getForegroundPackageName and getLastForegroundPackageName query the current state
 * on demand and return an empty string on any reflective failure.
 */
package com.xiaomi.aiassistant.pkgstatus;

import android.util.Log;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import miui.process.ForegroundInfo;
import miui.process.IForegroundInfoListener;

/**
 * 监听前台应用包名变化并通知监听者。
 *
 */
@KeepAnnotation
public class SmartPPkgStatusManager {

    private static final String TAG = SmartPPkgStatusManager.class.getSimpleName();

    public static SmartPPkgStatusManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * Stays null until the first add; notifyPkgStatus and removeForegroundPackageChangeListener
     * check for that.
     */
    private CopyOnWriteArrayList<ForegroundPackageChangeListener> mListeners;

    private static final String MIUI_PROCESS_MANAGER_CLASS = "miui.process.ProcessManager";

    /**
     * Calls the static getForegroundInfo with a null receiver, then reads the named public field
     * of the returned ForegroundInfo. Any exception, such as a missing class or method, leaves the
     * empty default.
     */
    private static String invokeForegroundInfo(String fieldName) {
        String result = "";
        try {
            Object foregroundProcessClass = Class.forName(MIUI_PROCESS_MANAGER_CLASS)
                    .getMethod("getForegroundInfo")
                    .invoke(null);
            Field field = ForegroundInfo.class.getField(fieldName);
            field.setAccessible(true);
            result = (String) field.get(foregroundProcessClass);
        } catch (Exception ignore) {
        }
        return result;
    }

    private final IForegroundInfoListener.Stub mAppObserver = new IForegroundInfoListener.Stub() {
        @Override
        public void onForegroundInfoChanged(ForegroundInfo appInfo) {
            String forPkgName = appInfo.mForegroundPackageName;
            Logger.i_secret("appInfo forPkgName : " + forPkgName);
            notifyPkgStatus(forPkgName);
        }
    };

    private void notifyPkgStatus(String packageName) {
        if (mListeners == null || mListeners.isEmpty()) {
            return;
        }
        // Null entries are skipped, and each listener's exception is logged so later listeners
        // still receive the name.
        for (int i = 0; i < mListeners.size(); i++) {
            final ForegroundPackageChangeListener listener = mListeners.get(i);
            if (listener == null) {
                continue;
            }
            try {
                listener.onForegroundPackageChange(packageName);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    /**
     * Synchronized so two first-time callers cannot each create a separate list and lose one
     * registration.
     */
    public synchronized void addForegroundPackageChangeListener(ForegroundPackageChangeListener listener) {
        if (mListeners == null) {
            mListeners = new CopyOnWriteArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        } else {
            Logger.w("already added!");
        }
    }

    public String getForegroundPackageName() {
        return invokeForegroundInfo("mForegroundPackageName");
    }

    public String getLastForegroundPackageName() {
        return invokeForegroundInfo("mLastForegroundPackageName");
    }

    /**
     * Registers the same mAppObserver instance that unregisterProcessChangeReceiver later removes;
     * failures are logged, not thrown.
     */
    public void registerProcessChangeReceiver() {
        try {
            //noinspection JavaReflectionMemberAccess
            Class.forName(MIUI_PROCESS_MANAGER_CLASS)
                    .getMethod("registerForegroundInfoListener", IForegroundInfoListener.class)
                    .invoke(null, mAppObserver);
        } catch (Exception e) {
            Log.e(TAG, "registerProcessChangeReceiver e", e);
        }
    }

    public synchronized void removeForegroundPackageChangeListener(ForegroundPackageChangeListener listener) {
        if (mListeners == null || mListeners.isEmpty()) {
            Logger.w("mListeners is null");
            return;
        }
        List<ForegroundPackageChangeListener> list = new ArrayList<>();
        list.add(listener);
        // Removes every entry equal to the listener; add rejects duplicates, so normally at most
        // one.
        boolean removed = mListeners.removeAll(list);
        Logger.i("mListeners removed:" + removed);
    }

    public void unregisterProcessChangeReceiver() {
        try {
            //noinspection JavaReflectionMemberAccess
            Class.forName(MIUI_PROCESS_MANAGER_CLASS)
                    .getMethod("unregisterForegroundInfoListener", IForegroundInfoListener.class)
                    .invoke(null, mAppObserver);
        } catch (Exception e) {
            Log.e(TAG, "unregisterProcessChangeReceiver e", e);
        }
    }

    private static abstract class ManagerHolder {
        private static final SmartPPkgStatusManager instance = new SmartPPkgStatusManager();
    }

    private SmartPPkgStatusManager() {

    }

    @KeepAnnotation
    public interface ForegroundPackageChangeListener {
        void onForegroundPackageChange(String packageName);
    }
}
