/*
 * Stand-in for the school's servers (not part of the app): chat groups and contacts. The iclass
 * paths group/checkgrouplist, grouplist, creatlimit, groupmember, audit, caninviteusers,
 * invitelimit, dissolvelimit, quitegrouplimit and attachment/upload, and the terminal
 * "getGroupList" (a class's teachers and parents, and the caller's groups by their chat ids). Chat
 * ids are a teacher's user id and a parent's phone number; the parents of a class are the contacts
 * of its students. The IM socket (ImServer) reads the groups kept here.
 */
package stub.server;

import static stub.server.StubServer.code;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatApi {

	static final int OWNER = 1000;
	static final int MEMBER = 3000;
	static final int INVITED = -1;
	static final int APPLIED = -2;

	/** Someone one can chat with: a teacher account or a parent contact of a student. */
	static final class Person {
		final long imId;
		final String name;
		final int type;

		Person(long imId, String name, int type) {
			this.imId = imId;
			this.name = name;
			this.type = type;
		}
	}

	static final class Group {
		long id;
		String name;
		String desc;
		int type;
		long classId;
		/** chat id -> role (OWNER, MEMBER, INVITED, APPLIED), in joining order. */
		final Map<Long, Integer> roles = new LinkedHashMap<Long, Integer>();

		boolean in(long imId) {
			Integer r = roles.get(imId);
			return r != null && r >= OWNER;
		}
	}

	private final Store s;
	final ImServer im;
	final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
	private long nextGroupId = 500;

	ChatApi(StubServer server) {
		s = server.store;
		im = new ImServer(server.store, this);
		for (Store.Clazz c : s.classes.values()) {
			Group g = newGroup(c.name, "班级群", 0);
			g.classId = c.id;
			for (Person p : classPeople(c.id)) {
				g.roles.put(p.imId, p.type == 1 && !g.roles.containsValue(OWNER) ? OWNER : MEMBER);
			}
		}
		for (Store.User u : s.users.values()) {
			if (u.type == 1 && !u.classIds.isEmpty()) {
				List<Person> people = classPeople(u.classIds.get(0));
				Group g = newGroup("兴趣小组", "课外兴趣小组", 1);
				g.classId = u.classIds.get(0);
				g.roles.put(u.id, OWNER);
				if (people.size() > 2) {
					g.roles.put(people.get(1).imId, MEMBER);
					g.roles.put(people.get(2).imId, APPLIED);
				}
			}
		}
		server.iclass("group/checkgrouplist", true, this::checkGroupList);
		server.iclass("group/grouplist", true, r -> groupList(r, code(0, "")));
		server.iclass("group/creatlimit", true, this::create);
		server.iclass("group/groupmember", true, this::members);
		server.iclass("group/audit", true, this::audit);
		server.iclass("group/caninviteusers", true, this::invitable);
		server.iclass("group/invitelimit", true, this::invite);
		server.iclass("group/dissolvelimit", true, this::dissolve);
		server.iclass("group/quitegrouplimit", true, this::quit);
		server.iclass("attachment/upload", true, this::upload);
		server.terminal("getGroupList", true, this::linkmen);
	}

	private Group newGroup(String name, String desc, int type) {
		Group g = new Group();
		g.id = nextGroupId++;
		g.name = name;
		g.desc = desc;
		g.type = type;
		groups.put(g.id, g);
		return g;
	}

	static long imId(Store.User u) {
		return u.type == 1 ? u.id : Long.parseLong(u.phone);
	}

	/** The teachers of a class, then the parents of its students. */
	List<Person> classPeople(long classId) {
		List<Person> list = new ArrayList<Person>();
		for (Store.User u : s.users.values()) {
			if (u.type == 1 && u.classIds.contains(classId)) {
				list.add(new Person(u.id, u.name, 1));
			}
		}
		for (Store.Student st : s.students.values()) {
			if (st.classId == classId) {
				list.add(new Person(Long.parseLong(st.tel), st.parentName, 3));
			}
		}
		return list;
	}

	Person person(long imId) {
		for (Store.Clazz c : s.classes.values()) {
			for (Person p : classPeople(c.id)) {
				if (p.imId == imId) {
					return p;
				}
			}
		}
		return null;
	}

	/** Everyone sharing a class with u, u left out. */
	private List<Person> classmates(Store.User u) {
		List<Person> list = new ArrayList<Person>();
		for (Store.Clazz c : s.classesOf(u)) {
			for (Person p : classPeople(c.id)) {
				if (p.imId != imId(u)) {
					list.add(p);
				}
			}
		}
		return list;
	}

	List<Group> groupsOf(long imId) {
		List<Group> list = new ArrayList<Group>();
		for (Group g : groups.values()) {
			if (g.in(imId)) {
				list.add(g);
			}
		}
		return list;
	}

	/** The sign of what u's group list holds: changes whenever a group or its members do. */
	String mdsign(Store.User u) {
		StringBuilder b = new StringBuilder();
		for (Group g : groupsOf(imId(u))) {
			b.append(g.id).append(g.name).append(g.roles).append(';');
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private JsonObject groupJson(Group g, long viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("name", g.name);
		o.addProperty("desc", g.desc);
		o.addProperty("role", g.roles.get(viewer));
		o.addProperty("classid", g.classId);
		o.addProperty("type", g.type);
		JsonArray members = new JsonArray();
		for (Map.Entry<Long, Integer> e : g.roles.entrySet()) {
			Person p = person(e.getKey());
			if (e.getKey() != viewer && e.getValue() >= OWNER && p != null) {
				JsonObject m = new JsonObject();
				m.addProperty("userid", p.imId);
				m.addProperty("name", p.name);
				m.addProperty("remoteid", p.imId);
				m.addProperty("setup_tag", account(p.imId) != null ? 1 : 0);
				m.addProperty("online", im.online(p.imId));
				members.add(m);
			}
		}
		o.addProperty("count", members.size());
		o.add("memberlist", members);
		return o;
	}

	private Store.User account(long imId) {
		for (Store.User u : s.users.values()) {
			if (imId(u) == imId) {
				return u;
			}
		}
		return null;
	}

	/** The groups of the caller as checkgrouplist/grouplist/"friend" frames list them. */
	JsonObject groupList(Req r, JsonObject o) {
		return groupList(r.user, o);
	}

	JsonObject groupList(Store.User u, JsonObject o) {
		JsonArray list = new JsonArray();
		for (Group g : groupsOf(imId(u))) {
			list.add(groupJson(g, imId(u)));
		}
		o.addProperty("mdsign", mdsign(u));
		o.add("list", list);
		return o;
	}

	/** code 1 when mdsign is the current sign (nothing changed), else 0 with the list. */
	private JsonObject checkGroupList(Req r) {
		if (mdsign(r.user).equals(r.get("mdsign"))) {
			return code(1, "列表未变化");
		}
		return groupList(r, code(0, ""));
	}

	private JsonObject create(Req r) {
		String name = r.get("name");
		if (name == null || name.trim().isEmpty()) {
			return code(-1, "群组名称不能为空");
		}
		Group g = newGroup(name.trim(), r.get("desc") == null ? "" : r.get("desc"), 1);
		g.roles.put(imId(r.user), OWNER);
		im.groupsChanged(g);
		JsonObject o = code(0, "创建群组成功");
		o.addProperty("id", g.id);
		return o;
	}

	private Group ownGroup(Req r, String key) {
		Group g = groups.get(r.getLong(key));
		return g != null && Integer.valueOf(OWNER).equals(g.roles.get(imId(r.user))) ? g : null;
	}

	/** Every member with a role, pending ones too; only to a member or the owner. */
	private JsonObject members(Req r) {
		Group g = groups.get(r.getLong("groupid"));
		if (g == null || !g.in(imId(r.user))) {
			return code(-1, "群组不存在");
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<Long, Integer> e : g.roles.entrySet()) {
			Person p = person(e.getKey());
			if (p == null) {
				continue;
			}
			JsonObject m = member(p);
			m.addProperty("role", e.getValue());
			m.addProperty("type", p.type);
			list.add(m);
		}
		JsonObject o = code(0, "");
		o.add("list", list);
		return o;
	}

	/** A person as the member and invite lists show them; the caller adds the role or type. */
	private JsonObject member(Person p) {
		JsonObject m = new JsonObject();
		m.addProperty("id", p.imId);
		m.addProperty("userid", String.valueOf(p.imId));
		m.addProperty("name", p.name);
		m.addProperty("setup_tag", account(p.imId) != null ? 1 : 0);
		m.addProperty("online", im.online(p.imId));
		return m;
	}

	/** The owner lets an applicant in (state 1) or turns them away (2). */
	private JsonObject audit(Req r) {
		Group g = ownGroup(r, "groupid");
		long user = r.getLong("userid");
		if (g == null || !Integer.valueOf(APPLIED).equals(g.roles.get(user))) {
			return code(-1, "无权审核");
		}
		if ("1".equals(r.get("state"))) {
			g.roles.put(user, MEMBER);
			im.groupsChanged(g);
			return code(0, "已同意加入");
		}
		g.roles.remove(user);
		return code(0, "已拒绝");
	}

	/** The owner's classmates with their state toward the group (type: 0 can invite, else the role). */
	private JsonObject invitable(Req r) {
		Group g = ownGroup(r, "groupid");
		if (g == null) {
			return code(-1, "无权邀请");
		}
		JsonArray list = new JsonArray();
		for (Person p : classmates(r.user)) {
			JsonObject m = member(p);
			m.addProperty("type", g.roles.containsKey(p.imId) ? g.roles.get(p.imId) : 0);
			list.add(m);
		}
		JsonObject o = code(0, "");
		o.add("list", list);
		return o;
	}

	/** The owner invites a classmate, who then waits for verification. */
	private JsonObject invite(Req r) {
		Group g = ownGroup(r, "groupid");
		long user = r.getLong("userid");
		boolean classmate = false;
		for (Person p : classmates(r.user)) {
			classmate |= p.imId == user;
		}
		if (g == null || !classmate || g.roles.containsKey(user)) {
			return code(-1, "邀请失败");
		}
		g.roles.put(user, INVITED);
		return code(0, "邀请已发送");
	}

	private JsonObject dissolve(Req r) {
		Group g = ownGroup(r, "id");
		if (g == null) {
			return code(-1, "无权解散");
		}
		groups.remove(g.id);
		im.groupsChanged(g);
		return code(0, "解散群组成功");
	}

	/** userid empty: the caller leaves (not the owner); else the owner removes that member. */
	private JsonObject quit(Req r) {
		Group g = groups.get(r.getLong("groupid"));
		String userid = r.get("userid");
		if (g == null) {
			return code(-1, "群组不存在");
		}
		if (userid == null || userid.isEmpty()) {
			if (!Integer.valueOf(MEMBER).equals(g.roles.get(imId(r.user)))) {
				return code(-1, "群主不能退出群组");
			}
			g.roles.remove(imId(r.user));
			im.groupsChanged(g);
			return code(0, "已退出群组");
		}
		if (ownGroup(r, "groupid") == null || !g.roles.containsKey(Long.parseLong(userid))
				|| g.roles.get(Long.parseLong(userid)) == OWNER) {
			return code(-1, "无权移除");
		}
		g.roles.remove(Long.parseLong(userid));
		im.groupsChanged(g);
		return code(0, "已移除成员");
	}

	/** Keeps the file part "file"; answers {id, type, url} with the URL it is served at. */
	private JsonObject upload(Req r) {
		Req.Part file = r.files.get("file");
		if (file == null || file.data.length == 0) {
			return code(-1, "没有文件");
		}
		String type = r.get("contentType");
		String key = "chat/" + UUID.randomUUID() + ("audio".equals(type) ? ".spx" : ".jpg");
		s.files.put(key, file.data);
		JsonObject o = new JsonObject();
		o.addProperty("id", s.files.size());
		o.addProperty("type", type);
		o.addProperty("url", StubServer.url("/classSpace/upload/" + key));
		return o;
	}

	/** phone: a teacher's own, a parent's the contact number; isorder "1" when the person has an account. */
	private JsonObject linkman(Person p) {
		Store.User u = account(p.imId);
		JsonObject m = new JsonObject();
		m.addProperty("name", p.name);
		m.addProperty("type", 1);
		m.addProperty("role", String.valueOf(p.type));
		m.addProperty("userid", String.valueOf(p.imId));
		m.addProperty("phone", u == null ? String.valueOf(p.imId) : u.phone);
		m.addProperty("isorder", u == null ? "0" : "1");
		return m;
	}

	/** Terminal "getGroupList": the teachers and parents of the caller's class classId, and the caller's groups. */
	private JsonObject linkmen(Req r) {
		Store.Clazz c = s.classes.get(r.getLong("classId"));
		if (c == null || !s.classesOf(r.user).contains(c)) {
			JsonObject o = StubServer.result(0, "班级不存在");
			o.addProperty("code", "-1");
			return o;
		}
		JsonArray teachers = new JsonArray();
		JsonArray parents = new JsonArray();
		for (Person p : classPeople(c.id)) {
			(p.type == 1 ? teachers : parents).add(linkman(p));
		}
		JsonArray defaults = new JsonArray();
		JsonArray created = new JsonArray();
		for (Group g : groupsOf(imId(r.user))) {
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(g.id));
			o.addProperty("name", g.name);
			o.addProperty("desc", g.desc);
			o.addProperty("type", g.type);
			o.addProperty("role", g.roles.get(imId(r.user)));
			JsonArray users = new JsonArray();
			for (Long id : g.roles.keySet()) {
				Person p = person(id);
				if (g.in(id) && p != null) {
					users.add(linkman(p));
				}
			}
			o.add("userList", users);
			(g.type == 0 ? defaults : created).add(o);
		}
		JsonObject o = StubServer.result(1, "");
		o.addProperty("code", "0");
		o.addProperty("value", "");
		o.add("teacherList", teachers);
		o.add("parentList", parents);
		o.add("defaultGroupList", defaults);
		o.add("createGroupList", created);
		return o;
	}
}
