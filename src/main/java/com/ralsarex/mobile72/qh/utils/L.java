package com.ralsarex.mobile72.qh.utils;

import android.util.Log;

import com.ralsarex.mobile72.qh.BuildConfig;

/**
 * Debug log. The tag may be a String, a Class (its simple name) or any object (its class's
 * simple name).
 */
public class L {

	private static String tag(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		return tag.getClass().getSimpleName();
	}

	public static void d(Object tag, String msg) {
		if (BuildConfig.DEBUG) Log.d(tag(tag), String.valueOf(msg));
	}

	public static void i(Object tag, String msg) {
		if (BuildConfig.DEBUG) Log.i(tag(tag), String.valueOf(msg));
	}

	public static void w(Object tag, String msg) {
		if (BuildConfig.DEBUG) Log.w(tag(tag), String.valueOf(msg));
	}

	public static void e(Object tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag(tag), String.valueOf(msg));
	}

	public static void e(Object tag, Throwable t) {
		if (BuildConfig.DEBUG) Log.e(tag(tag), String.valueOf(t), t);
	}
}
