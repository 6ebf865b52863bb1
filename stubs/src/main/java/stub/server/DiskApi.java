/*
 * Stand-in for the school's servers (not part of the app): the network disk ("getdiskfiles",
 * "getSharedFiles", "deleteMyDiskfile", multipart "uploadfiletonetdisk"), the study resources
 * ("getreslist", "getresinfo"), the resource platform ("zyptlist") and the recommended apps. Every
 * file is kept in store.files and served by GET /classSpace/upload/<key>.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class DiskApi {

	/** A file on the network disk: owner is the uploading account, creator the user_id it sent. */
	private static final class DiskFile {
		long id, creator, classId;
		Store.User owner;
		String name, key, time;
		boolean share;
	}

	/** A study resource of a type (0 question bank, 1 weekly, 2 daily practice, 3 auto-learn). */
	private static final class Res {
		long id;
		int type;
		String title, description, grade, version, key;
	}

	private static final String[] SUBJECTS = { "语文", "数学", "英语" };
	private static final String[] TYPES = { "题库", "每周一练", "每日一练", "自动学习" };
	private static final String[] VERSIONS = { "人教版", "北师版" };

	private final Store s;
	private final List<DiskFile> disk = new ArrayList<DiskFile>();
	private final List<Res> resources = new ArrayList<Res>();
	private final List<JsonObject> platforms = new ArrayList<JsonObject>();
	private long nextId = 1;

	DiskApi(StubServer server) {
		s = server.store;
		server.terminal("getdiskfiles", true, this::mine);
		server.terminal("getSharedFiles", true, this::shared);
		server.terminal("deleteMyDiskfile", true, this::delete);
		server.terminal("uploadfiletonetdisk", true, this::upload);
		server.terminal("getreslist", true, this::resList);
		server.terminal("getresinfo", true, this::resInfo);
		server.terminal("zyptlist", true, this::platforms);
		for (int t = 0; t < TYPES.length; t++) {
			for (int i = 0; i < 3; i++) {
				Res r = new Res();
				r.id = nextId++;
				r.type = t;
				r.title = SUBJECTS[i] + TYPES[t];
				r.description = "一年级" + SUBJECTS[i] + TYPES[t] + "，" + VERSIONS[i % 2];
				r.grade = "1";
				r.version = VERSIONS[i % 2];
				r.key = "res/" + r.id + ".txt";
				s.files.put(r.key, (r.title + "\n" + r.description).getBytes(StandardCharsets.UTF_8));
				resources.add(r);
			}
		}
		for (int i = 1; i <= 20; i++) {
			String subject = SUBJECTS[i % 3];
			String key = "zypt/" + i + ".txt";
			byte[] data = (subject + "资源" + i).getBytes(StandardCharsets.UTF_8);
			s.files.put(key, data);
			JsonObject p = new JsonObject();
			p.addProperty("zyId", 100 + i);
			p.addProperty("zyName", subject + "教学资源" + i);
			p.addProperty("createTime", String.format("2026-09-%02d 08:00:00", i));
			p.addProperty("keyword", subject);
			p.addProperty("introduce", subject + "课堂资料第" + i + "份");
			p.addProperty("fileName", "zypt" + i + ".txt");
			p.addProperty("fileFix", "txt");
			p.addProperty("fileSize", String.valueOf(Math.max(1, data.length / 1024)));
			p.addProperty("fileUrl", StubServer.url("/classSpace/upload/" + key));
			platforms.add(0, p); // newest (highest zyId) first
		}
		for (String app : new String[] { "kousuan", "danci" }) {
			s.files.put("apps/" + app + ".apk", ("PK apk " + app).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** file_id 0 or the smallest id already shown; at most page_size newest-first files. */
	private JsonObject list(Req r, boolean shared) {
		long before = Long.parseLong(r.get("file_id"));
		int size = Integer.parseInt(r.get("page_size"));
		JsonArray list = new JsonArray();
		for (int i = disk.size() - 1; i >= 0 && list.size() < size; i--) {
			DiskFile f = disk.get(i);
			boolean match = shared ? f.share && f.classId == r.getLong("classid") : f.owner == r.user;
			if (match && (before == 0 || f.id < before)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", f.id);
				o.addProperty("file_desc", f.name);
				o.addProperty("file_url", StubServer.url("/classSpace/upload/" + f.key));
				o.addProperty("upload_time", f.time);
				o.addProperty("size", s.files.get(f.key).length);
				o.addProperty("share", f.share);
				o.addProperty("createrUserId", f.creator);
				list.add(o);
			}
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private JsonObject mine(Req r) {
		return list(r, false);
	}

	private JsonObject shared(Req r) {
		return list(r, true);
	}

	/** Only the account that uploaded a file may delete it. */
	private JsonObject delete(Req r) {
		long id = r.getLong("file_id");
		for (DiskFile f : disk) {
			if (f.id == id) {
				if (f.owner != r.user) {
					return result(0, "只能删除自己上传的文件");
				}
				disk.remove(f);
				s.files.remove(f.key);
				return result(1, "删除成功");
			}
		}
		return result(0, "文件不存在");
	}

	private JsonObject upload(Req r) {
		Req.Part part = r.files.get("fileupload");
		if (part == null || part.data.length == 0) {
			return result(0, "没有文件");
		}
		DiskFile f = new DiskFile();
		f.id = nextId++;
		f.owner = r.user;
		f.creator = Long.parseLong(r.get("user_id"));
		f.classId = r.getLong("classId");
		f.share = "1".equals(r.get("is_share"));
		f.name = part.fileName;
		int dot = f.name.lastIndexOf('.');
		f.key = "disk/" + f.id + (dot < 0 ? "" : f.name.substring(dot));
		f.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		s.files.put(f.key, part.data);
		disk.add(f);
		return result(1, "上传成功");
	}

	/** An empty, null or "-1" filter matches every value. */
	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || "-1".equals(filter) || filter.equals(value);
	}

	/** page_num counts from 1; type_id, grade_id and version filter. */
	private JsonObject resList(Req r) {
		int type = Integer.parseInt(r.get("type_id"));
		int size = Integer.parseInt(r.get("page_size"));
		int skip = (Math.max(1, Integer.parseInt(r.get("page_num"))) - 1) * size;
		JsonArray list = new JsonArray();
		for (Res res : resources) {
			if (res.type == type && matches(r.get("grade_id"), res.grade) && matches(r.get("version"), res.version)
					&& skip-- <= 0 && list.size() < size) {
				JsonObject o = new JsonObject();
				o.addProperty("id", res.id);
				o.addProperty("title", res.title);
				o.addProperty("url", StubServer.url("/classSpace/upload/" + res.key));
				list.add(o);
			}
		}
		JsonObject o = result(1, "成功");
		o.add("reslist", list);
		return o;
	}

	private JsonObject resInfo(Req r) {
		long id = r.getLong("res_id");
		for (Res res : resources) {
			if (res.id == id) {
				JsonObject o = result(1, "成功");
				o.addProperty("id", res.id);
				o.addProperty("title", res.title);
				o.addProperty("description", res.description);
				o.addProperty("url", StubServer.url("/classSpace/upload/" + res.key));
				return o;
			}
		}
		return result(0, "资源不存在");
	}

	/** msgid 0 or the last zyId shown; at most pagesize entries below it. */
	private JsonObject platforms(Req r) {
		long before = r.getLong("msgid");
		int size = Integer.parseInt(r.get("pagesize"));
		JsonArray list = new JsonArray();
		for (JsonObject p : platforms) {
			if ((before == 0 || p.get("zyId").getAsLong() < before) && list.size() < size) {
				list.add(p);
			}
		}
		JsonObject o = result(1, "成功");
		o.add("zyptlist", list);
		return o;
	}
}
