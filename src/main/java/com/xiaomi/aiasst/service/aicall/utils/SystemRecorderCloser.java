/*
 * Turns off the system call recorder before the caller continues and reports the outcome through a
 * CallBack. closeRecorder loads the current recorder state into Utils statics and takes one of
 * three paths: send a recorder-off broadcast when recording is active, listen for recording when
 * auto-record is on, or report success after a delay when neither applies. The first two paths
 * also start a worker thread that waits, checks the state and resends the off broadcast once if
 * recording is still active. cancelCloser sets a shared flag that silences every later callback
 * from the current attempt.
 */
package com.xiaomi.aiasst.service.aicall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiassistant.common.util.Utils;
import com.xiaomi.aiasst.service.aicall.AiCallApp;

public class SystemRecorderCloser {
    private static Thread closerThread;
    /**
     * Reset to false at the start of each closeRecorder; onCallback drops every callback while it
     * is true.
     */
    private static boolean isCancelClose = false;

    /**
     * The flag is set before the interrupt, so the worker's interrupted branch, which would report
     * false, stays silent. A delayed callback already posted to the main looper is dropped the
     * same way.
     */
    public static void cancelCloser() {
        Logger.d("cancelCloser");
        try {
            isCancelClose = true;
            if (closerThread != null) {
                closerThread.interrupt();
                closerThread = null;
            }
            ControlCallRecorderUtil.unregisterRecordingCallback();
        } catch (Exception e) {
            Logger.printException(e);
        }
    }

    /**
     * delayMillis is used only on the path with no recorder. That callback runs on the main
     * thread; callbacks from the checking thread run on that worker thread.
     */
    public static synchronized void closeRecorder(long delayMillis, CallBack callBack) {
        isCancelClose = false;
        Context context = AiCallApp.getApplication();
        ControlCallRecorderUtil.getInstance().registerRecordPathReceiver(AiCallApp.getApplication());
        Utils.hasCallRecorderNow = Utils.hasCallRecorderNow();
        Utils.callRecorderSetting = Utils.queryAutoRecordSetting(AiCallApp.getApplication());

        if (Utils.hasCallRecorderNow) {
            // Session id is the current millis as a decimal string, made fresh for each broadcast.
            String sid = "" + System.currentTimeMillis();
            ControlCallRecorderUtil.sendRecordToggleBroadcast(AiCallApp.getApplication(), false, sid);
            Logger.i(" sid sendCloseCallRecorder" + Utils.hasCallRecorderNow);
        } else if (Utils.callRecorderSetting) {
            ControlCallRecorderUtil.getInstance().registerRecordingCallback(context);
            Logger.i(" sid listenCloseCallRecorder" + Utils.hasCallRecorderNow);
        } else {
            Logger.i(" sid startNormal");
            ControlCallRecorderUtil.unregisterRecordPathReceiver(AiCallApp.getApplication());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onCallback(callBack, true);
                }
            }, delayMillis);
        }

        if (Utils.callRecorderSetting || Utils.hasCallRecorderNow) {
            closerThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Waits 1.8 s for the recorder to react before checking its state; an
                        // interrupt here reports false.
                        sleep(1800L);
                    } catch (InterruptedException e) {
                        Logger.printException(e);
                        onCallback(callBack, false);
                        return;
                    }
                    Logger.i(" sid startUnusualStats hasCallRecorderNow :%s getToggle:%s", Utils.hasCallRecorderNow, ControlCallRecorderUtil.isRecordEnabled());
                    // Example outcomes: with no active recording, the callback reports true
                    // whether or not the toggle is enabled. Only the still-recording case resends
                    // the off broadcast, waits another 500 ms and then reports true regardless of
                    // the result.
                    if (!Utils.hasCallRecorderNow && ControlCallRecorderUtil.isRecordEnabled()) {
                        Logger.i(" sid startUnusual no need Close hasCallRecorderNow :%s getToggle:%s", Utils.hasCallRecorderNow, ControlCallRecorderUtil.isRecordEnabled());
                        onCallback(callBack, true);
                    } else if (!Utils.hasCallRecorderNow && !ControlCallRecorderUtil.isRecordEnabled()) {
                        Logger.i(" sid startUnusual CloseSucceed hasCallRecorderNow :%s getToggle:%s", Utils.hasCallRecorderNow, ControlCallRecorderUtil.isRecordEnabled());
                        onCallback(callBack, true);
                    } else if (Utils.hasCallRecorderNow) {
                        Logger.i(" sid startUnusual CloseFail hasCallRecorderNow :%s getToggle:%s", Utils.hasCallRecorderNow, ControlCallRecorderUtil.isRecordEnabled());
                        String sid = "" + System.currentTimeMillis();
                        ControlCallRecorderUtil.sendRecordToggleBroadcast(AiCallApp.getApplication(), false, sid);
                        Logger.i(" sid ResendCloseCallRecorder");
                        try {
                            sleep(500L);
                        } catch (InterruptedException e) {
                            Logger.printException(e);
                            onCallback(callBack, false);
                            return;
                        }
                        Logger.i(" sid startUnusualStats hasCallRecorderNow :%s getToggle:%s", Utils.hasCallRecorderNow, ControlCallRecorderUtil.isRecordEnabled());
                        onCallback(callBack, true);
                    }
                    // Cleared only when the checks run to the end; the interrupted branches return
                    // before reaching this line.
                    closerThread = null;
                }
            };
            closerThread.start();
        }
    }

    private static void onCallback(CallBack back, boolean close) {
        if (isCancelClose) {
            Logger.d("isCancelClose is true");
            return;
        }
        if (back != null) {
            back.onClose(close);
        }
    }

    public interface CallBack {
        void onClose(boolean close);
    }
}
