/*
 * Stand-in for the school's servers (not part of the app): accounts. Terminal "login", "getdentify",
 * "send_pwd2", "uploadversion", "setpwd" and the iclass "api/login".
 */
package stub.server;

import static stub.server.StubServer.code;
import static stub.server.StubServer.decrypt;
import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsarex.mobile72.qh.Consts;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountApi {

	/** The literal keys the app encrypts the iclass user id with (TaskManager, ChatService). */
	private static final String[] ICLASS_KEYS = { "PLACEHOLDER_DES_KEY", "DES_KEY_PLACEHOLDER" };

	private final Store s;
	private final SecureRandom random = new SecureRandom();

	AccountApi(StubServer server) {
		s = server.store;
		server.terminal("login", false, this::login);
		server.terminal("getdentify", false, this::sendCode);
		server.terminal("send_pwd2", false, this::resetPassword);
		server.terminal("uploadversion", false, this::version);
		server.terminal("setpwd", true, this::changePassword);
		server.iclass("api/login", false, this::iclassLogin);
	}

	/** username = phone, password = SchoolApp.encrypt(plain); answers a fresh xxt_access_token. */
	private JsonObject login(Req r) {
		Store.User u = s.userByPhone(r.get("username"));
		if (u == null) {
			return result(0, "用户不存在");
		}
		if (!u.password.equals(decrypt(Consts.ENCRYPT_KEY, r.get("password")))) {
			return result(0, "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString();
		s.tokens.put(token, u);
		List<Store.Clazz> classes = s.classesOf(u);
		JsonObject o = result(1, "登录成功");
		o.addProperty("id", u.id);
		o.addProperty("name", u.name);
		o.addProperty("type", u.type);
		o.addProperty("access_token", token);
		o.addProperty("classid", classes.isEmpty() ? 0 : classes.get(0).id);
		o.addProperty("clazzname", classes.isEmpty() ? "" : classes.get(0).name);
		JsonArray list = new JsonArray();
		for (Store.Student child : s.childrenOf(u)) {
			JsonObject pc = new JsonObject();
			pc.addProperty("studentid", child.id);
			pc.addProperty("parentname", child.name);
			pc.addProperty("classid", child.classId);
			pc.addProperty("clazzname", s.classes.get(child.classId).name);
			list.add(pc);
		}
		o.add("classlist", list);
		return o;
	}

	/** Sends (stores) a 6-digit code to a known phone number. */
	private JsonObject sendCode(Req r) {
		String phone = r.get("username");
		if (s.userByPhone(phone) == null) {
			return result(0, "该手机号码未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		s.smsCodes.put(phone, code);
		s.lastSmsCode = code;
		return result(1, "验证码已发送");
	}

	/** Sets newpassword (encrypted) when dentify is the code last sent to username. */
	private JsonObject resetPassword(Req r) {
		String phone = r.get("username");
		Store.User u = s.userByPhone(phone);
		String code = s.smsCodes.get(phone);
		if (u == null || code == null || !code.equals(r.get("dentify"))) {
			return result(0, "验证码错误");
		}
		String password = decrypt(Consts.ENCRYPT_KEY, r.get("newpassword"));
		if (password == null || password.isEmpty()) {
			return result(0, "新密码无效");
		}
		u.password = password;
		s.smsCodes.remove(phone);
		return result(1, "密码重置成功");
	}

	/** Sets new_pwd when original_pwd is the signed-in account's password (both encrypted). */
	private JsonObject changePassword(Req r) {
		if (!r.user.password.equals(decrypt(Consts.ENCRYPT_KEY, r.get("original_pwd")))) {
			return result(0, "原密码错误");
		}
		String password = decrypt(Consts.ENCRYPT_KEY, r.get("new_pwd"));
		if (password == null || password.isEmpty()) {
			return result(0, "新密码无效");
		}
		r.user.password = password;
		return result(1, "密码修改成功");
	}

	/**
	 * The client's version is the first dotted number in clientinfo (e.g. "1.0.0"); below the
	 * current version it is offered an update. A clientinfo without one counts as current.
	 */
	private JsonObject version(Req r) {
		Store.Version v = s.version;
		String info = r.get("clientinfo");
		Matcher m = Pattern.compile("\\d+(\\.\\d+)+").matcher(info == null ? "" : info);
		boolean update = m.find() && compare(m.group(), v.version) < 0;
		JsonObject o = result(1, update ? "发现新版本" : "已是最新版本");
		o.addProperty("update", update);
		o.addProperty("force", update && v.force);
		o.addProperty("version", v.version);
		o.addProperty("description", v.description);
		o.addProperty("url", StubServer.url(v.url));
		return o;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** userid = DESPlus72(literal key).encrypt(user id or phone); answers the user's iclass token. */
	private JsonObject iclassLogin(Req r) {
		Store.User u = null;
		for (String key : ICLASS_KEYS) {
			String plain = decrypt(key, r.get("userid"));
			if (plain != null && (u = s.userByIdOrPhone(plain)) != null) {
				break;
			}
		}
		if (u == null) {
			return code(-1, "用户不存在");
		}
		String token = null;
		for (Map.Entry<String, Store.User> e : s.imTokens.entrySet()) {
			if (e.getValue() == u) {
				token = e.getKey();
			}
		}
		if (token == null) {
			token = UUID.randomUUID().toString();
			s.imTokens.put(token, u);
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", u.id);
		user.addProperty("name", u.name);
		user.addProperty("type", u.type == 1 ? 1 : 2);
		user.addProperty("dn", u.phone);
		JsonArray classes = new JsonArray();
		for (Store.Clazz c : s.classesOf(u)) {
			JsonObject clazz = new JsonObject();
			clazz.addProperty("id", c.id);
			clazz.addProperty("remoteId", c.id);
			clazz.addProperty("name", c.name);
			JsonObject item = new JsonObject();
			item.add("clazz", clazz);
			classes.add(item);
		}
		user.add("classes", classes);
		JsonObject o = code(0, "登录成功");
		o.addProperty("token", token);
		o.add("user", user);
		return o;
	}
}
