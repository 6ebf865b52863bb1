/*
 * Stand-in for the school's servers (not part of the app): the account's care. Terminal "help"
 * (the FAQ), "feedback" (kept), "send_avatar" (the picture kept and served at the avatar URLs the
 * app builds: header/{small,mid,big,src}/<Base64 of the key>_<size>.jpg, keyed by a teacher's id
 * and a parent's login name; also header/mid/<key>.jpg for the chat list) and "getnoticenum"
 * (unread counts per account). "setpwd" and "uploadversion" are in AccountApi.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SettingsApi {

	/** Message types as the SMS area numbers them: 1 work, 7 a teacher's reply, 8 a parent's message,
	 * 2 notice, 3 comment, 4 scores, 10 homework, 9 safe-arrival. */
	private static final int[] JOB = { 1, 7 }, HOME = { 8 }, NOTICE = { 2 }, REMARK = { 3 }, SCORE = { 4 },
			HOMEWORK = { 10 }, SAFE = { 9 };

	private static final String[][] FAQ = {
			{ "忘记密码怎么办？", "在登录页点“忘记密码”，用注册手机收到的验证码设置新密码。" },
			{ "收不到新消息提醒？", "在“设置-新消息提醒”中开启提醒并选择检查频率。" },
			{ "如何更换头像？", "在个人设置中点头像，拍照或从相册选择图片后上传。" } };

	private final Store s;
	private final List<String[]> feedback = new ArrayList<String[]>();
	/** account -> message type -> unread count. */
	private final Map<Store.User, Map<Integer, Integer>> unread = new HashMap<Store.User, Map<Integer, Integer>>();

	SettingsApi(StubServer server) {
		s = server.store;
		server.terminal("help", true, this::help);
		server.terminal("feedback", true, this::feedback);
		server.terminal("send_avatar", true, this::avatar);
		server.terminal("getnoticenum", true, this::noticeNum);
	}

	/** A message of the type reaches u unread. */
	void deliver(Store.User u, int type) {
		unread.computeIfAbsent(u, k -> new HashMap<Integer, Integer>()).merge(type, 1, Integer::sum);
	}

	int unread(Store.User u, int type) {
		Map<Integer, Integer> m = unread.get(u);
		return m == null ? 0 : m.getOrDefault(type, 0);
	}

	private int count(Store.User u, int[] types) {
		int n = 0;
		for (int t : types) {
			n += unread(u, t);
		}
		return n;
	}

	private JsonObject help(Req r) {
		JsonArray list = new JsonArray();
		for (String[] qa : FAQ) {
			JsonObject o = new JsonObject();
			o.addProperty("question", qa[0]);
			o.addProperty("answer", qa[1]);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private JsonObject feedback(Req r) {
		String content = r.get("content");
		if (content == null || content.isEmpty()) {
			return result(0, "内容不能为空");
		}
		feedback.add(new String[] { r.user.phone, content });
		return result(1, "感谢您的反馈");
	}

	/** Keeps the "fileupload" picture as every rendition of the account's avatar. */
	private JsonObject avatar(Req r) {
		Req.Part part = r.files.get("fileupload");
		if (part == null || part.data.length == 0) {
			return result(0, "请选择头像图片");
		}
		String key = r.user.type == 3 ? r.user.phone : String.valueOf(r.user.id);
		String b64 = Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
		for (String size : new String[] { "small", "mid", "big", "src" }) {
			s.files.put("header/" + size + "/" + b64 + "_" + size + ".jpg", part.data);
		}
		s.files.put("header/mid/" + key + ".jpg", part.data); // the chat list's form: the plain id
		return result(1, "头像上传成功");
	}

	/** Teachers: work and home-school counts; parents: the five kinds, whose sum is homemsg. */
	private JsonObject noticeNum(Req r) {
		Store.User u = r.user;
		JsonObject o = result(1, "成功");
		if (u.type == 3) {
			int[] n = { count(u, SAFE), count(u, NOTICE), count(u, HOMEWORK), count(u, SCORE), count(u, REMARK) };
			o.addProperty("safemsg_count", n[0]);
			o.addProperty("notice_count", n[1]);
			o.addProperty("homework_count", n[2]);
			o.addProperty("score_count", n[3]);
			o.addProperty("remark_count", n[4]);
			o.addProperty("homemsg_count", n[0] + n[1] + n[2] + n[3] + n[4]);
		} else {
			o.addProperty("jobmsg_count", count(u, JOB));
			o.addProperty("homemsg_count", count(u, HOME));
		}
		return o;
	}
}
