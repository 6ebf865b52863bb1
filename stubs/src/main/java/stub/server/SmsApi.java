/*
 * Stand-in for the school's servers (not part of the app): school SMS. Terminal "sendmsg",
 * "receive_box", "send_box", "fav_box" (with paging, months and searches), "readMsg", "fav_msg",
 * "cancelfav_msg", "del_receive_box", "del_send_box", "del_pa", "getgroupinfo" (SMS contacts and a
 * teacher's classes) and "getnoticenum" (the unread messages here, and a parent's unread notices
 * kept by NoticeApi). Message types: 1 work SMS, 7 a teacher's reply to one; 2 notice, 3 comment,
 * 4 scores, 10 homework, 8 a parent's message to a teacher; SAFE the school's safe-arrival notices,
 * seeded one per student for the current month. Test hook: deliver(..), via StubServer.deliver.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SmsApi {

	static final int SAFE = 9;

	/** One delivery of a message: to an account, or to a student's parents. */
	private static final class To {
		final Store.User user;
		final Store.Student student;
		boolean read;
		boolean deleted;

		To(Store.User user, Store.Student student) {
			this.user = user;
			this.student = student;
		}
	}

	private static final class Msg {
		long id;
		int type;
		Store.User sender;
		long studentId;
		String content;
		String time;
		String month;
		String receiver;
		boolean senderDeleted;
		final List<To> to = new ArrayList<To>();
	}

	/** A favourite: the snapshot fav_msg sends, kept per account. */
	private static final class Fav {
		long msgId;
		int type;
		long senderId;
		String sender;
		String content;
		String date;
		long studentId;
	}

	private final Store s;
	private final NoticeApi notices;
	private final Map<Long, Msg> msgs = new LinkedHashMap<Long, Msg>();
	private final Map<Store.User, Map<Long, Fav>> favs = new LinkedHashMap<Store.User, Map<Long, Fav>>();
	private long nextId = 1;

	SmsApi(StubServer server) {
		s = server.store;
		notices = server.notices;
		for (Store.Student st : s.students.values()) {
			Msg m = newMsg(SAFE, null, st.id, st.name + "已于今天07:45安全到校。");
			m.receiver = st.name;
			m.to.add(new To(null, st));
		}
		server.terminal("sendmsg", true, this::send);
		server.terminal("receive_box", true, r -> list(r, inbox(r.user), false));
		server.terminal("send_box", true, r -> list(r, outbox(r.user), true));
		server.terminal("fav_box", true, this::favBox);
		server.terminal("readMsg", true, this::read);
		server.terminal("fav_msg", true, this::fav);
		server.terminal("cancelfav_msg", true, this::cancelFav);
		server.terminal("del_receive_box", true, r -> delete(r, r.get("id"), false));
		server.terminal("del_pa", true, r -> delete(r, r.get("msgid"), false));
		server.terminal("del_send_box", true, r -> delete(r, r.get("id"), true));
		server.terminal("getgroupinfo", true, this::groups);
		server.terminal("getnoticenum", true, this::noticeNum);
	}

	/** The school sends u a message of the type, unread: a parent's goes to the children. */
	void deliver(Store.User u, int type) {
		Msg m = newMsg(type, null, 0, "学校发来的消息");
		m.receiver = u.name;
		for (Store.Student st : s.childrenOf(u)) {
			m.to.add(new To(null, st));
		}
		if (m.to.isEmpty()) {
			m.to.add(new To(u, null));
		}
	}

	/** u's unread, undeleted received messages of the query_type box; a parent's for the child (0: any). */
	private int unread(Store.User u, long child, int queryType) {
		int n = 0;
		for (Msg m : msgs.values()) {
			To t = delivery(m, u);
			n += t != null && !t.read && inQuery(queryType, m.type)
					&& (child == 0 || t.student == null || t.student.id == child) ? 1 : 0;
		}
		return n;
	}

	/**
	 * A teacher's unread work and home-school messages; a parent's five kinds (query_type 3 to 7), SMS
	 * and notices together, of the child in studentId, or of every child when it is not sent.
	 */
	private JsonObject noticeNum(Req r) {
		JsonObject o = result(1, "成功");
		if (r.user.type == 1) {
			o.addProperty("jobmsg_count", unread(r.user, 0, 1));
			o.addProperty("homemsg_count", unread(r.user, 0, 2));
			return o;
		}
		long child = r.get("studentId") == null ? 0 : r.getLong("studentId");
		String[] keys = { "notice_count", "remark_count", "score_count", "homework_count", "safemsg_count" };
		int sum = 0;
		for (int i = 0; i < keys.length; i++) {
			int n = unread(r.user, child, i + 3) + notices.unread(r.user, child, i + 3);
			o.addProperty(keys[i], n);
			sum += n;
		}
		o.addProperty("homemsg_count", sum);
		return o;
	}

	private Msg newMsg(int type, Store.User sender, long studentId, String content) {
		Msg m = new Msg();
		m.id = nextId++;
		m.type = type;
		m.sender = sender;
		m.studentId = studentId;
		m.content = content;
		Date now = new Date();
		m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		m.month = new SimpleDateFormat("yyyyMM").format(now);
		msgs.put(m.id, m);
		return m;
	}

	/** The undeleted delivery of m to u: to u, or to one of u's children. */
	private To delivery(Msg m, Store.User u) {
		for (To t : m.to) {
			if (!t.deleted && (t.user == u || (t.student != null && u.children.contains(t.student.id)))) {
				return t;
			}
		}
		return null;
	}

	private List<Msg> inbox(Store.User u) {
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : msgs.values()) {
			if (delivery(m, u) != null) {
				list.add(m);
			}
		}
		return list;
	}

	private List<Msg> outbox(Store.User u) {
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : msgs.values()) {
			if (m.sender == u && !m.senderDeleted) {
				list.add(m);
			}
		}
		return list;
	}

	private static boolean isWork(int type) {
		return type == 1 || type == 7;
	}

	/** query_type: 1 work, 2 home-school, 3 notice, 4 comment, 5 scores, 6 homework, 7 safe-school. */
	private static boolean inQuery(int queryType, int type) {
		switch (queryType) {
		case 1:
			return isWork(type);
		case 2:
			return !isWork(type) && type != SAFE;
		case 3:
			return type == 2;
		case 4:
			return type == 3;
		case 5:
			return type == 4;
		case 6:
			return type == 10;
		case 7:
			return type == SAFE;
		default:
			return false;
		}
	}

	/** Newest first, ids below msgid when it is not 0, at most page_size. */
	private static JsonObject page(Req r, List<JsonObject> items) {
		long before = r.getLong("msgid");
		int size = Integer.parseInt(r.get("page_size"));
		JsonArray list = new JsonArray();
		for (int i = items.size() - 1; i >= 0 && list.size() < size; i--) {
			if (before == 0 || items.get(i).get("msg_id").getAsLong() < before) {
				list.add(items.get(i));
			}
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private static boolean matches(Req r, String... texts) {
		String key = r.get("keystring");
		if (key == null || key.isEmpty()) {
			return true;
		}
		for (String t : texts) {
			if (t != null && t.contains(key)) {
				return true;
			}
		}
		return false;
	}

	private JsonObject list(Req r, List<Msg> box, boolean sent) {
		int queryType = Integer.parseInt(r.get("query_type"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Msg m : box) {
			String sender = m.sender == null ? s.school.name : m.sender.name;
			if (inQuery(queryType, m.type) && m.month.equals(r.get("month")) && matches(r, m.content, sender, m.receiver)) {
				To t = delivery(m, r.user);
				items.add(item(m.id, m.content, m.sender == null ? 0 : m.sender.id, sender, m.type,
						t != null && t.student != null ? t.student.id : m.studentId, m.time, sent ? m.receiver : ""));
			}
		}
		return page(r, items);
	}

	private static JsonObject item(long id, String content, long senderId, String sender, int type, long studentId,
			String time, String receiver) {
		JsonObject o = new JsonObject();
		o.addProperty("msg_id", id);
		o.addProperty("content", content);
		o.addProperty("senderid", senderId);
		o.addProperty("sendername", sender);
		o.addProperty("msg_type", type);
		o.addProperty("student_id", studentId);
		o.addProperty("timestamp", time);
		o.addProperty("receiver", receiver);
		return o;
	}

	/** The favourites have no month: query_type 1 the work ones, 2 the others. */
	private JsonObject favBox(Req r) {
		int queryType = Integer.parseInt(r.get("query_type"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (Fav f : favs.getOrDefault(r.user, new LinkedHashMap<Long, Fav>()).values()) {
			if (isWork(f.type) == (queryType == 1) && matches(r, f.content, f.sender)) {
				items.add(item(f.msgId, f.content, f.senderId, f.sender, f.type, f.studentId, f.date, ""));
			}
		}
		return page(r, items);
	}

	/**
	 * sendmode 0: recivid are account ids (teachers, or a parent replied to) or student ids (the
	 * student's parents); sendmode 1: recivclassid are the sender's classes, every student's parents.
	 */
	private JsonObject send(Req r) {
		int type = Integer.parseInt(r.get("msgtype"));
		String content = r.get("messagecontent");
		if (content == null || content.trim().isEmpty()) {
			return result(0, "短信内容不能为空");
		}
		// sendid is the account's user id: a teacher's own id, a parent's child's id.
		String sendId = r.get("sendid");
		if (!(String.valueOf(r.user.id).equals(sendId) || r.user.children.contains(Long.parseLong(sendId)))
				|| (r.user.type == 3) != (type == 8)
				|| !Arrays.asList(1, 2, 3, 4, 7, 8, 10).contains(type)) {
			return result(0, "无权发送该类短信");
		}
		List<To> to = new ArrayList<To>();
		List<String> names = new ArrayList<String>();
		if ("1".equals(r.get("sendmode"))) {
			for (String id : ids(r.get("recivclassid"))) {
				Store.Clazz c = s.classes.get(Long.parseLong(id));
				if (c == null || !r.user.classIds.contains(c.id)) {
					return result(0, "班级不存在");
				}
				names.add(c.name);
				for (Store.Student st : s.students.values()) {
					if (st.classId == c.id) {
						to.add(new To(null, st));
					}
				}
			}
		} else {
			for (String id : ids(r.get("recivid"))) {
				Store.User u = s.users.get(Long.parseLong(id));
				Store.Student st = s.students.get(Long.parseLong(id));
				if (u == null && st == null) {
					return result(0, "收件人不存在");
				}
				names.add(u != null ? u.name : st.name);
				to.add(new To(u, u != null ? null : st));
			}
		}
		if (to.isEmpty()) {
			return result(0, "请选择收件人");
		}
		List<Store.Student> children = s.childrenOf(r.user);
		Msg m = newMsg(type, r.user, children.isEmpty() ? 0 : children.get(0).id, content);
		m.receiver = String.join(",", names);
		m.to.addAll(to);
		return result(1, "发送成功");
	}

	private static List<String> ids(String text) {
		List<String> list = new ArrayList<String>();
		for (String id : (text == null ? "" : text).split(",")) {
			if (!id.trim().isEmpty()) {
				list.add(id.trim());
			}
		}
		return list;
	}

	private JsonObject read(Req r) {
		Msg m = msgs.get(r.getLong("msgId"));
		if (m == null) {
			return result(0, "短信不存在");
		}
		To t = delivery(m, r.user);
		if (t != null) {
			t.read = true;
		}
		return result(1, "已读");
	}

	private JsonObject fav(Req r) {
		Map<Long, Fav> mine = favs.computeIfAbsent(r.user, u -> new LinkedHashMap<Long, Fav>());
		long id = r.getLong("msg_id");
		Msg m = msgs.get(id);
		if (m == null) {
			return result(0, "短信不存在");
		}
		if (mine.containsKey(id)) {
			return result(0, "该短信已收藏");
		}
		Fav f = new Fav();
		f.msgId = id;
		f.type = m.type;
		f.senderId = Long.parseLong(r.get("send_id"));
		f.sender = r.get("send_name");
		f.content = r.get("send_content");
		f.date = r.get("send_date");
		f.studentId = Long.parseLong(r.get("student_id"));
		mine.put(id, f);
		return result(1, "收藏成功");
	}

	private JsonObject cancelFav(Req r) {
		Map<Long, Fav> mine = favs.get(r.user);
		if (mine == null || mine.remove(r.getLong("msg_id")) == null) {
			return result(0, "未收藏该短信");
		}
		return result(1, "已取消收藏");
	}

	/** Removes a message from the caller's inbox (or safe-school box), or from the caller's outbox. */
	private JsonObject delete(Req r, String id, boolean sent) {
		Msg m = id == null ? null : msgs.get(Long.parseLong(id.trim()));
		To t = m == null ? null : delivery(m, r.user);
		if (sent && m != null && m.sender == r.user && !m.senderDeleted) {
			m.senderDeleted = true;
		} else if (!sent && t != null) {
			t.deleted = true;
		} else {
			return result(0, "短信不存在");
		}
		return result(1, "删除成功");
	}

	/**
	 * grouptype 1: the teacher's classes. Else type 1 the work contacts (the school's teachers), type
	 * 2 the home-school ones: a teacher's classes with their students, a parent's children's classes
	 * with their teachers.
	 */
	private JsonObject groups(Req r) {
		JsonArray list = new JsonArray();
		boolean classesOnly = "1".equals(r.get("grouptype"));
		if (!classesOnly && "1".equals(r.get("type"))) {
			JsonArray members = new JsonArray();
			for (Store.User u : s.users.values()) {
				if (u.type == 1) {
					members.add(member(u.id, u.name, u.phone, 1));
				}
			}
			list.add(group(s.school.id, s.school.name, members));
		} else {
			for (Store.Clazz c : s.classesOf(r.user)) {
				JsonArray members = new JsonArray();
				if (!classesOnly && r.user.type == 1) {
					for (Store.Student st : s.students.values()) {
						if (st.classId == c.id) {
							members.add(member(st.id, st.name, st.tel, 3));
						}
					}
				} else if (!classesOnly) {
					for (Store.User u : s.users.values()) {
						if (u.type == 1 && u.classIds.contains(c.id)) {
							members.add(member(u.id, u.name, u.phone, 1));
						}
					}
				}
				list.add(group(c.id, c.name, members));
			}
		}
		JsonObject o = result(1, "成功");
		o.add("groupList", list);
		return o;
	}

	static JsonObject group(long id, String name, JsonArray members) {
		JsonObject g = new JsonObject();
		g.addProperty("group_id", id);
		g.addProperty("group_name", name);
		g.addProperty("group_members_count", members.size());
		g.add("group_members", members);
		return g;
	}

	private static JsonObject member(long id, String name, String tel, int type) {
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("name", name);
		m.addProperty("tel", tel);
		m.addProperty("order_des", "已订购");
		m.addProperty("order_status", 0);
		m.addProperty("province_add", "");
		m.addProperty("type", type);
		return m;
	}
}
