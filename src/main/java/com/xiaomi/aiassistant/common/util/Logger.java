/*
 * Sends the app's logging through one shared Logger2, configured in the static block. Each record
 * gets a tag made of a fixed prefix plus either a given tag or the calling class's simple name.
 * Public methods check the compile-time switches, build the text with buildMessage, pick a tagged
 * logger through handlerMiLog, then call the matching level. With the switches as set, messages
 * are formatted but not padded or given caller details, secret messages are dropped and
 * printCaller does nothing.
 */
package com.xiaomi.aiassistant.common.util;

import app.logging.LogConfig;
import app.logging.Logger2;

import android.os.SystemClock;
import android.util.Log;

import annotation.KeepAnnotation;

import java.util.Locale;

@KeepAnnotation
public class Logger {
	private final static boolean ENABLE = true;
	private final static boolean ENABLE_FORMAT = false;
	private final static boolean PRINT_SECRET_LOG = false; // PRINT_SECRET_LOG: 只有在#ENABLE的时候才有可能打印敏感信息

	public static final String PRE_TAG = "AICall_";
	private static final Logger2 sLogger;
	private static final String TAG = Logger.class.getSimpleName();

	private Logger() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * A null msg becomes "null". Args are applied with String.format in Locale.US only when
	 * present, so a message without args keeps any literal % as is; ("took %d ms", 42) gives "took
	 * 42 ms". A format mismatch throws inside the try, is logged, and the fixed error string is
	 * returned.
	 */
	private static String buildMessage(String msg, Object[] args){
		try {
			if(msg == null){
				msg = "null";
			}
			if(args != null && args.length != 0){
				msg = String.format(Locale.US, msg, args);
			}
			if (!ENABLE_FORMAT) {
				return msg;
			} else {
				StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
				String shortClassName = "";
				String methodName = "";
				String fileName = "";
				int lineNumber = 0;

				for (int i = 2; i < stackTrace.length; i++) {
					if (stackTrace[i].getClass().equals(Logger.class)) {
						continue;
					}
					String className = stackTrace[i].getClassName();
					shortClassName = className.substring(className.lastIndexOf('.') + 1);
					methodName = stackTrace[i].getMethodName();
					fileName = stackTrace[i].getFileName();
					lineNumber = stackTrace[i].getLineNumber();
					break;
				}
				String logStr = formatLength(String.format(Locale.US, "[%03d] %s.%s(%s:%d)",
						Thread.currentThread().getId(), shortClassName, methodName, fileName, lineNumber), 93);
				logStr = String.format(Locale.US, "%s> %s", logStr, msg);
				return logStr;
			}
		}catch (Exception e){
			Logger.e(e, TAG, e.getMessage());

		}
		return "----->ERROR LOG STRING<------";

	}

	public static void d(String tag, String msg, Object... args) {
		if (!ENABLE) return;
		handlerMiLog(tag).debug(buildMessage(msg, args));
	}

	public static void e(String msg, Object... args) {
		if (!ENABLE) return;
		handlerMiLog().error(buildMessage(msg, args));
	}

	/**
	 * When ENABLE_FORMAT is on, pads src with dashes from space up to length; "AICall_Foo" (10
	 * chars) with length 28 gets 18 dashes. Otherwise src comes back untouched.
	 */
	private static String formatLength(String src, int length){
		if(!ENABLE_FORMAT){
			return src;
		}
		StringBuilder logBuilder = new StringBuilder();
		if(src.length() >= length){
			logBuilder.append(src);
		}else{
			logBuilder.append(src);
			logBuilder.append(space.substring(0, length - src.length()));
		}
		return logBuilder.toString();
	}

	/**
	 * Frame 0 is this method, 1 is handlerMiLog(), 2 the public log method, so frame 3 is the code
	 * that called the logger; this holds only when reached through exactly that chain.
	 * "com.example.Foo" yields "Foo", and a stack under four frames falls back to TAG.
	 */
	private static String getTag(){
		StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
		if (stackTrace.length < 4) {
			return TAG;
		}
		String className = stackTrace[3].getClassName();
		return className.substring(className.lastIndexOf(".") + 1);
	}

	/**
	 * Prefixes the tag with PRE_TAG, so "Net" becomes "AICall_Net", and asks the shared Logger2
	 * for a logger bearing it.
	 */
	private static Logger2 handlerMiLog(String tag){
		return sLogger.withTag(formatLength(PRE_TAG + tag, 28));
	}

