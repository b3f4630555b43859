/*
 * Keeps the call screen in front during a call using a background thread that polls the foreground
 * package about every 100 ms. While InCallUI is on top, each pass asks InCallUiController and
 * CallStateTracker what to do. It may re-show the call screen after a 150 ms confirmation pause,
 * or start the floating call window instead. The thread ends when this app's own package reaches
 * the foreground, or when stopListening interrupts it. startListening always stops the previous
 * thread before starting a new one, so at most one poller is tracked.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.text.TextUtils;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.pkgstatus.SmartPPkgStatusManager;
import com.xiaomi.aiasst.service.aicall.model.CallStateTracker;

import app.AppBootstrap;

/**
 * 通话期间监听前台是否为 InCallUI，并在需要时将通话界面切回前台。
 */
public class InCallForegroundKeeper {

    /**
     * Holds the current polling thread; a thread that has already ended stays referenced until the
     * next start or stop.
     */
    private Thread listenThread;

    /**
     * Stops any earlier thread first, so repeated starts do not leave several pollers tracked.
     */
    public void startListening() {
        stopListening();
        listenThread = new ListenInCallThread("ListenInCall");
        listenThread.start();
    }

    /**
     * Interrupting makes the thread's next sleep return true, and run then exits; the field is
     * cleared only when the thread was still alive.
     */
    public void stopListening() {
        if (listenThread != null && listenThread.isAlive()) {
            listenThread.interrupt();
            listenThread = null;
        }
    }

    class ListenInCallThread extends Thread {

        public ListenInCallThread(String name) {
            super(name);
        }

        private boolean isInCallUiForeground() {
            return "com.android.incallui".equals(
                    SmartPPkgStatusManager.getInstance().getForegroundPackageName());
        }

        /**
         * Returns true on interruption after restoring the interrupt flag; every caller treats
         * true as a signal to return from run.
         */
        private boolean sleepInterruptible(int millis) {
            try {
                Thread.sleep(millis);
                return false;
            } catch (InterruptedException e) {
                Logger.w("interrupted:" + e.getMessage());
                Thread.currentThread().interrupt();
                return true;
            }
        }

        @Override
        public void run() {
            super.run();
            while (true) {
                // Acts only while com.android.incallui is the foreground package; otherwise the
                // pass just logs and goes on to the exit checks.
                if (isInCallUiForeground()) {
                    if (InCallUiController.getInstance().needsInCallUi()) {
                        // Pauses 150 ms and then rechecks both conditions, so the call screen is
                        // pulled forward only if InCallUI is still on top and still needed.
                        if (sleepInterruptible(150)) {
                            return;
                        }
                        if (isInCallUiForeground()) {
                            if (InCallUiController.getInstance().needsInCallUi()) {
                                InCallUiController.getInstance().showCallScreen();
                            } else if (CallStateTracker.instance.isBackgroundFloatWindow()
                                    && CallStateTracker.instance.isCallingAfterService()
                                    && !DeviceTypeUtil.isTinyScreen(AppBootstrap.getAppContext())) {
                                Logger.d("show callScreen window");
                                CallScreenStarter.startCallWindow(AppBootstrap.getAppContext());
                            }
                        }
                    } else if (CallStateTracker.instance.isBackgroundFloatWindow()
                            && CallStateTracker.instance.isCallingAfterService()
                            && !DeviceTypeUtil.isTinyScreen(AppBootstrap.getAppContext())) {
                        // Opens the floating call window only when a background float window is
                        // active, the service call is ongoing, and the screen is not tiny.
                        CallScreenStarter.startCallWindow(AppBootstrap.getAppContext());
                        Logger.d("show callScreen window");
                    }
                } else {
                    Logger.i("can not moveCallScreenForeground");
                }

                // The loop ends once this app's package is on top; if the package name is empty,
                // this exit check is skipped.
                String appPackageName = AppBootstrap.getAppContext().getPackageName();
                String topPackageName =
                        SmartPPkgStatusManager.getInstance().getForegroundPackageName();
                if (!TextUtils.isEmpty(appPackageName)) {
                    if (appPackageName.equals(topPackageName)) {
                        Logger.i("this is my package now!");
                        return;
                    }
                }
                if (sleepInterruptible(100)) {
                    return;
                }
                // Catches an interrupt that arrives after the sleep has returned normally, so the
                // next pass does not run.
                if (isInterrupted()) {
                    Logger.w("isInterrupted");
                    return;
                }
            }
        }
    }
}
