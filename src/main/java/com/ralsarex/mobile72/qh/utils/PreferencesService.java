/*
 * Stores one int per account in the private "preferences" file, under "safe_num_" plus the account
 * name, so each account's count is kept apart.
 */
package com.ralsarex.mobile72.qh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-account counters kept in shared preferences.
 */
public class PreferencesService {

	private static final String KEY_SAFE_NUM = "safe_num_";

	private final SharedPreferences mPrefs;

	public PreferencesService(Context context) {
		mPrefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	/** The account's unread safe-message count. */
	public int getSafeNum(String accountName) {
		// Returns 0 until a count has been saved for the account.
		return mPrefs.getInt(KEY_SAFE_NUM + accountName, 0);
	}

	public void saveSafeNum(String accountName, int n) {
		mPrefs.edit().putInt(KEY_SAFE_NUM + accountName, n).commit();
	}
}
