/*
 * Stand-in for the school's servers (not part of the app): the main screen's pages. Terminal
 * "getAdPicture", "eduProduct", "getgroupinfo" (a teacher's classes, and the SMS contacts),
 * "getGroupList" (class contacts), "getnoticenum" (unread counts) and "clientinvite".
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MainApi {

	/** Unread counts a teacher (by user id) or a child (by student id) has, by getnoticenum key. */
	private static final String[] TEACHER_COUNTS = { "homemsg_count", "jobmsg_count" };
	private static final String[] CHILD_COUNTS = { "safemsg_count", "notice_count", "homework_count", "score_count",
			"remark_count" };

	private static MainApi current;

	private final Store s;
	/** The banner: {picUrl, type, addUrl, interfaceName, params}. */
	private final List<String[]> ads = new ArrayList<String[]>();
	/** eduProduct params -> page path. */
	private final Map<String, String> products = new HashMap<String, String>();
	private final Map<Long, Map<String, Integer>> unread = new HashMap<Long, Map<String, Integer>>();
	/** Invited contact ids, in order. */
	final List<Long> invites = new ArrayList<Long>();

	MainApi(StubServer server) {
		s = server.store;
		current = this;
		page("ad/1.html", "校园开放日");
		page("edu/weike.html", "微课堂");
		ads.add(new String[] { "/classSpace/upload/ad/1.png", "1", StubServer.url("/classSpace/upload/ad/1.html"), "", "" });
		ads.add(new String[] { "/classSpace/upload/ad/2.png", "2", "", "eduProduct", "weike" });
		products.put("weike", "/classSpace/upload/edu/weike.html");
		server.terminal("getAdPicture", true, this::ads);
		server.terminal("eduProduct", true, this::eduProduct);
		server.terminal("getgroupinfo", true, this::groupInfo);
		server.terminal("getGroupList", true, this::groupList);
		server.terminal("getnoticenum", true, this::noticeNum);
		server.terminal("clientinvite", true, this::invite);
	}

	/**
	 * Sets an unread count of the newest stand-in: id is a teacher's user id or a child's student
	 * id, field a getnoticenum key (e.g. "notice_count"). Messages of other areas land here.
	 */
	public static void setUnread(long id, String field, int count) {
		synchronized (current.s) {
			current.counts(id).put(field, count);
		}
	}

	private void page(String path, String title) {
		s.files.put(path, ("<html><head><title>" + title + "</title></head><body>" + title + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject ads(Req r) {
		JsonArray list = new JsonArray();
		for (String[] ad : ads) {
			JsonObject o = new JsonObject();
			o.addProperty("picUrl", StubServer.url(ad[0]));
			o.addProperty("type", ad[1]);
			o.addProperty("addUrl", ad[2]);
			o.addProperty("interfaceName", ad[3]);
			o.addProperty("params", ad[4]);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private JsonObject eduProduct(Req r) {
		String path = products.get(r.get("params"));
		if (path == null) {
			return result(0, "产品不存在");
		}
		JsonObject o = result(1, "成功");
		o.addProperty("url", StubServer.url(path));
		return o;
	}

	/** type=2&grouptype=1: the teacher's classes; grouptype=0: contacts of type 1 (work) or 2 (home-school). */
	private JsonObject groupInfo(Req r) {
		JsonArray groups = new JsonArray();
		boolean classes = "1".equals(r.get("grouptype"));
		long only = r.get("groupid") == null ? 0 : r.getLong("groupid");
		if (classes || "2".equals(r.get("type"))) {
			for (Store.Clazz c : s.classesOf(r.user)) {
				if (only != 0 && only != c.id) {
					continue;
				}
				JsonObject g = group(c.id, c.name);
				if (!classes) {
					JsonArray members = g.getAsJsonArray("group_members");
					if (r.user.type == 1) {
						for (Store.Student st : s.students.values()) {
							if (st.classId == c.id) {
								members.add(member(st.id, st.name, st.tel, 3));
							}
						}
					} else {
						for (Store.User t : teachersOf(c.id)) {
							members.add(member(t.id, t.name, t.phone, 1));
						}
					}
					g.addProperty("group_members_count", members.size());
				}
				groups.add(g);
			}
		} else if (r.user.type == 1) {
			JsonObject g = group(s.school.id, s.school.name);
			JsonArray members = g.getAsJsonArray("group_members");
			for (Store.User u : s.users.values()) {
				if (u.type == 1 && u != r.user) {
					members.add(member(u.id, u.name, u.phone, 1));
				}
			}
			g.addProperty("group_members_count", members.size());
			groups.add(g);
		}
		JsonObject o = result(1, "成功");
		o.add("groupList", groups);
		return o;
	}

	private static JsonObject group(long id, String name) {
		JsonObject g = new JsonObject();
		g.addProperty("group_id", id);
		g.addProperty("group_name", name);
		g.addProperty("group_members_count", 0);
		g.add("group_members", new JsonArray());
		return g;
	}

	private JsonObject member(long id, String name, String tel, int type) {
		boolean ordered = s.userByPhone(tel) != null;
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("name", name);
		m.addProperty("order_des", ordered ? "已开通" : "未开通");
		m.addProperty("order_status", ordered ? 0 : 1);
		m.addProperty("province_add", "");
		m.addProperty("tel", tel);
		m.addProperty("type", type);
		return m;
	}

	private List<Store.User> teachersOf(long classId) {
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : s.users.values()) {
			if (u.type == 1 && u.classIds.contains(classId)) {
				list.add(u);
			}
		}
		return list;
	}

	/** The class's teachers (userid = user id) and parents (userid = account name), and its class group. */
	private JsonObject groupList(Req r) {
		long classId = r.getLong("classId");
		Store.Clazz c = s.classes.get(classId);
		if (c == null || !s.classesOf(r.user).contains(c)) {
			JsonObject o = result(0, "班级不存在");
			o.addProperty("code", "-1");
			return o;
		}
		JsonArray teachers = new JsonArray();
		for (Store.User t : teachersOf(classId)) {
			teachers.add(linkman(String.valueOf(t.id), t.name, "1", t.phone, "1"));
		}
		JsonArray parents = new JsonArray();
		for (Store.Student st : s.students.values()) {
			if (st.classId == classId) {
				boolean ordered = s.userByPhone(st.tel) != null;
				parents.add(linkman(st.tel, st.parentName, "3", st.tel, ordered ? "1" : "0"));
			}
		}
		JsonArray all = new JsonArray();
		all.addAll(teachers);
		all.addAll(parents);
		JsonObject g = new JsonObject();
		g.addProperty("id", String.valueOf(c.id));
		g.addProperty("name", c.name);
		g.addProperty("desc", c.name);
		g.addProperty("type", 1);
		g.addProperty("role", 3000);
		g.add("userList", all);
		JsonArray groups = new JsonArray();
		groups.add(g);
		JsonObject o = result(1, "成功");
		o.addProperty("code", "0");
		o.addProperty("value", "成功");
		o.add("teacherList", teachers);
		o.add("parentList", parents);
		o.add("defaultGroupList", groups);
		o.add("createGroupList", new JsonArray());
		return o;
	}

	private static JsonObject linkman(String userid, String name, String role, String phone, String isorder) {
		JsonObject m = new JsonObject();
		m.addProperty("userid", userid);
		m.addProperty("name", name);
		m.addProperty("type", 1);
		m.addProperty("role", role);
		m.addProperty("phone", phone);
		m.addProperty("isorder", isorder);
		return m;
	}

	private Map<String, Integer> counts(long id) {
		Map<String, Integer> m = unread.get(id);
		if (m == null) {
			unread.put(id, m = new LinkedHashMap<String, Integer>());
		}
		return m;
	}

	/** A teacher's own counts; a parent's are those of the child in studentId. */
	private JsonObject noticeNum(Req r) {
		boolean teacher = r.user.type == 1;
		long id = teacher ? r.user.id : r.getLong("studentId");
		if (!teacher && !r.user.children.contains(id)) {
			return result(0, "学生不存在");
		}
		Map<String, Integer> m = counts(id);
		JsonObject o = result(1, "成功");
		int sum = 0;
		for (String key : teacher ? TEACHER_COUNTS : CHILD_COUNTS) {
			int n = m.containsKey(key) ? m.get(key) : 0;
			o.addProperty(key, n);
			sum += n;
		}
		if (!teacher) {
			o.addProperty("homemsg_count", sum);
		}
		return o;
	}

	/** invitedusersid: comma-separated contact ids (students for a teacher, teachers for a parent). */
	private JsonObject invite(Req r) {
		List<Long> ids = new ArrayList<Long>();
		for (String id : r.get("invitedusersid").split(",")) {
			long v = Long.parseLong(id.trim());
			if (!s.students.containsKey(v) && !s.users.containsKey(v)) {
				return result(0, "联系人不存在");
			}
			ids.add(v);
		}
		invites.addAll(ids);
		return result(1, "邀请已发送");
	}
}
