/*
 * Stand-in for the school's servers (not part of the app): a teacher's points ("getscore",
 * "findDayScore", "findMonthScore") and the gifts they buy ("queryCanChange", "changeGift",
 * "getgiftdetail"). Each teacher starts with points earned in the months of this year so far.
 */
package stub.server;

import static stub.server.StubServer.result;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class PointsApi {

	/** Points earned: when, why, how many. */
	static final class Earning {
		int year, month, type, score;
		String reason;
	}

	static final class Gift {
		int id, score, total, ordered;
		String name, desc, start, end, pic;
	}

	/** One exchange of a gift. */
	static final class Exchange {
		long id;
		Store.User user;
		Gift gift;
		int number, used;
		String time;
	}

	private static final String[] REASONS = { "发送通知", "发布作业", "上传相册" };

	private final Store s;
	final Map<Long, List<Earning>> earnings = new HashMap<Long, List<Earning>>();
	final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
	final List<Exchange> exchanges = new ArrayList<Exchange>();

	PointsApi(StubServer server) {
		s = server.store;
		Calendar now = Calendar.getInstance();
		for (Store.User u : s.users.values()) {
			if (u.type != 1) {
				continue;
			}
			List<Earning> list = new ArrayList<Earning>();
			for (int month = 1; month <= now.get(Calendar.MONTH) + 1; month++) {
				for (int t = 0; t < REASONS.length; t++) {
					Earning e = new Earning();
					e.year = now.get(Calendar.YEAR);
					e.month = month;
					e.type = t + 1;
					e.reason = REASONS[t];
					e.score = 10 * (t + 1);
					list.add(e);
				}
			}
			earnings.put(u.id, list);
		}
		gift(1, "保温杯", "不锈钢保温杯一个", 50, 20, 0xFF3D85C6);
		gift(2, "图书卡", "50元图书卡一张", 150, 5, 0xFF6AA84F);
		server.terminal("getscore", true, this::score);
		server.terminal("findDayScore", true, this::dayScores);
		server.terminal("findMonthScore", true, this::monthScores);
		server.terminal("queryCanChange", true, this::gifts);
		server.terminal("changeGift", true, this::change);
		server.terminal("getgiftdetail", true, this::history);
	}

	private void gift(int id, String name, String desc, int score, int total, int color) {
		Gift g = new Gift();
		g.id = id;
		g.name = name;
		g.desc = desc;
		g.score = score;
		g.total = total;
		g.start = "2026-01-01";
		g.end = "2027-12-31";
		String key = "gift/" + id + ".png";
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, color);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.files.put(key, out.toByteArray());
		g.pic = StubServer.url("/classSpace/upload/" + key);
		gifts.put(id, g);
	}

	private List<Earning> earningsOf(Store.User u) {
		List<Earning> list = earnings.get(u.id);
		return list == null ? new ArrayList<Earning>() : list;
	}

	private int earned(Store.User u) {
		int sum = 0;
		for (Earning e : earningsOf(u)) {
			sum += e.score;
		}
		return sum;
	}

	private int balance(Store.User u) {
		int spent = 0;
		for (Exchange x : exchanges) {
			if (x.user == u) {
				spent += x.used;
			}
		}
		return earned(u) - spent;
	}

	private JsonObject score(Req r) {
		JsonObject o = result(1, "成功");
		o.addProperty("score", balance(r.user));
		o.addProperty("total_score", earned(r.user));
		return o;
	}

	/** This month's points, one row per reason. */
	private JsonObject dayScores(Req r) {
		Calendar now = Calendar.getInstance();
		Map<Integer, JsonObject> rows = new LinkedHashMap<Integer, JsonObject>();
		for (Earning e : earningsOf(r.user)) {
			if (e.year == now.get(Calendar.YEAR) && e.month == now.get(Calendar.MONTH) + 1) {
				JsonObject row = rows.get(e.type);
				if (row == null) {
					rows.put(e.type, row = new JsonObject());
					row.addProperty("messageType", e.type);
					row.addProperty("messageTypeName", e.reason);
					row.addProperty("score", 0);
				}
				row.addProperty("score", row.get("score").getAsInt() + e.score);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject row : rows.values()) {
			list.add(row);
		}
		JsonObject o = result(1, "成功");
		o.add("list", list);
		return o;
	}

	/** The points of each month of year (this year when none is given). */
	private JsonObject monthScores(Req r) {
		String y = r.get("year");
		int year;
		try {
			year = y == null || y.trim().isEmpty() || "null".equals(y) ? Calendar.getInstance().get(Calendar.YEAR) : Integer.parseInt(y.trim());
		} catch (NumberFormatException e) {
			return result(0, "年份不正确");
		}
		Map<Integer, Integer> months = new LinkedHashMap<Integer, Integer>();
		for (Earning e : earningsOf(r.user)) {
			if (e.year == year) {
				months.put(e.month, (months.containsKey(e.month) ? months.get(e.month) : 0) + e.score);
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<Integer, Integer> m : months.entrySet()) {
			JsonObject row = new JsonObject();
			row.addProperty("year", year);
			row.addProperty("month", m.getKey());
			row.addProperty("score", m.getValue());
			list.add(row);
		}
		JsonObject o = result(1, "成功");
		o.add("list", list);
		return o;
	}

	private int requested(Store.User u, Gift g) {
		int n = 0;
		for (Exchange x : exchanges) {
			if (x.user == u && x.gift == g) {
				n += x.number;
			}
		}
		return n;
	}

	/** How many of g u can still have: the stock left, and what u's points buy. */
	private int canHave(Store.User u, Gift g) {
		return Math.max(0, Math.min(g.total - g.ordered, balance(u) / g.score));
	}

	private JsonObject gifts(Req r) {
		JsonArray list = new JsonArray();
		for (Gift g : gifts.values()) {
			JsonObject o = new JsonObject();
			o.addProperty("giftid", g.id);
			o.addProperty("giftname", g.name);
			o.addProperty("giftdesc", g.desc);
			o.addProperty("scorevalue", g.score);
			o.addProperty("orderednumber", g.ordered);
			o.addProperty("requestnumber", requested(r.user, g));
			o.addProperty("totalnumber", g.total);
			o.addProperty("cannumber", canHave(r.user, g));
			o.addProperty("starttime", g.start);
			o.addProperty("endtime", g.end);
			o.addProperty("giftpicpath", g.pic);
			o.addProperty("clickstate", canHave(r.user, g) > 0 ? 1 : 0);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("giftlist", list);
		return o;
	}

	/** Exchanges changeNum of gift id, spending their points. */
	private JsonObject change(Req r) {
		Gift g;
		int n;
		try {
			g = gifts.get(Integer.parseInt(r.get("id").trim()));
			n = Integer.parseInt(r.get("changeNum").trim());
		} catch (RuntimeException e) {
			return result(0, "兑换数量不正确");
		}
		if (g == null) {
			return result(0, "礼品不存在");
		}
		if (n <= 0) {
			return result(0, "兑换数量不正确");
		}
		if (n > g.total - g.ordered) {
			return result(0, "礼品库存不足");
		}
		if (n * g.score > balance(r.user)) {
			return result(0, "积分不足");
		}
		Exchange x = new Exchange();
		x.id = exchanges.size() + 1;
		x.user = r.user;
		x.gift = g;
		x.number = n;
		x.used = n * g.score;
		x.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		exchanges.add(x);
		g.ordered += n;
		return result(1, "兑换成功,消耗" + x.used + "积分");
	}

	/** The caller's exchanges, newest first, below id when it is not 0. */
	private JsonObject history(Req r) {
		long below = r.get("id") == null ? 0 : Long.parseLong(r.get("id").trim());
		int size = r.get("page_size") == null ? 25 : Integer.parseInt(r.get("page_size").trim());
		JsonArray list = new JsonArray();
		for (int i = exchanges.size() - 1; i >= 0 && list.size() < size; i--) {
			Exchange x = exchanges.get(i);
			if (x.user != r.user || (below != 0 && x.id >= below)) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", x.id);
			o.addProperty("requestUserId", x.user.id);
			o.addProperty("requestSchoolId", s.school.id);
			o.addProperty("requestUserName", x.user.name);
			o.addProperty("requestSchoolName", s.school.name);
			o.addProperty("requestTime", x.time);
			o.addProperty("auditTime", "");
			o.addProperty("requestNumber", x.number);
			o.addProperty("giftName", x.gift.name);
			o.addProperty("giftDesc", x.gift.desc);
			o.addProperty("scoreValue", x.gift.score);
			o.addProperty("usedScore", x.used);
			o.addProperty("auditState", 0);
			o.addProperty("giftPicPath", x.gift.pic);
			o.addProperty("clickState", 0);
			list.add(o);
		}
		JsonObject o = result(1, "成功");
		o.add("giftList", list);
		return o;
	}
}
