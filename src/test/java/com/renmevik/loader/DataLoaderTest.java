/*
 * Runs a small HTTP server on the loopback address that answers every path with "text of" followed
 * by the path, and checks DataLoader against it. Results must go only to callbacks registered for
 * the loader's class, a parse failure must reach loadFail, and a loader with a disk store must
 * answer from disk once the server is gone. Callbacks must arrive on the main looper, which the
 * tests run by hand while they wait.
 */
package com.renmevik.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renmevik.loader.service.LoaderFactory;
import com.renmevik.loader.service.Parser;
import com.renmevik.loader.service.StringParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;

@RunWith(AppTestRunner.class)
public class DataLoaderTest {
	private HttpServer server;
	private String base;

	/** Records what reaches it, and on which thread. */
	static class Recorder implements LoadCallback {
		final List<String> events = new ArrayList<String>();

		public void loadComplete(LoadTask<?, ?, ?> task) {
			// A call from another thread fails this assertion, and so fails the test, when the
			// main looper runs it.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			events.add("complete " + task.getResult());
		}

		public void loadFail(LoadTask<?, ?, ?> task) {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			events.add("fail " + task.getParam());
		}
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base is then built from the port it got.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// For example, /list.htm gives "text of /list.htm".
				byte[] body = ("text of " + ex.getRequestURI().getPath()).getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void awaitDelivery(Recorder r, int count) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s, each running the posted callbacks; on timeout it
		// simply returns and the assertions report the miss.
		for (int i = 0; i < 500 && r.events.size() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static LoadTask<String, Object, Object> task(String url) {
		// The URL is the task's param, which loadFail records.
		return new LoadTask<String, Object, Object>(url, null);
	}

	@Test
	public void registeredLoaderDeliversToEverySubscriberOfItsClass() throws Exception {
		DataLoader loader = new DataLoader();
		loader.addLoader(LoaderFactory.fromParser(new StringParser<String>()), String.class);
		loader.addLoader(LoaderFactory.fromParser(new StringParser<Integer>()), Integer.class);
		Recorder a = new Recorder(), b = new Recorder(), other = new Recorder(), gone = new Recorder();
		loader.registerCallback(a, String.class);
		loader.registerCallback(b, String.class);
		loader.registerCallback(other, Integer.class);
		loader.registerCallback(gone, String.class);
		// Registered and then removed, so it must receive nothing.
		loader.unregisterCallback(gone);

		loader.startLoading(task(base + "/list.htm"), String.class);
		// Waiting on b alone, the test still expects a to have its result by the time of the
		// check.
		awaitDelivery(b, 1);

		assertEquals("[complete text of /list.htm]", a.events.toString());
		assertEquals(a.events, b.events);
		// The subscriber of the Integer loader hears nothing of a String load.
		assertEquals(0, other.events.size());
		assertEquals(0, gone.events.size());
	}

	@Test
	public void unreadableAnswerReachesLoadFail() throws Exception {
		DataLoader loader = new DataLoader();
		loader.addLoader(LoaderFactory.fromParser(new Parser<String>() {
			public String parse(String data) throws ParseException {
				throw new ParseException(data, 0);
			}
		}), String.class);
		Recorder r = new Recorder();
		loader.registerCallback(r, String.class);
		LoadTask<String, Object, Object> t = task(base + "/bad.htm");

		loader.startLoading(t, String.class);
		awaitDelivery(r, 1);

		assertEquals("[fail " + base + "/bad.htm]", r.events.toString());
		// A failed parse leaves the task without a result.
		assertNull(t.getResult());
	}

	/** A new registry with a disk store in dir, as after the app restarts: nothing in memory. */
	private static List<String> loadWithDisk(File dir, String url) throws InterruptedException {
		// Each call builds its own loader and recorder, so only the disk store links two calls.
		DataLoader loader = new DataLoader();
		loader.addLoader(LoaderFactory.fromParserWithDisk(new StringParser<String>(), dir), String.class);
		Recorder r = new Recorder();
		loader.registerCallback(r, String.class);
		loader.startLoading(task(url), String.class);
		awaitDelivery(r, 1);
		return r.events;
	}

	@Test
	public void diskCacheServesASecondLoadWhenTheServerIsGone() throws Exception {
		File dir = Files.createTempDirectory("diskstore").toFile();
		String url = base + "/record.htm";
		List<String> first = loadWithDisk(dir, url);
		// With the server stopped, the second load can only come from the files written in dir.
		server.stop(0);

		List<String> second = loadWithDisk(dir, url);
		assertEquals("[complete text of /record.htm]", second.toString());
		assertEquals(first, second);
	}
}
