/*
 * Stand-in for the school's video server (not part of the app), port 4885: the list
 * (GET /xyt/resource/video/list, {"msglist":[{title, videoUrl}]}) and the files it names, served as
 * mp4 under the path the player asks for (/xyt/mp4/<name>.mp4 for a videoUrl /video/<name>.flv).
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsarex.mobile72.qh.Consts;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class VideoApi {

	static final int PORT = 4885;

	/** videoUrl -> title, in list order. */
	final Map<String, String> videos = new LinkedHashMap<String, String>();
	/** Path under /xyt -> file. */
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	private HttpServer server;

	VideoApi() {
		add("lesson1", "一年级语文 第一课");
		add("lesson2", "一年级数学 认识数字");
	}

	/** A video; its file holds a minimal mp4 header (ftyp box) naming it. */
	private void add(String name, String title) {
		videos.put("/video/" + name + ".flv", title);
		byte[] brand = "ftypisom\0\0\2\0isommp41".getBytes(StandardCharsets.ISO_8859_1);
		byte[] file = new byte[4 + brand.length];
		file[3] = (byte) file.length;
		System.arraycopy(brand, 0, file, 4, brand.length);
		files.put("/mp4/" + name + ".mp4", file);
	}

	void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(Consts.HOST, PORT), 0);
		server.createContext("/xyt/", this::serve);
		server.start();
	}

	void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/xyt".length());
		byte[] body;
		String type;
		synchronized (this) {
			if (path.equals("/resource/video/list")) {
				JsonArray list = new JsonArray();
				for (Map.Entry<String, String> v : videos.entrySet()) {
					JsonObject o = new JsonObject();
					o.addProperty("title", v.getValue());
					o.addProperty("videoUrl", v.getKey());
					list.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("msglist", list);
				body = o.toString().getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=UTF-8";
			} else {
				body = files.get(path);
				type = "video/mp4";
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}
}
