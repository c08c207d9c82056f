/*
 * Stand-in for the app's servers: content, sign-in, billing and statistics, all on this machine. The app's URLs stay
 * as they are; the JVM flags in stubs/standin/jvm.args map every host name it calls to 127.0.0.1 (hosts file) and
 * trust this server's certificate. One JDK HttpServer on 127.0.0.1:80 and one HttpsServer on 127.0.0.1:443 answer
 * every host alike. Content is computed from the data folder stubs/standin/books/; billing answers unpaid.
 * Start: StandInServer.start() in-process (tests), or its main (README).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

	/** Folder of the hosts file, the TLS material and the data folder; relative to the repo root. */
	static final File DIR = new File(System.getProperty("standin.dir", "stubs/standin"));
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	interface Route {
		Object answer(Req r) throws Exception;
	}

	/** One request: its path, its query and form parameters, its body. */
	static final class Req {
		final String path;
		final String query;
		final Map<String, String> params = new HashMap<String, String>();
		final byte[] body;

		Req(String path, String query, byte[] body, boolean form) {
			this.path = path;
			this.query = query == null ? "" : query;
			this.body = body;
			parse(query);
			if (form)
				parse(new String(body, StandardCharsets.UTF_8));
		}

		private void parse(String query) {
			if (query == null)
				return;
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}

		String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** A reply that is not JSON. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static StandInServer running;

	final Books books = new Books(new File(DIR, "books"));
	final Accounts accounts = new Accounts(books);
	final Billing billing = new Billing(this);
	final Content content = new Content(this);
	/** The query of each stat.js request, in arrival order. */
	public final List<String> statRequests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

	private StandInServer() {
		content.register(routes);
		accounts.register(routes);
		billing.register(routes);
		routes.put("/stat.js", r -> {
			statRequests.add(r.query);
			return new Reply(200, "application/javascript", new byte[0]);
		});
	}

	/** Starts the server once per class loader (later calls return the same one). */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			StandInServer s = new StandInServer();
			HttpServer http = bind(() -> HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50));
			HttpsServer https = bind(() -> HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50));
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", s::handle);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "standin");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			running = s;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on 127.0.0.1:80 and :443, data folder " + new File(DIR, "books"));
		Thread.currentThread().join();
	}

	/** The one way to credit a balance: a test's own call. */
	public static void credit(String userName, int coins) throws IOException {
		Accounts accounts = start().accounts;
		synchronized (accounts) {
			accounts.user(userName).balance += coins;
		}
	}

	/** Ends every open session: the next request with one of them answers responseCode -1 once. */
	public static void expireSessions() throws IOException {
		start().accounts.expireAll();
	}

	private interface Binder<T> {
		T bind() throws IOException;
	}

	/** Another test JVM may hold the ports for a while: wait for them up to two minutes. */
	private static <T> T bind(Binder<T> binder) throws IOException {
		for (int i = 0;; i++) {
			try {
				return binder.bind();
			} catch (BindException e) {
				if (i == 240)
					throw e;
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	private static SSLContext tls() throws IOException {
		try {
			char[] password = "standin".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(new File(DIR, "server.p12"));
			try {
				keys.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (Exception e) {
			throw new IOException("stand-in TLS material", e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Req req = new Req(path, ex.getRequestURI().getRawQuery(), body,
					type != null && type.startsWith("application/x-www-form-urlencoded"));
			Route route = routes.get(path);
			for (Map.Entry<String, Route> e : routes.entrySet())
				if (route == null && e.getKey().endsWith("/") && path.startsWith(e.getKey()))
					route = e.getValue();
			Object answer = route == null ? null : route.answer(req);
			Reply reply = answer == null ? new Reply(404, "text/plain", "not found".getBytes())
					: answer instanceof Reply ? (Reply) answer
					: new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			send(ex, reply);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
		}
	}

	private static void send(HttpExchange ex, Reply reply) throws IOException {
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
