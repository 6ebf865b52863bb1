/*
 * Schedules or cancels a repeating alarm that starts PullService, with the period taken from the
 * account's rate type read through SmsCountUtils. Both methods share the static PendingIntent pi,
 * which is keyed by REQ_CODE and the PullService intent, so stopAlarm cancels whatever updateAlarm
 * last scheduled.
 */
package com.ralsarex.mobile72.qh.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.task.PullService;

public class AppNewMsgAlarm implements Consts.RATE_SMSCOUNT_NOTICE {

	private static PendingIntent pi;

	private static long SEC = 1000;

	private static long MIN = 60 * SEC;

	public final static int REQ_CODE = 100;

	public static void updateAlarm(Context ctx, String accountname) {
		// -1 stands for no period: a rate type outside 0 to 4 keeps it, and the method then
		// cancels the alarm instead of scheduling one. Example: type 3 gives 60000 ms.
		long period = -1;
		switch (SmsCountUtils.getinstance(ctx.getApplicationContext()).getRateType(accountname)) {
		case 0:
			period = 10 * SEC;
			break;
		case 1:
			period = 20 * SEC;
			break;
		case 2:
			period = 40 * SEC;
			break;
		case 3:
			period = 1 * MIN;
			break;
		case 4:
			period = 5 * MIN;
			break;
		}

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
		// the alarm set below is tied to a fresh one.
		pi = PendingIntent.getService(ctx, REQ_CODE, new Intent(ctx, PullService.class),
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		if (period != -1) {
			// RTC does not wake a sleeping device; the first run is due immediately, then once
			// every period.
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), period, pi);
		} else {
			am.cancel(pi);
		}
	}

	public static void stopAlarm(Context ctx) {
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// pi is set only by updateAlarm in this process, so before that call the PendingIntent left
		// by an earlier process is looked up; if none exists there is nothing to cancel.
		if (null == pi) {
			pi = PendingIntent.getService(ctx, REQ_CODE, new Intent(ctx, PullService.class),
					PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		}
		if (null != pi) {
			am.cancel(pi);
		}
	}

}
