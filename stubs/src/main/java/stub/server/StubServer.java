/*
 * Stand-in for the school's servers (not part of the app): the terminal API on the host of the
 * qh.host setting (127.0.0.1 in tests and the start command), port 8089
 * (POST /classSpace/module/terminal/terminal, GET /classSpace/upload/...) and the iclass API on
 * port 9040 (/iclass/<path>), answering from the state in Store.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.ralsarex.mobile72.qh.Consts;
import com.ralsarex.mobile72.qh.utils.DESPlus72;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StubServer {

	public static final int TERMINAL_PORT = 8089;
	public static final int ICLASS_PORT = 9040;
	private static final String TERMINAL_PATH = "/classSpace/module/terminal/terminal";
	private static final String UPLOAD_PATH = "/classSpace/upload/";
	/** Name of the thread that keeps a running instance; a new start stops the old one through it. */
	private static final String KEEPER = "stub-server-keeper";

	/** One command (terminal) or path (iclass). */
	interface Handler {
		JsonObject handle(Req r) throws Exception;
	}

	final Store store;
	private final Map<String, Handler> terminal = new HashMap<String, Handler>();
	private final Map<String, Handler> iclass = new HashMap<String, Handler>();
	private final Set<String> open = new HashSet<String>();
	private HttpServer terminalServer;
	private HttpServer iclassServer;
	private final VideoApi videos = new VideoApi();
	private Thread keeper;
	ChatApi chat;
	NoticeApi notices;
	SmsApi sms;

	/** Seeded from the file named by the system property "stub.seed", by default stubs/seed.json. */
	public StubServer() throws IOException {
		this(Store.load(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))));
	}

	public StubServer(Store store) {
		this.store = store;
		new AccountApi(this);
		chat = new ChatApi(this);
		new DiskApi(this);
		new SettingsApi(this);
		notices = new NoticeApi(this);
		sms = new SmsApi(this);
		new ContactsApi(this);
		new PointsApi(this);
		new SchoolApi(this);
		new MainApi(this);
		new AlbumApi(this);
	}

	public static void main(String[] args) throws IOException {
		new StubServer().start();
		System.out.println("stand-in listening on " + Consts.HOST + ":" + TERMINAL_PORT + " and :" + ICLASS_PORT);
	}

	/** Adds a terminal command; auth=false for those sent with an empty token. */
	void terminal(String commandType, boolean auth, Handler h) {
		terminal.put(commandType, h);
		if (!auth) {
			open.add(commandType);
		}
	}

	/** Adds an iclass path (without "/iclass/"); auth=false for those sent without a token. */
	void iclass(String path, boolean auth, Handler h) {
		iclass.put(path, h);
		if (!auth) {
			open.add("/iclass/" + path);
		}
	}

	/**
	 * Binds both ports. A second start of the same instance does nothing; starting another instance
	 * (in this class loader or another one of the JVM, e.g. another Robolectric sandbox) first
	 * stops the one running, so the newest instance, with fresh seeded state, serves.
	 */
	public synchronized StubServer start() throws IOException {
		if (keeper != null) {
			return this;
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (KEEPER.equals(t.getName())) {
				t.interrupt();
				try {
					t.join(5000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		terminalServer = listen(TERMINAL_PORT, this::onTerminal);
		iclassServer = listen(ICLASS_PORT, this::onIClass);
		chat.im.open();
		videos.start();
		keeper = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				stop();
			}
		}, KEEPER);
		keeper.setDaemon(true);
		keeper.start();
		return this;
	}

	public synchronized void stop() {
		if (keeper == null) {
			return;
		}
		terminalServer.stop(0);
		iclassServer.stop(0);
		chat.im.close();
		videos.stop();
		if (keeper != Thread.currentThread()) {
			keeper.interrupt();
		}
		keeper = null;
	}

	/** The code the last "getdentify" sent by SMS. */
	public String lastSmsCode() {
		synchronized (store) {
			return store.lastSmsCode;
		}
	}

	/** Sets the current app version; a client below it is offered an update, forced if force. */
	public void setVersion(String version, boolean force, String description) {
		synchronized (store) {
			store.version.version = version;
			store.version.force = force;
			store.version.description = description;
		}
	}

	/** Forgets every issued token, so the next authenticated request answers -10000. */
	public void forgetTokens() {
		synchronized (store) {
			store.tokens.clear();
			store.imTokens.clear();
		}
	}

	/**
	 * The school sends the account a message of the type (as "sendmsg" numbers them, 9 safe-arrival),
	 * unread in its inbox and counted by "getnoticenum"; a parent's goes to the children.
	 */
	public void deliver(String phone, int type) {
		synchronized (store) {
			sms.deliver(store.userByPhone(phone), type);
		}
	}

	static JsonObject result(int result, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("desc", desc);
		return o;
	}

	static JsonObject code(int code, String value) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("value", value);
		return o;
	}

	/** The plain text of DESPlus72(key) cipher hex, or null when it does not decrypt. */
	static String decrypt(String key, String hex) {
		try {
			return hex == null ? null : new DESPlus72(key).decrypt(hex);
		} catch (Exception e) {
			return null;
		}
	}

	/** The absolute URL of a path on the terminal port, as the app fetches it. */
	static String url(String path) {
		return path.startsWith("http") ? path : "http://" + Consts.HOST + ":" + TERMINAL_PORT + path;
	}

	private HttpServer listen(int port, HttpHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(Consts.HOST, port), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	private void onTerminal(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith(UPLOAD_PATH)) {
				byte[] file;
				synchronized (store) {
					file = store.files.get(path.substring(UPLOAD_PATH.length()));
				}
				send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
			} else if (path.equals(TERMINAL_PATH)) {
				Req r = Req.read(ex);
				synchronized (store) {
					reply(ex, terminal(r));
				}
			} else {
				send(ex, 404, new byte[0], "text/plain");
			}
		} catch (Exception e) {
			fail(ex, e);
		}
	}

	private JsonObject terminal(Req r) throws Exception {
		String command = r.get("commandtype");
		Handler h = terminal.get(command);
		if (h == null) {
			return result(0, "unknown commandtype: " + command);
		}
		String extend = decrypt(Consts.ENCRYPT_KEY, r.get("extend"));
		r.token = extend == null ? "" : extend.split(",", -1)[0];
		r.user = store.tokens.get(r.token);
		if (r.user == null && !open.contains(command)) {
			return result(-10000, "登录已过期,请重新登录");
		}
		return h.handle(r);
	}

	private void onIClass(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (!path.startsWith("/iclass")) {
				send(ex, 404, new byte[0], "text/plain");
				return;
			}
			path = path.substring("/iclass".length()).replaceFirst("^/", "");
			Req r = Req.read(ex);
			synchronized (store) {
				Handler h = iclass.get(path);
				r.token = r.get("token");
				r.user = r.token == null ? null : store.imTokens.get(r.token);
				if (h == null) {
					reply(ex, code(-1, "unknown path: " + path));
				} else if (r.user == null && !open.contains("/iclass/" + path)) {
					reply(ex, code(-1, "token无效"));
				} else {
					reply(ex, h.handle(r));
				}
			}
		} catch (Exception e) {
			fail(ex, e);
		}
	}

	private static void reply(HttpExchange ex, JsonObject json) throws IOException {
		send(ex, 200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	private static void fail(HttpExchange ex, Exception e) throws IOException {
		e.printStackTrace();
		send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
