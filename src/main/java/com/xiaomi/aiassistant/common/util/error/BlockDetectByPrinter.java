/*
 * Hooks the main Looper's message logging so that each main-thread message starts a LogMonitor
 * monitor when dispatched and removes it when finished.
 */
package com.xiaomi.aiassistant.common.util.error;

import android.os.Looper;
import android.util.Printer;

public class BlockDetectByPrinter {

    public static void start() {

        //使用Looper计算主线程执行的耗时和日志
        Looper.getMainLooper().setMessageLogging(new Printer() {

            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {
                // Looper prints lines with these prefixes before and after dispatching each
                // message.
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }
                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }

        });

    }

}
