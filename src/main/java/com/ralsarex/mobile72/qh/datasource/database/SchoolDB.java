/*
 * Keeps a per-account local SQLite cache for the app. onCreate builds twenty-three tables and four
 * triggers, and onUpgrade drops every table, account included, and rebuilds them. Most writers
 * delete an account's previous rows and re-insert a fresh list through a compiled SQLiteStatement,
 * inside a transaction opened by the beginTransaction, setTransactionSuccessful and endTransaction
 * wrappers on the writable database. Readers query by account_name, or by user_id for dynamics,
 * walk the cursor by its row count and rebuild model objects through their fromCursor or
 * fromCursorHelper factories. Several models are stored whole as SerializableUtils byte arrays.
 * Group tables link to member tables by group_id, and for three of them a trigger removes the
 * members when the group row is deleted.
 */
package com.ralsarex.mobile72.qh.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.Album;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.Dynamic;
import com.ralsarex.mobile72.qh.data.DynamicComment;
import com.ralsarex.mobile72.qh.data.LinkmanGroup;
import com.ralsarex.mobile72.qh.data.LinkmanMember;
import com.ralsarex.mobile72.qh.data.LocalSmsMeta;
import com.ralsarex.mobile72.qh.data.NetWorkFlow;
import com.ralsarex.mobile72.qh.data.P2pDialGroup;
import com.ralsarex.mobile72.qh.data.P2pDialUser;
import com.ralsarex.mobile72.qh.data.ParentClass;
import com.ralsarex.mobile72.qh.data.ResourceConditionClass;
import com.ralsarex.mobile72.qh.data.SchoolNews;
import com.ralsarex.mobile72.qh.data.Sms;
import com.ralsarex.mobile72.qh.data.SmsContact;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;
import com.ralsarex.mobile72.qh.data.TeacherClass;
import com.ralsarex.mobile72.qh.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.data.utils.CursorHelper;
import com.ralsarex.mobile72.qh.datasource.db.PlatformCache;
import com.ralsarex.mobile72.qh.utils.L;
import com.ralsarex.mobile72.qh.utils.SerializableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends SQLiteOpenHelper, so the platform calls onCreate the first time the file is opened and
 * onUpgrade when the stored schema version is lower than the one given to the constructor. Every
 * method below works through this helper's readable or writable database.
 */
public class SchoolDB extends SQLiteOpenHelper implements DataSchema {

	public SchoolDB(Context ctx) {
		// 21 is the schema version. Raising it makes SQLiteOpenHelper call onUpgrade, which here
		// wipes and recreates every table. No CursorFactory is passed, so the platform's default
		// cursors are used.
		super(ctx, "school_hj.db ", null, 21);
	}

	public void onCreate(SQLiteDatabase db) {
		// The unique constraint on account_name allows one row per account name. Each update and
		// delete below that filters on account_name=? therefore touches at most one account row.
		db.execSQL("create table account"
				+ "(_id integer primary key autoincrement,"
				+ "account_name text not null,"
				+ "account_password text,"
				+ "xxt_access_token text,"
				+ "sq_access_token text,"
				+ "user_id integer,"
				+ "id integer,"
				+ "user_name text," + "user_type integer,"
				+ "flag_is_default integer,"
				+ "last_login_date integer," + "current_class_id integer,"
				+ "current_class_name text,"
				+ "last_sync_teacher_class_date integer,"
				+ "last_sync_home_sms_contact integer,"
				+ "last_sync_job_sms_contact integer,"
				+ "remember integer," + "im_token text," + "im_id integer,"
				+ "mdsign text,"
				+ "unique (account_name));");

		// Before every insert into account, this trigger clears flag_is_default on any row that
		// holds it. A newly inserted account therefore does not share the default flag with an
		// older one. getDefaultAccount relies on exactly one flagged row and returns null
		// otherwise.
		db.execSQL("create trigger account_insert before insert on account "
				+ "begin update account set flag_is_default = 0 where flag_is_default = 1; end;");

		// Holds one account's children with their classes. insertParentClass replaces these rows
		// as a whole, and getParentClass reads them back by the column positions of its own
		// projection.
		db.execSQL("create table parent_class"
				+ "(_id integer primary key autoincrement,"
				+ "account_name text," + "id integer," + "name text,"
				+ "class_id integer," + "class_name text);");

		// Holds the classes an account teaches. insertTeacherClass replaces the account's rows,
		// and getTeacherClass reads class_id and class_name back in that order.
		db.execSQL("create table teacher_class"
				+ "(_id integer primary key autoincrement,"
				+ "account_name text not null," + "class_id integer not null,"
				+ "class_name text not null);");

		// Holds cached messages. insertSms, clearSms and getSms all address one slice at a time: a
		// single account, box type and month, plus message type unless getSms is given -1.
		db.execSQL("create table sms" + "(_id integer primary key autoincrement,"
				+ "account_name text not null,"

				+ "sms_id integer,"
				+ "sms_type integer,"
				+ "sms_box_type integer,"
				+ "sms_content text,"
				+ "sms_timestamp text,"
				+ "sms_receiver_name text,"
				+ "sms_sender_id integer,"
				+ "sms_sender_name text," + "sms_student_id integer,"
				+ "sms_flag_read INTEGER," + "sms_flag_favorite INTEGER,"
				+ "sms_month text);");

		// contact_type keeps an account's home list (1) and job list (2) apart, so both can be
		// cached side by side in the same table.
		db.execSQL("create table sms_contact_group"
				+ "(_id integer primary key autoincrement,"
				+ "account_name TEXT NOT NULL," +

				"id INTEGER," + "name TEXT," + "member_count INTEGER,"

				+ "contact_type integer);");

		// group_id holds the group's server id, taken from the group table's id column, not the
		// group row's _id. That value is what both the trigger and the readers match on.
		db.execSQL("CREATE TABLE sms_contact"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "group_id INTEGER," + "id INTEGER,"
				+ "name TEXT," + "province TEXT," + "telphone TEXT,"
				+ "order_state INTEGER," + "order_desc TEXT," + "type INTEGER);");

		// When a group row is deleted, this trigger deletes every sms_contact row whose group_id
		// equals the deleted group's id. insertSmsContact relies on it to clear old contacts when
		// it clears old groups.
		db.execSQL("create trigger group_delete after delete on sms_contact_group"
				+ " begin "
				+ " delete from sms_contact where group_id=old.id; "
				+ "end;");

		// Each Discuss, and separately its forwarded discuss, is stored as a byte array from
		// SerializableUtils.toByteArray. Discuss.fromCursor decodes them. Only account_name and
		// class_id can be used in a where clause.
		db.execSQL("create TABLE discuss"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "class_id INTEGER," + "discuss BLOB,"
				+ "forwarded_discuss BLOB);");

		// Each Album is stored whole as a serialized blob. It is scoped by account and class, and
		// insertAlbumes and getAlbumes read and write it by that pair.
		db.execSQL("create table album"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "class_id INTEGER,"
				+ "album BLOB);");

		// Each SchoolNews item is stored as a serialized blob under the account name only; no
		// class scope applies.
		db.execSQL("create table schoolnews"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "school_news BLOB);");

		// number is copied out of the serialized object into its own column so that
		// deleteTeacherFamiliarityNumber can match a single entry without decoding blobs.
		db.execSQL("create TABLE teacherfnum"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "number INTEGER,"
				+ "teacherfnum BLOB);");

		// Both the group and its users are stored as blobs. The group's id is copied into the id
		// column so that the trigger below and getP2pDialUsersByGroupId can match users to it.
		db.execSQL("create TABLE p2pdialgroup"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "id INTEGER," + "P2pDialGroup BLOB);");

		db.execSQL("create TABLE p2pdialuser"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "group_id INTEGER,"
				+ "P2pDialUser BLOB);");

		// Deleting a p2pdialgroup row removes every p2pdialuser row whose group_id equals the old
		// id. insertP2pDialGroup relies on this when it clears the account's groups.
		db.execSQL("create trigger p2pgroup_delete after delete on p2pdialgroup"
				+ " begin "
				+ " delete from p2pdialuser where group_id=old.id; "
				+ "end;");

		// type is a TEXT column. insertContacts stores String.valueOf of the group's numeric type
		// in it, while role and member_count are bound as integers.
		db.execSQL("create table clazzwork_contact_group"
				+ "(_id integer primary key autoincrement,"
				+ "account_name TEXT NOT NULL," + "id INTEGER," + "name TEXT,"
				+ "type TEXT," + "desc TEXT," + "role INTEGER,"
				+ "member_count INTEGER);");

		// Each member row carries its group's id in group_id, and also both a local id and
		// remote_id as given by the ClazzWorkContact object.
		db.execSQL("CREATE TABLE clazzwork_contact"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "group_id INTEGER," + "id INTEGER,"
				+ "remote_id INTEGER," + "name TEXT," + "type INTEGER);");

		// Deleting a clazzwork_contact_group row removes the members under that id. insertContacts
		// and deleteContactGroup both rely on this.
		db.execSQL("create trigger clgroup_delete after delete on clazzwork_contact_group"
				+ " begin "
				+ " delete from clazzwork_contact where group_id=old.id; "
				+ "end;");
		// The unique smsid makes a second insert of the same id fail. insertSMSNotice turns that
		// failure into a false result, and getSMSNoticeCount can see at most one row per id.
		db.execSQL("CREATE TABLE smsnotice"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "smsid text  not null,"

				+ "unique (smsid));");
		// date and month are free text. insertNetworkFlow replaces an account's rows for one month
		// value, and each row's month is whatever string the caller passed.
		db.execSQL("CREATE TABLE network_flow"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "wifidata TEXT,"
				+ "mobiledata TEXT," +

				"date TEXT," + "month TEXT);");

		// Dynamics are keyed by user_id rather than account_name. status is written as '1' on
		// insert and as '0' by updateDynamicStatus, and getUnreadDynamicCount counts rows still at
		// '1'.
		db.execSQL("create table T_DYNAMIC(_id integer primary key autoincrement,"
				+ "dynamic_id integer,"
				+ "sender_id integer,"
				+ "sender_name text,"
				+ "user_id integer,"
				+ "dynamic_content text,"
				+ "audio_attachment_path text,"
				+ "image_attachment_path text,"
				+ "video_attachment_path text,"
				+ "dynamic_type text,"
				+ "send_time text,"
				+ "user_avatar text,"
				+ "voice_length text,"
				+ "video_length text," + "status text);");
		// Comments are keyed by dynamic_id and user_id. user_id is a TEXT column, but
		// insertDynamicComments binds it as a long.
		db.execSQL("create table T_DYNAMIC_COMMENT(_id integer primary key autoincrement,"
				+ "dynamic_id integer,"
				+ "sender_id integer,"
				+ "comment_id integer,"
				+ "sender_name text,"
				+ "comment_content text,"
				+ "sender_avatar text,"
				+ "send_time text," + "user_id text);");
		// There is one condition row per account. getResourceConditionClass reads columns by index
		// 1 to 3, which depends on this column order, with _id at index 0.
		db.execSQL("create table resource_condition(_id integer primary key autoincrement,"
				+ "account_name text not null,"
				+ "select_version text not null,"
				+ "select_grade text not null);");
		// Holds one account's platform JSON as text. getPlatformJson reads both columns by name
		// and wraps them in a PlatformCache.
		db.execSQL("create table platform_table(_id integer primary key autoincrement,"
				+ "account_name text not null,"
				+ "platform_json text not null);");
		db.execSQL("create table contacts_table(_id integer primary key autoincrement,"
				+ "account_name text not null,"
				+ "contacts_json text not null);");
		// id, role and type are TEXT columns. insertLinkman writes role as "3000" for default
		// groups and "1000" for created groups.
		db.execSQL("create table linkman_group"
				+ "(_id integer primary key autoincrement,"
				+ "account_name TEXT NOT NULL," + "id INTEGER," + "name TEXT,"
				+ "desc TEXT," + "role TEXT," + "type TEXT);");
		// Teacher and parent members of an account share this table and are told apart only by
		// their type and role values.
		db.execSQL("CREATE TABLE linkman_member"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "account_name TEXT," + "userid TEXT," + "name TEXT,"
				+ "type INTEGER," + "role TEXT," + "phone TEXT,"
				+ "status TEXT);");
	}

