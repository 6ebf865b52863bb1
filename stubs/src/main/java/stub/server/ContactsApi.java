/*
 * Stand-in for the school's servers (not part of the app): the class address book and invitations
 * ("contact", "clientinvitebytel", "softwareshare"), a teacher's family numbers
 * ("query_familiarity_number", "editteacherfamiliaritynumber"), the class list for calling back
 * ("getstudentinfo") and the school's dial service ("teacher_p2p_dial").
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ContactsApi {

	private static final int MAX_FAMILY_NUMBERS = 5;

	private final Store s;
	/** Parents' phones that have not ordered the service (order_status 1); seeded: the class's last parent. */
	private final Set<String> unordered = new HashSet<String>();
	/** Phones that have been sent the invitation (by number or by software share). */
	final Set<String> invited = new HashSet<String>();
	/** Teacher id -> slot (1..5) -> {relation, dn}. */
	private final Map<Long, TreeMap<Integer, String[]>> familyNumbers = new HashMap<Long, TreeMap<Integer, String[]>>();
	/** Calls the dial service has placed: "teacherId>tel". */
	final List<String> dialed = new ArrayList<String>();

	ContactsApi(StubServer server) {
		s = server.store;
		Store.Student last = null;
		for (Store.Student st : s.students.values()) {
			last = st;
		}
		if (last != null) {
			unordered.add(last.tel);
		}
		server.terminal("contact", true, this::contacts);
		server.terminal("clientinvitebytel", true, this::inviteByTel);
		server.terminal("softwareshare", true, this::share);
		server.terminal("query_familiarity_number", true, this::familyNumbers);
		server.terminal("editteacherfamiliaritynumber", true, this::editFamilyNumber);
		server.terminal("getstudentinfo", true, this::studentInfo);
		server.terminal("teacher_p2p_dial", true, this::dial);
	}

	/**
	 * The caller's classes, each a group of its teachers and its parents; showtype "1" (software
	 * share) lists only the parents not yet invited.
	 */
	private JsonObject contacts(Req r) {
		boolean share = "1".equals(r.get("showtype"));
		JsonArray groups = new JsonArray();
		for (Store.Clazz c : s.classesOf(r.user)) {
			JsonArray members = new JsonArray();
			if (!share) {
				for (Store.User u : s.users.values()) {
					if (u.type == 1 && u.classIds.contains(c.id)) {
						members.add(contact(String.valueOf(u.id), u.name, u.phone, 1));
					}
				}
			}
			for (Store.Student st : s.students.values()) {
				if (st.classId == c.id && !(share && invited.contains(st.tel))) {
					members.add(contact(String.valueOf(st.id), st.name + st.relation + "(" + st.parentName + ")", st.tel, 3));
				}
			}
			groups.add(SmsApi.group(c.id, c.name, members));
		}
		JsonObject o = result(1, "成功");
		o.add("groupList", groups);
		return o;
	}

	private JsonObject contact(String id, String name, String tel, int userType) {
		boolean ordered = !unordered.contains(tel);
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("name", name);
		m.addProperty("tel", tel);
		m.addProperty("userType", userType);
		m.addProperty("order_status", ordered ? 0 : 1);
		m.addProperty("order_des", ordered ? "已订购" : "未订购");
		return m;
	}

	private JsonObject inviteByTel(Req r) {
		String tel = r.get("tel_id");
		if (tel == null || !tel.matches("1\\d{10}")) {
			return result(0, "手机号码格式不正确");
		}
		if (!invited.add(tel)) {
			return result(0, "该号码已邀请过");
		}
		return result(1, "邀请短信已发送");
	}

	/** shareusers = "groupId|tel,..."; each tel of a parent of the caller's classes is invited. */
	private JsonObject share(Req r) {
		Set<String> parents = new HashSet<String>();
		for (Store.Clazz c : s.classesOf(r.user)) {
			for (Store.Student st : s.students.values()) {
				if (st.classId == c.id) {
					parents.add(st.tel);
				}
			}
		}
		int n = 0;
		for (String pair : (r.get("shareusers") == null ? "" : r.get("shareusers")).split(",")) {
			String tel = pair.substring(pair.indexOf('|') + 1).trim();
			if (parents.contains(tel) && invited.add(tel)) {
				n++;
			}
		}
		if (n == 0) {
			return result(0, "没有可邀请的家长");
		}
		JsonObject o = result(1, "已向" + n + "位家长发送软件邀请");
		o.addProperty("extras", String.valueOf(n));
		return o;
	}

	private TreeMap<Integer, String[]> numbersOf(Store.User u) {
		TreeMap<Integer, String[]> m = familyNumbers.get(u.id);
		if (m == null) {
			familyNumbers.put(u.id, m = new TreeMap<Integer, String[]>());
		}
		return m;
	}

	private JsonObject familyNumbers(Req r) {
		if (r.user.type != 1) {
			return result(0, "仅教师可设置亲情号码");
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, String[]> e : numbersOf(r.user).entrySet()) {
			JsonObject n = new JsonObject();
			n.addProperty("number", e.getKey());
			n.addProperty("relation", e.getValue()[0]);
			n.addProperty("dn", e.getValue()[1]);
			list.add(n);
		}
		JsonObject o = result(1, "成功");
		o.add("qqlist", list);
		return o;
	}

	/** type 0 sets slot position (1..5) to name/tel, type 1 empties it. */
	private JsonObject editFamilyNumber(Req r) {
		if (r.user.type != 1) {
			return result(0, "仅教师可设置亲情号码");
		}
		int slot;
		try {
			slot = Integer.parseInt(r.get("position").trim());
		} catch (RuntimeException e) {
			slot = 0;
		}
		if (slot < 1 || slot > MAX_FAMILY_NUMBERS) {
			return result(0, "亲情号码最多设置5个");
		}
		TreeMap<Integer, String[]> m = numbersOf(r.user);
		if ("1".equals(r.get("type"))) {
			return m.remove(slot) == null ? result(0, "该亲情号码不存在") : result(1, "删除成功");
		}
		String name = r.get("name"), tel = r.get("tel");
		if (name == null || name.trim().isEmpty() || tel == null || !tel.trim().matches("\\d{3,20}")) {
			return result(0, "号码不正确");
		}
		m.put(slot, new String[] { name.trim(), tel.trim() });
		return result(1, "设置成功");
	}

	/** The caller's classes (or class groupid) with each student's parent to call back. */
	private JsonObject studentInfo(Req r) {
		String only = r.get("groupid");
		JsonArray groups = new JsonArray();
		for (Store.Clazz c : s.classesOf(r.user)) {
			if (only != null && !only.equals(String.valueOf(c.id))) {
				continue;
			}
			JsonArray members = new JsonArray();
			for (Store.Student st : s.students.values()) {
				if (st.classId == c.id) {
					JsonObject m = new JsonObject();
					m.addProperty("id", st.id);
					m.addProperty("studentname", st.name);
					m.addProperty("parent", st.parentName);
					m.addProperty("relation", st.relation);
					m.addProperty("tel", st.tel);
					m.addProperty("order_status", unordered.contains(st.tel) ? 1 : 0);
					m.addProperty("order_des", unordered.contains(st.tel) ? "未订购" : "已订购");
					members.add(m);
				}
			}
			groups.add(SmsApi.group(c.id, c.name, members));
		}
		JsonObject o = result(1, "成功");
		o.add("groupList", groups);
		return o;
	}

	/** type 0 calls one of the teacher's family numbers; otherwise the parent of studentid. */
	private JsonObject dial(Req r) {
		String tel = r.get("tel") == null ? "" : r.get("tel").trim();
		boolean allowed = false;
		if ("0".equals(r.get("type"))) {
			for (String[] n : numbersOf(r.user).values()) {
				allowed |= n[1].equals(tel);
			}
		} else {
			Store.Student st = s.students.get(Long.valueOf(r.get("studentid").trim()));
			allowed = st != null && st.tel.equals(tel) && s.classesOf(r.user).contains(s.classes.get(st.classId));
		}
		if (!allowed) {
			return result(0, "该号码不能拨打");
		}
		if (unordered.contains(tel)) {
			return result(0, "该家长未订购亲情通话业务,不能拨打");
		}
		dialed.add(r.user.id + ">" + tel);
		return result(1, "正在为您接通" + tel + ",请稍候接听来电");
	}
}