	private static Logger2 handlerMiLog(){
		String tag = getTag();
		return handlerMiLog(tag);
	}


	public static void i(String msg, Object... args) {
		if (!ENABLE) return;

		handlerMiLog().info(buildMessage(msg, args));
	}

	/**
	 * With PRINT_SECRET_LOG false this returns before buildMessage, so the arguments are never
	 * formatted.
	 */
	public static void i_secret(String msg, Object... args) {
		if (!ENABLE || !PRINT_SECRET_LOG) return;

		handlerMiLog().info(buildMessage(msg, args));
	}

	/**
	 * Logs every frame above this method, one line each, under the given tag or under PRE_TAG when
	 * tag is null. It returns at once while ENABLE_FORMAT is false.
	 */
	public static void printCaller(String tag) {
		if (!ENABLE_FORMAT) return;
		try {
			StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();

			StringBuilder sb = new StringBuilder();
			sb.append("==========BEGIN OF CALLER INFO============\n");

			for (int i = 1; i < stackTrace.length; i++) {
				String className = stackTrace[i].getClassName();
				String shortClassName = className.substring(className.lastIndexOf('.') + 1);
				String methodName = stackTrace[i].getMethodName();
				String fileName = stackTrace[i].getFileName();
				int lineNumber = stackTrace[i].getLineNumber();

				String logStr = String.format(Locale.US, "[%03d] %s.%s(%s:%d)", Thread.currentThread().getId(), shortClassName, methodName,
						fileName, lineNumber);
				sb.append(logStr);
				sb.append("\n");
			}

			sb.append("==========END OF CALLER INFO============");
			if (tag == null) {
				Log.i(PRE_TAG, sb.toString());
			} else {
				Log.i(tag, sb.toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike the level methods, both printException overloads and e(Throwable, ...) do not check
	 * ENABLE.
	 */
	public static void printException(Throwable e) {
		handlerMiLog(TAG).errorWithThrowable(buildMessage("", new Object[]{}), e);
	}

	public static void printException(String tag, String msg, Throwable e) {
		handlerMiLog(tag).errorWithThrowable(buildMessage(msg, new Object[]{}), e);
	}

	public static void v(String msg, Object... args) {
		if (!ENABLE) return;
		handlerMiLog().verbose(buildMessage(msg,args));
	}

	public static void vTag(String tag, String msg, Object... args) {
		if (!ENABLE) return;
		handlerMiLog(tag).verbose(buildMessage(msg, args));
	}

	public static void w(String msg, Object... args) {
		if (!ENABLE) return;
		handlerMiLog().warn(buildMessage(msg, args));
	}

	public static void d(String msg, Object... args){
		if (!ENABLE) return;
		handlerMiLog().debug(buildMessage(msg, args));
	}

	public static void e(String tag, String msg, Object... args){
		if (!ENABLE) return;
		handlerMiLog(tag).error(buildMessage(msg, args));
	}

	public static void e(Throwable throwable, String tag, String msg, Object... args){
		handlerMiLog(tag).errorWithThrowable(buildMessage(msg, args), throwable);
	}

	/**
	 * Stopwatch on SystemClock.elapsedRealtime, which keeps counting through deep sleep and
	 * ignores wall-clock changes.
	 */
	@KeepAnnotation
	public static class TimeCut {
		private long start;

		public TimeCut() {
			start = SystemClock.elapsedRealtime();
		}

		/**
		 * 获取从初始化时间到现在的时间差
		 *
		 * @return [spent time]
		 */
		public long end() {
			return SystemClock.elapsedRealtime() - start;
		}

		/**
		 * 重置初始化值并返回时间差
		 *
		 * @return [spent time]
		 */
		public long goOn() {
			// Created at 1000 and called at 1500, it returns 500 and measures the next lap from
			// about 1500.
			long res = SystemClock.elapsedRealtime() - start;
			this.start = SystemClock.elapsedRealtime();
			return res;
		}
	}

	static {
		// Runs once at class load, before any log call; level VERBOSE passes every level to
		// Logger2, and thread info goes into each record.
		final LogConfig config = new LogConfig.Builder()
				.setTag(PRE_TAG + "Log")
				.setLevel(Log.VERBOSE)
				.setIncludeThread(true)
				.build();
		sLogger = new Logger2(config);
	}
	/**
	 * A compile-time constant, so formatLength can use it even though it is declared after the
	 * static block.
	 */
	private final static String space = "----------------------------------------------------------------------------------------------------";

}
