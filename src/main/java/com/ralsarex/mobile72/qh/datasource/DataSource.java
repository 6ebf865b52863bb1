/*
 * Facade over a single SchoolDB instance: each public method forwards to it, sometimes fixing an
 * argument or choosing between two queries. The database is created in the constructor from the
 * given Context and reused through getDb. getDb is synchronized, so concurrent first calls cannot
 * create two instances. Most data is keyed by account name, while dynamics and their comments are
 * keyed by user id. deleteDataByAccountName clears a set of account-scoped tables one after
 * another.
 */
package com.ralsarex.mobile72.qh.datasource;

import android.content.ContentValues;
import android.content.Context;

import com.ralsarex.mobile72.qh.data.Account;
import com.ralsarex.mobile72.qh.data.Album;
import com.ralsarex.mobile72.qh.data.Discuss;
import com.ralsarex.mobile72.qh.data.Dynamic;
import com.ralsarex.mobile72.qh.data.DynamicComment;
import com.ralsarex.mobile72.qh.data.LinkmanGroup;
import com.ralsarex.mobile72.qh.data.LinkmanMember;
import com.ralsarex.mobile72.qh.data.LocalSmsMeta;
import com.ralsarex.mobile72.qh.data.P2pDialGroup;
import com.ralsarex.mobile72.qh.data.ParentClass;
import com.ralsarex.mobile72.qh.data.ResourceConditionClass;
import com.ralsarex.mobile72.qh.data.SchoolNews;
import com.ralsarex.mobile72.qh.data.Sms;
import com.ralsarex.mobile72.qh.data.SmsContactGroup;
import com.ralsarex.mobile72.qh.data.TeacherClass;
import com.ralsarex.mobile72.qh.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.qh.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.qh.datasource.database.SchoolDB;
import com.ralsarex.mobile72.qh.datasource.db.PlatformCache;

import java.util.List;

public class DataSource {

	/**
	 * Stored as given and handed to SchoolDB when the database is created.
	 */
	private Context mAppContext;

	public DataSource(Context app) {
		mAppContext = app;
		// Creates the database eagerly, so later getDb calls only return the cached instance.
		getDb();
	}

	/**
	 * Assigned once by getDb and never cleared in this class.
	 */
	private SchoolDB mSchoolDb;

	/**
	 * The lock on this DataSource makes the null check and the creation a single step.
	 */
	private synchronized SchoolDB getDb() {
		if (mSchoolDb == null) {
			mSchoolDb = new SchoolDB(mAppContext);
		}
		return mSchoolDb;
	}

	public long addAccount(ContentValues cv) {
		return getDb().replaceAccount(cv);
	}

	/**
	 * The token and sign setters from here through updateMDSign pass the account name and new
	 * value straight through with no checks in this class.
	 */
	public void updateAccountSheQuAccessToken(String accountName, String accessToken) {
		getDb().updateSheQuAccessToken(accountName, accessToken);
	}

	public void updateIMAccessToken(String accountName, String accessToken) {
		getDb().updateIMAccessToken(accountName, accessToken);
	}

	public void updateCSAccessToken(String accountName, String accessToken) {
		getDb().updateCSAccessToken(accountName, accessToken);
	}

	public void updateMDSign(String accountName, String mdSign) {
		getDb().updateMDSign(accountName, mdSign);
	}

	public Account getDefaultAccount() {
		return getDb().getDefaultAccount();
	}

	public boolean insertTeacherClass(String accountName, List<TeacherClass> clsses) {
		return getDb().insertTeacherClass(accountName, clsses);
	}

	public void insertParentClass(String accountName, List<ParentClass> clsses) {
		getDb().insertParentClass(accountName, clsses);
	}

	public Account[] getAccounts() {
		return getDb().getAccounts();
	}

	/**
	 * isDefault is forwarded as given, and the int result is returned from SchoolDB unchanged.
	 */
	public int setDefaultAccount(String accountName, boolean isDefault) {
		return getDb().setDefaultAccount(accountName, isDefault);
	}

	public int clearDefaultAccount() {
		return getDb().clearDefaultAccount();
	}

	public int deleteAccount(String accountName) {
		return getDb().deleteAccount(accountName);
	}

	/**
	 * The three sync-time setters take the time from the caller; this class supplies no clock
	 * value.
	 */
	public int updateAccountSyncTeacherClassTime(String accountName, long time) {
		return getDb().updateAccountSyncTeacherClassTime(accountName, time);
	}

	public int updateAccountSyncHSContactTime(String accountName, long time) {
		return getDb().updateAccountSyncHSContactTime(accountName, time);
	}

	public int updateAccountSyncJSContactTime(String accountName, long time) {
		return getDb().updateAccountSyncJSContactTime(accountName, time);
	}

	public boolean insertHomeSmsContact(String accountName, List<SmsContactGroup> groupList) {
		return getDb().insertHomeSmsContact(accountName, groupList);
	}

