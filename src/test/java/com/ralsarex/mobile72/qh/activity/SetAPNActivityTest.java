/*
 * Drives the APN setup screen against a fake system APN table registered under the telephony
 * authority, so the screen's queries, inserts and updates land in an in-memory SQLite database
 * instead of the device's. The test clicks the automatic button twice. The first click should add
 * and prefer the school APN, and the second should switch back. It then checks that the manual
 * button opens the system APN settings.
 */
package com.ralsarex.mobile72.qh.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.ralsarex.mobile72.qh.R;
import com.ralsarex.mobile72.qh.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetAPNActivityTest {

	/** The phone's APN table: one operator APN, preferred. */
	public static class Carriers extends ContentProvider {
		private SQLiteDatabase db;
		/**
		 * Id of the preferred row. It starts at 1, the id autoincrement gives the single row
		 * seeded in onCreate, so the operator APN is preferred until update changes it.
		 */
		private long preferred = 1;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table carriers(_id integer primary key autoincrement, name text, apn text, type text, numeric text, mcc text, mnc text)");
			db.execSQL("insert into carriers(name, apn, numeric) values ('net', 'cmnet', '')");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A URI ending in preferapn ignores the caller's selection and returns only the row
			// whose id equals preferred, which is how the screen can see which APN is in use.
			if ("preferapn".equals(uri.getLastPathSegment())) {
				return db.query("carriers", projection, "_id=?", new String[] { String.valueOf(preferred) }, null, null, null);
			}
			return db.query("carriers", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("carriers", null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Any update is taken as a change of preferred APN: only apn_id is read, the selection
			// is ignored and one row is always reported.
			preferred = values.getAsLong("apn_id");
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private static String text(SetAPNActivity s, int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	@Test
	public void addSwitchToAndAwayFromTheSchoolApn() {
		Robolectric.setupContentProvider(Carriers.class, "telephony");
		SetAPNActivity screen = TestEnv.launch(SetAPNActivity.class, new Intent(RuntimeEnvironment.getApplication(), SetAPNActivity.class));
		assertEquals(screen.getString(R.string.apn_unused), text(screen, R.id.apn_state_tv));
		assertEquals(screen.getString(R.string.apn_manual_add), text(screen, R.id.apn_manual_tv));

		// First click: the school APN is not in the table yet, and afterwards the state text reads
		// used and both button labels change to cancel and select.
		screen.findViewById(R.id.set_apn_auto).performClick();
		assertEquals(screen.getString(R.string.apn_used), text(screen, R.id.apn_state_tv));
		assertEquals(screen.getString(R.string.apn_autocacel), text(screen, R.id.apn_auto_set));
		assertEquals(screen.getString(R.string.apn_manual_select), text(screen, R.id.apn_manual_tv));

		screen.findViewById(R.id.set_apn_auto).performClick();
		assertEquals(screen.getString(R.string.apn_unused), text(screen, R.id.apn_state_tv));

		screen.findViewById(R.id.set_apn_manual).performClick();
		assertEquals(Settings.ACTION_APN_SETTINGS, TestEnv.nextStarted().getAction());
	}
}
