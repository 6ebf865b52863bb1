/*
 * Stand-in for the school's servers (not part of the app): notices, grades and comments sent as
 * text, picture or voice ("sendMsgAtt", "send_box_att", "receive_box_att", whose listing marks them
 * read; the unread ones count in SmsApi's "getnoticenum"), message templates
 * ("getTemplate", "createTemplate") and the card-swipe attendance ("getRecordByStudent", "getAttendanceRecord", "getStudentRecord").
 * Swipes come from the school gates, not the app: swipe(..) records one.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NoticeApi {

	/** A sent message; box type = the msgtype sent + 1 (3 notice, 4 comment, 5 grade, 6 homework). */
	private static final class Message {
		long id;
		int boxType;
		Store.User sender;
		List<Long> receivers = new ArrayList<Long>();
		String timestamp;
		String content;
		String contentType;
		String length;
		/** The receivers whose receive_box_att listing has shown it (read). */
		final Set<Long> seen = new HashSet<Long>();
	}

	private static final class Template {
		long id;
		long userId;
		String content;
	}

	/** One card swipe: time "yyyy-MM-dd HH:mm:ss", type "0" in, "1" out. */
	private static final class Swipe {
		long studentId;
		String time;
		String type;
	}

	/** The instance of the newest stand-in, which swipe(..) records into. */
	private static NoticeApi current;

	private final Store s;
	private final List<Message> messages = new ArrayList<Message>();
	private final List<Template> templates = new ArrayList<Template>();
	private final List<Swipe> swipes = new ArrayList<Swipe>();
	private long nextId = 1;

	NoticeApi(StubServer server) {
		s = server.store;
		server.terminal("sendMsgAtt", true, this::send);
		server.terminal("send_box_att", true, this::sendBox);
		server.terminal("receive_box_att", true, this::receiveBox);
		server.terminal("getTemplate", true, this::getTemplates);
		server.terminal("createTemplate", true, this::createTemplate);
		server.terminal("getRecordByStudent", true, this::recordByStudent);
		server.terminal("getAttendanceRecord", true, this::classRecord);
		server.terminal("getStudentRecord", true, this::studentRecord);
		current = this;
	}

	/** Records a card swipe of the student at time ("yyyy-MM-dd HH:mm:ss"), type "0" in, "1" out. */
	public static void swipe(long studentId, String time, String type) {
		NoticeApi api = current;
		synchronized (api.s) {
			Swipe w = new Swipe();
			w.studentId = studentId;
			w.time = time;
			w.type = type;
			api.swipes.add(w);
		}
	}

	/** Messages of the box type to u's child (0: any child) not yet shown by receive_box_att. */
	int unread(Store.User u, long child, int boxType) {
		int n = 0;
		for (Message m : messages) {
			for (Long id : m.receivers) {
				if (m.boxType == boxType && !m.seen.contains(id) && (child == 0 ? u.children.contains(id) : id == child)) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/**
	 * recivid = comma-separated contact ids (students' home contacts, or teachers); text in
	 * messagecontent (contentType -1), else the file part "fileuploads" (0 picture, 1 voice).
	 */
	private JsonObject send(Req r) {
		List<Long> receivers = new ArrayList<Long>();
		for (String id : r.get("recivid").split(",")) {
			if (!id.trim().isEmpty()) {
				receivers.add(Long.valueOf(id.trim()));
			}
		}
		if (receivers.isEmpty()) {
			return result(0, "请选择接收人");
		}
		Message m = new Message();
		m.contentType = r.get("contentType");
		Req.Part file = r.files.get("fileuploads");
		if ("-1".equals(m.contentType)) {
			m.content = r.get("messagecontent");
			if (m.content == null || m.content.trim().isEmpty()) {
				return result(0, "内容不能为空");
			}
		} else if (file == null || file.data.length == 0) {
			return result(0, "附件不能为空");
		} else {
			String key = "notice/" + nextId + ("1".equals(m.contentType) ? ".spx" : ".jpg");
			s.files.put(key, file.data);
			m.content = StubServer.url("/classSpace/upload/" + key);
		}
		m.id = nextId++;
		m.boxType = Integer.parseInt(r.get("msgtype")) + 1;
		m.sender = r.user;
		m.receivers = receivers;
		String time = r.get("sendtime");
		m.timestamp = time == null || time.isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : time;
		m.length = r.get("length");
		messages.add(0, m);
		return result(1, "发送成功");
	}

	/** The messages of the box type and month ("yyyyMM"), newest first, matching keystring, older than msgid if > 0. */
	private List<Message> box(Req r, java.util.function.Predicate<Message> mine) {
		int type = Integer.parseInt(r.get("query_type"));
		String month = r.get("month");
		String key = r.get("keystring");
		long before = Long.parseLong(r.get("msgid"));
		int size = Integer.parseInt(r.get("page_size"));
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages) {
			if (list.size() < size && mine.test(m) && m.boxType == type
					&& m.timestamp.substring(0, 7).replace("-", "").equals(month)
					&& (key == null || key.isEmpty() || ("-1".equals(m.contentType) && m.content.contains(key)))
					&& (before <= 0 || m.id < before)) {
				list.add(m);
			}
		}
		return list;
	}

	private JsonObject sendBox(Req r) {
		JsonArray list = new JsonArray();
		for (Message m : box(r, m -> m.sender == r.user)) {
			JsonObject o = item(m);
			o.addProperty("msg_type", String.valueOf(m.boxType));
			o.addProperty("receiver", "共" + m.receivers.size() + "人");
			list.add(o);
		}
		JsonObject o = result(1, "");
		o.add("msglist", list);
		return o;
	}

	/** For the student (studentId, a parent's child) or the account itself. */
	private JsonObject receiveBox(Req r) {
		long student = Long.parseLong(r.get("studentId"));
		JsonArray list = new JsonArray();
		for (Message m : box(r, m -> m.receivers.contains(student) || m.receivers.contains(r.user.id))) {
			m.seen.add(student);
			JsonObject o = item(m);
			o.addProperty("senderid", String.valueOf(m.sender.id));
			o.addProperty("sendername", m.sender.name);
			list.add(o);
		}
		JsonObject o = result(1, "");
		o.add("msglist", list);
		return o;
	}

	private static JsonObject item(Message m) {
		JsonObject o = new JsonObject();
		o.addProperty("msg_id", String.valueOf(m.id));
		o.addProperty("timestamp", m.timestamp);
		o.addProperty("content", m.content);
		o.addProperty("contentType", m.contentType);
		o.addProperty("length", m.length == null ? "" : m.length);
		return o;
	}

	/** The account's templates in the order saved; id = "0" from the first, else after that id. */
	private JsonObject getTemplates(Req r) {
		long after = Long.parseLong(r.get("id"));
		int size = Integer.parseInt(r.get("page_size"));
		JsonArray list = new JsonArray();
		for (Template t : templates) {
			if (t.userId == r.user.id && t.id > after && list.size() < size) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(t.id));
				o.addProperty("content", t.content);
				list.add(o);
			}
		}
		JsonObject o = result(1, "");
		o.add("templateList", list);
		return o;
	}

	private JsonObject createTemplate(Req r) {
		String content = r.get("content");
		if (content == null || content.trim().isEmpty()) {
			return result(0, "模板内容不能为空");
		}
		Template t = new Template();
		t.id = nextId++;
		t.userId = r.user.id;
		t.content = content;
		templates.add(t);
		return result(1, "已保存至模板");
	}

	/** The student's swipes of recordMonth ("yyyyMM"), one array a day. */
	private JsonObject recordByStudent(Req r) {
		long student = Long.parseLong(r.get("studentId"));
		String month = r.get("recordMonth");
		Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
		for (Swipe w : swipes) {
			String day = w.time.substring(0, 10).replace("-", "");
			if (w.studentId == student && day.startsWith(month)) {
				JsonObject o = new JsonObject();
				o.addProperty("recordDay", Long.parseLong(day));
				o.addProperty("recordDate", w.time.substring(11));
				days.computeIfAbsent(day, k -> new JsonArray()).add(o);
			}
		}
		JsonArray list = new JsonArray();
		days.values().forEach(list::add);
		JsonObject o = result(1, "");
		o.add("recordList", list);
		return o;
	}

	/** The class's students with swipes on recordDate ("yyyyMMdd") and those without. */
	private JsonObject classRecord(Req r) {
		long classId = Long.parseLong(r.get("classId"));
		String day = r.get("recordDate");
		JsonArray with = new JsonArray();
		JsonArray without = new JsonArray();
		for (Store.Student st : s.students.values()) {
			if (st.classId == classId) {
				int count = daySwipes(st.id, day).size();
				JsonObject o = new JsonObject();
				o.addProperty("studentId", String.valueOf(st.id));
				o.addProperty("studentName", st.name);
				o.addProperty("recordCount", count);
				(count > 0 ? with : without).add(o);
			}
		}
		JsonObject o = result(1, "");
		o.add("recordList", with);
		o.add("noRecordList", without);
		return o;
	}

	private JsonObject studentRecord(Req r) {
		JsonArray list = new JsonArray();
		for (Swipe w : daySwipes(Long.parseLong(r.get("studentId")), r.get("recordDate"))) {
			JsonObject o = new JsonObject();
			o.addProperty("recordDate", w.time.substring(11));
			o.addProperty("recordType", w.type);
			list.add(o);
		}
		JsonObject o = result(1, "");
		o.add("recordList", list);
		return o;
	}

	private List<Swipe> daySwipes(long student, String day) {
		List<Swipe> list = new ArrayList<Swipe>();
		for (Swipe w : swipes) {
			if (w.studentId == student && w.time.substring(0, 10).replace("-", "").equals(day)) {
				list.add(w);
			}
		}
		list.sort((a, b) -> a.time.compareTo(b.time));
		return list;
	}
}
