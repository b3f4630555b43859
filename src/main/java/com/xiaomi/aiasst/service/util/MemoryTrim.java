/*
 * Frees memory while the app is in the background. When a package other than the in-call UI or
 * this app comes to the foreground, a timer trims memory after 5000 ms. Returning to either of
 * those packages cancels the timer. Screen state 1 cancels any pending timer and trims window
 * memory at once. init must be called before any events arrive.
 */
package com.xiaomi.aiasst.service.util;

import app.AppBootstrap;

import android.text.TextUtils;

import annotation.KeepAnnotation;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.receiver.SystemEventReceiver;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.App;

import java.util.Timer;
import java.util.TimerTask;

import app.cta.MainHandler;
import app.cta.ViewUtils2;

/**
 * optimize memory usage
 */
@KeepAnnotation
public class MemoryTrim implements SmartPPkgStatusManager.ForegroundPackageChangeListener, SystemEventReceiver.ScreenStateListener {
    /**
     * Delay in milliseconds between going to the background and trimming memory.
     */
    private final int delayTime = 5000;
    /**
     * At most one pending timer exists; it is null when no trim is scheduled.
     */
    private Timer mTimer;

    public MemoryTrim() {
    }

    /**
     * Walks the whole cause chain and matches by class name, so a DeadSystemException wrapped
     * inside another exception is still detected.
     */
    private static boolean isDeadSystemException(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t.getClass().getName().contains("DeadSystemException")) {
                return true;
            }
        }
        return false;
    }

    private void onAppBackground() {
        Logger.i("onAppBackground()");
        // Cancelling first means repeated background events restart the 5000 ms countdown instead
        // of stacking several trims.
        releaseTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.i("trimMemory on background");
                trimMemory();
                releaseTimer();
            }
        }, delayTime);
    }

    private void onAppForeground() {
        Logger.i("onAppForeground()");
        releaseTimer();
    }

    private void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public static void trimMemory() {
        // The release work is posted to the main handler, so it runs on the main thread rather
        // than on the timer's thread.
        MainHandler.getInstance().post(() -> {
            try {
                AppBootstrap.releaseMemory();
                ViewUtils2.trimWindowMemory();
            } catch (Exception e) {
                if (isDeadSystemException(e)) {
                    Logger.w("trimMemory aborted: system is dead");
                } else {
                    Logger.printException(e);
                }
            }
        });
    }

    public void init() {
        SmartPPkgStatusManager.getInstance().addForegroundPackageChangeListener(this);
        SystemEventReceiver.registerListener(this);
    }

    @Override
    public void onForegroundPackageChange(String packageName) {
        if ("com.android.incallui".equals(packageName)
                || TextUtils.equals(App.getInstance().getApplicationInfo().packageName, packageName)) {
            onAppForeground();
        } else {
            onAppBackground();
        }
    }

    public void release() {
        SmartPPkgStatusManager.getInstance().removeForegroundPackageChangeListener(this);
    }

    @Override
    public void screenStates(int screenState) {
        Logger.i("screenStates() screenState:" + screenState);
        // Only a screen state of 1 cancels the pending timer and trims window memory;
        // AppBootstrap.releaseMemory is not called on this path.
        if (screenState == 1) {
            releaseTimer();
            Logger.i("trimMemory on screen states change");
            ViewUtils2.trimWindowMemory();
        }
    }
}
