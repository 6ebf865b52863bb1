/*
 * Stand-in for the school's servers (not part of the app): the class timetable ("getschedule") and
 * the subjects in it ("getClassSubject"), school news ("getschoolnewslist", "getschoolnewsinfo"),
 * sign-ins ("signin", "getsigninrecord"), data usage ("uploaddatausage", "selectdatausage") and the
 * community posts ("getshuoshuolist", "addshuoshuo", "getshuoshuocomments", "addshuoshuocomment").
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class SchoolApi {

	private static final String[] SUBJECTS = { "语文", "数学", "英语", "科学", "音乐", "体育", "美术" };
	private static final String[][] PERIODS = { { "1", "08:00", "08:40" }, { "1", "08:50", "09:30" },
			{ "1", "10:00", "10:40" }, { "1", "10:50", "11:30" }, { "2", "14:00", "14:40" }, { "2", "14:50", "15:30" } };
	/** A month's mobile data allowance, KB. */
	private static final long ALLOWANCE_KB = 30 * 1024;

	static final class News {
		long id, classId;
		String title, content, author, time;
	}

	static final class Post {
		long id, userId;
		String message, time;
		final List<String[]> comments = new ArrayList<String[]>(); // {id, userId, text, time}
	}

	private final Store s;
	/** Class id -> weekday (Calendar.MONDAY..FRIDAY) -> courses {tag, start, end, name}. */
	final Map<Long, Map<Integer, List<String[]>>> timetables = new HashMap<Long, Map<Integer, List<String[]>>>();
	final List<News> news = new ArrayList<News>();
	/** User id -> sign-in days (yyyy-MM-dd). */
	final Map<Long, List<String>> signIns = new HashMap<Long, List<String>>();
	/** User id -> day (yyyyMMdd) -> {wifi KB, mobile KB}. */
	final Map<Long, TreeMap<String, long[]>> usage = new HashMap<Long, TreeMap<String, long[]>>();
	final List<Post> posts = new ArrayList<Post>();
	private long nextId = 1;

	SchoolApi(StubServer server) {
		s = server.store;
		Calendar now = Calendar.getInstance();
		String month = new SimpleDateFormat("yyyyMM").format(now.getTime());
		for (Store.Clazz c : s.classes.values()) {
			Map<Integer, List<String[]>> week = new HashMap<Integer, List<String[]>>();
			for (int day = Calendar.MONDAY; day <= Calendar.FRIDAY; day++) {
				List<String[]> courses = new ArrayList<String[]>();
				for (int p = 0; p < PERIODS.length; p++) {
					String[] t = PERIODS[p];
					courses.add(new String[] { t[0], t[1], t[2], SUBJECTS[(day + p) % SUBJECTS.length] });
				}
				week.put(day, courses);
			}
			timetables.put(c.id, week);
			addNews(c.id, "开学通知", "新学期将于下周一开学,请按时到校。", "2026-09-01 08:00:00");
			addNews(c.id, "运动会安排", "本周五举行秋季运动会,请穿运动服。", "2026-10-10 09:30:00");
		}
		for (Store.User u : s.users.values()) {
			List<String> days = new ArrayList<String>();
			TreeMap<String, long[]> used = new TreeMap<String, long[]>();
			for (int d = 1; d <= Math.min(3, now.get(Calendar.DAY_OF_MONTH)); d++) {
				days.add(month.substring(0, 4) + "-" + month.substring(4) + String.format("-%02d", d));
				used.put(month + String.format("%02d", d), new long[] { 2048L * d, 1024L * d });
			}
			signIns.put(u.id, days);
			usage.put(u.id, used);
		}
		server.terminal("getschedule", true, this::schedule);
		server.terminal("getClassSubject", true, this::subjects);
		server.terminal("getschoolnewslist", true, this::newsList);
		server.terminal("getschoolnewsinfo", true, this::newsInfo);
		server.terminal("signin", true, this::signIn);
		server.terminal("getsigninrecord", true, this::signIns);
		server.terminal("uploaddatausage", true, this::uploadUsage);
		server.terminal("selectdatausage", true, this::selectUsage);
		server.terminal("getshuoshuolist", true, this::posts);
		server.terminal("addshuoshuo", true, this::addPost);
		server.terminal("getshuoshuocomments", true, this::comments);
		server.terminal("addshuoshuocomment", true, this::addComment);
	}

	private void addNews(long classId, String title, String content, String time) {
		News n = new News();
		n.id = nextId++;
		n.classId = classId;
		n.title = title;
		n.content = content;
		n.author = s.school.name;
		n.time = time;
		news.add(n);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private boolean inClass(Req r, long classId) {
		return s.classesOf(r.user).contains(s.classes.get(classId));
	}

	/** The courses of clazz_id on the weekday of date (yyyyMMdd); none at weekends. */
	private JsonObject schedule(Req r) throws ParseException {
		long classId = r.getLong("clazz_id");
		if (!inClass(r, classId)) {
			return result(0, "不是本班成员");
		}
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("yyyyMMdd").parse(r.get("date").trim()));
		List<String[]> courses = timetables.get(classId).get(day.get(Calendar.DAY_OF_WEEK));
		JsonArray list = new JsonArray();
		if (courses != null) {
			for (String[] c : courses) {
				JsonObject o = new JsonObject();
				o.addProperty("tag", Integer.parseInt(c[0]));
				o.addProperty("startTime", c[1]);
				o.addProperty("endTime", c[2]);
				o.addProperty("name", c[3]);
				list.add(o);
			}
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	/** The subjects taught in the caller's first class, from its timetable. */
	private JsonObject subjects(Req r) {
		List<String> names = new ArrayList<String>();
		List<Store.Clazz> classes = s.classesOf(r.user);
		if (!classes.isEmpty()) {
			for (List<String[]> day : timetables.get(classes.get(0).id).values()) {
				for (String[] c : day) {
					if (!names.contains(c[3])) {
						names.add(c[3]);
					}
				}
			}
		}
		JsonArray list = new JsonArray();
		for (String n : names) {
			JsonObject o = new JsonObject();
			o.addProperty("subjectName", n);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("subjectList", list);
		return o;
	}

	private JsonObject newsJson(News n, boolean detail) {
		JsonObject o = new JsonObject();
		o.addProperty("news_id", n.id);
		o.addProperty("news_name", n.title);
		o.addProperty("insert_time", n.time);
		if (detail) {
			o.addProperty("news_content", n.content);
			o.addProperty("image_url", "");
			o.addProperty("user_name", n.author);
		}
		return o;
	}

	/** News of Clazz_id, newest first, below news_id when it is not 0. */
	private JsonObject newsList(Req r) {
		long classId = r.getLong("Clazz_id");
		long below = r.getLong("news_id");
		int size = Integer.parseInt(r.get("page_size").trim());
		JsonArray list = new JsonArray();
		for (int i = news.size() - 1; i >= 0 && list.size() < size; i--) {
			News n = news.get(i);
			if (n.classId == classId && inClass(r, classId) && (below == 0 || n.id < below)) {
				list.add(newsJson(n, false));
			}
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private JsonObject newsInfo(Req r) {
		long id = r.getLong("News_id");
		for (News n : news) {
			if (n.id == id && inClass(r, n.classId)) {
				JsonArray list = new JsonArray();
				list.add(newsJson(n, true));
				JsonObject o = result(1, "成功");
				o.add("msglist", list);
				return o;
			}
		}
		return result(0, "新闻不存在");
	}

	private JsonObject signIn(Req r) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<String> days = signIns.get(r.user.id);
		if (days.contains(today)) {
			return result(0, "今天已签到");
		}
		days.add(today);
		return result(1, "签到成功");
	}

	/** The caller's sign-in days in month (yyyyMM or yyyy-MM). */
	private JsonObject signIns(Req r) {
		String month = r.get("month") == null ? "" : r.get("month").replaceAll("\\D", "");
		if (month.length() != 6) {
			return result(0, "月份不正确");
		}
		JsonArray list = new JsonArray();
		for (String day : signIns.get(r.user.id)) {
			if (day.replace("-", "").startsWith(month)) {
				JsonObject o = new JsonObject();
				o.addProperty("date", day);
				list.add(o);
			}
		}
		JsonObject o = result(1, "成功");
		o.add("signinhistory", list);
		return o;
	}

	/** Adds wifidata/mobiledata (KB) to the caller's use on date (yyyyMMdd). */
	private JsonObject uploadUsage(Req r) {
		String date = r.get("date") == null ? "" : r.get("date").trim();
		long wifi, mobile;
		try {
			wifi = Long.parseLong(r.get("wifidata").trim());
			mobile = Long.parseLong(r.get("mobiledata").trim());
		} catch (RuntimeException e) {
			return result(0, "流量数据不正确");
		}
		if (!date.matches("\\d{8}") || wifi < 0 || mobile < 0) {
			return result(0, "流量数据不正确");
		}
		long[] day = usage.get(r.user.id).get(date);
		if (day == null) {
			usage.get(r.user.id).put(date, day = new long[2]);
		}
		day[0] += wifi;
		day[1] += mobile;
		return result(1, "成功");
	}

	/** The caller's daily use in date's month (yyyyMM); no DataList when there is none. */
	private JsonObject selectUsage(Req r) {
		String month = r.get("date") == null ? "" : r.get("date").trim();
		JsonArray list = new JsonArray();
		long sum = 0, mobile = 0;
		for (Map.Entry<String, long[]> e : usage.get(r.user.id).entrySet()) {
			if (e.getKey().startsWith(month) && month.length() == 6) {
				JsonObject o = new JsonObject();
				o.addProperty("Date", e.getKey());
				o.addProperty("Wifidata", String.valueOf(e.getValue()[0]));
				o.addProperty("Mobiledata", String.valueOf(e.getValue()[1]));
				list.add(o);
				sum += e.getValue()[0] + e.getValue()[1];
				mobile += e.getValue()[1];
			}
		}
		JsonObject o = result(1, "成功");
		if (list.size() > 0) {
			o.add("DataList", list);
		}
		o.addProperty("Sum", String.valueOf(sum));
		o.addProperty("value", String.valueOf(Math.max(0, ALLOWANCE_KB - mobile)));
		return o;
	}

	private Post post(Req r) {
		long id = r.getLong("id");
		for (Post p : posts) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** Page page (from 1) of count posts of user_id, newest first. */
	private JsonObject posts(Req r) {
		long userId = r.getLong("user_id");
		int page = Integer.parseInt(r.get("page").trim()), count = Integer.parseInt(r.get("count").trim());
		List<Post> mine = new ArrayList<Post>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			if (posts.get(i).userId == userId) {
				mine.add(posts.get(i));
			}
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * count; i >= 0 && i < Math.min(mine.size(), page * count); i++) {
			Post p = mine.get(i);
			JsonObject o = new JsonObject();
			o.addProperty("id", p.id);
			o.addProperty("comment_count", p.comments.size());
			o.addProperty("time", p.time);
			o.addProperty("message", p.message);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private JsonObject addPost(Req r) {
		String content = r.get("content");
		if (content == null || content.trim().isEmpty()) {
			return result(0, "内容不能为空");
		}
		Post p = new Post();
		p.id = nextId++;
		p.userId = r.user.id;
		p.message = content;
		p.time = now();
		posts.add(p);
		return result(1, "发表成功");
	}

	private JsonObject comments(Req r) {
		Post p = post(r);
		if (p == null) {
			return result(0, "说说不存在");
		}
		int page = Integer.parseInt(r.get("page").trim());
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * 25; i >= 0 && i < Math.min(p.comments.size(), page * 25); i++) {
			String[] c = p.comments.get(i);
			Store.User u = s.users.get(Long.valueOf(c[1]));
			JsonObject user = new JsonObject();
			user.addProperty("id", u.id);
			user.addProperty("name", u.name);
			user.addProperty("type", u.type);
			JsonObject o = new JsonObject();
			o.addProperty("comment_id", Long.parseLong(c[0]));
			o.add("user", user);
			o.addProperty("text", c[2]);
			o.addProperty("time", c[3]);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("msglist", list);
		return o;
	}

	private JsonObject addComment(Req r) {
		Post p = post(r);
		String content = r.get("content");
		if (p == null) {
			return result(0, "说说不存在");
		}
		if (content == null || content.trim().isEmpty()) {
			return result(0, "评论不能为空");
		}
		p.comments.add(new String[] { String.valueOf(nextId++), String.valueOf(r.user.id), content, now() });
		return result(1, "评论成功");
	}
}
