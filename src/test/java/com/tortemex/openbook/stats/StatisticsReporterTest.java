/*
 * Checks that StatisticsReporter gets records to the statistics requests that StandInServer keeps,
 * in two ways. The first test takes the app's own path: it opens the detail screen for book 1001
 * and presses download, which starts DownLoadService. It then calls flushRecords over and over
 * until a statistics query made after the test began decodes to contain that book's download
 * record. The second test calls addRecord 2000 times on another thread while the test thread keeps
 * flushing. It checks that every record reaches the server at least once.
 */
package com.tortemex.openbook.stats;

import static com.tortemex.openbook.Screens.nextService;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.service.DownLoadService;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Usage statistics: a download's record reaches the statistics server. */
@RunWith(AppTestRunner.class)
public class StatisticsReporterTest {

	@Test
	public void aDownloadFromTheDetailPageReachesTheStatisticsServer() throws Exception {
		final StandInServer server = StandInServer.start();
		// Requests already in the list belong to earlier tests, so each search begins at this
		// index.
		final int before = server.statRequests.size();
		Application app = RuntimeEnvironment.getApplication();
		BookInforActivity.start(app, "1001", "search");
		// BookInforActivity.start only records an intent on the shadow application, so the
		// activity is built from that intent to receive the extras start put in it.
		BookInforActivity detail = Robolectric.buildActivity(BookInforActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		waitFor(shows(detail, "星河旅人"));
		detail.findViewById(R.id.download).performClick();
		// Robolectric does not run a service that the click started; nextService gives the intent
		// it was started with, and the service is created and handed the command here.
		Robolectric.buildService(DownLoadService.class, nextService(DownLoadService.class)).create()
				.startCommand(0, 1);
		final StatisticsReporter reporter = new StatisticsReporter(app);
		waitFor(() -> {
			reporter.flushRecords(); // what its timer does every 45 s
			// The range is copied first so the loop walks a fixed list, not the server's live one,
			// and each query is URL-decoded as UTF-8 before the record text is matched.
			for (String query : new ArrayList<String>(server.statRequests.subList(before, server.statRequests.size())))
				if (URLDecoder.decode(query, StandardCharsets.UTF_8).contains("#DC#[type=book,id=1001]"))
					return true;
			return false;
		});
		// the record goes at the download's start: its end is awaited so that no later test meets it
		waitFor(() -> !DownLoadService.downloadingIds.contains("1001"));
	}

	@Test
	public void recordsAddedWhileTheTimerFlushesAreAllSent() throws Exception {
		final StandInServer server = StandInServer.start();
		final int before = server.statRequests.size();
		StatisticsReporter reporter = new StatisticsReporter(RuntimeEnvironment.getApplication());
		// The thread adds records while the loop below flushes, so adds and flushes overlap.
		Thread receivers = new Thread(() -> { // the download receivers on the main thread
			for (int i = 0; i < 2000; i++)
				StatisticsReporter.addRecord("START", "race" + i + ";");
		});
		receivers.start();
		while (receivers.isAlive())
			reporter.flushRecords(); // the timer thread
		// One last flush after the thread ends sends the records added after the loop's final
		// flush.
		reporter.flushRecords();
		waitFor(() -> {
			String sent = "";
			for (String query : new ArrayList<String>(server.statRequests.subList(before, server.statRequests.size())))
				sent += URLDecoder.decode(query, StandardCharsets.UTF_8);
			// All 2000 markers must appear in the joined queries; a record that a flush dropped
			// while it was being added would keep this false until waitFor gives up.
			for (int i = 0; i < 2000; i++)
				if (!sent.contains("#START#race" + i + ";"))
					return false;
			return true;
		});
	}
}
