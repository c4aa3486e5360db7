/*
 * Replacement for the app's own content and registration server, which can't be had here. It
 * serves each list of data/data.json as JSON at its name (news, poojas, offerings, live, albums,
 * photos, categories, videos), picks the entries of one album or category by the field named in
 * the query (photos?album_id=2, videos?cat_id=1), serves the files of data/images, and keeps the
 * push registrations posted to /register, one per device id, and the acknowledgements of
 * received notifications posted to /acknowledge, answering 401 to a wrong "key" header.
 * "${server}" in the data stands for its own address. The tests and the start command run it
 * in-process.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentServer implements HttpHandler {
	/** The key the app sends with each registration. */
	public static final String APP_KEY = "YOUR_API_KEY";

	public final Map<String, JSONObject> registrations = new ConcurrentHashMap<String, JSONObject>();
	public final List<JSONObject> acknowledgements = new CopyOnWriteArrayList<JSONObject>();
	public String key = APP_KEY;
	private final File dir = new File("stubs/server/data");
	private final String data;
	private final HttpServer server;

	/** Starts serving on 127.0.0.1 at port, or at a free port when port is 0. */
	public ContentServer(int port) throws IOException {
		data = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getQuery();
		try {
			if (path.equals("register") || path.equals("acknowledge")) {
				post(exchange, path);
			} else if (path.startsWith("images/")) {
				send(exchange, 200, Files.readAllBytes(new File(dir, path).toPath()));
			} else {
				Object list = new JSONObject(data.replace("${server}", url())).get(path);
				if (query != null) {
					String[] field = query.split("=", 2);
					JSONArray all = (JSONArray) list;
					JSONArray picked = new JSONArray();
					for (int i = 0; i < all.length(); i++) {
						if (all.getJSONObject(i).optString(field[0]).equals(field[1])) {
							picked.put(all.getJSONObject(i));
						}
					}
					list = picked;
				}
				send(exchange, 200, list.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(exchange, 404, new byte[0]);
		}
	}

	private void post(HttpExchange exchange, String path) throws Exception {
		if (!key.equals(exchange.getRequestHeaders().getFirst("key"))) {
			send(exchange, 401, new byte[0]);
			return;
		}
		JSONObject posted = new JSONObject(
				new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (path.equals("acknowledge")) {
			acknowledgements.add(posted);
		} else {
			register(posted);
		}
		send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
	}

	/** Keeps one registration per device id, updating the fields a later post sends. */
	private void register(JSONObject posted) throws Exception {
		JSONObject kept = registrations.get(posted.getString("device_id"));
		if (kept == null) {
			registrations.put(posted.getString("device_id"), posted);
		} else {
			for (Iterator<String> keys = posted.keys(); keys.hasNext();) {
				String name = keys.next();
				kept.put(name, posted.get(name));
			}
		}
	}

	private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
