/*
 * Serves the chat contacts, messages and conversation threads of Ws from the ws.db SQLite database
 * through the content resolver. Each URI maps to its table, and a messages/<id> URI also narrows
 * the selection to that row. Inserting messages, alone or in bulk, upserts their thread row by
 * account, buddy and chat type and counts unread inbound ones; setting one message's outbound
 * status is mirrored into the thread whose last message it is. Every change notifies both the
 * given URI and the threads URI.
 */
package com.ralsarex.mobile72.qh.im.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the chat store of Ws in its own database. Each message stored also updates the row of its
 * conversation: the last message, and one more unread for an inbound one.
 */
public class WsProvider extends ContentProvider {

	private static final int CONTACTS = 1;
	private static final int MESSAGES = 2;
	private static final int MESSAGE = 3;
	private static final int THREADS = 4;

	/**
	 * Matches the four paths under the authority; any other URI makes table throw
	 * IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(Ws.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(Ws.AUTHORITY, "messages", MESSAGES);
		MATCHER.addURI(Ws.AUTHORITY, "messages/#", MESSAGE);
		MATCHER.addURI(Ws.AUTHORITY, "threads", THREADS);
	}

	private SQLiteOpenHelper mHelper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "ws.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// contacts rows carry account_name, so one database holds the contacts of every
			// account.
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, type INTEGER,"
					+ " status INTEGER, group_id INTEGER, group_name TEXT, avatar_url TEXT, account_name TEXT, contact_type INTEGER)");
			db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, sender_id INTEGER,"
					+ " sender_name TEXT, sender_user_type INTEGER, body TEXT, is_inbound INTEGER, outbound_status INTEGER, type INTEGER,"
					+ " sent_time INTEGER, received_time INTEGER, buddy_id INTEGER, buddy_name TEXT, chat_type INTEGER, group_id INTEGER)");
			// threads holds one row per account_name, buddy_id and chat_type, found by
			// updateThread rather than by a unique constraint; unread_count starts at 0.
			db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, buddy_id INTEGER,"
					+ " chat_type INTEGER, buddy_name TEXT, msg_id INTEGER, msg_body TEXT, msg_is_inbound INTEGER,"
					+ " msg_outbound_status INTEGER, msg_receive_time INTEGER, msg_sent_time INTEGER, msg_type INTEGER,"
					+ " unread_count INTEGER DEFAULT 0, user_id INTEGER, sender_user_type INTEGER, sender_name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mHelper = new Helper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			return "contacts";
		case MESSAGES:
		case MESSAGE:
			return "messages";
		case THREADS:
			return "threads";
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	/** The selection of a uri that names one row. */
	private static String where(Uri uri, String selection) {
		if (MATCHER.match(uri) != MESSAGE) {
			return selection;
		}
		// Example: messages/7 with selection "is_inbound=1" becomes "_id=7 AND (is_inbound=1)";
		// the parentheses keep an OR in the caller's selection from escaping the id test.
		String byId = "_id=" + ContentUris.parseId(uri);
		return selection == null ? byId : byId + " AND (" + selection + ")";
	}

	private void changed(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
		// Thread rows change as a side effect of message writes, so observers of the thread list
		// are told of every change, even one to contacts.
		getContext().getContentResolver().notifyChange(Ws.ThreadTable.CONTENT_URI, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs,
				null, null, sortOrder);
		// The cursor watches the queried URI, so a later changed(uri) makes it report new content.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		long id = db.insert(table(uri), null, values);
		// Only an insert through the messages collection URI updates a thread; inserts into
		// contacts or threads are stored as given.
		if (MATCHER.match(uri) == MESSAGES) {
			updateThread(db, id, values);
		}
		changed(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	/** Puts the message as the last one of its conversation. */
	private void updateThread(SQLiteDatabase db, long msgId, ContentValues m) {
		// A missing is_inbound counts as outbound, so it adds no unread.
		boolean inbound = m.getAsInteger("is_inbound") != null && m.getAsInteger("is_inbound") == 1;
		// The thread key is account, buddy and chat type, with a missing chat type taken as 0,
		// passed as string arguments to the selection.
		String[] key = { m.getAsString("account_name"), String.valueOf(m.getAsLong("buddy_id")),
				String.valueOf(m.getAsInteger("chat_type") == null ? 0 : m.getAsInteger("chat_type")) };
		ContentValues t = new ContentValues();
		t.put("msg_id", msgId);
		t.put("msg_body", m.getAsString("body"));
		t.put("msg_is_inbound", inbound ? 1 : 0);
		t.put("msg_outbound_status", m.getAsInteger("outbound_status"));
		t.put("msg_sent_time", m.getAsLong("sent_time"));
		Long received = m.getAsLong("received_time");
		// When a message has no received time, the thread's receive time falls back to its sent
		// time.
		t.put("msg_receive_time", received != null ? received : m.getAsLong("sent_time"));
		t.put("msg_type", m.getAsInteger("type"));
		t.put("user_id", m.getAsLong("sender_id"));
		t.put("sender_name", m.getAsString("sender_name"));
		t.put("sender_user_type", m.getAsInteger("sender_user_type"));
		// buddy_name is copied only when given, so a message without it keeps the name already on
		// the thread.
		if (m.getAsString("buddy_name") != null) {
			t.put("buddy_name", m.getAsString("buddy_name"));
		}
		String byKey = "account_name=? AND buddy_id=? AND chat_type=?";
		// Update first; only when no thread matched is a row inserted with its key and an unread
		// count of 0.
		if (db.update("threads", t, byKey, key) == 0) {
			t.put("account_name", key[0]);
			t.put("buddy_id", Long.valueOf(key[1]));
			t.put("chat_type", Integer.valueOf(key[2]));
			t.put("unread_count", 0);
			db.insert("threads", null, t);
		}
		// The increment runs after the upsert, so the first inbound message of a new thread leaves
		// its count at 1.
		if (inbound) {
			db.execSQL("UPDATE threads SET unread_count = unread_count + 1 WHERE " + byKey, key);
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// One transaction for the whole batch: every row and thread update is kept together, or
		// none is if a step throws; observers are notified once after it ends.
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				long id = db.insert(table(uri), null, v);
				if (MATCHER.match(uri) == MESSAGES) {
					updateThread(db, id, v);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		changed(uri);
		// Returns the number of values passed in.
		return values.length;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int n = db.update(table(uri), values, where(uri, selection), selectionArgs);
		// Only an update of one message by id that sets outbound_status reaches the threads, and
		// then only the thread whose msg_id is that message, that is, where it is still the last
		// message.
		if (MATCHER.match(uri) == MESSAGE && values.containsKey("outbound_status")) {
			ContentValues t = new ContentValues();
			t.put("msg_outbound_status", values.getAsInteger("outbound_status"));
			db.update("threads", t, "msg_id=?", new String[] { String.valueOf(ContentUris.parseId(uri)) });
		}
		changed(uri);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Thread rows are changed only by deletes through the threads URI; deleting messages
		// leaves them as they are.
		int n = mHelper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
		changed(uri);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