	/**
	 * Both version numbers are ignored. Any upgrade drops all tables, account included, and
	 * recreates the current schema, so stored accounts, tokens and cached data are lost.
	 * Downgrades are not handled here, so SQLiteOpenHelper's default onDowngrade behaviour
	 * applies.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		deleteAllTable(db);
		onCreate(db);
	}

	/**
	 * 删除除账户表以外的所有表
	 */
	private void deleteAllTableExceptAccount(SQLiteDatabase db) {
		// IF EXISTS lets this run against a database from an earlier schema that lacked some of
		// these tables, without raising an error.
		db.execSQL("DROP TABLE IF EXISTS parent_class");
		db.execSQL("DROP TABLE IF EXISTS teacher_class");
		db.execSQL("DROP TABLE IF EXISTS sms");
		db.execSQL("DROP TABLE IF EXISTS sms_contact_group");
		db.execSQL("DROP TABLE IF EXISTS sms_contact");
		db.execSQL("DROP TABLE IF EXISTS discuss");
		db.execSQL("DROP TABLE IF EXISTS album");
		db.execSQL("DROP TABLE IF EXISTS schoolnews");
		db.execSQL("DROP TABLE IF EXISTS teacherfnum");
		db.execSQL("DROP TABLE IF EXISTS p2pdialgroup");
		db.execSQL("DROP TABLE IF EXISTS p2pdialuser");
		db.execSQL("DROP TABLE IF EXISTS clazzwork_contact_group");
		db.execSQL("DROP TABLE IF EXISTS clazzwork_contact");
		db.execSQL("DROP TABLE IF EXISTS smsnotice");
		db.execSQL("DROP TABLE IF EXISTS network_flow");
		db.execSQL("DROP TABLE IF EXISTS T_DYNAMIC");
		db.execSQL("DROP TABLE IF EXISTS T_DYNAMIC_COMMENT");
		db.execSQL("DROP TABLE IF EXISTS resource_condition");
		db.execSQL("DROP TABLE IF EXISTS platform_table");
		db.execSQL("DROP TABLE IF EXISTS contacts_table");
		db.execSQL("DROP TABLE IF EXISTS linkman_group");
		db.execSQL("DROP TABLE IF EXISTS linkman_member");
		db.execSQL("drop table if exists network_flow");
	}

