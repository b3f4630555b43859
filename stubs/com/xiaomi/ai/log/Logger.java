// Stand-in for the vendor speech SDK's Logger: writes to logcat, up to the level set (-1 writes nothing).
package com.xiaomi.ai.log;

import android.util.Log;

public class Logger {
    private static final int ERROR = 0, WARN = 1, INFO = 2, DEBUG = 3;
    private static volatile int logLevel = DEBUG;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void error(String tag, String msg) {
        if (logLevel >= ERROR) Log.e(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= WARN) Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel >= INFO) Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logLevel >= DEBUG) Log.d(tag, msg);
    }

    public static String throwableToString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
