package com.ralsarex.mobile72.qh.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralsarex.mobile72.qh.SchoolApp;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Device facts, time stamps and digests for the requests.
 */
public class Utilities {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final Random sRandom = new Random();

	/** Now in the given pattern; null means "yyyy-MM-dd HH:mm:ss". */
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(new Date());
	}

	public static int randomInt() {
		return sRandom.nextInt(Integer.MAX_VALUE);
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String model() {
		return Build.MODEL;
	}

	public static String sdk() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The device id; the Android id where the phone state may not be read. c may be null (no
	 * screen on top): the application is used then.
	 */
	public static String getIMEI(Context c) {
		if (c == null) {
			c = SchoolApp.getInstance();
		}
		String id = null;
		try {
			id = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** "android,&lt;versionCode&gt;,&lt;versionName&gt;" of this app, for the version check. */
	public static String getClientInfo(Context c) {
		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return "android," + info.versionCode + "," + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "android,0,";
		}
	}

	/** A short relative time, as DateUtils.getRelativeDate gives it. */
	public static String getRelativeDate(Context c, Date d) {
		return DateUtils.relative(d);
	}
}
