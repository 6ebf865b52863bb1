/*
 * Keeps per-account message-count settings and cached SmsCount snapshots, and computes how much
 * counts grew. A lazily created singleton holds a context that is used for shared preferences, the
 * files directory and CacheUtil. Each account and teacher has two cached snapshots, "old" and
 * "lasted", stored under keys built by getcachekey. The compare methods turn an old and a new
 * snapshot into per-type deltas, but only when the current account's rate type is not 5.
 */
package com.ralsarex.mobile72.qh.utils;

import android.content.Context;

import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.SmsCount;

import java.io.File;

public class SmsCountUtils implements Consts.RATE_SMSCOUNT_NOTICE {

	/**
	 * Static and set by the constructor, so the first context passed to getinstance is the one
	 * used for all later calls.
	 */
	private static Context mContext;
	private static String account_name;
	private static SmsCountUtils instance;
	private static final String CACHE_TYPE_OLD = "smscount_old";
	private static final String CACHE_TYPE_LASTED = "smscount_lasted";

	private static final String TAG = "SmsCountUtils";

	/**
	 * Not synchronized; later calls return the existing instance and ignore their context
	 * argument.
	 */
	public static SmsCountUtils getinstance(Context context) {
		if (instance == null)
			instance = new SmsCountUtils(context);
		return instance;
	}

	private SmsCountUtils(Context context) {
		mContext = context;
	}

	public int getRateType(String accountname) {

		// Settings live in a per-account preferences file named accountname + "_pull_setting". The
		// rate type defaults to 0 when unset.
		return mContext.getSharedPreferences(accountname + "_pull_setting",
				Context.MODE_MULTI_PROCESS)
				.getInt("rate_type", 0);
	}

	public void setRateType(String accountname, int rateType) {
		// commit writes to disk synchronously before returning.
		mContext.getSharedPreferences(accountname + "_pull_setting",
				Context.MODE_MULTI_PROCESS).edit()
				.putInt("rate_type", rateType).commit();
	}

	public boolean getAlertOpen(String accountname) {

		// Alerts count as on until they are explicitly turned off.
		return mContext.getSharedPreferences(accountname + "_pull_setting",
				Context.MODE_MULTI_PROCESS)
				.getBoolean("alert_open", true);
	}


	public void setAlertOpen(String accountname, boolean alertOpen) {
		mContext.getSharedPreferences(accountname + "_pull_setting",
				Context.MODE_MULTI_PROCESS).edit()
				.putBoolean("alert_open", alertOpen).commit();
	}

