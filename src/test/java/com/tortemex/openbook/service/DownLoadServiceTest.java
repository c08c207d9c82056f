/*
 * Runs book downloads through DownLoadService against StandInServer and checks the outcome on
 * disk. The download helper starts a download as the store does; runStartedDownload listens for
 * the download_done broadcast, runs the last started service by hand, and polls until the
 * broadcast comes. It returns that broadcast's down_result. download also checks that the id has
 * left downloadingIds. The last test hands a truncated gzip body straight to
 * HttpHelper.readResponseText.
 */
package com.tortemex.openbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.net.HttpHelper;
import com.tortemex.openbook.util.EpubUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class DownLoadServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the download as the store's download button does and waits for its download_done. */
	public static int download(String id, String title, String price) throws InterruptedException {
		DownLoadService.startDownload(RuntimeEnvironment.getApplication(), id, "book",
				"http://img.covers.example/cover/" + id + ".jpg", title, "0", price);
		int result = runStartedDownload();
		// Whatever the result, the id must be released so the same book can be requested again.
		assertFalse(DownLoadService.downloadingIds.contains(id));
		return result;
	}

	/** Runs the download that was started last, as the phone would, and waits for its download_done; its result. */
	public static int runStartedDownload() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver is registered before the service runs, so a broadcast sent during
		// startCommand is caught.
		final List<Intent> done = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				done.add(intent);
			}
		}, new IntentFilter("action.com.ifeng.openbook.download_done"));
		List<Intent> started = shadowOf(app).getAllStartedServices();
		Robolectric.buildService(DownLoadService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
		// At most 1000 × 20 ms, about 20 s; idling delivers the broadcast on the main looper. With
		// no broadcast, get(0) throws instead of asserting.
		for (int i = 0; i < 1000 && done.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// 0 if the extra is absent; the tests expect 1 for the free book and 2 for the refusal.
		return done.get(0).getIntExtra("extra.book.down_result", 0);
	}

	@Test
	public void freeBookIsExtractedIntoTheShelfFolder() throws Exception {
		assertEquals(1, download("1001", "星河旅人", "免费"));
		File book = new File(AppConfig.bookDir, "book_1001");
		assertTrue(new File(book, "epub.dat").exists());
		// After extraction only the book_1001 folder stays, not the .epub archive.
		assertFalse(new File(AppConfig.bookDir, "book_1001.epub").exists());
		assertTrue(new File(AppConfig.coverDir, "book_1001").exists());
		EpubDatas datas = EpubUtil.prepare(book, 2, app, "1001");
		// The prepared catalog has three chapters, and the first maps to a non-empty file inside
		// the book folder.
		assertEquals(3, datas.getCatalogItems().size());
		assertTrue(new File(book, datas.getDatasMap().get(datas.getCatalogItems().get(0))).length() > 0);
	}

	@Test
	public void refusedBookFailsAndIsFreedForAnotherTry() throws Exception {
		// A priced book without a session: the server answers 201 with result "0" and a message.
		assertEquals(2, download("1003", "山河旧事", "120"));
		assertFalse(new File(AppConfig.bookDir, "book_1003").exists());
	}

	/** A refusal's gzip reply cut short, as when the connection drops: an error, not the part that came. */
	@Test(expected = IOException.class)
	public void aRefusalCutShortIsAnError() throws Exception {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(gzip);
		out.write("{\"result\":\"4\",\"msg\":\"余额不足\"}".getBytes("utf-8"));
		out.close();
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 201, "Created");
		// A gzip trailer is 8 bytes, so cutting 10 also removes compressed data; reading must
		// throw instead of returning the partial text.
		response.setEntity(new ByteArrayEntity(Arrays.copyOf(gzip.toByteArray(), gzip.size() - 10)));
		HttpHelper.readResponseText(response);
	}
}
