/*
 * Stand-in server (sign-in): the accounts it registered, their sessions, login, register, the start-up portal login
 * with upgrade info and home page, the upgrade's package (any path under /apk/: 64 KB of filler), and the
 * reading-progress sync and history. Kept in memory while it runs.
 */
package standin;

import static standin.StandInServer.map;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

final class Accounts {

	static final class User {
		final String name;
		final String password;
		final String channel;
		int balance;
		final Set<String> books = new HashSet<String>();
		final Set<String> chapters = new HashSet<String>();
		/** Newest first. */
		final List<Map<String, Object>> deducts = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> recharges = new ArrayList<Map<String, Object>>();
		final Map<String, Object> history = new LinkedHashMap<String, Object>();

		User(String name, String password, String channel) {
			this.name = name;
			this.password = password;
			this.channel = channel;
		}
	}

	private final Books books;
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Set<String> expired = new HashSet<String>();

	Accounts(Books books) {
		this.books = books;
	}

	void register(Map<String, StandInServer.Route> routes) {
		routes.put("/RC/user/login.htm", r -> login(r.get("userName"), r.get("password")));
		routes.put("/RC/user/register.htm", r -> register(r.get("userName"), r.get("password"), r.get("password2"), r.get("c")));
		routes.put("/RC/user/portal.htm", r -> portal(r.get("softversion")));
		// Every path under /apk/ gets the same 64 KB of zero bytes, which is not a valid Android
		// package, so an upgrade can be downloaded here but not installed.
		routes.put("/apk/", r -> new StandInServer.Reply(200, "application/vnd.android.package-archive", new byte[64 * 1024]));
		routes.put("/RC/user/syncProgress.htm", r -> sync(r, true));
		routes.put("/RC/user/history.htm", r -> sync(r, false));
	}

	synchronized User user(String name) {
		User u = users.get(name);
		if (u == null)
			throw new IllegalArgumentException("no account " + name);
		return u;
	}

	/** The user of a live session, or null. */
	synchronized User session(String sessionId) {
		return sessions.get(sessionId);
	}

	/** True once for a session that has expired: the app logs in again and repeats the request. */
	synchronized boolean expiredOnce(String sessionId) {
		return expired.remove(sessionId);
	}

	/**
	 * Sessions end only here, never by time: every live session id moves into the expired set,
	 * where expiredOnce reports it a single time.
	 */
	synchronized void expireAll() {
		expired.addAll(sessions.keySet());
		sessions.clear();
	}

	private synchronized Map<String, Object> login(String name, String password) {
		User u = users.get(name);
		if (u == null || !u.password.equals(password))
			return account("1", "-1", "用户名或密码错误", null);
		return account("0", newSession(u), "登录成功", u);
	}

	private synchronized Map<String, Object> register(String name, String password, String password2, String channel) {
		if (name.length() == 0 || password.length() == 0)
			return account("1", "-1", "用户名和密码不能为空", null);
		if (!password.equals(password2))
			return account("1", "-1", "两次输入的密码不一致", null);
		if (users.containsKey(name))
			return account("2", "-1", "用户名已存在", null);
		User u = new User(name, password, channel);
		users.put(name, u);
		return account("0", newSession(u), "注册成功", u);
	}

	private String newSession(User u) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, u);
		return id;
	}

	private static Map<String, Object> account(String code, String sessionId, String msg, User u) {
		return map("responseCode", code, "sessionId", sessionId, "msg", msg, "balance", u == null ? "0" : "" + u.balance,
				"channel", u == null ? "" : u.channel, "userName", u == null ? "" : u.name, "userType", 0);
	}

	/**
	 * The start-up portal login: the home page, and an upgrade when the data folder's upgrade.properties names a
	 * newer version than the app's (flag "1", or "force" with force=true).
	 */
	private Map<String, Object> portal(String version) throws IOException {
		Properties p = new Properties();
		File f = new File(books.dir, "upgrade.properties");
		if (f.isFile())
			try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				p.load(in);
			}
		String latest = p.getProperty("version", "0");
		boolean newer = compare(latest, version) > 0;
		// The homepage is a fixed placeholder address in every reply, so the portal never points
		// the app at a real home page.
		return map("responseCode", "0", "msg", "", "homepage", "http://mobile.portal.example/", "upgrade",
				map("flag", !newer ? "0" : Boolean.parseBoolean(p.getProperty("force")) ? "force" : "1", "msg",
						newer ? p.getProperty("msg", "") : "", "url", newer ? p.getProperty("url", "") : ""));
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Upload (books = JSON list of OnLineBook entries, merged by bookId) or read the reading history. */
	@SuppressWarnings("unchecked")
	private synchronized Map<String, Object> sync(StandInServer.Req r, boolean upload) throws IOException {
		User u = session(r.get("sessionId"));
		if (u == null)
			return map("responseCode", "-1", "msg", "请先登录");
		if (upload && r.get("books").length() > 0)
			for (Object o : StandInServer.GSON.fromJson(r.get("books"), List.class)) {
				Map<String, Object> entry = (Map<String, Object>) o;
				Books.Book b = books.get(String.valueOf(entry.get("bookId")));
				if (b != null) {
					entry.put("bookName", b.get("title"));
					entry.put("author", b.get("author"));
					entry.put("booksURL", b.cover());
				}
				u.history.remove(String.valueOf(entry.get("bookId")));
				u.history.put(String.valueOf(entry.get("bookId")), entry);
			}
		List<Object> history = new ArrayList<Object>(u.history.values());
		Collections.reverse(history);
		return map("responseCode", "0", "syscBooks", history);
	}
}
