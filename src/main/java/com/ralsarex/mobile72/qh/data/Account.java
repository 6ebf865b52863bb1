/*
 * Holds one stored login account: credentials, user and class identity, three access tokens,
 * last-login and sync timestamps, and the parent and teacher class arrays. fromCursor fills every
 * scalar field from the current cursor row by column name via CursorHelper, but leaves both class
 * arrays null, so they are set only through their setters. toString dumps all fields, password and
 * tokens included.
 */
package com.ralsarex.mobile72.qh.data;

import android.database.Cursor;

import com.ralsarex.mobile72.qh.data.utils.CursorHelper;

/**
 * 账号信息
 */
public class Account extends BaseData {

	/**
	 * Account is serialized through BaseData; changing this value makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = -2245077908630633334L;
	/**
	 * id is the local row id from column "id", distinct from userId read from "user_id".
	 */
	private long id;// 本地id
	private String accountName;// 账号
	private String accountPassword;// 密码
	private long userId;// 用户id
	private String userName;// 用户名
	private int userType;// 用户类型
	private String className;// 班级名
	private long classId;// 班级id
	/**
	 * The three tokens come from columns xxt_access_token, sq_access_token and im_token.
	 */
	private String xxtAccessToken;
	private String sqAccessToken;
	private String imAccessToken;
	/**
	 * These timestamps are longs copied unchanged from last_login_date,
	 * last_sync_teacher_class_date, last_sync_home_sms_contact and last_sync_job_sms_contact.
	 */
	private long lastLoginTime;// 最后一次登陆时间
	private long lastSyncTeacherClass;// 最后一次同步老师的班级数据的时间
	private long lastSyncHomeSmsContact;
	private long lastSyncJobSmsContact;
	/**
	 * An int flag read with getInt, not a boolean.
	 */
	private int remember;// 是否记住密码
	/**
	 * Not part of the cursor row; fromCursor leaves these null, so callers of getParentClass or
	 * getTeacherClass must handle null.
	 */
	private ParentClass[] parentClass;// 家长班级
	private TeacherClass[] teacherClass;// 老师班级
	private long imId;
	private String mdsign;

	/**
	 * Reads the row the cursor is already on, so the caller must move it first; several column
	 * names differ from the fields, e.g. current_class_id goes to classId and last_login_date to
	 * lastLoginTime.
	 */
	public static Account fromCursor(Cursor c) {
		CursorHelper cursor = new CursorHelper(c);
		Account account = new Account();
		account.accountName = cursor.getString("account_name");
		account.accountPassword = cursor.getString("account_password");
		account.userId = cursor.getLong("user_id");
		account.id = cursor.getLong("id");
		account.userName = cursor.getString("user_name");
		account.userType = cursor.getInt("user_type");
		account.xxtAccessToken = cursor.getString("xxt_access_token");
		account.sqAccessToken = cursor.getString("sq_access_token");
		account.classId = cursor.getLong("current_class_id");
		account.className = cursor.getString("current_class_name");
		account.lastLoginTime = cursor.getLong("last_login_date");
		account.lastSyncTeacherClass = cursor
				.getLong("last_sync_teacher_class_date");
		account.lastSyncHomeSmsContact = cursor
				.getLong("last_sync_home_sms_contact");
		account.lastSyncJobSmsContact = cursor
				.getLong("last_sync_job_sms_contact");
		account.remember = cursor.getInt("remember");
		account.imAccessToken = cursor.getString("im_token");
		account.imId = cursor.getLong("im_id");
		account.mdsign = cursor.getString("mdsign");
		return account;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		// Null fields print as "null", since StringBuilder.append renders null that way.
		s.append("accountName:").append(accountName).append(" ");
		s.append("accountPassword:").append(accountPassword).append(" ");
		// Printed under "id:" this is userId, not the local id.
		s.append("id:").append(userId).append(" ");
		s.append("name:").append(userName).append(" ");
		s.append("type:").append(userType).append(" ");
		s.append("className:").append(className).append(" ");
		s.append("classId:").append(classId).append(" ");
		s.append("xxtAccessToken").append(xxtAccessToken).append(" ");
		s.append("sqAccessToken").append(sqAccessToken).append(" ");
		s.append("lastLoginTime:").append(lastLoginTime).append(" ");
		s.append("lastSyncTeacherClass:").append(lastSyncTeacherClass)
				.append(" ");
		s.append("lastSyncHomeSmsContact:").append(lastSyncHomeSmsContact)
				.append(" ");
		s.append("lastSyncJobSmsContact:").append(lastSyncJobSmsContact)
				.append(" ");
		// From here on entries end with "." instead of a space.
		s.append("remember").append(remember).append(".");
		s.append("imAccessToken").append(imAccessToken).append(".");
		s.append("imId").append(imId).append(".");
		s.append("mdsign").append(mdsign).append(".");
		// A null array is skipped entirely, while an empty one prints as "parentClass:[]".
		if (parentClass != null) {
			s.append("parentClass:[");
			// isFirst puts a comma only between elements: two classes a and b give "[{a},{b}]".
			boolean isFirst = true;
			for (ParentClass pc : parentClass) {
				if (isFirst) {
					isFirst = false;
				} else {
					s.append(",");
				}
				s.append("{").append(pc.toString()).append("}");
			}
			s.append("]");
		}
		if (teacherClass != null) {
			s.append("teacherClass:[");
			boolean isFirst = true;
			for (TeacherClass tc : teacherClass) {
				if (isFirst) {
					isFirst = false;
				} else {
					s.append(",");
				}
				s.append("{").append(tc.toString()).append("}");
			}
			s.append("]");
		}
		return s.toString();
	}

