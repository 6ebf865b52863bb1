package com.ralsarex.lib.util;

import android.util.Log;

/**
 * Logging without a tag argument: the tag is the caller's "Class.method(line)".
 */
public class LogUtils {

	public static void d(String content) {
		Log.d(tag(), content);
	}

	public static void w(String content) {
		Log.w(tag(), content);
	}

	public static void e(String content) {
		Log.e(tag(), content);
	}

	// frame 0 is tag(), 1 is d/w/e, 2 is the caller
	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		return className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
				+ "(" + caller.getLineNumber() + ")";
	}
}
