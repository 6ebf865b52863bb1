/*
 * Wraps a Cursor so the current row is read by column name instead of index; the caller positions
 * the cursor.
 */
package com.ralsarex.mobile72.qh.data.utils;

import android.database.Cursor;

/**
 * Reads the cursor's current row by column name.
 */
public class CursorHelper {

	private final Cursor mCursor;

	public CursorHelper(Cursor c) {
		mCursor = c;
	}

	public int getInt(String col) {
		// The index is looked up on every read; getColumnIndexOrThrow throws
		// IllegalArgumentException for a column the query did not return.
		return mCursor.getInt(mCursor.getColumnIndexOrThrow(col));
	}

	public long getLong(String col) {
		return mCursor.getLong(mCursor.getColumnIndexOrThrow(col));
	}

	public String getString(String col) {
		return mCursor.getString(mCursor.getColumnIndexOrThrow(col));
	}
}