	/**
	 * Leaves every field at its default (null or 0) until fromCursor or the setters fill it.
	 */
	public Account() {
	}

	public int getRemember() {
		return remember;
	}

	public void setRemember(int remember) {
		this.remember = remember;
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * Writes userId, not the local id that setId sets.
	 */
	public void setUserId(long id) {
		this.userId = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getXxtAccessToken() {
		return xxtAccessToken;
	}

	public void setXxtAccessToken(String accessToken) {
		this.xxtAccessToken = accessToken;
	}

	public String getSqAccessToken() {
		return sqAccessToken;
	}

	public void setSqAccessToken(String sqAccessToken) {
		this.sqAccessToken = sqAccessToken;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it show up in this Account.
	 */
	public ParentClass[] getParentClass() {
		return parentClass;
	}

	public void setParentClass(ParentClass[] parentClass) {
		this.parentClass = parentClass;
	}

	public TeacherClass[] getTeacherClass() {
		return teacherClass;
	}

	public void setTeacherClass(TeacherClass[] teacherClass) {
		this.teacherClass = teacherClass;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public long getLastSyncTeacherClass() {
		return lastSyncTeacherClass;
	}

	public void setLastSyncTeacherClass(long lastSyncTeacherClass) {
		this.lastSyncTeacherClass = lastSyncTeacherClass;
	}

	public long getLastSyncHomeSmsContact() {
		return lastSyncHomeSmsContact;
	}

	public void setLastSyncHomeSmsContact(long lastSyncHomeSmsContact) {
		this.lastSyncHomeSmsContact = lastSyncHomeSmsContact;
	}

	public long getLastSyncJobSmsContact() {
		return lastSyncJobSmsContact;
	}

	public void setLastSyncJobSmsContact(long lastSyncJobSmsContact) {
		this.lastSyncJobSmsContact = lastSyncJobSmsContact;
	}

	/**
	 * getimAccessToken/setimAccessToken and getImAccessToken/setImAccessToken read and write the
	 * same imAccessToken field.
	 */
	public String getimAccessToken() {
		return imAccessToken;
	}

	public void setimAccessToken(String accessToken) {
		this.imAccessToken = accessToken;
	}

	/**
	 * Likewise getimId/setimId and getImId/setImId share the imId field.
	 */
	public long getimId() {
		return this.imId;
	}

	public void setimId(long id) {
		this.imId = id;
	}

	public String getMdsign() {
		return mdsign;
	}

	public void setMdsign(String mdsign) {
		this.mdsign = mdsign;
	}

	public String getImAccessToken() {
		return imAccessToken;
	}

	public void setImAccessToken(String imAccessToken) {
		this.imAccessToken = imAccessToken;
	}

	public long getImId() {
		return imId;
	}

	public void setImId(long imId) {
		this.imId = imId;
	}

}
