package com.ralsarex.mobile72.qh.utils;

import android.content.Context;

import com.ralsarex.mobile72.qh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the app. Requests use "yyyyMM" for a month and "yyyyMMdd" for a day (also the
 * attendance recordDay number); calendar marks use "yyyy-MM-dd".
 */
public class DateUtils {

	public static final String FORMAT_SEND_SMS = "yyyy-MM-dd HH:mm:ss";

	private static final String MONTH_REQUEST = "yyyyMM";
	private static final String DAY_REQUEST = "yyyyMMdd";
	private static final String DAY_KEY = "yyyy-MM-dd";
	private static final String DAY_SHOW = "yyyy年M月d日";

	private static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}

	private static String reformat(String s, String from, String to) {
		try {
			return format(to, new SimpleDateFormat(from).parse(s));
		} catch (ParseException e) {
			return s;
		}
	}

	public static String nowToString(String format) {
		return format(format, new Date());
	}

	public static String getSmsMonthRequestFormat(Calendar c) {
		return format(MONTH_REQUEST, c.getTime());
	}

	public static String getSmsMonthShowFormat(Calendar c) {
		return format("yyyy年M月", c.getTime());
	}

	public static String nowYYMM() {
		return getSmsMonthRequestFormat(Calendar.getInstance());
	}

	public static String lastYYMM() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		return getSmsMonthRequestFormat(c);
	}

	public static String getTimeStingByMinute(long millis) {
		return format("yyyy-MM-dd HH:mm", new Date(millis));
	}

	public static String getSchoolTimeDateFormat(Calendar c) {
		return format(DAY_REQUEST, c.getTime());
	}

	public static String getSchoolTimeDateShowFormat(Calendar c) {
		return format(DAY_SHOW, c.getTime());
	}

	/** The week-day name from R.array.week_days (Sunday first). */
	public static String getSchoolTimeWeekFormat(Context ctx, Calendar c) {
		return ctx.getResources().getStringArray(R.array.week_days)[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** A calendar day as its mark key "yyyy-MM-dd". */
	public static String getStrData(Date d) {
		return format(DAY_KEY, d);
	}

	/** A recordDay "yyyyMMdd" as its mark key "yyyy-MM-dd". */
	public static String getStrData(String s) {
		return reformat(s, DAY_REQUEST, DAY_KEY);
	}

	/** A calendar day as request day "yyyyMMdd". */
	public static String getStrData2(Date d) {
		return format(DAY_REQUEST, d);
	}

	/** A clicked calendar day "yyyy-MM-dd" as request day "yyyyMMdd". */
	public static String getStrData3(String s) {
		return reformat(s, DAY_KEY, DAY_REQUEST);
	}

	/** A request day "yyyyMMdd" for display, e.g. "2014年4月5日". */
	public static String getStrData5(String s) {
		return reformat(s, DAY_REQUEST, DAY_SHOW);
	}

	/** A server time "yyyy-MM-dd HH:mm:ss" made relative; the text itself if it is not one. */
	public static String getRelativeDate(String time) {
		try {
			return relative(new SimpleDateFormat(FORMAT_SEND_SMS).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/** "刚刚", "n分钟前", "今天 HH:mm", "昨天 HH:mm", "M月d日 HH:mm" or "yyyy-MM-dd HH:mm". */
	static String relative(Date d) {
		long diff = System.currentTimeMillis() - d.getTime();
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(d);
		Calendar day = Calendar.getInstance();
		if (sameDay(then, day)) {
			return "今天 " + format("HH:mm", d);
		}
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (sameDay(then, day)) {
			return "昨天 " + format("HH:mm", d);
		}
		if (then.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
			return format("M月d日 HH:mm", d);
		}
		return format("yyyy-MM-dd HH:mm", d);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
