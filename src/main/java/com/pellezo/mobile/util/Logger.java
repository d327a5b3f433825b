package com.pellezo.mobile.util;

import android.util.Log;

/**
 * A wrapper for loggers.
 * Using {@link android.util.Log} for later use.
 */
public final class Logger {

	
	//Log which level of message could be write in log
	public static int logLevel = Log.ERROR;

	private static String tag = "pellezo-mobile";

	public static void error(String msg) {
		logWithDefaultTag(msg, Log.ERROR);
	}

	public static void debug(String msg) {
		logWithDefaultTag(msg, Log.DEBUG);
	}

	public static void info(String msg) {
		logWithDefaultTag(msg, Log.INFO);
	}

	public static void verbose(String msg) {
		logWithDefaultTag(msg, Log.VERBOSE);
	}

	public static void error(String tag,String msg) {
		logWithTag(tag, msg, Log.ERROR);
	}

	public static void debug(String tag,String msg) {
		logWithTag(tag, msg, Log.DEBUG);
	}

	public static void warn(String tag,String msg) {
		logWithTag(tag, msg, Log.WARN);
	}

	public static void info(String tag,String msg) {
		logWithTag(tag, msg, Log.INFO);
	}

	
	public static void verbose(String tag,String msg) {
		logWithTag(tag, msg, Log.VERBOSE);
	}
	
	private static void logWithDefaultTag(String msg, int level) {
		logWithTag(Logger.tag, msg, level);

	}

	private static void logWithTag(String tag, String msg, int level) {
		// Messages below logLevel are dropped; at the default ERROR only error calls pass.
		if (level >= Logger.logLevel) {
			if (DebugReceiver.debugEnabled) {
				// Frame 0 is this method. For the one-argument methods, frame 3 is the caller. For
				// the tagged methods it is frame 2.
				StackTraceElement[] stacks = new Throwable().getStackTrace();
				int depth = (stacks.length > 2 && Logger.class.getName().equals(stacks[2].getClassName())) ? 3 : 2;
				if(stacks.length>depth )
				{
					StackTraceElement stack = stacks[depth];
					try {
						// Any failure while building the suffix, such as a null file name, falls
						// back to the plain message.
						Log.println(
								level,
								tag,
								msg + "----"
										+ stack.getFileName().split("\\.")[0]
										+ ":" + stack.getLineNumber() + ":"
										+ stack.getMethodName() + "()");
					} catch (Exception e) {
						Log.println(level, tag, msg);
					}
				}else {
					Log.println(level, tag, msg);
				}
			} else {
				Log.println(level, tag, msg);
			}

		}

	}

	/**
	 * Only used in debug mode. No log information will be shown in the product
	 * mode
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void debugWithException(String tag,String msg, Throwable tr) {
		// Needs both a level of DEBUG or lower and DebugReceiver.debugEnabled.
		if (Logger.logLevel <= Log.DEBUG&&DebugReceiver.debugEnabled) {
			Log.d(tag, msg, tr);
		}
	}

}
