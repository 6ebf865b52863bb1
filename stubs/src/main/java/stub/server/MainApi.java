/*
 * Stand-in for the school's servers (not part of the app): the main screen's pages. Terminal
 * "getAdPicture", "eduProduct" and "clientinvite". The pages' other data come from the areas that
 * keep it: "getgroupinfo" and "getnoticenum" from SmsApi, "getGroupList" from ChatApi.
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

final class MainApi {

	private final Store s;
	/** The banner: {picUrl, type, addUrl, interfaceName, params}. */
	private final List<String[]> ads = new ArrayList<String[]>();
	/** eduProduct params -> page path. */
	private final Map<String, String> products = new HashMap<String, String>();
	/** Invited contact ids, in order. */
	final List<Long> invites = new ArrayList<Long>();

	MainApi(StubServer server) {
		s = server.store;
		page("ad/1.html", "校园开放日");
		page("edu/weike.html", "微课堂");
		// the banner's pictures: one plain colour each, teal and orange
		s.files.put("ad/1.png", Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR42mNQWzYLjhiQOQCN6gsxSa1F+QAAAABJRU5ErkJggg=="));
		s.files.put("ad/2.png", Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR42mP43cMARwzIHACmygw5Kh7LEgAAAABJRU5ErkJggg=="));
		ads.add(new String[] { "/classSpace/upload/ad/1.png", "1", StubServer.url("/classSpace/upload/ad/1.html"), "", "" });
		ads.add(new String[] { "/classSpace/upload/ad/2.png", "2", "", "eduProduct", "weike" });
		products.put("weike", "/classSpace/upload/edu/weike.html");
		server.terminal("getAdPicture", true, this::ads);
		server.terminal("eduProduct", true, this::eduProduct);
		server.terminal("clientinvite", true, this::invite);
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
