package com.ralsarex.mobile72.qh.datasource.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Small database helpers for SchoolDB.
 */
public class DBUtils {

	/** Inserts the row, replacing one with the same key; the row id, or -1. */
	public static long replaceValues(SQLiteDatabase db, String table, ContentValues cv) {
		return db.replace(table, null, cv);
	}
}