	/**
	 * Deletes every file in the app's files directory whose name contains key and returns how many
	 * deletions succeeded. For example, key "acc_t1" matches both snapshot files for that account
	 * and teacher.
	 */
	public int clearCache(String key) {
		File cacheDir = mContext.getFilesDir();
		int count = 0;
		if (cacheDir != null && cacheDir.isDirectory()) {
			try {
				for (File item : cacheDir.listFiles()) {
					if (item.getName().contains(key)) {
						if (item.delete()) {
							count++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	public boolean isOldExist(String accountName, String teacherId) {
		return CacheUtil.isExistDataCache(mContext,
				getOldKey(accountName, teacherId));
	}

	public synchronized SmsCount getCountOld(String accountName,
			String teacherId) {
		SmsCount smscount = (SmsCount) CacheUtil.readObject(mContext,
				getOldKey(accountName, teacherId));
		// A missing or unreadable cache yields an empty SmsCount, so this method never returns
		// null.
		if (smscount == null) {
			smscount = new SmsCount();
		}
		return smscount;
	}

	public synchronized void setCountOld(boolean async, String accountName,
			String teacherId, SmsCount smsCount) {
		if (async) {
			// The async path starts a new thread per call and returns right away. The write still
			// waits for the instance lock, because savecache is synchronized on this instance.
			new Thread(new saveRunable(smsCount, getOldKey(accountName,
					teacherId))).start();
		} else {
			savecache(smsCount, getOldKey(accountName, teacherId));
		}
	}

	public synchronized SmsCount getCountLasted(String accountName,
			String teacherId) {
		SmsCount smscount = (SmsCount) CacheUtil.readObject(mContext,
				getLastedKey(accountName, teacherId));
		if (smscount == null) {
			smscount = new SmsCount();
		}
		return smscount;
	}

	public synchronized void setCountLasted(boolean async, String accountName,
			String teacherId, SmsCount smsCount) {
		if (async) {
			new Thread(new saveRunable(smsCount, getLastedKey(accountName,
					teacherId))).start();
		} else {
			savecache(smsCount, getLastedKey(accountName, teacherId));
		}
	}

	/**
	 * Sums only the positive per-type differences, so drops never cancel rises. For example,
	 * homework 5→8 and notice 4→1 give 3, not 0.
	 */
	public static int getTotalIncreament(SmsCount newSms, SmsCount oldSms) {
		int[] sumArray = new int[7];

		sumArray[0] = newSms.getHomework_count() - oldSms.getHomework_count();
		
		sumArray[1] = newSms.getJobmsg_count() - oldSms.getJobmsg_count();
		sumArray[2] = newSms.getNotice_count() - oldSms.getNotice_count();
		sumArray[3] = newSms.getRemark_count() - oldSms.getRemark_count();
		sumArray[4] = newSms.getSafemsg_count() - oldSms.getSafemsg_count();
		sumArray[5] = newSms.getScore_count() - oldSms.getScore_count();
		
		int sum = 0;
		for (int s : sumArray) {
			if (s > 0) {
				sum += s;
			}
		}
		return sum;
	}

	/**
	 * Negative counts are skipped instead of subtracted.
	 */
	public static int getTotalCountt(SmsCount newSms) {
		int[] sumArray = new int[6];

		sumArray[0] = newSms.getHomework_count();
		sumArray[1] = newSms.getJobmsg_count();
		sumArray[2] = newSms.getNotice_count();
		sumArray[3] = newSms.getRemark_count();
		sumArray[4] = newSms.getSafemsg_count();
		sumArray[5] = newSms.getScore_count();
		
		int sum = 0;
		for (int s : sumArray) {
			if (s > 0) {
				sum += s;
			}
		}
		return sum;
	}

	private class saveRunable implements Runnable {
		private String key;
		private SmsCount count;

		public saveRunable(SmsCount count, String key) {
			this.key = key;
			this.count = count;
		}

		@Override
		public void run() {
			savecache(count, key);
		}
	};

	/**
	 * Synchronized on the outer instance, so background saves and synchronous reads or writes do
	 * not overlap.
	 */
	private synchronized void savecache(SmsCount smsCount, String key) {
		CacheUtil.saveObject(mContext, smsCount, key);
	}

	public static String getOldKey(String accountName, String teacherId) {
		return getcachekey(accountName, teacherId) + "_" + CACHE_TYPE_OLD;
	}

	public static String getLastedKey(String accountName, String teacherId) {
		return getcachekey(accountName, teacherId) + "_" + CACHE_TYPE_LASTED;
	}

	/**
	 * Joins the non-null parts with "_". For example, ("acc", "t1") gives "acc_t1", and a null
	 * account with "t1" gives "_t1".
	 */
	public static String getcachekey(String accountName, String teacherId) {
		StringBuffer s = new StringBuffer();
		if (accountName != null) {
			s.append(accountName);
		}
		if (teacherId != null) {
			s.append("_").append(teacherId);
		}
		return s.toString();
	}

	public static SmsCount.SmsCountDelta compare(SmsCount o, SmsCount n) {
		SmsCount.SmsCountDelta d = new SmsCount.SmsCountDelta();
		// Reads the rate type of the app's current account, whatever account o and n belong to.
		int rate = getinstance(SchoolApp.getInstance()).getRateType(SchoolApp.getInstance().getAccountManager().getAccount().getAccountName());
		// With rate type 5 or a null snapshot, the delta is returned with none of its fields set.
		if (rate != 5 && o != null && n != null) {
			d.homemsg_delta = compare(o.getHomemsg_count(),
					n.getHomemsg_count());
			d.homework_delta = compare(o.getHomework_count(),
					n.getHomework_count());
			d.jobmsg_delta = compare(o.getJobmsg_count(), n.getJobmsg_count());
			d.notice_delta = compare(o.getNotice_count(), n.getNotice_count());
			d.remark_delta = compare(o.getRemark_count(), n.getRemark_count());
			d.score_delta = compare(o.getScore_count(), n.getScore_count());
			d.safemsg_delta = compare(o.getSafemsg_count(),
					n.getSafemsg_count());
		}
		return d;
	}

	/**
	 * -1 as the old value means there was no earlier count, so the whole new count is the delta.
	 * For example, (3, 7) gives 4, (7, 3) gives 0 and (-1, 5) gives 5.
	 */
	public static int compare(int o, int n) {
		if (o != -1) {
			return o < n ? n - o : 0;
		}
		return n;
	}
}