	/**
	 * withtel picks the WithTel query variant and onlyGroup goes to whichever one runs, e.g.
	 * withtel=false, onlyGroup=true calls getHomeSmsContactGroups(name, true).
	 */
	public List<SmsContactGroup> getHomeSmsContactGroups(String accountName, boolean onlyGroup, boolean withtel) {
		return withtel ? getDb().getHomeSmsContactGroupsWithTel(accountName, onlyGroup) : getDb().getHomeSmsContactGroups(accountName, onlyGroup);
	}

	public boolean insertJobSmsContact(String accountName, List<SmsContactGroup> groupList) {
		return getDb().insertJobSmsContact(accountName, groupList);
	}

	/**
	 * Uses the same selection as the home variant, against the job contact queries.
	 */
	public List<SmsContactGroup> getJobSmsContactGroups(String accountName, boolean onlyGroup, boolean withtel) {
		return withtel ? getDb().getJobSmsContactGroupsWithTel(accountName, onlyGroup) : getDb().getJobSmsContactGroups(accountName, onlyGroup);
	}

	/**
	 * append is forwarded untouched, and the box, type and month tag the stored list.
	 */
	public boolean insertSms(String accountName, int boxType, int smsType, String month, List<Sms> smsList, boolean append) {
		return getDb().insertSms(accountName, boxType, smsType, month, smsList, append);
	}

	/**
	 * This method and the next two fix the box code at 1, 2 and 7 respectively; getSms below
	 * accepts any code.
	 */
	public List<LocalSmsMeta> getHomeInboxSms(String accountName, String month, int smsType) {
		return getDb().getSms(accountName, 1, month, smsType);
	}

	public List<LocalSmsMeta> getHomeOutboxSms(String accountName, String month, int smsType) {
		return getDb().getSms(accountName, 2, month, smsType);
	}

	public List<LocalSmsMeta> getPAInboxSms(String accountName, String month, int smsType) {
		return getDb().getSms(accountName, 7, month, smsType);
	}

	/**
	 * General form of the box helpers, e.g. getHomeOutboxSms(a, m, t) is the same call as
	 * getSms(a, 2, m, t).
	 */
	public List<LocalSmsMeta> getSms(String accountName, int smsBox, String month, int smsType) {
		return getDb().getSms(accountName, smsBox, month, smsType);
	}

	/**
	 * Discusses, albums and school news each take an append flag that is forwarded to SchoolDB
	 * unchanged.
	 */
	public boolean insertDiscusses(String accountName, long classId, List<Discuss> discussList, boolean append) {
		return getDb().insertDiscusses(accountName, classId, discussList, append);
	}

	public List<Discuss> getDiscusses(String accountName, long classId) {
		return getDb().getDiscusses(accountName, classId);
	}

	/**
	 * Forwards to the SchoolDB method spelled insertAlbumes, and getAlbums below likewise calls
	 * getAlbumes.
	 */
	public boolean insertAlbums(String accountName, long classId, List<Album> albums, boolean append) {
		return getDb().insertAlbumes(accountName, classId, albums, append);
	}

	public List<Album> getAlbums(String accountName, long classId) {
		return getDb().getAlbumes(accountName, classId);
	}

	public boolean insertSchoolNews(String accountName, List<SchoolNews> schoolnews, boolean append) {
		return getDb().insertSchoolNews(accountName, schoolnews, append);
	}

	public List<SchoolNews> getSchoolNews(String accountName) {
		return getDb().getSchoolNews(accountName);
	}

	public boolean insertTeacherFamiliarityNumbers(String accountName, List<TeacherFamiliarityNumber> numbers) {
		return getDb().insertTeacherFamiliarityNumbers(accountName, numbers);
	}

	public List<TeacherFamiliarityNumber> getTeacherFamiliarityNumbers(String accountName) {
		return getDb().getTeacherFamiliarityNumbers(accountName);
	}

	/**
	 * Passes the number object through as given; the int result comes from
	 * deleteTeacherFamiliarityNumber.
	 */
	public int deleteTeacherFamiliarityNumbers(String accountName, TeacherFamiliarityNumber number) {
		return getDb().deleteTeacherFamiliarityNumber(accountName, number);
	}

	/**
	 * Group and user inserts are separate calls, and both take the same group list type.
	 */
	public boolean insertP2pDialGroups(String accountName, List<P2pDialGroup> groups) {
		return getDb().insertP2pDialGroup(accountName, groups);
	}

	public boolean insertP2pDialUser(String accountName, List<P2pDialGroup> groups) {
		return getDb().insertP2pDialUser(accountName, groups);
	}

	/**
	 * Always passes false as the second argument.
	 */
	public List<P2pDialGroup> getP2pDialGroups(String accountName) {
		return getDb().getP2pDialGroups(accountName, false);
	}

	/**
	 * Clazz-work contacts: this forwards to insertContacts, the plural SchoolDB method.
	 */
	public boolean insertContact(String accountName, List<ClazzWorkContactGroup> groupList) {
		return getDb().insertContacts(accountName, groupList);
	}

