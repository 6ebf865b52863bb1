/*
 * Stand-in for the school's servers (not part of the app): the IM WebSocket on port 9041 (ws path
 * /im). JSON text frames. The client logs in with {"action":"login","token":<iclass token>,
 * "mdsign"} and gets "auth-success" (or an "error" with code 403), then its "friends" and the
 * messages kept while it was offline. {"action":"send","to","groupid","contenttype","content",
 * "name","usertype"} is relayed as a "message" frame to the user or to the group's other members,
 * and kept for those offline. A second login of the same account sends "disconnect" to the older
 * session. The server sends {"type":"hb"} every minute; a client answers {"action":"hb"}.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsarex.mobile72.qh.Consts;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class ImServer extends WebSocketServer {

	static final int PORT = 9041;

	private final Store s;
	private final ChatApi chat;
	/** chat id -> its current session. */
	private final Map<Long, WebSocket> sessions = new HashMap<Long, WebSocket>();
	/** chat id -> message frames waiting for it. */
	private final Map<Long, List<String>> offline = new HashMap<Long, List<String>>();
	private final CountDownLatch started = new CountDownLatch(1);
	private Thread heartbeat;

	ImServer(Store store, ChatApi chat) {
		super(new InetSocketAddress(Consts.HOST, PORT));
		this.s = store;
		this.chat = chat;
		setReuseAddr(true);
	}

	/** Binds the port and waits until it listens. */
	void open() {
		start();
		try {
			started.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		heartbeat = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(60000);
					broadcast("{\"type\":\"hb\"}");
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}, "stub-im-hb");
		heartbeat.setDaemon(true);
		heartbeat.start();
	}

	void close() {
		heartbeat.interrupt();
		try {
			stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	boolean online(long imId) {
		return sessions.containsKey(imId);
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (s) {
			sessions.values().remove(conn);
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		JsonObject in = JsonParser.parseString(text).getAsJsonObject();
		String action = in.has("action") ? in.get("action").getAsString() : "";
		synchronized (s) {
			if ("login".equals(action)) {
				login(conn, in);
				return;
			}
			Store.User u = conn.getAttachment();
			if (u == null) {
				conn.send(error(401, "未登录"));
			} else if ("send".equals(action)) {
				relay(u, in);
			}
		}
	}

	private static String error(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("type", "error");
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o.toString();
	}

	private void login(WebSocket conn, JsonObject in) {
		Store.User u = s.imTokens.get(in.has("token") ? in.get("token").getAsString() : "");
		if (u == null) {
			conn.send(error(403, "token无效"));
			return;
		}
		long id = ChatApi.imId(u);
		WebSocket older = sessions.put(id, conn);
		if (older != null && older != conn) {
			older.setAttachment(null);
			older.send("{\"type\":\"disconnect\"}");
		}
		conn.setAttachment(u);
		conn.send("{\"type\":\"auth-success\"}");
		conn.send(friends(u));
		List<String> kept = offline.remove(id);
		if (kept != null) {
			for (String frame : kept) {
				conn.send(frame);
			}
		}
	}

	/** The members of u's own groups as friends, the rest of its classes as class mates. */
	private String friends(Store.User u) {
		JsonArray friends = new JsonArray();
		JsonArray classFriends = new JsonArray();
		long me = ChatApi.imId(u);
		for (ChatApi.Group g : chat.groupsOf(me)) {
			for (Long id : g.roles.keySet()) {
				ChatApi.Person p = chat.person(id);
				if (id != me && g.in(id) && p != null) {
					JsonObject c = new JsonObject();
					c.addProperty("id", p.imId);
					c.addProperty("name", p.name);
					c.addProperty("type", p.type);
					c.addProperty("status", online(p.imId) ? 1 : 0);
					c.addProperty("groupId", g.id);
					c.addProperty("groupName", g.name);
					c.addProperty("avatarUrl", "");
					(g.type == 0 ? classFriends : friends).add(c);
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("type", "friends");
		o.add("friends", friends);
		o.add("classfriends", classFriends);
		return o.toString();
	}

	/** Sends a message frame to one user or to the group's other members; keeps it for those offline. */
	private void relay(Store.User from, JsonObject in) {
		long me = ChatApi.imId(from);
		long groupId = in.has("groupid") ? in.get("groupid").getAsLong() : 0;
		List<Long> to = new ArrayList<Long>();
		JsonObject m = new JsonObject();
		m.addProperty("type", "message");
		JsonObject sender = new JsonObject();
		sender.addProperty("id", me);
		sender.addProperty("name", from.name);
		m.add("from", sender);
		m.addProperty("groupid", groupId);
		if (groupId != 0) {
			ChatApi.Group g = chat.groups.get(groupId);
			if (g == null || !g.in(me)) {
				return;
			}
			m.addProperty("name", g.name);
			for (Long id : g.roles.keySet()) {
				if (id != me && g.in(id)) {
					to.add(id);
				}
			}
		} else {
			to.add(in.get("to").getAsLong());
			m.addProperty("name", from.name);
		}
		m.addProperty("contenttype", in.get("contenttype").getAsString());
		m.addProperty("content", in.get("content").getAsString());
		m.addProperty("timestamp", System.currentTimeMillis());
		String frame = m.toString();
		for (Long id : to) {
			WebSocket c = sessions.get(id);
			if (c != null && c.isOpen()) {
				c.send(frame);
			} else {
				offline.computeIfAbsent(id, k -> new ArrayList<String>()).add(frame);
			}
		}
	}

	/** Tells the online members of g (and of a dissolved g) that their group list changed. */
	void groupsChanged(ChatApi.Group g) {
		for (Long id : g.roles.keySet()) {
			WebSocket c = sessions.get(id);
			Store.User u = c == null ? null : c.getAttachment();
			if (u != null && c.isOpen()) {
				JsonObject o = chat.groupList(u, StubServer.code(0, ""));
				o.addProperty("type", "friend");
				c.send(o.toString());
			}
		}
	}
}
