/*
 * Stand-in for the school's servers (not part of the app): the account's care. Terminal "help"
 * (the FAQ), "feedback" (kept), "send_avatar" (the picture kept and served at the avatar URLs the
 * app builds: header/{small,mid,big,src}/<Base64 of the key>_<size>.jpg, keyed by a teacher's id
 * and a parent's login name; also header/mid/<key>.jpg for the chat list). "setpwd" and
 * "uploadversion" are in AccountApi; the unread counts ("getnoticenum") in SmsApi.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class SettingsApi {

	private static final String[][] FAQ = {
			{ "忘记密码怎么办？", "在登录页点“忘记密码”，用注册手机收到的验证码设置新密码。" },
			{ "收不到新消息提醒？", "在“设置-新消息提醒”中开启提醒并选择检查频率。" },
			{ "如何更换头像？", "在个人设置中点头像，拍照或从相册选择图片后上传。" } };

	private final Store s;
	private final List<String[]> feedback = new ArrayList<String[]>();

	SettingsApi(StubServer server) {
		s = server.store;
		server.terminal("help", true, this::help);
		server.terminal("feedback", true, this::feedback);
		server.terminal("send_avatar", true, this::avatar);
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
}