	/**
	 * Dropping a table also drops its triggers in SQLite. onCreate can therefore recreate all four
	 * triggers right after this without hitting "already exists" errors.
	 */
	private void deleteAllTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS account");
		deleteAllTableExceptAccount(db);
	}

	/**
	 * All three wrappers go to getWritableDatabase, which returns the helper's one open database,
	 * so begin, success and end calls pair up on the same connection. Android nests these
	 * transactions, and the outer one commits only if every inner one was marked successful before
	 * it ended.
	 */
	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}

	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}

	public void setTransactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	// like update(String,ContentValues,String,String[]);
	protected int update(String table, ContentValues cv, String whereClause,
			String[] whereArgs) {
		// Runs one update in its own transaction. Any exception is printed and swallowed, so a
		// return of 0 means either that no row matched or that the update failed.
		int count = 0;
		try {
			this.beginTransaction();
			count = this.getWritableDatabase().update(table, cv, whereClause,
					whereArgs);
			this.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.endTransaction();
		}
		return count;
	}

	// like insert(String table,ContentValues values);
	protected long insert(String table, ContentValues values) {
		// Returns the row id from SQLiteDatabase.insert, which is -1 when that call reports a
		// failure. It returns 0 if an exception escapes that call and is swallowed here.
		long id = 0;
		try {
			this.beginTransaction();
			id = this.getWritableDatabase().insert(table, null, values);
			this.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.endTransaction();
		}
		return id;
	}

	protected Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// No transaction is opened for reads, and the cursor is returned still open. The caller
		// owns it and must close it, as the readers below do after walking it.
		return this.getReadableDatabase().query(table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		// Mirrors update: the delete runs in its own transaction, and on any exception the printed
		// error leaves the count at 0.
		int i = 0;
		try {
			this.beginTransaction();
			i = this.getWritableDatabase()
					.delete(table, whereClause, whereArgs);
			this.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.endTransaction();
		}
		return i;
	}

	public long replaceAccount(ContentValues cv) {
		// Hands the account row to DBUtils.replaceValues on the writable database without using
		// the transaction wrappers, and passes its long result straight back.
		return DBUtils.replaceValues(getWritableDatabase(), "account", cv);
	}

	public long replaceSMSNotice(ContentValues cv) {
		// Hands the row to DBUtils.replaceValues for the smsnotice table, where smsid is unique.
		return DBUtils.replaceValues(getWritableDatabase(), "smsnotice", cv);
	}

	public boolean insertSMSNotice(String smsID) {
		try {
			beginTransaction();
			String insertSql = "insert into smsnotice(smsid) values (?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			int index = 1;
			insert.bindString(index++, smsID);
			// A smsid that is already stored breaks the unique constraint, so execute throws. The
			// catch then returns false and the transaction rolls back. The boolean result
			// therefore tells a first sighting apart from a repeat.
			insert.execute();
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	/**
	 * Returns true when at least one row has this smsid. Because smsid is unique, the count is 0
	 * or 1. An exception while reading is swallowed and leaves the result false.
	 */
	public Boolean getSMSNoticeCount(String SMSID) {
		Cursor curl = getReadableDatabase().query("smsnotice", null, "smsid=?",
				new String[] { SMSID }, null, null, null);
		boolean count = false;
		try {
			if (curl.getCount() > 0) {
				count = true;
			}
			curl.close();
		} catch (Exception e) {

		}

		return count;
	}

	public int setDefaultAccount(String accountName, boolean isDefault) {
		// Maps true to 1 and false to 0, the values the account_insert trigger and
		// getDefaultAccount use for flag_is_default.
		int state = isDefault ? 1 : 0;
		ContentValues cv = new ContentValues();
		cv.put("flag_is_default", state);
		// Only the named account's flag changes; other rows keep theirs. If two rows end up
		// flagged, getDefaultAccount returns null until one is cleared, for example with
		// clearDefaultAccount.
		return update("account", cv, "account_name=?",
				new String[] { accountName });
	}

	public int clearDefaultAccount() {
		ContentValues cv = new ContentValues();
		cv.put("flag_is_default", 0);
		// A null where clause makes SQLiteDatabase.update touch every row, so all accounts lose
		// the default flag. The return value is the number of rows updated, or 0 on a swallowed
		// failure.
		return update("account", cv, null, null);
	}

	/**
	 * 更新社区认证用的 Token
	 */
	public void updateSheQuAccessToken(String accountName, String accessToken) {
		ContentValues cv = new ContentValues();
		cv.put("sq_access_token", accessToken);
		// Writes straight through SQLiteDatabase.update without the transaction wrapper, so it
		// commits on its own. An unknown accountName changes no row, and nothing is reported back
		// to the caller.
		getWritableDatabase().update("account", cv,
				"account_name=?",
				new String[] { accountName });
	}

	public void updateIMAccessToken(String accountName, String accessToken) {
		ContentValues cv = new ContentValues();
		cv.put("im_token", accessToken);
		getWritableDatabase().update("account", cv,
				"account_name=?",
				new String[] { accountName });
	}
	
	/**
	 * Writes the same im_token column as updateIMAccessToken, so whichever of the two runs last
	 * wins. updateMultiCols turns the bare column name into account_name=?.
	 */
	public void updateIClassToken(String accountName, String iclassToken) {
		L.d(this, "update iclass token,token is " + iclassToken);
		ContentValues cv = new ContentValues();
		cv.put("im_token", iclassToken);
		updateMultiCols("account", cv,  "account_name" , accountName );
	}

	/**
	 * 更新 xxt_access_token
	 */
	public void updateCSAccessToken(String accountName, String accessToken) {
		ContentValues cv = new ContentValues();
		cv.put("xxt_access_token", accessToken);
		// Same direct single-column update as updateSheQuAccessToken, here for xxt_access_token.
		// It runs outside the wrappers and returns no count.
		getWritableDatabase().update("account", cv,
				"account_name=?",
				new String[] { accountName });
	}

	/**
	 * 更新 mdsign
	 */
	public void updateMDSign(String accountName, String mdSign) {
		ContentValues cv = new ContentValues();
		cv.put("mdsign", mdSign);
		// Same direct update pattern, storing mdSign in the account's mdsign column. An unknown
		// account name changes nothing.
		getWritableDatabase().update("account", cv,
				"account_name=?",
				new String[] { accountName });
	}

	public int updateAccountSyncTeacherClassTime(String accountName, long time) {
		return updateAccountSyncTime(accountName,
				"last_sync_teacher_class_date", time);
	}

	public int updateAccountSyncHSContactTime(String accountName, long time) {
		return updateAccountSyncTime(accountName,
				"last_sync_home_sms_contact", time);
	}

	public int updateAccountSyncJSContactTime(String accountName, long time) {
		return updateAccountSyncTime(accountName,
				"last_sync_job_sms_contact", time);
	}

	/**
	 * syncWhat becomes the ContentValues key, that is, the column name. In this class it is called
	 * only with the three last_sync columns named by the public wrappers above. The time is stored
	 * exactly as given.
	 */
	private int updateAccountSyncTime(String accountName, String syncWhat,
			long time) {
		ContentValues cv = new ContentValues();
		cv.put(syncWhat, time);
		return update("account", cv, "account_name=?",
				new String[] { accountName });
	}

	public int deleteAccount(String accountName) {
		// Removes only the account row. Data in the other tables under the same account_name stays
		// until the matching delete methods are called.
		return delete("account", "account_name=?",
				new String[] { accountName });
	}

	public Account[] getAccounts() {
		Account[] accounts = null;
		// Only name, password and remember are projected, and they are read back by position 0, 1
		// and 2 in that order, so tokens and class lists are not loaded. An empty table yields a
		// zero-length array, not null, because the loop runs zero times.
		Cursor cursor = getReadableDatabase().query("account",
				new String[] { "account_name",
						"account_password",
						"remember" }, null, null, null, null,
				null);
		int numRows = cursor.getCount();
		cursor.moveToFirst();
		accounts = new Account[numRows];
		for (int i = 0; i < numRows; ++i) {
			accounts[i] = new Account();
			accounts[i].setAccountName(cursor.getString(0));
			accounts[i].setAccountPassword(cursor.getString(1));
			accounts[i].setRemember(cursor.getInt(2));
			cursor.moveToNext();
		}
		cursor.close();
		return accounts;
	}

	public Account getDefaultAccount() {
		Account account;
		// Loads the whole flagged row through Account.fromCursor, then attaches teacher and parent
		// class arrays read from their own tables. Exactly one flagged row is required: zero rows
		// and two rows both give null.
		Cursor cursor = getReadableDatabase().query("account", null,
				"flag_is_default = ?",
				new String[] { String.valueOf(1) }, null,
				null, null);
		int numRows = cursor.getCount();
		cursor.moveToFirst();
		if (numRows == 1) {
			account = Account.fromCursor(cursor);
			String accountName = account.getAccountName();
			account.setTeacherClass(getTeacherClass(accountName));
			account.setParentClass(getParentClass(accountName));
			cursor.close();
		} else {
			cursor.close();
			account = null;
		}
		return account;
	}

	public ParentClass[] getParentClass(String accountName) {
		ParentClass[] parentClasses = null;
		// The projection order fixes the positions read below. Position 0 is the child's id, 1 the
		// child's name, 2 the class id and 3 the class name.
		Cursor cursor = getReadableDatabase().query("parent_class",
				new String[] { "id",
						"name",
						"class_id",
						"class_name" },
				"account_name = ?",
				new String[] { accountName }, null, null, null);
		int numRows = cursor.getCount();
		cursor.moveToFirst();
		parentClasses = new ParentClass[numRows];
		for (int i = 0; i < numRows; ++i) {
			parentClasses[i] = new ParentClass();
			parentClasses[i].setChildId(cursor.getLong(0));
			parentClasses[i].setChildName(cursor.getString(1));
			parentClasses[i].setClassId(cursor.getLong(2));
			parentClasses[i].setClassName(cursor.getString(3));
			cursor.moveToNext();
		}
		cursor.close();
		return parentClasses;
	}

	public TeacherClass[] getTeacherClass(String accountName) {
		TeacherClass[] teacherClasses = null;
		// Reads class_id and class_name by position 0 and 1. An account with no rows gets an empty
		// array rather than null.
		Cursor cursor = getReadableDatabase().query(
				"teacher_class",
				new String[] { "class_id",
						"class_name" },
				"account_name = ?",
				new String[] { accountName }, null, null, null);
		int numRows = cursor.getCount();
		cursor.moveToFirst();
		teacherClasses = new TeacherClass[numRows];
		for (int i = 0; i < numRows; ++i) {
			teacherClasses[i] = new TeacherClass();
			teacherClasses[i].setId(cursor.getLong(0));
			teacherClasses[i].setName(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();
		return teacherClasses;
	}

	public void insertParentClass(String accountName, List<ParentClass> clsses) {
		// The old rows are deleted before the transaction begins, so this delete commits even if a
		// later insert fails, and the account is then left with fewer or no parent classes. Only
		// SQLException is caught; other exceptions propagate once endTransaction has rolled back
		// the inserts.
		getWritableDatabase().delete("parent_class",
				"account_name=?",
				new String[] { accountName });
		try {
			beginTransaction();
			String insertSql = "insert into parent_class(account_name,id,name,class_id,class_name) values (?,?,?,?,?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			int size = clsses.size();
			for (int i = 0; i < size; i++) {
				ParentClass item = clsses.get(i);
				// Positions 1 to 5 follow the column list in insertSql. The same compiled
				// statement is rebound for each item, and each bind replaces the value from the
				// previous row.
				insert.bindString(1, accountName);
				insert.bindLong(2, item.getChildId());
				insert.bindString(3, item.getChildName());
				insert.bindLong(4, item.getClassId());
				insert.bindString(5, item.getClassName());
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
	}

	public boolean insertTeacherClass(String accountName, List<TeacherClass> clsses) {
		// Uses the same pattern as insertParentClass: the delete runs outside the transaction and
		// the inserts run inside it. It returns true once every class is written and false if a
		// SQLException rolls the inserts back.
		getWritableDatabase().delete("teacher_class",
				"account_name=?",
				new String[] { accountName });
		try {
			beginTransaction();
			String insertSql = "insert into teacher_class(account_name,class_id,class_name) values (?,?,?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			int size = clsses.size();
			for (int i = 0; i < size; i++) {
				// index restarts at 1 for every class, so the three binds land on account_name,
				// class_id and class_name in that order.
				int index = 1;
				TeacherClass item = clsses.get(i);
				insert.bindString(index++, accountName);
				insert.bindLong(index++, item.getId());
				insert.bindString(index++, item.getName());
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public boolean insertHomeSmsContact(String accountName, List<SmsContactGroup> groupList) {
		// Home contacts are stored under contact_type 1 and job contacts under 2. The matching
		// readers below query with the same numbers.
		return insertSmsContact(accountName, 1, groupList);
	}

	public boolean insertJobSmsContact(String accountName, List<SmsContactGroup> groupList) {
		return insertSmsContact(accountName, 2, groupList);
	}

	private boolean insertSmsContact(String accountName, int type,
			List<SmsContactGroup> groupList) {
		// Deleting this account's groups of one type fires group_delete, which also clears their
		// contacts, so no separate contact delete is needed. This delete runs before the
		// transaction starts and is not undone if the inserts fail.
		getWritableDatabase().delete(
				"sms_contact_group",
				"account_name=? and contact_type = ?",
				new String[] { accountName, String.valueOf(type) });

		String sqlGroup = "insert into sms_contact_group(account_name,id,name,member_count,contact_type) values (?,?,?,?,?)";
		String sqlContact = "insert into sms_contact(account_name,group_id,id,name,province,telphone,order_state,order_desc,type) values (?,?,?,?,?,?,?,?,?)";
		try {
			beginTransaction();
			SQLiteStatement insertGroup = getWritableDatabase().compileStatement(
					sqlGroup);
			SQLiteStatement insertContact = getWritableDatabase().compileStatement(
					sqlContact);

			int groupNum = groupList.size();
			for (int i = 0; i < groupNum; i++) {
				SmsContactGroup groupItem = groupList.get(i);
				// Each group row is written before its contacts, and every contact gets the
				// group's id as group_id. getSmsContactsByGroup later finds the members by that
				// id.
				int index = 1;
				insertGroup.bindString(index++, accountName);
				insertGroup.bindLong(index++, groupItem.getId());
				insertGroup.bindString(index++, groupItem.getName());
				insertGroup.bindLong(index++, groupItem.getMemberNum());
				insertGroup.bindLong(index++, type);
				insertGroup.execute();
				
				List<SmsContact> contactList = groupItem.getContact();
				int contactNum = contactList.size();
				
				for (int j = 0; j < contactNum; j++) {
					SmsContact contactItem = contactList.get(j);
					// index is reset for each contact so the nine binds follow the contact column
					// list. bindString throws if a name, province, phone or order description is
					// null.
					index = 1;
					insertContact.bindString(index++, accountName);
					insertContact.bindLong(index++, groupItem.getId());
					insertContact.bindLong(index++, contactItem.getId());
					insertContact.bindString(index++, contactItem.getName());
					insertContact.bindString(index++, contactItem.getProvince());
					insertContact.bindString(index++, contactItem.getTelphone());
					insertContact.bindLong(index++, contactItem.getOrderStatus());
					insertContact.bindString(index++, contactItem.getOrderDes());
					insertContact.bindLong(index++, contactItem.getType());
					insertContact.execute();
				}
			}
			insertGroup.close();
			insertContact.close();
			
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<SmsContactGroup> getHomeSmsContactGroups(String accountName, boolean onlyGroup) {
		return getSmsContactGroups(accountName, 1, onlyGroup);
	}

	public List<SmsContactGroup> getJobSmsContactGroups(String accountName, boolean onlyGroup) {
		return getSmsContactGroups(accountName, 2, onlyGroup);
	}
	
	private List<SmsContactGroup> getSmsContactGroups(String accountName, int type, boolean onlyGroup) {
		// Returns groups for one account and contact type. With onlyGroup false, each group's
		// contacts are loaded through one extra query per row.
		Cursor cursor = query("sms_contact_group", null, "account_name" + 
				"=? and contact_type = ?", new String[] { accountName, 
				String.valueOf(type) }, null, null, null, null);
		
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<SmsContactGroup> groups = new ArrayList<SmsContactGroup>();
		Set<Long> set = new HashSet<Long>();
		for (int i = 0; i < rowNums; i++) {
			SmsContactGroup group = SmsContactGroup.fromCursorHelper(new CursorHelper(cursor));
			if (!onlyGroup) {
				group.setContact(getSmsContactsByGroup(accountName,group.getId()));
			}
			// Groups whose id has already been seen are skipped, and the first one read is kept.
			// For example, rows with ids 5, 7, 5 give a list of two groups: 5 and 7.
			if (!set.contains(group.getId())) {
				groups.add(group);
				set.add(group.getId());
			}
			cursor.moveToNext();
		}
		cursor.close();
		return groups;
	}
	
	private List<SmsContact> getSmsContactsByGroup(String accountName,long groupId) {
		Cursor cursor = query("sms_contact", null, "account_name" + 
				"=? and group_id=?", new String[] { accountName, 
				String.valueOf(groupId)  }, null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		// Contacts are deduplicated by name, not by id. Two entries named the same within one
		// group collapse to the first row read, and a null name counts as one key, so at most one
		// nameless contact is kept.
		HashMap<String, String> map = new HashMap<String, String>();
		List<SmsContact> contacts = new ArrayList<SmsContact>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			SmsContact sms = SmsContact.fromCursorHelper(new CursorHelper(cursor));
			if (!map.containsKey(sms.getName())) {
				map.put(sms.getName(), sms.getName());
				contacts.add(sms);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return contacts;
	}

	public List<SmsContactGroup> getHomeSmsContactGroupsWithTel(String accountName, boolean onlyGroup) {
		// Uses the same type numbers as the plain readers, 1 for home and 2 for job, but returns
		// only groups that have contacts with a phone number.
		return getSmsContactGroupsWithTel(accountName, 1, onlyGroup);
	}

	public List<SmsContactGroup> getJobSmsContactGroupsWithTel(String accountName, boolean onlyGroup) {
		return getSmsContactGroupsWithTel(accountName, 2, onlyGroup);
	}
	
	private List<SmsContactGroup> getSmsContactGroupsWithTel(String accountName, int type, boolean onlyGroup) {
		Cursor cursor = query("sms_contact_group", null, "account_name" +
				"=? and contact_type = ? ", new String[] { accountName, String.valueOf(type) }, 
				null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<SmsContactGroup> groups = new ArrayList<SmsContactGroup>();
		Set<Long> set = new HashSet<Long>();
		for (int i = 0; i < rowNums; i++) {
			SmsContactGroup group = SmsContactGroup.fromCursorHelper(new CursorHelper(cursor));
			// A group is kept only if it has at least one contact with a phone. onlyGroup then
			// just decides whether those contacts are attached, so the contact query runs for
			// every group even when onlyGroup is true.
			List<SmsContact> cs = getSmsContactsWithTelAndAccountNameByGroup(group.getId(), accountName);
			if (cs.size() > 0) {
				if (!onlyGroup) {
					group.setContact(cs);
				}
				if (!set.contains(group.getId())) {
					groups.add(group);
					set.add(group.getId());
				}
			}
			cursor.moveToNext();
		}
		cursor.close();
		return groups;
	}	

	private List<SmsContact> getSmsContactsWithTelAndAccountNameByGroup(long groupId,
			String accountName) {
		// Excludes rows whose telphone is SQL NULL and rows whose telphone is the four-letter text
		// null. The remaining rows are then deduplicated by name, as in getSmsContactsByGroup.
		Cursor cursor = query("sms_contact", null,
				"group_id=? and telphone!=? and account_name=? and telphone is not null",
				new String[] { String.valueOf(groupId), "null", accountName },
				null, null, null, null);
		HashMap<String, String> map = new HashMap<String, String>();
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<SmsContact> contacts = new ArrayList<SmsContact>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			SmsContact sms = SmsContact.fromCursorHelper(new CursorHelper(cursor));
			if (!map.containsKey(sms.getName())) {
				map.put(sms.getName(), sms.getName());
				contacts.add(sms);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return contacts;
	}

	public int clearSms(String account, int smsBox, String month, int smsType) {
		// Deletes one month of one box and message type for the account and returns the number of
		// deleted rows. It runs inside any transaction the caller already has open, as insertSms
		// does.
		return getWritableDatabase().delete("sms",  
				"account_name=? AND sms_month=? AND sms_type=? AND sms_box_type=?",
				new String[] {account, month, String.valueOf(smsType), String.valueOf(smsBox) });
	}

	public boolean insertSms(String accountName, int boxType, int smsType, String month, 
			List<Sms> smsList, boolean append) {
		String insertSql = "insert into sms(account_name,sms_box_type,sms_month,sms_id," +
				"sms_content,sms_type,sms_timestamp,sms_student_id,sms_receiver_name," +
				"sms_sender_id,sms_sender_name) values (?,?,?,?,?,?,?,?,?,?,?)";
		try {
			beginTransaction();
			// Without append, the matching slice is cleared inside the transaction, so a failed
			// insert also rolls back the clear and the old messages survive. With append, new rows
			// are added beside any existing ones.
			if(!append){
				clearSms(accountName, boxType, month, smsType);
			}
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			int size = smsList.size();
			int index = 0;
			for (int i = 0; i < size; i++) {
				index = 1;
				Sms item = smsList.get(i);
				insert.bindString(index++, accountName);
				insert.bindLong(index++, boxType);
				insert.bindString(index++, month);
				insert.bindLong(index++, item.getId());
				insert.bindString(index++, item.getContent());
				insert.bindLong(index++, smsType);
				insert.bindString(index++, item.getTimestamp());
				insert.bindLong(index++, item.getStudentId());
				
				// bindString rejects null, so a missing receiver or sender name is stored as an
				// empty string instead.
				insert.bindString(index++, item.getReceiver() == null ? "" : item.getReceiver());
				insert.bindLong(index++, item.getSenderId());
				insert.bindString(index++, item.getSender() == null ? "" : item.getSender());
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<LocalSmsMeta> getSms(String accountName, int smsBox,
			String month, int smsType) {
		
		// The where clause and the argument array are built together so that their ? placeholders
		// stay aligned. For example, smsType 3 gives four arguments in the order account, month,
		// box, "3", matching the appended sms_type=? term.
		StringBuilder where = new StringBuilder();
		String[] args = new String[] { accountName, month, String.valueOf(smsBox) };
		where.append("account_name=? AND sms_month=? AND sms_box_type=?");
		// -1 表示不按短信类型过滤
		if (smsType != -1) {
			where.append(" AND sms_type=?");
			String[] oargs = args;
			args = new String[args.length + 1];
			System.arraycopy(oargs, 0, args, 0, oargs.length);
			args[oargs.length] = String.valueOf(smsType);
		}
		Cursor cursor = query("sms", null, where.toString(), args, null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();

		List<LocalSmsMeta> list = new ArrayList<LocalSmsMeta>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			LocalSmsMeta item = LocalSmsMeta.fromCursorHelper(new CursorHelper(cursor));
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public List<LocalSmsMeta> getPAInboxSms(String accountName, String month, int smsType) {
		// Reads box type 7 through getSms. The smsType argument follows the same rule as in
		// getSms, where -1 means any type.
		return getSms(accountName, 7, month, smsType);
	}

	public boolean insertDiscusses(String accountName, long classId,
			List<Discuss> discussList, boolean append) {
		// Any Exception is caught here, not just SQLException, so a serialization failure also
		// returns false. In that case the optional clear of the account's class discussions is
		// rolled back with the inserts.
		try {
			beginTransaction();
			if(!append){
				getWritableDatabase().delete(
						"discuss",
						"account_name=? AND "
								+ "class_id=?",
						new String[] { accountName, String.valueOf(classId) });
			}
			String insertSql = "insert into discuss(account_name,class_id,discuss,forwarded_discuss) values (?,?,?,?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			for (int i = 0; i < discussList.size(); i++) {
				int index = 1;
				Discuss item = discussList.get(i);
				insert.bindString(index++, accountName);
				insert.bindLong(index++, classId);
				insert.bindBlob(index++, SerializableUtils.toByteArray(item));
				// The forwarded discuss goes into its own blob column beside the whole Discuss,
				// whatever SerializableUtils produces for it.
				insert.bindBlob(index++, SerializableUtils.toByteArray(item.getForwardedDiscuss()));
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<Discuss> getDiscusses(String accountName, long classId) {
		Cursor cursor = query("discuss", null, "account_name"
				+ "=? AND " + "class_id" + "=?", new String[] {
				accountName, String.valueOf(classId) }, null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<Discuss> list = new ArrayList<Discuss>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			Discuss item = Discuss.fromCursor(cursor);
			// Rows for which Discuss.fromCursor returns null are left out, so the list can be
			// shorter than the row count.
			if (item != null) {
				list.add(item);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public boolean insertAlbumes(String accountName, long classId,
			List<Album> albums, boolean append) {
		try {
			beginTransaction();
			// Without append, the account's albums for this class are deleted inside the
			// transaction. A failure therefore restores them along with rolling back the new rows.
			if(!append){
				getWritableDatabase().delete("album",
					"account_name=? AND class_id=?",
					new String[] { accountName, String.valueOf(classId) });
			}
			String insertSql = "insert into album(account_name,class_id,album) values (?,?,?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			for (int i = 0; i < albums.size(); i++) {
				Album album = albums.get(i);
				int index = 1;
				insert.bindString(index++, accountName);
				insert.bindLong(index++, classId);
				insert.bindBlob(index++, SerializableUtils.toByteArray(album));
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<Album> getAlbumes(String accountName, long classId) {
		Cursor cursor = getWritableDatabase().query("album", null,
				"account_name=? AND class_id"
						+ "=?",
				new String[] { accountName, String.valueOf(classId) }, null,
				null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<Album> albums = new ArrayList<Album>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			// Whatever Album.fromCursor returns is added as it is; unlike getDiscusses, no null
			// check is made.
			albums.add(Album.fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return albums;
	}

	public boolean insertSchoolNews(String accountName, List<SchoolNews> news, boolean append) {
		try {
			beginTransaction();
			// The optional clear and the inserts share one transaction. Only SQLException is
			// caught, so other exceptions propagate after the rollback.
			if(!append){
				getWritableDatabase().delete("schoolnews",
					"account_name=?", new String[] { accountName });
			}
			String insertSql = "insert into schoolnews(account_name,school_news) values (?,?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			for (int i = 0; i < news.size(); i++) {
				int index = 1;
				insert.bindString(index++, accountName);
				insert.bindBlob(index++, SerializableUtils.toByteArray(news.get(i)));
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<SchoolNews> getSchoolNews(String accountName) {
		Cursor cursor = getReadableDatabase().query("schoolnews", null,
				"account_name=?",
				new String[] { accountName }, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<SchoolNews> news = new ArrayList<SchoolNews>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			// News items come back in the order SQLite returns them, since no orderBy is given,
			// each decoded by SchoolNews.fromCursor.
			news.add(SchoolNews.fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return news;
	}

	public boolean insertTeacherFamiliarityNumbers(String accountName,
			List<TeacherFamiliarityNumber> numbers) {
		try {
			beginTransaction();
			// Here the account's old numbers are deleted inside the transaction, so a failed
			// insert keeps them. This differs from insertParentClass and insertTeacherClass, which
			// delete first.
			getWritableDatabase().delete(
					"teacherfnum",
					"account_name=?",
					new String[] { accountName });
			String insertSql = "insert into teacherfnum(account_name,number,teacherfnum) values (?,?,?)";
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			for (int i = 0; i < numbers.size(); i++) {
				int index = 1;
				insert.bindString(index++, accountName);
				insert.bindLong(index++, numbers.get(i).getNumber());
				insert.bindBlob(index++, SerializableUtils.toByteArray(numbers.get(i)));
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public int deleteTeacherFamiliarityNumber(String accountName,TeacherFamiliarityNumber number) {
		// A null number deletes nothing and returns 0. Otherwise every row of the account with
		// that number is removed, since number is not unique in the table.
		if (number == null) {
			return 0;
		}
		return getWritableDatabase().delete(
				"teacherfnum",
				"account_name=? AND "
						+ "number=?",
				new String[] { accountName, String.valueOf(number.getNumber()) });
	}
	
	public List<TeacherFamiliarityNumber> getTeacherFamiliarityNumbers(String accountName) {
		Cursor cursor = getReadableDatabase().query(
				"teacherfnum", null,
				"account_name=?",
				new String[] { accountName }, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		// Each row is decoded from its blob by TeacherFamiliarityNumber.fromCursor. An account
		// with no rows gets an empty list.
		List<TeacherFamiliarityNumber> news = new ArrayList<TeacherFamiliarityNumber>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			news.add(TeacherFamiliarityNumber.fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		return news;
	}

	public boolean insertP2pDialGroup(String accountName, List<P2pDialGroup> groupList) {

		// Deleting the account's groups fires p2pgroup_delete, which clears users under those
		// group ids. This runs before the transaction and is not undone if the inserts fail.
		getWritableDatabase().delete("p2pdialgroup",
				"account_name=?",
				new String[] { accountName });
		
		String sqlGroup = "insert into p2pdialgroup(account_name,id,P2pDialGroup) values (?,?,?)";
		String sqlContact = "insert into p2pdialuser(account_name,group_id,P2pDialUser) values (?,?,?)";
		try {
			beginTransaction();
			SQLiteStatement insertGroup = getWritableDatabase().compileStatement(
					sqlGroup);
			SQLiteStatement insertUser = getWritableDatabase().compileStatement(
					sqlContact);

			int groupNum = groupList.size();
			for (int i = 0; i < groupNum; i++) {
				P2pDialGroup groupItem = groupList.get(i);
				int index = 1;
				insertGroup.bindString(index++, accountName);
				insertGroup.bindLong(index++, groupItem.getGroup_id());
				
				insertGroup.bindBlob(index++, SerializableUtils.toByteArray(groupItem));
				insertGroup.execute();
				
				List<P2pDialUser> contactList = groupItem.getList();
				// A group whose user list is null gets only its group row. Each user row carries
				// the group's id so getP2pDialUsersByGroupId can match it later.
				if(contactList !=null){
				int contactNum = contactList.size();
				
				for (int j = 0; j < contactNum; j++) {
					P2pDialUser contactItem = contactList.get(j);
					index = 1;
					insertUser.bindString(index++, accountName);
					insertUser.bindLong(index++, groupItem.getGroup_id());
					insertUser.bindBlob(index++, SerializableUtils.toByteArray(contactItem));

					insertUser.execute();
				}
				}
			}
			insertGroup.close();
			insertUser.close();
			
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}
	
	public boolean insertP2pDialUser(String accountName, List<P2pDialGroup> groupList) {
		// Only the first group in the list is used, and any later entries are ignored. An empty
		// list returns false without touching the database.
		if(groupList.size()<=0){
			return false;
		}
		P2pDialGroup groupItem = groupList.get(0);
		
		// Replaces the account's users for that one group id. The group row itself is left as it
		// is, and this delete commits outside the transaction that follows.
		getWritableDatabase().delete("p2pdialuser",
				"account_name=? AND "+
						"group_id=?",
				new String[] { accountName,String.valueOf(groupItem.getGroup_id()) });
		String sqlContact = "insert into p2pdialuser(account_name,group_id,P2pDialUser) values (?,?,?)";
		try {
			beginTransaction();
			SQLiteStatement insertUser = getWritableDatabase().compileStatement(sqlContact);

			List<P2pDialUser> contactList = groupItem.getList();
			if(contactList !=null){
				int contactNum = contactList.size();
				for (int j = 0; j < contactNum; j++) {
					int index =1;
					P2pDialUser contactItem = contactList.get(j);

					insertUser.bindString(index++, accountName);
					insertUser.bindLong(index++, groupItem.getGroup_id());
					insertUser.bindBlob(index++, SerializableUtils.toByteArray(contactItem));

					insertUser.execute();
				}
			}
			insertUser.close();
			
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<P2pDialGroup> getP2pDialGroups(String accountName, boolean onlyGroup) {
		Cursor cursor = query("p2pdialgroup", null, "account_name" +
				"=?", new String[] { accountName }, null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		// Unlike the SMS contact readers, groups and users are not deduplicated here. With
		// onlyGroup false, each group costs one extra user query.
		List<P2pDialGroup> groups = new ArrayList<P2pDialGroup>(rowNums);

		for (int i = 0; i < rowNums; i++) {
			P2pDialGroup group = P2pDialGroup.fromCursor(cursor);
			if (!onlyGroup) {
				group.setList(getP2pDialUsersByGroupId(accountName, group.getGroup_id()));
			}
			groups.add(group);
			cursor.moveToNext();
		}
		cursor.close();
		return groups;
	}
	
	private List<P2pDialUser> getP2pDialUsersByGroupId(String accountName,long groupId) {
		Cursor cursor = query("p2pdialuser", null, "account_name" + 
				"=? AND "+"group_id" +"=?",
				new String[] { accountName, String.valueOf(groupId)}, null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		
		List<P2pDialUser> contacts = new ArrayList<P2pDialUser>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			// Each user is decoded from its blob by P2pDialUser.fromCursor, in the order SQLite
			// returns the rows.
			P2pDialUser user = P2pDialUser.fromCursor(cursor);
			contacts.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return contacts;
	}

	/**
	 * Synchronized on this helper, as are getContactGroupById, getContactById and the linkman
	 * methods, so these calls do not interleave with each other. Methods without the keyword can
	 * still run alongside them.
	 */
	public synchronized boolean insertContacts(String accountName, List<ClazzWorkContactGroup> groupList) {

		// Deleting the groups fires clgroup_delete, so members under those group ids go too. This
		// happens before the transaction and is not rolled back on failure.
		getWritableDatabase().delete("clazzwork_contact_group",
				"account_name=?",
				new String[] { accountName });
		
		String sqlGroup = "insert into clazzwork_contact_group(account_name,id,name,type,member_count,role) values (?,?,?,?,?,?)";
		String sqlContact = "insert into clazzwork_contact(account_name,group_id,id,remote_id,name,type) values (?,?,?,?,?,?)";
		try {
			beginTransaction();
			SQLiteStatement insertGroup = getWritableDatabase().compileStatement(
					sqlGroup);
			SQLiteStatement insertContact = getWritableDatabase().compileStatement(
					sqlContact);

			int groupNum = groupList.size();
			for (int i = 0; i < groupNum; i++) {
				ClazzWorkContactGroup groupItem = groupList.get(i);
				int index = 1;
				insertGroup.bindString(index++, accountName);
				insertGroup.bindLong(index++, groupItem.group_id);
				insertGroup.bindString(index++, groupItem.group_name);
				// type is stored as its string form in the TEXT column, while member_count and
				// role are bound as longs.
				insertGroup.bindString(index++, String.valueOf(groupItem.type));
				insertGroup.bindLong(index++, groupItem.group_members_count);
				insertGroup.bindLong(index++, groupItem.role);
				insertGroup.execute();
				
				List<ClazzWorkContact> contactList = groupItem.group_members;
				int contactNum = contactList.size();
				
				for (int j = 0; j < contactNum; j++) {
					ClazzWorkContact contactItem = contactList.get(j);
					index = 1;
					insertContact.bindString(index++, accountName);
					// Every member row takes its group's id, so getContactsByGroup and
					// clgroup_delete can find it through group_id.
					insertContact.bindLong(index++, groupItem.group_id);
					insertContact.bindLong(index++, contactItem.id);
					insertContact.bindLong(index++, contactItem.remoteId);
					insertContact.bindString(index++, contactItem.name);
					insertContact.bindLong(index++, contactItem.type);
					insertContact.execute();
				}
			}
			insertGroup.close();
			insertContact.close();
			
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}

	public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup) {
		// Returns every group of the account. With onlyGroup false, group_members is filled by one
		// getContactsByGroup query per group.
		Cursor cursor = query("clazzwork_contact_group", null, "account_name" + 
				"=?", new String[] { accountName }, null, null, null, null);
		
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<ClazzWorkContactGroup> groups = new ArrayList<ClazzWorkContactGroup>(rowNums);

		for (int i = 0; i < rowNums; i++) {
			ClazzWorkContactGroup group = ClazzWorkContactGroup.fromCursorHelper(new CursorHelper(cursor));
			if (!onlyGroup) {
				group.group_members = getContactsByGroup(accountName, group.group_id);
			}
				groups.add(group);
			cursor.moveToNext();
		}
		cursor.close();
		return groups;
	}
	
	public List<ClazzWorkContact> getContactsByGroup(String accountName,long groupId) {
		// Public reader for one group's members. Unlike getSmsContactsByGroup, it returns every
		// row, duplicates included.
		Cursor cursor = query("clazzwork_contact", null, "account_name" + 
				"=? and group_id=?", new String[] { accountName, 
				String.valueOf(groupId)  }, null, null, null, null);
		int rowNums = cursor.getCount();
		cursor.moveToFirst();
		List<ClazzWorkContact> contacts = new ArrayList<ClazzWorkContact>(rowNums);
		for (int i = 0; i < rowNums; i++) {
			ClazzWorkContact user = ClazzWorkContact.fromCursorHelper(new CursorHelper(cursor));
				contacts.add(user);
			cursor.moveToNext();
		}
		cursor.close();
		return contacts;
	}
	public synchronized ClazzWorkContactGroup getContactGroupById(String account,
			long id, Boolean onlyGroup) {
		ClazzWorkContactGroup group = null;
		Cursor cursor = null;
		try {
			cursor = query("clazzwork_contact_group", null, "account_name"
					+ "=? and " + "id"
					+ "=?", new String[] { account, String.valueOf(id) }, null, null, null, null);
			// No match returns null straight away; the finally block still closes the cursor. With
			// several matches, only the first row is used. A null onlyGroup throws on unboxing
			// inside the try, so the group is returned without members.
			if(cursor.getCount()<1) return null;
			cursor.moveToFirst();
			group = ClazzWorkContactGroup.fromCursorHelper(new CursorHelper(
				cursor));
			if (!onlyGroup) {
			group.group_members = getContactsByGroup(account, group.group_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return group;
	}
	
	public synchronized ClazzWorkContact getContactById(String account,
			long id) {
		ClazzWorkContact contact = null;
		Cursor cursor = null;
		try {
			cursor = query("clazzwork_contact", null, "account_name"
					+ "=? and " + "id"
					+ "=?", new String[] { account, String.valueOf(id) }, null, null, null, null);
			// No count check is made here. On an empty result, the factory reads from a cursor
			// that is not on a row, and any exception this raises is caught so null is returned.
			cursor.moveToFirst();
			contact = ClazzWorkContact.fromCursorHelper(new CursorHelper(cursor));
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}

		return contact;
	}
	public boolean insertNetworkFlow(String accountName, List<NetWorkFlow> flows, String sMonth) {
		try {
			beginTransaction();
			// Replaces one month of the account's records. The delete sits inside the transaction,
			// so a failed insert keeps the old month.
			getWritableDatabase().delete(
					"network_flow",
					"account_name=? AND month=?",
					new String[] {accountName, sMonth });
			String insertSql = "insert into network_flow(account_name,wifidata,mobiledata,date,month) values (?,?,?,?,?)";
					
			SQLiteStatement insert = getWritableDatabase().compileStatement(
					insertSql);
			
			for (int i = 0; i < flows.size(); i++) {
				int index = 1;
				NetWorkFlow flow = flows.get(i);
				insert.bindString(index++, accountName);
				insert.bindString(index++, flow.getWifidata());
				insert.bindString(index++, flow.getMobiledata());
				insert.bindString(index++, flow.getDate());
				// Each row's month comes from sMonth, not from the NetWorkFlow object, so the
				// delete above and later reads match on the caller's string.
				insert.bindString(index++, sMonth);
				insert.execute();
			}
			insert.close();
			setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			endTransaction();
		}
	}
	 public int deleteContactGroup(String accountName) {
		 // Deleting the groups fires clgroup_delete, which also removes members under those group
		 // ids. deleteContact removes the account's members directly.
		 return delete("clazzwork_contact_group",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteContact(String accountName) {
		 return delete("clazzwork_contact",
                 "account_name=?",
                 new String[] { accountName });
	 }
	
	 public int deleteParentClass(String accountName) {
		 return delete("parent_class",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteTeacherClass(String accountName) {
		 return delete("teacher_class",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteSms(String accountName) {
		 return delete("sms",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteSmsContactGroup(String accountName) {
		 // Deleting the groups fires group_delete, which removes every sms_contact row with a
		 // matching group_id.
		 return delete("sms_contact_group",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteSmsContact(String accountName) {
		 return delete("sms_contact",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteDiscuss(String accountName) {
		 return delete("discuss",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteAlbum(String accountName) {
		 return delete("album",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deleteSchoolNews(String accountName) {
		 return delete("schoolnews",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 
	 public int deleteTeacherFamiliarityNumber(String accountName) {
		 // Removes all of the account's stored numbers. The two-argument overload removes a single
		 // number.
		 return delete("teacherfnum",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 public int deletePlatform(String accountName) {
		 return delete("platform_table",
                 "account_name=?",
                 new String[] { accountName });
	 }
	 
	 
	 
	 /**
	  * Sets status to '0' on every row with this dynamic_id, across all users, since only
	  * dynamic_id is matched. getUnreadDynamicCount then stops counting those rows.
	  */
	 public void updateDynamicStatus(long dynamicId) {
			ContentValues cv = new ContentValues();
			cv.put("status", "0");
			updateMultiCols("T_DYNAMIC", cv,
					"dynamic_id", dynamicId + "");
	}
	
	 public int getUnreadDynamicCount(long userId){
		 // userId is a long, so concatenating it into the SQL cannot change the query's shape.
		 // count(*) returns one row, so the initial value is returned only when that row cannot be
		 // read.
		 final String condition = "select count(*) from T_DYNAMIC where user_id = " + userId
				+ " and status = '1'";
		 Cursor cursor = getReadableDatabase().rawQuery(condition, null);
		 int count = -5;
		 if(cursor.moveToNext()){
			 count = cursor.getInt(0);
		 }
		 cursor.close();
		 return count;
	 }
	 
	 public int insertDynamics(List<Dynamic> dynamicList, long userId){
		 // Delegates with append false, so the user's cached dynamics are replaced rather than
		 // extended.
		 return insertDynamics(dynamicList, userId, false);
	 }
	 
	 public int insertDynamics(List<Dynamic> dynamicList, long userId, 
			 		boolean append) {
		// Without append, the user's old rows are deleted inside the transaction, and the result
		// is the new count minus the deleted count. For example, 12 rows replaced by 15 gives 3,
		// and 20 replaced by 18 gives -2; with append the list size is returned. On SQLException
		// the transaction rolls back and the fixed value at the end is returned.
		try {
			beginTransaction();			
			String insertSql = "insert into T_DYNAMIC(sender_name,dynamic_id,sender_id,user_id,dynamic_content,audio_attachment_path,image_attachment_path,video_attachment_path,dynamic_type,send_time," +
								"user_avatar,voice_length,status) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
			int rowsBefore = 0;
			if(!append){
				rowsBefore = getWritableDatabase().delete("T_DYNAMIC",
						"user_id=?", 
						new String[] {String.valueOf(userId)});
			}
			SQLiteStatement insert = getWritableDatabase()
					.compileStatement(insertSql);
			
			for (int i = 0, size = dynamicList.size(); i < size; ++i) {
				Dynamic item = dynamicList.get(i);
				int index = 1;
				insert.bindString(index++, item.getSenderName());
				insert.bindLong(index++, item.getDynamicId());
				insert.bindLong(index++, item.getSenderId());
				insert.bindLong(index++, userId);
				insert.bindString(index++, item.getDynamicContent());
				insert.bindString(index++, item.getAudioAttachmentUrl());
				insert.bindString(index++, item.getImageAttachmentUrl());
				insert.bindString(index++, item.getVideoAttachmentUrl());
				insert.bindString(index++, item.getDynamicType());
				insert.bindString(index++, item.getUpdateTime());
				insert.bindString(index++, item.getUserAvatar());
				insert.bindString(index++, item.getVoiceLength());
				// Every inserted dynamic starts with status '1', so after a replace all reloaded
				// rows count as unread until updateDynamicStatus marks them.
				insert.bindString(index++, "1");
				insert.execute();
			}
			insert.close();	
			setTransactionSuccessful();
			return (dynamicList.size() - rowsBefore);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
		return -20247;
		 
	 }	 
	 public List<DynamicComment> getDynamicCommentsByDynamicId( long commentId)
	 {
		 // The argument is matched against dynamic_id, and rows for any user_id are returned.
		 // moveToNext from before the first row walks every match.
		 Cursor cursor = getReadableDatabase().query(
					"T_DYNAMIC_COMMENT", null, "dynamic_id"
							+ "=?",
					new String[] { String.valueOf(commentId) }, null, null,
					null);
		 List<DynamicComment> dynamicList = new ArrayList<DynamicComment>();
			while (cursor.moveToNext()) {
				dynamicList.add(DynamicComment.fromCursor(cursor));
			}
			cursor.close();
			return dynamicList;
	 }
	 
	 public int insertDynamicComments(List<DynamicComment> dynamicCommentList, long userId){
		 return insertDynamicComments(dynamicCommentList, userId, false);
	 }
	 
	 public int insertDynamicComments(List<DynamicComment> dynamicCommentList, long userId,
			 		boolean append) {
		try {
			beginTransaction();			
			String insertSql = "insert into T_DYNAMIC_COMMENT(sender_name,dynamic_id,sender_id,comment_id,comment_content,sender_avatar,send_time," +
								"user_id) values (?,?,?,?,?,?,?,?)";
			int rowsBefore = 0;
			// The clear is scoped to this user and to the dynamic id of the first comment, and it
			// is skipped for an empty list. Comments in the same list for other dynamics are
			// inserted without clearing their old rows.
			if(!append && !dynamicCommentList.isEmpty()){
				rowsBefore = getWritableDatabase().delete("T_DYNAMIC_COMMENT",
						"user_id=? and "+
						"dynamic_id=?", 
						new String[] {String.valueOf(userId),String.valueOf(dynamicCommentList.get(0).getDynamicId())});
			}
			SQLiteStatement insert = getWritableDatabase()
					.compileStatement(insertSql);
			
			for (int i = 0, size = dynamicCommentList.size(); i < size; ++i) {
				DynamicComment item = dynamicCommentList.get(i);
				int index = 1;
				insert.bindString(index++, item.getSenderName());
				insert.bindLong(index++, item.getDynamicId());
				insert.bindLong(index++, item.getSenderId());
				insert.bindLong(index++, item.getCommentId());
				insert.bindString(index++, item.getCommentContent());
				insert.bindString(index++, item.getUserAvatar());
				insert.bindString(index++, item.getUpdateTime());
				insert.bindLong(index++, userId);
				insert.execute();
			}
			insert.close();	
			setTransactionSuccessful();
			return (dynamicCommentList.size() - rowsBefore);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			endTransaction();
		}
		return -20247;
		 
	 }
	 
	 public void updateMultiCols(String table, ContentValues cv, String col,
			String[] whereArgs) {
		// col may be a bare column name or a full clause. If it has no =? once spaces are removed,
		// =? is appended, so "dynamic_id" becomes "dynamic_id=?" while "a = ? and b=?" is left as
		// it is. The update runs outside the wrappers and its count is discarded.
		if (!col.replace(" ", "").contains("=?")) {
			col += "=?";
		}
		getWritableDatabase()
				.update(table, cv, col, whereArgs);
	}

	public void updateMultiCols(String table, ContentValues cv, String col,
			String whereArgs) {
		// Wraps the single value in a one-element argument array for the overload above, matching
		// the single ? that a bare column name receives.
		updateMultiCols(table, cv, col, new String[] { whereArgs });
	}
	
	
	public List<Dynamic> getDynamicsByUserId( long userId)
	{
		 // Returns all dynamics for the user, built by Dynamic.fromCursor, with no ordering given
		 // to the query.
		 Cursor cursor = getReadableDatabase().query(
					"T_DYNAMIC", null, "user_id"
							+ "=?",
					new String[] { String.valueOf(userId) }, null, null,
					null);
		 List<Dynamic> dynamicList = new ArrayList<Dynamic>();
			while (cursor.moveToNext()) {
				dynamicList.add(Dynamic.fromCursor(cursor));
			}
			cursor.close();
			return dynamicList;
	}
	
	 public boolean insertResourceCondition(String accountName, String selectVersion,
				String selectGrade) {
			// Keeps one row per account by deleting before inserting. The delete is outside the
			// transaction, and a null version or grade makes bindString throw an exception that is
			// not a SQLException.
			getWritableDatabase().delete("resource_condition",
					"account_name=?",
					new String[] { accountName });
			try {
				beginTransaction();
				String insertSql = "insert into resource_condition(account_name,select_version,select_grade) values (?,?,?)";
				SQLiteStatement insert = getWritableDatabase().compileStatement(
						insertSql);
				int index = 1;
				insert.bindString(index++, accountName);
				insert.bindString(index++, selectVersion);
				insert.bindString(index++, selectGrade);
				insert.execute();
				insert.close();
				setTransactionSuccessful();
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} finally {
				endTransaction();
			}
		}
	 
	 public ResourceConditionClass getResourceConditionClass(String accountName) {
		 ResourceConditionClass obj = null;
			Cursor cursor = getReadableDatabase()
					.query(
							"resource_condition",
							null,
							"account_name=?",
							new String[] { accountName }, null, null,
							null);
			// An account with no row returns null. Otherwise only the first row is read, at index
			// 1 for account name, 2 for version and 3 for grade.
			if(cursor.getCount()!=0){
				cursor.moveToFirst();
				obj = new ResourceConditionClass();
				cursor.moveToFirst();
				obj.setAccountName(cursor.getString(1));
				obj.setSelectedVersion(cursor.getString(2));
				obj.setSelectedGrade(cursor.getString(3));
				cursor.moveToNext();	
			}
			cursor.close();
			return obj;
		}
	 
	 public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup, long groupid) {
			// Same as the two-argument getContactGroups but restricted to one group id. The result
			// is still a list, since the id is not unique in the table.
			Cursor cursor = query("clazzwork_contact_group", null, "account_name" + 
					"=? and id=?", new String[] { accountName,String.valueOf(groupid) }, null, null, null, null);
			
			int rowNums = cursor.getCount();
			cursor.moveToFirst();
			List<ClazzWorkContactGroup> groups = new ArrayList<ClazzWorkContactGroup>(rowNums);

			for (int i = 0; i < rowNums; i++) {
				ClazzWorkContactGroup group = ClazzWorkContactGroup.fromCursorHelper(new CursorHelper(cursor));
				if (!onlyGroup) {
					group.group_members = getContactsByGroup(accountName, group.group_id);
				}
					groups.add(group);
				cursor.moveToNext();
			}
			cursor.close();
			return groups;
		}
	 
	 public PlatformCache getPlatformJson(String accountName) {
		 PlatformCache result = null;
		 Cursor cursor = query("platform_table", null,
					"account_name"
							+ "=? ", new String[] { accountName }, null,
					null, null, null);
		 // Columns are looked up by name rather than by position, and only the first matching row
		 // is used. No row gives null.
		 if(cursor.moveToNext()){
			 String platform_json = cursor.getString(cursor.getColumnIndex("platform_json"));
			 String account_name = cursor.getString(cursor.getColumnIndex("account_name"));
			 result = new PlatformCache(account_name, platform_json);
		 }
		cursor.close();
		return result;
	 }
	 
	 
	 
	 public synchronized  boolean insertLinkman(String accountName,List<LinkmanMember> tracherberList,
				List<LinkmanMember> parentList,List<LinkmanGroup> defaultList,List<LinkmanGroup> createList) {
		 // Both linkman tables are cleared for the account before the transaction begins. There is
		 // no trigger between them, so both deletes are needed.
		 getWritableDatabase().delete("linkman_group",
					"account_name=?",
					new String[] { accountName });
		 getWritableDatabase().delete("linkman_member",
					"account_name=?",
					new String[] { accountName });
			
			String sqlGroup = "insert into linkman_group(account_name,id,name,desc,role) values (?,?,?,?,?)";
			String sqlContact = "insert into linkman_member(account_name,userid,name,type,role,phone,status) values (?,?,?,?,?,?,?)";
			try {
				beginTransaction();
				SQLiteStatement insertGroup = getWritableDatabase().compileStatement(
						sqlGroup);
				SQLiteStatement insertContact = getWritableDatabase().compileStatement(
						sqlContact);
				int index = 1;
				if(defaultList!=null){
					for(int i = 0 ; i < defaultList.size() ; i++){
						LinkmanGroup defaultItem = defaultList.get(i);
						// setRole changes the caller's object as well as the stored row. Default
						// groups end up with role 3000 and created groups with 1000.
						defaultItem.setRole(3000);
						index = 1;
						insertGroup.bindString(index++, accountName);
						insertGroup.bindString(index++, defaultItem.getId());
						insertGroup.bindString(index++, defaultItem.getName());
						insertGroup.bindString(index++, String.valueOf(defaultItem.getDesc()));
						insertGroup.bindString(index++, String.valueOf(3000));
						insertGroup.execute();
					}
				}
				
				if(createList!=null){
					for(int i = 0 ; i < createList.size() ; i++ ){
						LinkmanGroup createItem = createList.get(i);
						createItem.setRole(1000);
						index = 1;
						insertGroup.bindString(index++, accountName);
						insertGroup.bindString(index++, createItem.getId());
						insertGroup.bindString(index++, createItem.getName());
						insertGroup.bindString(index++, createItem.getDesc()+"");
						insertGroup.bindString(index++, String.valueOf(1000));
						insertGroup.execute();
					}
				}
				
				// Teachers are written before any parent binds a status, so teacher rows keep
				// status null. Null member or group lists are skipped without error.
				if(tracherberList!=null){
				int groupNum = tracherberList.size();
				for (int j = 0; j < groupNum ; j++) {
					LinkmanMember teacherItem = tracherberList.get(j);
					index = 1;
					insertContact.bindString(index++, accountName);
					insertContact.bindString(index++, teacherItem.getUserid());
					insertContact.bindString(index++, teacherItem.getName());
					insertContact.bindLong(index++, teacherItem.getType());
					insertContact.bindString(index++, teacherItem.getRole());
					insertContact.bindString(index++, teacherItem.getPhone());
					insertContact.execute();
				}
				}
				
				if(parentList!=null){
					int parentNum = parentList.size();
					for (int j = 0; j < parentNum ; j++) {
						LinkmanMember memberItem = parentList.get(j);
						index = 1;
						insertContact.bindString(index++, accountName);
						insertContact.bindString(index++, memberItem.getUserid());
						insertContact.bindString(index++, memberItem.getName());
						insertContact.bindLong(index++, memberItem.getType());
						insertContact.bindString(index++, memberItem.getRole());
						insertContact.bindString(index++, memberItem.getPhone());
						insertContact.bindString(index++, memberItem.getStatus());
						insertContact.execute();
					}
				}
				insertGroup.close();
				insertContact.close();
				
				setTransactionSuccessful();
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			} finally {
				endTransaction();
			}
	 }
	 public synchronized LinkmanGroup getLinkmanGroupById(String account, long id,
				Boolean onlyGroup) {
			LinkmanGroup group = null;
			Cursor cursor = null;
			try {
				cursor = query("linkman_group", null,
						"account_name=? and " + "id=?",
						new String[] { account, String.valueOf(id) }, null,
						null, null, null);
				// Returns the first matching group or null. onlyGroup does not affect the result,
				// and exceptions are printed and turn into null.
				if(cursor.moveToFirst()){
					group = LinkmanGroup.fromCursorHelper(new CursorHelper(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return group;
		}

		public synchronized LinkmanMember getLinkmanMemberById(String account,long userid) {
			LinkmanMember member = null;
			Cursor cursor = null;
			try {
				cursor = query("linkman_member", null, "account_name"
						+ "=? and " + "userid" + "=?", new String[] { account, String.valueOf(userid) },null, null, null, null);
				// userid is a TEXT column matched against the string form of the long. The first
				// matching member is returned, or null when there is none or an error is caught.
				if(cursor.moveToFirst()){
					member = LinkmanMember.fromCursorHelper(new CursorHelper(cursor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return member;
		}
		
		public int deleteLinkmanGroup(String accountName){
			// No trigger links linkman_group to linkman_member, so removing an account's members
			// needs a separate deleteLinkmanMember call.
			return delete("linkman_group","account_name=?",new String[]{accountName});
		}
		
		public int deleteLinkmanMember(String accountName){
			return delete("linkman_member","account_name=?",new String[]{accountName});
		}
	 
}
