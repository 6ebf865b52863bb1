/*
 * Builds the ordered lists of named string form parts (HttpStringPart) that the app's network
 * tasks send to the server, with one static factory per request kind. Each factory creates a new
 * LinkedList, appends parts in a fixed order and returns it. Numeric arguments become decimal text
 * through String.valueOf, and string arguments go in unchanged. The login and password-reset
 * factories run the password through SchoolApp.getInstance().encrypt before adding it. The
 * mailbox-list wrappers all call createParams with a query-type code and a page size of 25. The
 * nested SendSmsBuilder collects message fields through chained setters and turns them into parts
 * in build().
 */
package com.ralsarex.mobile72.qh.task.network;

import com.ralsarex.lib.model.HttpStringPart;
import com.ralsarex.mobile72.qh.SchoolApp;
import com.ralsarex.mobile72.qh.data.Sms;
import com.ralsarex.mobile72.qh.utils.L;

import java.util.LinkedList;

/**
 * Every member is a static factory except the nested builder, and none of them keeps state between
 * calls, so each call hands the caller a new list that it owns and may extend.
 */
public class RequestUtils {

	/**
	 * Produces seven parts in this order: username, password, classid, login_imei, login_key,
	 * phone_model, phone_system. Only classId is converted, so a classId of 305 is sent as "305";
	 * the device strings and key pass through as given.
	 */
	public static LinkedList<HttpStringPart> createLoginParams(String userName, String password, long classId,
			String Model, String OS, String imeiStr, String str) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("username", userName));

		try {
			// The password is never sent as typed; it first goes through the application
			// singleton's encrypt, so SchoolApp.getInstance() must return a live instance by the
			// time login parameters are built.
			params.add(new HttpStringPart("password", SchoolApp.getInstance().encrypt(
					password)));
		} catch (Exception e) {
			// If encrypt throws, the trace is printed and no password part is added; the remaining
			// parts are still appended, so the caller gets a six-part list rather than an
			// exception.
			e.printStackTrace();
		}

		// The long class id is rendered in decimal; a negative id such as -1 would be sent as
		// "-1".
		params.add(new HttpStringPart("classid", String.valueOf(classId)));
		params.add(new HttpStringPart("login_imei", imeiStr));
		params.add(new HttpStringPart("login_key", str));

		params.add(new HttpStringPart("phone_model", Model));
		params.add(new HttpStringPart("phone_system", OS));

		return params;
	}

	/**
	 * Builds two parts for a per-student month query; the key is recordMonth here, while
	 * createGetStudentRecordParams uses recordDate for a single day.
	 */
	public static LinkedList<HttpStringPart> createGetRecordByStudentParams(String zvStudentId,
			String month) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("studentId", zvStudentId));
		params.add(new HttpStringPart("recordMonth", month));
		return params;
	}

	public static LinkedList<HttpStringPart> createGetRecordFormTeacherParams(String studentId, String date ) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("classId", studentId));
		// The date string is forwarded exactly as the caller formatted it; no parsing or
		// validation happens here.
		params.add(new HttpStringPart("recordDate", date));
		return params;
	}

	/**
	 * Same shape as createGetRecordByStudentParams, but the second part is keyed recordDate, so
	 * callers must pick the factory that matches the key the endpoint reads.
	 */
	public static LinkedList<HttpStringPart> createGetStudentRecordParams(String zvStudentId,
			String date ) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("studentId", zvStudentId));
		params.add(new HttpStringPart("recordDate", date));
		return params;
	}

	/**
	 * Produces a single part whose key is the literal "params"; the month argument is its value,
	 * unchanged.
	 */
	public static LinkedList<HttpStringPart> createGetEduProductParams(String month) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("params", month));
		return params;
	}

	public static LinkedList<HttpStringPart> createGetCreateTemplateParams(String content) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("content", content));
		return params;
	}

	/**
	 * page_size is fixed: String.valueOf(25) yields "25", so this list request cannot ask for a
	 * different page length.
	 */
	public static LinkedList<HttpStringPart> createGetTemplateListParams(String Id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("id", Id));
		params.add(new HttpStringPart("page_size", String.valueOf(25)));
		return params;
	}

	/**
	 * Each of the twelve arguments becomes one part, in the same order as the parameter list, with
	 * no conversion. A null argument is stored as a null value in its part.
	 */
	public static LinkedList<HttpStringPart> createGetSendMsgAttParams(String msgtype,
			String sendid, String sendmode, String recivid, String recivclassid, String msgid,
			String sendtime, String messagecontent, String userName, String ContentType,
			String length, String classId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("msgtype", msgtype));
		params.add(new HttpStringPart("sendid", sendid));
		params.add(new HttpStringPart("sendmode", sendmode));
		params.add(new HttpStringPart("recivid", recivid));
		params.add(new HttpStringPart("recivclassid", recivclassid));
		params.add(new HttpStringPart("msgid", msgid));
		params.add(new HttpStringPart("sendtime", sendtime));
		params.add(new HttpStringPart("messagecontent", messagecontent));
		params.add(new HttpStringPart("username", userName));
		params.add(new HttpStringPart("contentType", ContentType));
		params.add(new HttpStringPart("length", length));
		params.add(new HttpStringPart("classId", classId));
		return params;
	}

	/**
	 * Six parts; queryType, smsId and pagesize are turned into text, so queryType 2, smsId 0 and
	 * pagesize 25 become "2", "0" and "25". The studentId argument is sent under the key
	 * keystring.
	 */
	public static LinkedList<HttpStringPart> createGetSendBoxAttParams(int queryType,
			String date, long smsId, String classId, int pagesize, String studentId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("query_type", String.valueOf(queryType)));
		params.add(new HttpStringPart("month", date));
		params.add(new HttpStringPart("msgid", String.valueOf(smsId)));
		params.add(new HttpStringPart("classId", classId));
		params.add(new HttpStringPart("page_size", String.valueOf(pagesize)));
		params.add(new HttpStringPart("keystring", studentId));
		return params;
	}

	/**
	 * Seven parts; unlike the send-box variant, it carries both a keystring part and a separate
	 * studentId part, and classId goes last.
	 */
	public static LinkedList<HttpStringPart> createGetReceiveBoxAttParams(int queryType,
			String date, long smsId, int pagesize, String keystring, String studentId, String classId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("query_type", String.valueOf(queryType)));
		params.add(new HttpStringPart("month", date));
		params.add(new HttpStringPart("msgid", String.valueOf(smsId)));
		params.add(new HttpStringPart("page_size", String.valueOf(pagesize)));
		params.add(new HttpStringPart("keystring", keystring));
		params.add(new HttpStringPart("studentId", studentId));
		params.add(new HttpStringPart("classId", classId));
		return params;
	}

	/**
	 * Takes no arguments; type is always "2" and grouptype always "1", and there is no groupid
	 * part, unlike createGetSmsContactParams, which sends all three.
	 */
	public static LinkedList<HttpStringPart> createGetTeacherClassParams() {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("type", String.valueOf(2)));
		params.add(new HttpStringPart("grouptype", String
				.valueOf(1)));

		return params;
	}

	/**
	 * All three values are numeric and rendered in decimal; the class id travels under the key
	 * groupid, so classId 12 becomes groupid "12".
	 */
	public static LinkedList<HttpStringPart> createGetSmsContactParams(int requestType,
			int groupType, long classId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("type", String.valueOf(requestType)));
		params.add(new HttpStringPart("grouptype", String.valueOf(groupType)));
		params.add(new HttpStringPart("groupid", String.valueOf(classId)));
		return params;
	}

	/**
	 * Shared builder for every inbox, outbox and favourites wrapper below. It emits five parts in
	 * this order: query_type, month, page_size, msgid, keystring. The msgId is the paging position
	 * the caller passes in; for example, querytype 3, pageSize 25 and msgId 880 give "3", "25" and
	 * "880".
	 */
	public static LinkedList<HttpStringPart> createParams(int querytype, String month,
			int pageSize, long msgId, String studentId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("query_type", String.valueOf(querytype)));
		params.add(new HttpStringPart("month", month));

		params.add(new HttpStringPart("page_size", String.valueOf(pageSize)));
		params.add(new HttpStringPart("msgid", String.valueOf(msgId)));
		// The null check has to run before the keystring part is added, so the list always holds a
		// keystring part with a non-null value even when the caller has no student or keyword.
		if (studentId == null)
			studentId = "";
		// Logging only: the query type is written through L.i and has no effect on the returned
		// list.
		L.i(RequestUtils.class, "*****************************************querytype***"
				+ String.valueOf(querytype));
		params.add(new HttpStringPart("keystring", studentId));
		return params;
	}

	/**
	 * 家长收件箱分页列表
	 */
	public static LinkedList<HttpStringPart> createJSInboxParams(String date, long msgId,
			String studentId) {
		// Uses query type 1 and page size 25; for example, msgId 0 with a null studentId yields
		// query_type "1", page_size "25", msgid "0" and an empty keystring.
		return createParams(1, date,
				25, msgId, studentId);
	}

	/**
	 * 教师的收件箱
	 */
	public static LinkedList<HttpStringPart> createHSInboxParams(String date, long msgId,
			String studentId) {
		// Query type 2 with page size 25; createHSOutboxParams and createHSFavboxParams pass the
		// same code, so for equal arguments all three return equal lists.
		return createParams(2, date, 25,
				msgId, studentId);
	}

	/**
	 * 家长访问教师的收件箱（公告）
	 * */
	public static LinkedList<HttpStringPart> createHSNoticeInboxParams(String month, long msgId,
			String keystring) {
		// Code 3 is also what createHSNoticeOutboxParams passes, so for equal month, msgId and
		// keystring the notice inbox and notice outbox lists are identical.
		return createParams(3, month, 25,
				msgId, keystring);
	}

	/**
	 * 家长访问教师的收件箱（评语）
	 * */
	public static LinkedList<HttpStringPart> createHSCommentInboxParams(String month, long msgId,
			String keyString) {
		// Code 4 is shared with createHSCommentOutboxParams; the lists differ only by the
		// arguments given.
		return createParams(4, month,
				25, msgId, keyString);
	}

	/**
	 * 家长访问教师的收件箱（成绩）
	 * */
	public static LinkedList<HttpStringPart> createHSGradeInboxParams(String month, long msgId,
			String keyString) {
		// Code 5 is shared with createHSGradeOutboxParams.
		return createParams(5, month, 25,
				msgId, keyString);
	}

	/**
	 * 家长访问教师的收件箱（作业）
	 * */
	public static LinkedList<HttpStringPart> createHSHomeWrokInboxParams(String month, long msgId,
			String keyString) {
		// Code 6 is shared with createHSHomeWrokOutboxParams.
		return createParams(6, month,
				25, msgId, keyString);
	}

	/**
	 * 家长访问教师的收件箱（平安短信）
	 * */
	public static LinkedList<HttpStringPart> createPingAnInboxParams(String month, long msgId,
			String keyString) {
		// Code 7 appears only here among the wrappers.
		return createParams(7, month, 25,
				msgId, keyString);
	}

	/**
	 * 家长发件箱列表
	 * */
	public static LinkedList<HttpStringPart> createJSOutboxParams(String month, long msgId,
			String keyString) {
		// Passes code 1, the same as createJSInboxParams and createJSFavboxParams, so the three
		// produce equal lists for equal arguments.
		return createParams(1, month, 25,
				msgId, keyString);
	}

	/**
	 * 教师访问发件箱
	 * */
	public static LinkedList<HttpStringPart> createHSOutboxParams(String month, long msgId,
			String keyString) {
		// Passes code 2, matching createHSInboxParams and createHSFavboxParams.
		return createParams(2, month, 25,
				msgId, keyString);
	}

	/**
	 * 获取发送的公告
	 * */
	public static LinkedList<HttpStringPart> createHSNoticeOutboxParams(String month, long msgId,
			String keyString) {
		return createParams(3, month,
				25, msgId, keyString);
	}

	/**
	 * 获取发送的评语
	 * */
	public static LinkedList<HttpStringPart> createHSCommentOutboxParams(String month, long msgId,
			String keyString) {
		return createParams(4, month,
				25, msgId, keyString);
	}

	/**
	 * 获取发送的成绩
	 * */
	public static LinkedList<HttpStringPart> createHSGradeOutboxParams(String month, long msgId,
			String keyString) {
		return createParams(5, month, 25,
				msgId, keyString);
	}

	/**
	 * 获取发送的作业
	 * */
	public static LinkedList<HttpStringPart> createHSHomeWrokOutboxParams(String month, long msgId,
			String keyString) {
		return createParams(6, month,
				25, msgId, keyString);
	}

	/**
	 * 家长收藏箱短信列表
	 * */
	public static LinkedList<HttpStringPart> createJSFavboxParams(String month, long msgId,
			String keyString) {
		// Code 1 again, the same as the parent inbox and outbox wrappers.
		return createParams(1, month, 25,
				msgId, keyString);
	}

	/**
	 * 教师访问收藏箱
	 * */
	public static LinkedList<HttpStringPart> createHSFavboxParams(String month, long msgId,
			String keyString) {
		// Code 2, matching the teacher inbox and outbox wrappers.
		return createParams(2, month, 25,
				msgId, keyString);
	}

	/**
	 * Two parts; msgtype is always the text "11", and only the user name varies.
	 */
	public static LinkedList<HttpStringPart> createVCodeParams(String username) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		pas.add(new HttpStringPart("username", username));
		pas.add(new HttpStringPart("msgtype", String.valueOf(11)));
		return pas;
	}

	/**
	 * Four parts in this order: username, usertype as decimal text, the verification code under
	 * the key dentify, then newpassword after encryption.
	 */
	public static LinkedList<HttpStringPart> createResetPwdParams(String username, int usertype,
			String vCode, String newPassword) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("username", username));
		params.add(new HttpStringPart("usertype", String.valueOf(usertype)));
		params.add(new HttpStringPart("dentify", vCode));

		try {
			params.add(new HttpStringPart("newpassword", SchoolApp.getInstance().encrypt(
					newPassword)));
		} catch (Exception e) {
			// When encrypt throws, the trace is printed and the newpassword part is skipped, so
			// the returned list holds only the first three parts.
			e.printStackTrace();
		}
		return params;
	}

	public static LinkedList<HttpStringPart> createUpdatePwdParams(String oldPWD, String newPWD) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("original_pwd", oldPWD));
		params.add(new HttpStringPart("new_pwd", newPWD));
		return params;
	}

	/**
	 * Reads seven values from the given Sms, so sms must be non-null. The id, type, sender id and
	 * student id are turned into text, while the sender name, content and timestamp getters are
	 * passed through as returned.
	 */
	public static LinkedList<HttpStringPart> createFavoriteSmsParams(Sms sms) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("msg_id", String.valueOf(sms.getId())));
		params.add(new HttpStringPart("msg_type", String.valueOf(sms.getType())));
		params.add(new HttpStringPart("send_id", String.valueOf(sms.getSenderId())));
		params.add(new HttpStringPart("send_name", sms.getSender()));
		params.add(new HttpStringPart("send_content", sms.getContent()));
		params.add(new HttpStringPart("send_date", sms.getTimestamp()));
		params.add(new HttpStringPart("student_id", String.valueOf(sms.getStudentId())));
		// Logs the message type through L.i; this does not change the list.
		L.i(RequestUtils.class, "*************msg_type****************" + String.valueOf(sms.getType()));
		return params;
	}

	/**
	 * Produces a single msg_id part; a smsId of 4021 is sent as "4021".
	 */
	public static LinkedList<HttpStringPart> createUnFavoriteSmsParams(long smsId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("msg_id", String.valueOf(smsId)));
		return params;
	}

	/**
	 * Four parts; min_id goes out as msgid and the class id as id, and type is always "0" for this
	 * list.
	 */
	public static LinkedList<HttpStringPart> createGetDiscussListParams(long classId, long min_id,
			int page_size) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("msgid", String.valueOf(min_id)));
		params.add(new HttpStringPart("page_size", String.valueOf(page_size)));
		params.add(new HttpStringPart("id", String.valueOf(classId)));
		params.add(new HttpStringPart("type", String.valueOf(0)));
		return params;
	}

	/**
	 * The discussion id goes under wbid, and sendorigin is always the literal "a01".
	 */
	public static LinkedList<HttpStringPart> createPraiseDiscussParams(long id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();

		params.add(new HttpStringPart("wbid", String.valueOf(id)));
		params.add(new HttpStringPart("sendorigin", "a01"));
		return params;
	}

	/**
	 * Four parts in the order msgid, page_size, type, id, all rendered as decimal text from their
	 * numeric arguments.
	 */
	public static LinkedList<HttpStringPart> createGetAlbumsParams(long userId, int type,
			long min_id, int page_size) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("msgid", String.valueOf(min_id)));
		params.add(new HttpStringPart("page_size", String.valueOf(page_size)));
		params.add(new HttpStringPart("type", String.valueOf(type)));
		params.add(new HttpStringPart("id", String.valueOf(userId)));
		return params;
	}

	/**
	 * Five parts; the album id leads as aid, followed by the paging pair msgid and page_size, then
	 * owner id and type.
	 */
	public static LinkedList<HttpStringPart> createGetAlbumImagesParams(long userId, int type,
			long albumId, long min_id, int page_size) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("aid", String.valueOf(albumId)));
		params.add(new HttpStringPart("msgid", String.valueOf(min_id)));
		params.add(new HttpStringPart("page_size", String.valueOf(page_size)));
		params.add(new HttpStringPart("id", String.valueOf(userId)));
		params.add(new HttpStringPart("type", String.valueOf(type)));
		return params;
	}

	/**
	 * Five parts with no user id; the image is identified by aid plus photo_id, with paging
	 * through msgid and page_size.
	 */
	public static LinkedList<HttpStringPart> createGetImageCommentsParams(long imageId,
			long albumId, long min_id, int page_size, int type) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("aid", String.valueOf(albumId)));
		params.add(new HttpStringPart("photo_id", String.valueOf(imageId)));
		params.add(new HttpStringPart("msgid", String.valueOf(min_id)));
		params.add(new HttpStringPart("page_size", String.valueOf(page_size)));
		params.add(new HttpStringPart("type", String.valueOf(type)));
		return params;
	}

	/**
	 * Six parts; the id argument is already a String, so String.valueOf(id) returns it unchanged,
	 * except that a null id becomes the four-letter text "null".
	 */
	public static LinkedList<HttpStringPart> createAddImageCommentParams(long imageId,
			String comment, String userName, int type, String id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("photo_id", String.valueOf(imageId)));
		params.add(new HttpStringPart("content", comment));
		params.add(new HttpStringPart("username", userName));
		params.add(new HttpStringPart("sendorigin", "a01"));
		params.add(new HttpStringPart("type", String.valueOf(type)));
		params.add(new HttpStringPart("userid", String.valueOf(id)));
		return params;
	}

	/**
	 * Produces a single discuss_id part in decimal.
	 */
	public static LinkedList<HttpStringPart> createGetDiscussDetailParams(long discussId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("discuss_id", String.valueOf(discussId)));
		return params;
	}

	/**
	 * This is the paged overload, picked when three arguments are given; it sends id, msgid,
	 * page_size and a fixed type "0".
	 */
	public static LinkedList<HttpStringPart> createGetDiscussComments(long id, long min_id,
			int page_size) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("id", String.valueOf(id)));
		params.add(new HttpStringPart("msgid", String.valueOf(min_id)));
		params.add(new HttpStringPart("page_size", String.valueOf(page_size)));
		params.add(new HttpStringPart("type", String.valueOf(0)));
		return params;
	}

	/**
	 * This is the one-argument overload of the same name; it sends only wbid, so the argument
	 * count decides which key the server receives.
	 */
	public static LinkedList<HttpStringPart> createGetDiscussComments(long discussId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("wbid", String.valueOf(discussId)));
		return params;
	}

	/**
	 * Eight parts; the discussion id is sent as commentid, forwardFlag and classId as decimal
	 * text, sendorigin as "a01" and type as "0". The string id goes in unchanged.
	 */
	public static LinkedList<HttpStringPart> createAddDiscussComment(long discussId, String text,
			String userName, long classId, int forwardFlag, String id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("content", text));
		params.add(new HttpStringPart("forwardflag", String.valueOf(forwardFlag)));
		params.add(new HttpStringPart("commentid", String.valueOf(discussId)));
		params.add(new HttpStringPart("username", userName));
		params.add(new HttpStringPart("clazz_id", String.valueOf(classId)));
		params.add(new HttpStringPart("sendorigin", "a01"));
		params.add(new HttpStringPart("id", id));
		params.add(new HttpStringPart("type", String.valueOf(0)));

		return params;
	}

	/**
	 * Seven parts; the class and o_id longs are rendered in decimal, and sendorigin "a01" and type
	 * "0" are fixed.
	 */
	public static LinkedList<HttpStringPart> createWriteDiscussParams(String content,
			long classId, long oId, String userName, String id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("content", content));
		params.add(new HttpStringPart("clazz_id", String.valueOf(classId)));
		params.add(new HttpStringPart("o_id", String.valueOf(oId)));
		params.add(new HttpStringPart("username", userName));
		params.add(new HttpStringPart("sendorigin", "a01"));
		params.add(new HttpStringPart("type", String.valueOf(0)));
		params.add(new HttpStringPart("id", id));
		return params;
	}

	/**
	 * These keys start with capitals (User_id, Clazz_id) while news_id is lower case; keys are
	 * matched as exact strings, so their case must be kept when editing.
	 */
	public static LinkedList<HttpStringPart> createGetSchoolNewsParams(long userId, long classId,
			long minNewsId, int page_size) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("User_id", String.valueOf(userId)));
		params.add(new HttpStringPart("Clazz_id", String.valueOf(classId)));
		params.add(new HttpStringPart("news_id", String.valueOf(minNewsId)));
		params.add(new HttpStringPart("page_size", String.valueOf(page_size)));
		return params;
	}

	/**
	 * News_id is capitalised here, unlike news_id in the list request above.
	 */
	public static LinkedList<HttpStringPart> createGetSchoolNewsDetailParams(long userId,
			long newsId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("User_id", String.valueOf(userId)));
		params.add(new HttpStringPart("News_id", String.valueOf(newsId)));
		return params;
	}

	/**
	 * Three parts; the class id is the only converted value.
	 */
	public static LinkedList<HttpStringPart> createAddAlbumParams(String albumName, long classId,
			String userName) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("username", userName));
		params.add(new HttpStringPart("clazz_id", String.valueOf(classId)));
		params.add(new HttpStringPart("album_name", albumName));
		return params;
	}

	/**
	 * Five parts; UserRole goes under the key type, and grouptype and groupid are both sent as the
	 * fixed text "0".
	 */
	public static LinkedList<HttpStringPart> createGetClassWorkContact(String userid,
			String userName, String UserRole, int REQUEST_TYPE_YZ, int REQUEST_GROUP_TYPE_ALL) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("remoteId", userid));
		params.add(new HttpStringPart("name", userName));
		params.add(new HttpStringPart("type", UserRole));
		params.add(new HttpStringPart("grouptype", "0"));
		params.add(new HttpStringPart("groupid", "0"));
		return params;
	}

	/**
	 * Produces a single part keyed xxtuserinfo that carries the user id string.
	 */
	public static LinkedList<HttpStringPart> createPostClassWorkContact(String userid) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("xxtuserinfo", userid));

		return params;
	}

	/**
	 * The client info string is sent whole under clientinfo; any formatting must already be done
	 * by the caller.
	 */
	public static LinkedList<HttpStringPart> createCheckUpdateParams(String info) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("clientinfo", info));
		return params;
	}

	/**
	 * Produces one studentId part with the numeric id as decimal text.
	 */
	public static LinkedList<HttpStringPart> createGetNoticeNumParams(long studentId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("studentId", String.valueOf(studentId)));
		return params;
	}

	/**
	 * The week string is sent under the key date, unchanged.
	 */
	public static LinkedList<HttpStringPart> createGetSchoolTimeTableParams(long classId,
			String week) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("clazz_id", String.valueOf(classId)));
		params.add(new HttpStringPart("date", week));
		return params;
	}

	/**
	 * The folder id is already text, and page_size is fixed at "25".
	 */
	public static LinkedList<HttpStringPart> createGetNetDiskListParams(String folderId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("file_id", folderId));
		params.add(new HttpStringPart("page_size", String.valueOf(25)));
		return params;
	}

	/**
	 * Three parts; both numeric ids become decimal text, and page_size is fixed at "25".
	 */
	public static LinkedList<HttpStringPart> createSharedNetDiskListParams(long classId,
			long folderId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("classid", String.valueOf(classId)));
		params.add(new HttpStringPart("file_id", String.valueOf(folderId)));
		params.add(new HttpStringPart("page_size", String.valueOf(25)));
		return params;
	}

	/**
	 * Eight parts; typeId, tag, pagesize and pagenum are converted, while subject, keyword, grade
	 * and version strings pass through. The keyword goes under keystring and versionID under
	 * version.
	 */
	public static LinkedList<HttpStringPart> createGetResourcesListParams(int typeId,
			String subjectID, int tag, String keyword, int pagesize, String gradeID,
			String versionID, int pagenum) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("type_id", String.valueOf(typeId)));
		params.add(new HttpStringPart("subject_id", subjectID));
		params.add(new HttpStringPart("tag", String.valueOf(tag)));
		params.add(new HttpStringPart("keystring", keyword));
		params.add(new HttpStringPart("page_size", String.valueOf(pagesize)));
		params.add(new HttpStringPart("grade_id", gradeID));
		params.add(new HttpStringPart("version", versionID));
		params.add(new HttpStringPart("page_num", String.valueOf(pagenum)));
		return params;
	}

	public static LinkedList<HttpStringPart> createGetResourcesInfoParams(long resourcesId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("res_id", String.valueOf(resourcesId)));
		return params;
	}

	/**
	 * One space is appended to the caption, so "Trip" is sent as "Trip " and a null caption
	 * becomes "null ". sendorigin is always "a01".
	 */
	public static LinkedList<HttpStringPart> createUploadPhotoParams(String album_id, String aid,
			String caption, String id, String UserName, int type) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("album_id", album_id));
		params.add(new HttpStringPart("aid", aid));
		params.add(new HttpStringPart("caption", caption + " "));
		params.add(new HttpStringPart("id", id));
		params.add(new HttpStringPart("username", UserName));
		params.add(new HttpStringPart("type", String.valueOf(type)));
		params.add(new HttpStringPart("sendorigin", "a01"));
		return params;
	}

	/**
	 * Paging here uses page and count rather than the msgid and page_size pair used elsewhere.
	 */
	public static LinkedList<HttpStringPart> createGetShuoShuoListParams(long userId, int page,
			int count) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("user_id", String.valueOf(userId)));
		params.add(new HttpStringPart("page", String.valueOf(page)));
		params.add(new HttpStringPart("count", String.valueOf(count)));
		return params;
	}

	public static LinkedList<HttpStringPart> createAddShuoShuoParams(String shuoshuo) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		// String.valueOf on a String returns it unchanged, apart from a null input becoming
		// "null".
		params.add(new HttpStringPart("content", String.valueOf(shuoshuo)));
		return params;
	}

	/**
	 * Three parts; appid is always "9002" and page is the page number as text.
	 */
	public static LinkedList<HttpStringPart> createGetShuoShuoComments(long ssId, int page) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("id", String.valueOf(ssId)));
		params.add(new HttpStringPart("page", String.valueOf(page)));
		params.add(new HttpStringPart("appid", String.valueOf(9002)));
		return params;
	}

	/**
	 * Four parts; the post id goes under id and the user id under uid, with the same fixed appid
	 * as the comment list.
	 */
	public static LinkedList<HttpStringPart> createAddShuoShuoAddComment(long userId, long ssId,
			String content) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("id", String.valueOf(ssId)));
		params.add(new HttpStringPart("content", content));
		params.add(new HttpStringPart("uid", String.valueOf(userId)));
		params.add(new HttpStringPart("appid", String.valueOf(9002)));
		return params;
	}

	/**
	 * Produces a single msgId part in decimal.
	 */
	public static LinkedList<HttpStringPart> createReadMsgParam(long id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("msgId", String.valueOf(id)));
		return params;
	}

	/**
	 * Returns a new empty list rather than null, so callers can pass it to the request code
	 * without a null check.
	 */
	public static LinkedList<HttpStringPart> createQueryFamiliarityNumberParams() {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		return pas;
	}

	/**
	 * The name argument is sent under the key tel, and the id as studentid in decimal.
	 */
	public static LinkedList<HttpStringPart> createTeacherp2pDialParams(int type, String name,
			long id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("type", String.valueOf(type)));
		params.add(new HttpStringPart("tel", name));
		params.add(new HttpStringPart("studentid", String.valueOf(id)));
		return params;
	}

	public static LinkedList<HttpStringPart> createGetP2pDialGroupsParams(int groupType, long id) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("grouptype", String.valueOf(groupType)));
		// -1 means all groups, so no group id is sent
		if (id != -1L) {
			// Any id other than -1 is sent, including 0; for example, 42 gives groupid "42", while
			// -1 gives a one-part list.
			params.add(new HttpStringPart("groupid", String.valueOf(id)));
		}
		return params;
	}

	/**
	 * Like createQueryFamiliarityNumberParams, this returns a new empty list.
	 */
	public static LinkedList<HttpStringPart> createFamiliarityNumberParams() {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		return pas;
	}

	/**
	 * Four parts; type and position are converted to text, while name and tel pass through.
	 */
	public static LinkedList<HttpStringPart> createEditFamiliarityNumberParams(int type,
			String name, String tel, int position) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("type", String.valueOf(type)));
		params.add(new HttpStringPart("name", name));
		params.add(new HttpStringPart("tel", tel));
		params.add(new HttpStringPart("position", String.valueOf(position)));
		return params;
	}

	public static LinkedList<HttpStringPart> createUploadAttachmentParams(String contentType) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("contentType", contentType));
		return params;
	}

	public static LinkedList<HttpStringPart> createFeedbackParams(String content) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("content", content));
		return params;
	}

	/**
	 * The ids string is sent whole under invitedusersid; any joining of several ids must be done
	 * by the caller.
	 */
	public static LinkedList<HttpStringPart> createClientInviteParams(String userids) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("invitedusersid", userids));
		return params;
	}

	/**
	 * The phone list is sent as one tel_id value.
	 */
	public static LinkedList<HttpStringPart> createClientInviteByTelParams(String phoneList) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("tel_id", phoneList));
		return pas;
	}

	public static LinkedList<HttpStringPart> createLoginClazzWorkParams(String userId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("userid", userId));
		return pas;
	}

	/**
	 * The group id string is sent under the key mdsign.
	 */
	public static LinkedList<HttpStringPart> createCheckGroupParams(String groupIds) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("mdsign", groupIds));
		return params;
	}

	/**
	 * Two parts for paging: the last seen message id as msgid and the page size as page_size.
	 */
	public static LinkedList<HttpStringPart> createGetDynamicListParams(long msgId, int size) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("msgid", String.valueOf(msgId)));
		pas.add(new HttpStringPart("page_size", String.valueOf(size)));
		return pas;
	}

	/**
	 * Three parts: msgid for paging, id for the item, and page_size.
	 */
	public static LinkedList<HttpStringPart> createGetDynamicCommentListParams(long msgId,
			long dynamicId, int size) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("msgid", String.valueOf(msgId)));
		pas.add(new HttpStringPart("id", String.valueOf(dynamicId)));
		pas.add(new HttpStringPart("page_size", String.valueOf(size)));
		return pas;
	}

	/**
	 * Six parts; each attachment id string passes through as given, type is the literal "0" and
	 * sendorigin is "a01".
	 */
	public static LinkedList<HttpStringPart> createSendDynamicParams(String body,
			String audioAttachmentId, String imageAttachmentId, String videoAttachmentId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		pas.add(new HttpStringPart("content", body));
		pas.add(new HttpStringPart("audio_attachment_id", audioAttachmentId));
		pas.add(new HttpStringPart("image_attachment_id", imageAttachmentId));
		pas.add(new HttpStringPart("video_attachment_id", videoAttachmentId));
		pas.add(new HttpStringPart("type", "0"));
		pas.add(new HttpStringPart("sendorigin", "a01"));
		return pas;
	}

	/**
	 * Three parts; the item id is sent as dynamic_id in decimal.
	 */
	public static LinkedList<HttpStringPart> createSendDynamicCommentParams(String comment,
			long dynamicId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		pas.add(new HttpStringPart("content", comment));
		pas.add(new HttpStringPart("dynamic_id", String.valueOf(dynamicId)));
		pas.add(new HttpStringPart("sendorigin", "a01"));
		return pas;
	}

	public static LinkedList<HttpStringPart> createUploadDynamicAttachmentParams(String type,
			String localPath) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		// The type argument is sent as given under attachment_type.
		params.add(new HttpStringPart("attachment_type", type));
		params.add(new HttpStringPart("length", localPath));
		return params;
	}
	
	/**
	 * Produces a single attachment_id part with the id string unchanged.
	 */
	public static LinkedList<HttpStringPart> delDynamicAttachmentParams(String attachmentId) {
		LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
		params.add(new HttpStringPart("attachment_id", attachmentId));
		return params;
	}

	/**
	 * The date string is sent under the key month.
	 */
	public static LinkedList<HttpStringPart> createSignInRecordsParams(String date) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("month", date));
		return pas;
	}

	/**
	 * Four parts; the type argument goes under state, and province is always the fixed literal
	 * shown.
	 */
	public static LinkedList<HttpStringPart> creatAuditGroupMemberParms(String id, String uesrId,
			String type) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("groupid", id));
		pas.add(new HttpStringPart("userid", uesrId));
		pas.add(new HttpStringPart("state", type));
		pas.add(new HttpStringPart("province", "青海"));
		return pas;
	}

	/**
	 * Same fixed province part as the audit request; the three arguments pass through unchanged.
	 */
	public static LinkedList<HttpStringPart> createGetGroupParams(String userid, String type,
			String groupID) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("userid", userid));
		pas.add(new HttpStringPart("type", type));
		pas.add(new HttpStringPart("groupid", groupID));
		pas.add(new HttpStringPart("province", "青海"));
		return pas;
	}

	/**
	 * Three parts, ending with the same fixed province value.
	 */
	public static LinkedList<HttpStringPart> createGroupMemberListParams(String groupid, String type) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("groupid", groupid));
		pas.add(new HttpStringPart("type", type));
		pas.add(new HttpStringPart("province", "青海"));
		return pas;
	}

	/**
	 * Two parts, group id then user id, with no province part.
	 */
	public static LinkedList<HttpStringPart> creatQuitGroupParams(String groupid, String userId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("groupid", groupid));
		pas.add(new HttpStringPart("userid", userId));
		return pas;
	}

	public static LinkedList<HttpStringPart> createInviteMemberParams(String groupid) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("groupid", groupid));
		return pas;
	}

	/**
	 * The description is sent under the short key desc.
	 */
	public static LinkedList<HttpStringPart> creatNewGroupParams(String name, String description) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("name", name));
		pas.add(new HttpStringPart("desc", description));
		return pas;
	}

	/**
	 * The group id is sent under id, not groupid as in the other group requests.
	 */
	public static LinkedList<HttpStringPart> creatDissolveGroupParams(String groupid) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("id", groupid));
		return pas;
	}

	/**
	 * The search key is sent under name, the same key createNewGroupParams uses for a group's
	 * name.
	 */
	public static LinkedList<HttpStringPart> createSearchGroupParams(String key) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("name", key));
		return pas;
	}

	/**
	 * Three string parts, passed through unchanged.
	 */
	public static LinkedList<HttpStringPart> createInviteGroupParams(String gId, String userId,
			String userName) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("groupid", gId));
		pas.add(new HttpStringPart("userid", userId));
		pas.add(new HttpStringPart("username", userName));
		return pas;
	}

	public static LinkedList<HttpStringPart> creatAddGroupTask(String gId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("groupid", gId));
		return pas;
	}

	/**
	 * The year string is the only part.
	 */
	public static LinkedList<HttpStringPart> createMonthScoreRecordsParams(String year) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("year", year));
		return pas;
	}

	/**
	 * The key here is pagesize without an underscore, unlike the page_size used by the other paged
	 * requests.
	 */
	public static LinkedList<HttpStringPart> createGetPlatformParams(long minId, int size) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("msgid", String.valueOf(minId)));
		pas.add(new HttpStringPart("pagesize", String.valueOf(size)));
		return pas;
	}

	/**
	 * The type string is sent under showtype.
	 */
	public static LinkedList<HttpStringPart> createGetContactParams(String type) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("showtype", type));
		return pas;
	}

	/**
	 * The argument is sent under the key shareusers.
	 */
	public static LinkedList<HttpStringPart> createGetShareParams(String class_image) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("shareusers", class_image));
		return pas;
	}

	public static LinkedList<HttpStringPart> createDeleteDiscussParams(String wbId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("wbid", wbId));
		return pas;
	}

	/**
	 * Three parts: the comment id under id, the discussion under wbid and the class under classid.
	 */
	public static LinkedList<HttpStringPart> createDeleteDiscussCommentParams(String cId,
			String wbId, String classId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("id", cId));
		pas.add(new HttpStringPart("wbid", wbId));
		pas.add(new HttpStringPart("classid", classId));
		return pas;
	}

	/**
	 * The id string is sent as msgid without conversion.
	 */
	public static LinkedList<HttpStringPart> createDeleteSafeSmsParams(String id) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("msgid", id));
		return pas;
	}

	public static LinkedList<HttpStringPart> createJSInOrOutSmsParams(String studentId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("id", studentId));
		return pas;
	}

	/**
	 * Three string parts; the first argument goes under id.
	 */
	public static LinkedList<HttpStringPart> createDeleteAlbumParams(String studentId,
			String classId, String type) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("id", studentId));
		pas.add(new HttpStringPart("classid", classId));
		pas.add(new HttpStringPart("type", type));
		return pas;
	}

	/**
	 * Four parts; the same as the album delete request plus albumid.
	 */
	public static LinkedList<HttpStringPart> createDeleteAlbumPhotoParams(String studentId,
			String albumId, String classId, String type) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("id", studentId));
		pas.add(new HttpStringPart("albumid", albumId));
		pas.add(new HttpStringPart("classid", classId));
		pas.add(new HttpStringPart("type", type));
		return pas;
	}

	/**
	 * The quantity is already text and is sent as changeNum.
	 */
	public static LinkedList<HttpStringPart> exchangeGiftParams(String giftId, String num) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("id", giftId));
		pas.add(new HttpStringPart("changeNum", num));
		return pas;
	}

	/**
	 * page_size is the literal "25", the same text that String.valueOf(25) gives elsewhere.
	 */
	public static LinkedList<HttpStringPart> exchangeHistoryParams(String groupId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		pas.add(new HttpStringPart("id", groupId));
		pas.add(new HttpStringPart("page_size", "25"));
		return pas;
	}

	/**
	 * The numeric file id is rendered in decimal under file_id.
	 */
	public static LinkedList<HttpStringPart> delDiskfileParams(long mFileId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();
		pas.add(new HttpStringPart("file_id", String.valueOf(mFileId)));
		return pas;
	}

	public static LinkedList<HttpStringPart> createLinkmanParams(String zvClassId) {
		LinkedList<HttpStringPart> pas = new LinkedList<HttpStringPart>();

		pas.add(new HttpStringPart("classId", zvClassId));
		return pas;
	}

	/**
	 * Collects the fields of an outgoing message through setters that each return this, so calls
	 * can be chained in any order before build(). A field that is never set keeps its Java
	 * default: 0 for the numbers and null for the strings.
	 */
	public static class SendSmsBuilder {

		private int smsType;
		private long senderId;
		private int sendMode;
		private String receivedClassIds;
		private long replyedSmsId;
		private String sendTime;
		private String content;
		private String receiverIds;

		public SendSmsBuilder setSmsType(int smsType) {
			this.smsType = smsType;
			return this;
		}

		public SendSmsBuilder setSenderId(long senderId) {
			this.senderId = senderId;
			return this;
		}

		public SendSmsBuilder setSendMode(int sendMode) {
			this.sendMode = sendMode;
			return this;
		}

		/**
		 * The value is stored in receiverIds, which build() emits as recivid; receivedClassIds is
		 * filled only by setReceivedClassIds.
		 */
		public SendSmsBuilder setReceiverIds(String receivedClassIds) {
			this.receiverIds = receivedClassIds;
			return this;
		}

		public SendSmsBuilder setReceivedClassIds(String receivedClassIds) {
			this.receivedClassIds = receivedClassIds;
			return this;
		}

		public SendSmsBuilder setReplyedSmsId(long replyedSmsId) {
			this.replyedSmsId = replyedSmsId;
			return this;
		}

		public SendSmsBuilder setSendTime(String sendTime) {
			this.sendTime = sendTime;
			return this;
		}

		public SendSmsBuilder setContent(String content) {
			this.content = content;
			return this;
		}
		/**
		 * Emits nine parts in this order: msgtype, sendid, sendmode, recivclassid, recivid, msgid,
		 * sendtime, messagecontent, username. The builder's fields are not reset, so a second
		 * build() returns an equal list. An unset replyedSmsId is sent as "0".
		 */
		public LinkedList<HttpStringPart> build() {
			LinkedList<HttpStringPart> params = new LinkedList<HttpStringPart>();
			params.add(new HttpStringPart("msgtype", String.valueOf(smsType)));
			params.add(new HttpStringPart("sendid", String.valueOf(senderId)));
			params.add(new HttpStringPart("sendmode", String.valueOf(sendMode)));
			// String.valueOf turns an unset (null) class-id or receiver-id string into the text
			// "null", whereas sendTime and content below are passed as is and stay null when
			// unset.
			params.add(new HttpStringPart("recivclassid", String.valueOf(receivedClassIds)));
			params.add(new HttpStringPart("recivid", String.valueOf(receiverIds)));
			params.add(new HttpStringPart("msgid", String.valueOf(replyedSmsId)));
			params.add(new HttpStringPart("sendtime", sendTime));
			params.add(new HttpStringPart("messagecontent", content));
			// The username part is always present with an empty value, whatever the builder holds.
			params.add(new HttpStringPart("username", ""));
			return params;
		}
	}
}
