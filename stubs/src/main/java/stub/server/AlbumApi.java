/*
 * Stand-in for the school's servers (not part of the app): class and personal albums with photos
 * and photo comments, the class discussion board (posts, forwards, comments, praises) and the
 * class circle (dynamics, their comments and attachments). Terminal commands getalbums,
 * addclazzalbum, del_album, getalbumsdetail, send_photo, del_photo, getalbumcomment,
 * addalbumcomment, getdiscusslist, getdiscussdetail, adddiscuss, deldiscuss, getdiscusscommentlist,
 * adddiscusscomment, del_wb_comment, praiseBlog, getBlogPraisedList, getdynamiclist,
 * getdynamiccommentlist, adddynamic, adddynamiccomment, uploadattachment, deleteattachment.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsarex.mobile72.qh.utils.AvatarUrlUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class AlbumApi {

	/** The app treats 10 albums, photos or photo comments as a full page. */
	private static final int ALBUM_PAGE = 10;
	private static final String DEFAULT_ALBUM = "默认相册";
	/** A 1x1 PNG, the picture of the seeded photos. */
	private static final byte[] SEED_PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGMwTjsDAAI1AWaKkkQyAAAAAElFTkSuQmCC");

	private static final class Album {
		long aid, owner, uid;
		int type;
		String name;
	}

	private static final class Photo {
		long pid, aid, uid;
		String username, caption, url;
	}

	/** A photo comment, a discussion comment or a dynamic comment. */
	private static final class Comment {
		long id, parent;
		Store.User user;
		String userName, content, time;
	}

	private static final class Discuss {
		long id, classId, forwardOf;
		Store.User user;
		String userName, content, imageUrl, time, source;
		final Set<Long> praises = new LinkedHashSet<Long>();
	}

	private static final class Attachment {
		long id;
		Store.User owner;
		String type, url, length;
	}

	private static final class Dynamic {
		long id;
		Store.User sender;
		String content, type, time;
		final List<Attachment> audio = new ArrayList<Attachment>(), image = new ArrayList<Attachment>();
	}

	private final Store s;
	private long nextId = 1;
	private final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
	private final Map<Long, Photo> photos = new LinkedHashMap<Long, Photo>();
	private final Map<Long, Comment> photoComments = new LinkedHashMap<Long, Comment>();
	private final Map<Long, Discuss> discusses = new LinkedHashMap<Long, Discuss>();
	private final Map<Long, Comment> discussComments = new LinkedHashMap<Long, Comment>();
	private final Map<Long, Attachment> attachments = new LinkedHashMap<Long, Attachment>();
	private final Map<Long, Dynamic> dynamics = new LinkedHashMap<Long, Dynamic>();
	private final Map<Long, Comment> dynamicComments = new LinkedHashMap<Long, Comment>();

	AlbumApi(StubServer server) {
		s = server.store;
		server.terminal("getalbums", true, this::getAlbums);
		server.terminal("addclazzalbum", true, this::addAlbum);
		server.terminal("del_album", true, this::deleteAlbum);
		server.terminal("getalbumsdetail", true, this::getPhotos);
		server.terminal("send_photo", true, this::sendPhoto);
		server.terminal("del_photo", true, this::deletePhoto);
		server.terminal("getalbumcomment", true, this::getPhotoComments);
		server.terminal("addalbumcomment", true, this::addPhotoComment);
		server.terminal("getdiscusslist", true, this::getDiscusses);
		server.terminal("getdiscussdetail", true, this::getDiscuss);
		server.terminal("adddiscuss", true, this::addDiscuss);
		server.terminal("deldiscuss", true, this::deleteDiscuss);
		server.terminal("getdiscusscommentlist", true, this::getDiscussComments);
		server.terminal("adddiscusscomment", true, this::addDiscussComment);
		server.terminal("del_wb_comment", true, this::deleteDiscussComment);
		server.terminal("praiseBlog", true, this::praise);
		server.terminal("getBlogPraisedList", true, this::getPraises);
		server.terminal("getdynamiclist", true, this::getDynamics);
		server.terminal("getdynamiccommentlist", true, this::getDynamicComments);
		server.terminal("adddynamic", true, this::addDynamic);
		server.terminal("adddynamiccomment", true, this::addDynamicComment);
		server.terminal("uploadattachment", true, this::uploadAttachment);
		server.terminal("deleteattachment", true, this::deleteAttachment);
		seed();
	}

	/** Albums of the first class with a few photos, a personal album each, two posts and a dynamic. */
	private void seed() {
		Store.User teacher = null, parent = null;
		for (Store.User u : s.users.values()) {
			if (u.type == 1 && teacher == null) {
				teacher = u;
			} else if (u.type == 3 && parent == null) {
				parent = u;
			}
		}
		long classId = s.classes.keySet().iterator().next();
		String[] names = { DEFAULT_ALBUM, "春游", "运动会", "六一儿童节", "元旦联欢", "科技节", "读书月", "艺术节", "秋游",
				"毕业照", "班级活动" };
		for (String name : names) {
			album(0, classId, name, teacher);
		}
		Album spring = albums.get(2L);
		Photo p = photo(spring, teacher, teacher.name, "草地上的合影", SEED_PICTURE);
		photo(spring, parent, parent.name, "放风筝", SEED_PICTURE);
		comment(photoComments, p.pid, parent, parent.name, "拍得真好");
		album(1, teacher.id, DEFAULT_ALBUM, teacher);
		album(1, uidOf(parent), DEFAULT_ALBUM, parent);
		album(1, uidOf(parent), "孩子的画", parent);
		Discuss d = discuss(classId, teacher, teacher.name, "明天上午九点在操场举行升旗仪式，请同学们穿好校服。", null, 0);
		s.files.put("discuss/" + d.id + ".jpg", SEED_PICTURE);
		d.imageUrl = StubServer.url("/classSpace/upload/discuss/" + d.id + ".jpg");
		comment(discussComments, d.id, parent, parent.name, "收到，谢谢老师");
		d.praises.add(parent.id);
		discuss(classId, parent, parent.name, "请问下周的家长会在几点？", null, 0);
		Dynamic dy = new Dynamic();
		dy.id = nextId++;
		dy.sender = teacher;
		dy.content = "今天的美术课，大家的作品都很棒！";
		dy.type = "0";
		dy.time = now();
		dy.image.add(attachment(teacher, "0", null, SEED_PICTURE, "png"));
		dynamics.put(dy.id, dy);
		comment(dynamicComments, dy.id, parent, parent.name, "孩子回家也说很开心");
	}

	// ---------------------------------------------------------------- albums

	/**
	 * The creator id the app compares an album's uid with: a teacher's login name, for a parent the
	 * child's id the parent signs in as.
	 */
	private long uidOf(Store.User u) {
		return u.type == 1 ? Long.parseLong(u.phone) : s.childrenOf(u).get(0).id;
	}

	private Album album(int type, long owner, String name, Store.User creator) {
		Album a = new Album();
		a.aid = nextId++;
		a.type = type;
		a.owner = owner;
		a.name = name;
		a.uid = uidOf(creator);
		albums.put(a.aid, a);
		return a;
	}

	/**
	 * A photo as the app reads it to tell its own: a teacher's carries the teacher's login name as
	 * uid and the display name the upload sent; a parent's carries the parent's login name.
	 */
	private Photo photo(Album a, Store.User u, String username, String caption, byte[] picture) {
		Photo p = new Photo();
		p.pid = nextId++;
		p.aid = a.aid;
		p.uid = uidOf(u);
		p.username = u.type == 1 ? username : u.phone;
		p.caption = caption;
		String key = "album/" + p.pid + ".jpg";
		s.files.put(key, picture);
		p.url = StubServer.url("/classSpace/upload/" + key);
		photos.put(p.pid, p);
		return p;
	}

	private List<Photo> photosOf(long aid) {
		List<Photo> list = new ArrayList<Photo>();
		for (Photo p : photos.values()) {
			if (p.aid == aid) {
				list.add(0, p);
			}
		}
		return list;
	}

	/** msgid is the page number (0 and 1 both the first). */
	private static <T> List<T> page(List<T> all, Req r) {
		int page = Math.max(1, (int) r.getLong("msgid"));
		int from = Math.min(all.size(), (page - 1) * ALBUM_PAGE);
		return all.subList(from, Math.min(all.size(), from + ALBUM_PAGE));
	}

	private JsonObject getAlbums(Req r) {
		int type = (int) r.getLong("type");
		long owner = r.getLong("id");
		List<Album> all = new ArrayList<Album>();
		for (Album a : albums.values()) {
			if (a.type == type && a.owner == owner) {
				all.add(a);
			}
		}
		JsonArray list = new JsonArray();
		for (Album a : page(all, r)) {
			List<Photo> ps = photosOf(a.aid);
			JsonObject o = new JsonObject();
			o.addProperty("aid", a.aid);
			o.addProperty("name", a.name);
			o.addProperty("uid", a.uid);
			o.addProperty("size", ps.size());
			o.addProperty("url", ps.isEmpty() ? "" : ps.get(0).url);
			list.add(o);
		}
		return listResult("msglist", list);
	}

	private JsonObject addAlbum(Req r) {
		String name = r.get("album_name");
		if (name == null || name.trim().isEmpty()) {
			return result(0, "相册名称不能为空");
		}
		album(0, r.getLong("clazz_id"), name, r.user);
		return result(1, "创建成功");
	}

	private JsonObject deleteAlbum(Req r) {
		Album a = albums.get(r.getLong("id"));
		if (a == null) {
			return result(0, "相册不存在");
		}
		if (a.uid != uidOf(r.user) || DEFAULT_ALBUM.equals(a.name)) {
			return result(0, "不能删除该相册");
		}
		albums.remove(a.aid);
		for (Photo p : photosOf(a.aid)) {
			removePhoto(p);
		}
		return result(1, "删除成功");
	}

	private JsonObject getPhotos(Req r) {
		JsonArray list = new JsonArray();
		for (Photo p : page(photosOf(r.getLong("aid")), r)) {
			JsonObject o = new JsonObject();
			o.addProperty("pid", p.pid);
			o.addProperty("aid", p.aid);
			o.addProperty("uid", p.uid);
			o.addProperty("username", p.username);
			o.addProperty("url_head", p.url);
			o.addProperty("url_large", p.url);
			o.addProperty("url_tiny", p.url);
			o.addProperty("caption", p.caption);
			o.addProperty("commentCount", countOf(photoComments, p.pid));
			list.add(o);
		}
		return listResult("msglist", list);
	}

	private JsonObject sendPhoto(Req r) {
		Album a = albums.get(r.getLong("aid"));
		Req.Part file = r.files.get("fileupload");
		if (a == null) {
			return result(0, "相册不存在");
		}
		if (file == null || file.data.length == 0) {
			return result(0, "没有收到图片");
		}
		photo(a, r.user, r.get("username"), r.get("caption") == null ? "" : r.get("caption").trim(), file.data);
		return result(1, "上传成功");
	}

	private JsonObject deletePhoto(Req r) {
		Photo p = photos.get(r.getLong("id"));
		if (p == null) {
			return result(0, "照片不存在");
		}
		if (p.uid != uidOf(r.user)) {
			return result(0, "只能删除自己上传的照片");
		}
		removePhoto(p);
		return result(1, "删除成功");
	}

	private void removePhoto(Photo p) {
		photos.remove(p.pid);
		s.files.remove("album/" + p.pid + ".jpg");
		photoComments.values().removeIf(c -> c.parent == p.pid);
	}

	private JsonObject getPhotoComments(Req r) {
		return listResult("msglist", comments(photoComments, r.getLong("photo_id"), r.getLong("msgid"), ALBUM_PAGE));
	}

	private JsonObject addPhotoComment(Req r) {
		if (!photos.containsKey(r.getLong("photo_id"))) {
			return result(0, "照片不存在");
		}
		return addComment(photoComments, r.getLong("photo_id"), r);
	}

	// ---------------------------------------------------------------- discussions

	private Discuss discuss(long classId, Store.User u, String userName, String content, String imageUrl, long forwardOf) {
		Discuss d = new Discuss();
		d.id = nextId++;
		d.classId = classId;
		d.user = u;
		d.userName = userName;
		d.content = content;
		d.imageUrl = imageUrl;
		d.forwardOf = forwardOf;
		d.time = now();
		d.source = "a01";
		discusses.put(d.id, d);
		return d;
	}

	/** A post's fields under the prefix ("" or "forward_"); a missing forwarded post has id 0. */
	private void putDiscuss(JsonObject o, String p, Discuss d, Store.User viewer) {
		o.addProperty(p + "id", d == null ? 0 : d.id);
		if (d == null) {
			return;
		}
		o.addProperty(p + "userName", d.userName);
		o.addProperty(p + "avatarUrl", AvatarUrlUtils.getMiddleAvatarUrl(d.user.id));
		o.addProperty(p + "createdAt", d.time);
		o.addProperty(p + "content", d.content);
		o.addProperty(p + "imageUrl", d.imageUrl == null ? "" : d.imageUrl);
		o.addProperty(p + "source", "a01".equals(d.source) ? "安卓客户端" : d.source);
		o.addProperty(p + "praised", d.praises.contains(viewer.id));
		o.addProperty(p + "praiseCount", d.praises.size());
		o.addProperty(p + "commentCount", countOf(discussComments, d.id));
		o.addProperty(p + "is_oneself", d.user == viewer);
	}

	private JsonObject discussJson(Discuss d, Store.User viewer) {
		JsonObject o = new JsonObject();
		putDiscuss(o, "", d, viewer);
		putDiscuss(o, "forward_", discusses.get(d.forwardOf), viewer);
		return o;
	}

	/** Newest first; msgid 0 the first page, else the posts older than that id. */
	private JsonObject getDiscusses(Req r) {
		long classId = r.getLong("id");
		long before = r.getLong("msgid");
		int size = (int) r.getLong("page_size");
		List<Discuss> all = new ArrayList<Discuss>(discusses.values());
		JsonArray list = new JsonArray();
		for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
			Discuss d = all.get(i);
			if (d.classId == classId && (before == 0 || d.id < before)) {
				list.add(discussJson(d, r.user));
			}
		}
		return listResult("msglist", list);
	}

	private JsonObject getDiscuss(Req r) {
		Discuss d = discusses.get(r.getLong("discuss_id"));
		if (d == null) {
			return result(0, "该讨论已被删除");
		}
		JsonObject o = discussJson(d, r.user);
		o.addProperty("result", 1);
		o.addProperty("desc", "");
		return o;
	}

	private JsonObject addDiscuss(Req r) {
		String content = r.get("content") == null ? "" : r.get("content");
		long forwardOf = r.get("o_id") == null ? 0 : r.getLong("o_id");
		Req.Part file = r.files.get("fileupload");
		if (forwardOf != 0 && !discusses.containsKey(forwardOf)) {
			return result(0, "原讨论已被删除");
		}
		if (content.trim().isEmpty() && file == null && forwardOf == 0) {
			return result(0, "内容不能为空");
		}
		Discuss d = discuss(r.getLong("clazz_id"), r.user, r.get("username"), content, null, forwardOf);
		d.source = r.get("sendorigin");
		if (file != null) {
			String key = "discuss/" + d.id + ".jpg";
			s.files.put(key, file.data);
			d.imageUrl = StubServer.url("/classSpace/upload/" + key);
		}
		return result(1, "发表成功");
	}

	private JsonObject deleteDiscuss(Req r) {
		Discuss d = discusses.get(r.getLong("wbid"));
		if (d == null) {
			return result(0, "该讨论已被删除");
		}
		if (d.user != r.user) {
			return result(0, "只能删除自己的讨论");
		}
		discusses.remove(d.id);
		discussComments.values().removeIf(c -> c.parent == d.id);
		return result(1, "删除成功");
	}

	private JsonObject getDiscussComments(Req r) {
		return listResult("msglist", comments(discussComments, r.getLong("id"), r.getLong("msgid"), (int) r.getLong("page_size")));
	}

	private JsonObject addDiscussComment(Req r) {
		if (!discusses.containsKey(r.getLong("commentid"))) {
			return result(0, "该讨论已被删除");
		}
		return addComment(discussComments, r.getLong("commentid"), r);
	}

	/** The comment's writer or the post's writer may delete it. */
	private JsonObject deleteDiscussComment(Req r) {
		Comment c = discussComments.get(r.getLong("id"));
		if (c == null || c.parent != r.getLong("wbid")) {
			return result(0, "评论不存在");
		}
		Discuss d = discusses.get(c.parent);
		if (c.user != r.user && (d == null || d.user != r.user)) {
			return result(0, "只能删除自己的评论");
		}
		discussComments.remove(c.id);
		return result(1, "删除成功");
	}

	private JsonObject praise(Req r) {
		Discuss d = discusses.get(r.getLong("wbid"));
		if (d == null) {
			return result(0, "该讨论已被删除");
		}
		if (!d.praises.add(r.user.id)) {
			return result(0, "您已经点过赞!");
		}
		return result(1, "点赞成功");
	}

	private JsonObject getPraises(Req r) {
		Discuss d = discusses.get(r.getLong("wbid"));
		JsonArray list = new JsonArray();
		if (d != null) {
			for (Long id : d.praises) {
				JsonObject o = new JsonObject();
				o.addProperty("Id", id);
				o.addProperty("name", s.users.get(id).name);
				list.add(o);
			}
		}
		return listResult("praisedList", list);
	}

	// ---------------------------------------------------------------- class circle

	private Attachment attachment(Store.User owner, String type, String length, byte[] data, String ext) {
		Attachment a = new Attachment();
		a.id = nextId++;
		a.owner = owner;
		a.type = type;
		a.length = length;
		String key = "attachment/" + a.id + "." + ext;
		s.files.put(key, data);
		a.url = StubServer.url("/classSpace/upload/" + key);
		attachments.put(a.id, a);
		return a;
	}

	private static String urls(List<Attachment> list) {
		StringBuilder sb = new StringBuilder();
		for (Attachment a : list) {
			sb.append(sb.length() == 0 ? "" : ",").append(a.url);
		}
		return sb.toString();
	}

	/** Newest first; msgid 0 the first page, else the dynamics older than that id. */
	private JsonObject getDynamics(Req r) {
		long before = r.getLong("msgid");
		int size = (int) r.getLong("page_size");
		List<Dynamic> all = new ArrayList<Dynamic>(dynamics.values());
		JsonArray list = new JsonArray();
		for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
			Dynamic d = all.get(i);
			if (before != 0 && d.id >= before) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", d.id);
			o.addProperty("sender_id", d.sender.id);
			o.addProperty("audio_attachment", urls(d.audio));
			o.addProperty("image_attachment", urls(d.image));
			o.addProperty("video_attachment", "");
			o.addProperty("content", d.content);
			o.addProperty("type", d.type);
			o.addProperty("sender_name", d.sender.name);
			o.addProperty("update_time", d.time);
			o.addProperty("user_avatar", AvatarUrlUtils.getMiddleAvatarUrl(d.sender.id));
			o.addProperty("audio_length", d.audio.isEmpty() || d.audio.get(0).length == null ? "" : d.audio.get(0).length);
			o.addProperty("video_length", "");
			list.add(o);
		}
		return listResult("dynamicList", list);
	}

	/** Oldest first; msgid 0 the first page, else the comments after that id. */
	private JsonObject getDynamicComments(Req r) {
		long dynamicId = r.getLong("id");
		long after = r.getLong("msgid");
		int size = (int) r.getLong("page_size");
		JsonArray list = new JsonArray();
		for (Comment c : dynamicComments.values()) {
			if (c.parent == dynamicId && c.id > after && list.size() < size) {
				JsonObject o = new JsonObject();
				o.addProperty("dynamic_id", c.parent);
				o.addProperty("sender_id", c.user.id);
				o.addProperty("comment_id", c.id);
				o.addProperty("sender_name", c.userName);
				o.addProperty("update_time", c.time);
				o.addProperty("user_avatar", AvatarUrlUtils.getMiddleAvatarUrl(c.user.id));
				o.addProperty("content", c.content);
				list.add(o);
			}
		}
		return listResult("dynamicCommentList", list);
	}

	private JsonObject addDynamic(Req r) {
		Dynamic d = new Dynamic();
		d.sender = r.user;
		d.content = r.get("content") == null ? "" : r.get("content");
		d.type = r.get("type") == null ? "0" : r.get("type");
		d.time = now();
		String[][] ids = { split(r.get("audio_attachment_id")), split(r.get("image_attachment_id")) };
		for (int k = 0; k < 2; k++) {
			for (String id : ids[k]) {
				Attachment a = attachments.get(Long.parseLong(id.trim()));
				if (a == null || a.owner != r.user) {
					return result(0, "附件不存在");
				}
				(k == 0 ? d.audio : d.image).add(a);
			}
		}
		if (d.content.trim().isEmpty() && d.audio.isEmpty() && d.image.isEmpty()) {
			return result(0, "内容不能为空");
		}
		d.id = nextId++;
		dynamics.put(d.id, d);
		return result(1, "发表成功");
	}

	private static String[] split(String ids) {
		return ids == null || ids.trim().isEmpty() || "null".equals(ids) ? new String[0] : ids.split(",");
	}

	private JsonObject addDynamicComment(Req r) {
		if (!dynamics.containsKey(r.getLong("dynamic_id"))) {
			return result(0, "该动态已被删除");
		}
		return addComment(dynamicComments, r.getLong("dynamic_id"), r);
	}

	private JsonObject uploadAttachment(Req r) {
		Req.Part file = r.files.get("fileupload");
		String type = r.get("attachment_type");
		if (file == null || file.data.length == 0) {
			return result(0, "没有收到附件");
		}
		Attachment a = attachment(r.user, type, r.get("length"), file.data, "1".equals(type) ? "spx" : "jpg");
		JsonObject o = result(1, "上传成功");
		o.addProperty("attachment_id", String.valueOf(a.id));
		return o;
	}

	private JsonObject deleteAttachment(Req r) {
		Attachment a = attachments.get(r.getLong("attachment_id"));
		if (a == null || a.owner != r.user) {
			return result(0, "附件不存在");
		}
		attachments.remove(a.id);
		s.files.remove(a.url.substring(a.url.indexOf("/classSpace/upload/") + "/classSpace/upload/".length()));
		return result(1, "删除成功");
	}

	// ---------------------------------------------------------------- comments

	private Comment comment(Map<Long, Comment> map, long parent, Store.User u, String userName, String content) {
		Comment c = new Comment();
		c.id = nextId++;
		c.parent = parent;
		c.user = u;
		c.userName = userName == null ? u.name : userName;
		c.content = content;
		c.time = now();
		map.put(c.id, c);
		return c;
	}

	private JsonObject addComment(Map<Long, Comment> map, long parent, Req r) {
		String content = r.get("content");
		if (content == null || content.trim().isEmpty()) {
			return result(0, "评论内容不能为空");
		}
		comment(map, parent, r.user, r.get("username"), content);
		return result(1, "评论成功");
	}

	/** Newest first; before 0 the first page, else the comments older than that id. */
	private JsonArray comments(Map<Long, Comment> map, long parent, long before, int size) {
		List<Comment> all = new ArrayList<Comment>(map.values());
		JsonArray list = new JsonArray();
		for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
			Comment c = all.get(i);
			if (c.parent == parent && (before == 0 || c.id < before)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", c.id);
				o.addProperty("userId", c.user.id);
				o.addProperty("userName", c.userName);
				o.addProperty("userImage", AvatarUrlUtils.getSmallAvatarUrl(String.valueOf(c.user.id)));
				o.addProperty("content", c.content);
				o.addProperty("createdAt", c.time);
				list.add(o);
			}
		}
		return list;
	}

	private static int countOf(Map<Long, Comment> map, long parent) {
		int n = 0;
		for (Comment c : map.values()) {
			n += c.parent == parent ? 1 : 0;
		}
		return n;
	}

	private static JsonObject listResult(String key, JsonArray list) {
		JsonObject o = result(1, "");
		o.add(key, list);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