	public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup) {
		return getDb().getContactGroups(accountName, onlyGroup);
	}

	public ClazzWorkContact getContactById(String accountName, long id) {
		return getDb().getContactById(accountName, id);
	}

	/**
	 * Always passes true as the third argument; getLinkmanGroupById below does the same.
	 */
	public ClazzWorkContactGroup getContactGroupById(String accountName, long id) {
		return getDb().getContactGroupById(accountName, id, true);
	}

	/**
	 * The SMS notice helpers take no account name and key only on the SMS id or on the
	 * ContentValues given.
	 */
	public boolean insertSMSNotice(String smsID) {
		return getDb().insertSMSNotice(smsID);
	}

	public long replaceSMSNotice(ContentValues cv) {
		return getDb().replaceSMSNotice(cv);
	}

	/**
	 * Despite the name, the result is a boxed Boolean, passed back as SchoolDB returns it.
	 */
	public Boolean getSMSNoticeCount(String SMSID) {
		return getDb().getSMSNoticeCount(SMSID);
	}

	/**
	 * Runs nine deletes in a fixed order with no transaction in this class, so if one throws, the
	 * later ones are skipped. No delete for the account row itself is called here.
	 */
	public void deleteDataByAccountName(String accountName) {
		getDb().deleteAlbum(accountName);
		getDb().deleteDiscuss(accountName);
		getDb().deleteParentClass(accountName);
		getDb().deleteSms(accountName);
		getDb().deleteSmsContact(accountName);
		getDb().deleteSmsContactGroup(accountName);
		getDb().deleteTeacherClass(accountName);
		getDb().deleteSchoolNews(accountName);
		getDb().deletePlatform(accountName);
	}

	/**
	 * Stores the selected version and grade for the account in one call.
	 */
	public boolean insertResourceCondition(String accountName, String selectVersion, String selectGrade) {
		return getDb().insertResourceCondition(accountName, selectVersion, selectGrade);
	}

	public ResourceConditionClass getResourceConditionClass(String accountName) {
		return getDb().getResourceConditionClass(accountName);
	}

	/**
	 * The two-argument overloads call SchoolDB's own two-argument forms rather than passing an
	 * append value from here.
	 */
	public int insertDynamics(List<Dynamic> dynamics, long userId) {
		return getDb().insertDynamics(dynamics, userId);
	}

	public int insertDynamics(List<Dynamic> dynamics, long userId, boolean append) {
		return getDb().insertDynamics(dynamics, userId, append);
	}

	public List<Dynamic> getDynamicsByUserId(long userId) {
		return getDb().getDynamicsByUserId(userId);
	}

	public int insertDynamicComments(List<DynamicComment> dynamics, long userId) {
		return getDb().insertDynamicComments(dynamics, userId);
	}

	public int insertDynamicComments(List<DynamicComment> dynamics, long userId, boolean append) {
		return getDb().insertDynamicComments(dynamics, userId, append);
	}

	/**
	 * commentId is handed to getDynamicCommentsByDynamicId as the dynamic id.
	 */
	public List<DynamicComment> getDynamicCommentsByCommentId(long commentId) {
		return getDb().getDynamicCommentsByDynamicId(commentId);
	}

	/**
	 * Only the dynamic id is given, and the new status is decided inside SchoolDB.
	 */
	public void updateDynamicStatus(long dynamicId) {
		getDb().updateDynamicStatus(dynamicId);
	}

	public int getUnreadDynamicCount(long userId) {
		return getDb().getUnreadDynamicCount(userId);
	}

	/**
	 * This overload adds a groupid to narrow the contact groups returned.
	 */
	public List<ClazzWorkContactGroup> getContactGroups(String accountName, boolean onlyGroup, long groupid) {
		return getDb().getContactGroups(accountName, onlyGroup, groupid);
	}

	/**
	 * Reads the account's cached platform data through getPlatformJson.
	 */
	public PlatformCache getPlatformCache(String accountName) {
		return getDb().getPlatformJson(accountName);
	}

	public void updateIClassToken(String accountName, String iclassToken) {
		getDb().updateIClassToken(accountName, iclassToken);
	}

	/**
	 * All four lists go to SchoolDB in one call: teacher and parent members first, then default
	 * and created groups.
	 */
	public boolean insertLinkman(String accountName, List<LinkmanMember> tracherberList, List<LinkmanMember> parentList, List<LinkmanGroup> defaultList,
            List<LinkmanGroup> createList) {
		return getDb().insertLinkman(accountName, tracherberList, parentList, defaultList, createList);
	}

	/**
	 * ThreadItem calls this with a chat's buddy id to resolve the names of group threads.
	 */
	public LinkmanGroup getLinkmanGroupById(String accountName, long id) {
		return getDb().getLinkmanGroupById(accountName, id, true);
	}

    /**
     * ThreadItem calls this for both private and group chats to resolve the contact name.
     */
    public LinkmanMember getLinkmanMemberById(String accountName, long userid) {
        return getDb().getLinkmanMemberById(accountName, userid);
    }
}
