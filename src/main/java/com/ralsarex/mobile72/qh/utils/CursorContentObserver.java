/*
 * Re-queries one cursor each time the observed content changes, on the thread that built the
 * observer.
 */
package com.ralsarex.mobile72.qh.utils;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * 监听数据库值
 * 
 */
public class CursorContentObserver extends ContentObserver {

	private Cursor mCursor;

	public CursorContentObserver(Cursor cursor) {
		// new Handler() binds to the constructing thread's Looper, so construction needs a thread
		// with a Looper, and onChange runs there.
		super(new Handler());
		mCursor = cursor;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		refreshData();
	}

	private void refreshData() {
		if (!mCursor.isClosed()) {
			mCursor.requery();
		}
	}

}
