package com.ralsarex.mobile72.qh.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * The school's carrier APN (apn "hljxxt.hl"): whether it exists or is preferred, adding it and
 * making an APN the preferred one. The APN tables are for system apps on newer Android: there a
 * denied access counts as "not there" and changes are not made.
 */
public class ApnUtility {

	private static final Uri APN_URI = Uri.parse("content://telephony/carriers");
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static final String APN = "hljxxt.hl";
	private static final String APN_LIKE = "%" + APN + "%";

	private static ApnUtility sInstance;

	private final Context mContext;
	private final ContentResolver mResolver;

	private ApnUtility(Context c) {
		mContext = c.getApplicationContext();
		mResolver = mContext.getContentResolver();
	}

	public static synchronized ApnUtility getinstance(Context c) {
		if (sInstance == null) {
			sInstance = new ApnUtility(c);
		}
		return sInstance;
	}

	/** The first value of column in the rows selected, or null (none, or no access). */
	private String first(Uri uri, String column, String selection, String[] args) {
		try {
			Cursor c = mResolver.query(uri, new String[] { column }, selection, args, null);
			if (c == null) {
				return null;
			}
			try {
				return c.moveToFirst() ? c.getString(0) : null;
			} finally {
				c.close();
			}
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The SIM's MCC+MNC, "" when unknown. */
	private String simOperator() {
		String numeric = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperator();
		return numeric == null ? "" : numeric;
	}

	/** Whether the preferred APN is ours. */
	public boolean IsCurrentYidongApn() {
		String apn = first(PREFERRED_APN_URI, "apn", null, null);
		return apn != null && apn.contains(APN);
	}

	public boolean ISYiDongExisted() {
		return first(APN_URI, "_id", "apn like ?", new String[] { APN_LIKE }) != null;
	}

	/** Adds our APN for the SIM's operator; its new id, or -1. */
	public int AddYidongApn() {
		String numeric = simOperator();
		ContentValues values = new ContentValues();
		values.put("name", APN);
		values.put("apn", APN);
		values.put("type", "default");
		values.put("numeric", numeric);
		if (numeric.length() > 3) {
			values.put("mcc", numeric.substring(0, 3));
			values.put("mnc", numeric.substring(3));
		}
		try {
			Uri row = mResolver.insert(APN_URI, values);
			return row == null ? -1 : Integer.parseInt(row.getLastPathSegment());
		} catch (SecurityException e) {
			return -1;
		}
	}

	/** Makes the APN with this id the preferred one. */
	public void setDefaultApn(int id) {
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			mResolver.update(PREFERRED_APN_URI, values, null, null);
		} catch (SecurityException e) {
		}
	}

	/** Prefers the operator's first other APN instead of ours. */
	public void StopYidongApn() {
		String numeric = simOperator();
		String other = first(APN_URI, "_id", "numeric = ? and apn not like ?",
				new String[] { numeric, APN_LIKE });
		if (other != null) {
			setDefaultApn(Integer.parseInt(other));
		}
	}
}
