package com.ralsarex.mobile72.qh.data;

import android.content.Context;

import com.ralsarex.mobile72.qh.utils.PreferencesService;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCount extends BaseData{
	
	private static final String TAG = "SmsCount";
	
	private static final long serialVersionUID = 9209292895527566712L;

    private int homemsg_count;
    
    private int jobmsg_count;

	private int safemsg_count;

	private int notice_count;

	private int homework_count;

	private int score_count;

	private int remark_count;

	private static Context mContext;

	private static PreferencesService service;

	public SmsCount() {
		super();
	}

	public SmsCount(Context context, int homemsg_count, int jobmsg_count,
			int notice_count, int homework_count, int score_count,
			int remark_count) {
		super();
		this.homemsg_count = homemsg_count;
		this.jobmsg_count = jobmsg_count;
		this.notice_count = notice_count;
		this.homework_count = homework_count;
		this.score_count = score_count;
		this.remark_count = remark_count;
	}

	/**
	 * usertype 1 adds jobmsg_count. usertype 3 reads five category counts and replaces
	 * homemsg_count with their sum. Any other type keeps only homemsg_count, with the rest at 0.
	 */
	public static SmsCount fromJsonObject(int usertype, JSONObject jobject) throws JSONException {
		SmsCount sc = new SmsCount();
		sc.homemsg_count = jobject.getInt("homemsg_count");

		// 1: teacher, 3: parent
		if(usertype == 1)
		{
			sc.jobmsg_count = jobject.getInt("jobmsg_count");
		}
		else if(usertype == 3)
		{
			// Every key here is required; getInt throws JSONException if one is missing or not
			// numeric.
			sc.safemsg_count = jobject.getInt("safemsg_count");
			sc.notice_count = jobject.getInt("notice_count");
			sc.homework_count = jobject.getInt("homework_count");
			sc.score_count = jobject.getInt("score_count");
			sc.remark_count = jobject.getInt("remark_count");	
			// Example: safemsg 1, notice 2, homework 0, score 3, remark 0 gives homemsg_count 6,
			// whatever the server sent.
			sc.homemsg_count = sc.safemsg_count + sc.notice_count + sc.homework_count + sc.score_count + sc.remark_count;
		}
		return sc;
	}

	/**
	 * Two instances are equal only when all seven counters match, so a change in any single
	 * category counts as different.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null && o instanceof SmsCount) {
			SmsCount dst = (SmsCount) o;
			if ((dst.homemsg_count == homemsg_count)
					&& (dst.homework_count == homework_count)
					&& (dst.jobmsg_count == jobmsg_count)
					&& (dst.notice_count == notice_count)
					&& (dst.remark_count == remark_count)
					&& (dst.safemsg_count == safemsg_count)
					&& (dst.score_count == score_count)) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Integer.valueOf(x).hashCode() is x, so this is the plain sum of the counters. Equal
		// objects therefore hash alike, as equals requires. An int overflow wraps silently.
		return Integer.valueOf(homemsg_count).hashCode()
				+ Integer.valueOf(homework_count).hashCode()
				+ Integer.valueOf(jobmsg_count).hashCode()
				+ Integer.valueOf(notice_count).hashCode()
				+ Integer.valueOf(remark_count).hashCode()
				+ Integer.valueOf(safemsg_count).hashCode()
				+ Integer.valueOf(score_count).hashCode();
	}
	
	public int getHomemsg_count() {
		return homemsg_count;
	}

	public void setHomemsg_count(int homemsg_count) {
		this.homemsg_count = homemsg_count;
	}
	
	public int getJobmsg_count() {
		return jobmsg_count;
	}

	public void setJobmsg_count(int jobmsg_count) {
		this.jobmsg_count = jobmsg_count;
	}

	public int getSafemsg_count() {
		return safemsg_count;
	}

	public void setSafemsg_count(int safemsg_count) {
		this.safemsg_count = safemsg_count;
	}

	public int getNotice_count() {
		return notice_count;
	}

	public void setNotice_count(int notice_count) {
		this.notice_count = notice_count;
	}

	public int getHomework_count() {
		return homework_count;
	}

	public void setHomework_count(int homework_count) {
		this.homework_count = homework_count;
	}

	public int getScore_count() {
		return score_count;
	}

	public void setScore_count(int score_count) {
		this.score_count = score_count;
	}

	public int getRemark_count() {
		return remark_count;
	}

	public void setRemark_count(int remark_count) {
		this.remark_count = remark_count;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Holds a signed change per category, field for field with the counters above.
	 */
	public static class SmsCountDelta {
		public int homemsg_delta;
		
		public int jobmsg_delta;

		public int safemsg_delta;

		public int notice_delta;

		public int homework_delta;

		public int score_delta;

		public int remark_delta;
	}
	
	/**
	 * Adds all seven counters in int arithmetic; a sum past Integer.MAX_VALUE wraps negative.
	 */
	public int getTotalCount() {
		return getHomemsg_count() + getHomework_count() + getJobmsg_count() + getNotice_count() + getRemark_count() + getSafemsg_count() + getScore_count();
	}
}
