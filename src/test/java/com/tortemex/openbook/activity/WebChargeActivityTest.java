/*
 * Drives the app-upgrade flow under Robolectric. A splash reporting an older installed version
 * raises the upgrade dialog, and its positive button opens WebChargeActivity, which starts
 * DownLoadAppService for the APK URL. The helper page builds that upgrade page directly with its
 * loadUrl and upgrade extras. The helper download takes the service start the page queued and runs
 * the service by hand. It then reads the Intent saved in the service's notification and wires
 * bindService, so that DownloadManageActivity connects to that same service instance.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextService;
import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.texts;
import static com.tortemex.openbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.IfengOpenBookActivity;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.UserInfo;
import com.tortemex.openbook.service.DownLoadAppService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;
import youcan.reader.common.UserManager;

/** The upgrade page that the start-up upgrade dialog's 立即更新 opens, and the download of the new version. */
@RunWith(AppTestRunner.class)
public class WebChargeActivityTest {
	/**
	 * Robolectric's application for this test; its shadow records started activities, and each
	 * getNextStartedActivity call consumes one entry, so the assertions read them in order.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void updateNowDownloadsTheNewVersionShowsItsProgressAndInstallsIt() throws Exception {
		// The installed versionName is forced below the served version, so the splash's check
		// raises the upgrade dialog; without it waitFor would time out.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		UserInfo user = UserManager.getUser();
		user.login_ok = user.isLogining = false; // a new process
		IfengOpenBookActivity splash = Robolectric.buildActivity(IfengOpenBookActivity.class).setup().get();
		// The dialog is not there as soon as setup returns, so the test polls for it before
		// reading it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即更新
		// The page opens with the Intent the dialog's button started from the splash, so it
		// carries the extras the app itself built.
		Robolectric.buildActivity(WebChargeActivity.class, nextStarted(splash)).setup();

		DownloadManageActivity progress = download("http://mobile.portal.example/apk/OpenBook-1.0.apk");
		waitFor(shows(progress, "下载完成"));
		String screen = texts(progress.getWindow().getDecorView());
		// (?s) lets the trailing .* span lines; the percentage must be positive with no leading
		// zero, so "100%" matches and "0%" does not.
		assertTrue(screen, screen.matches("(?s)OpenBook\n[1-9]\\d*%\n下载完成\n.*")); // name, progress, status
		File apk = new File(AppConfig.downloadDir, "OpenBook.apk");
		// The file is saved as OpenBook.apk whatever the URL's file name, and it must hold all
		// 65536 bytes.
		assertEquals(64 * 1024, apk.length());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// A Service is not an Activity context, so Android requires FLAG_ACTIVITY_NEW_TASK for
		// this start.
		assertTrue("started from the service", (install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aDownloadTheServerRefusesShowsItsFailure() throws Exception {
		// Unlike the working URL, this one has no /apk/ segment, so the download is refused.
		String missing = "http://mobile.portal.example/OpenBook-1.0.apk";
		page("1", missing);
		waitFor(shows(download(missing), "下载失败"));
	}

	@Test
	public void backOpensTheShelfAfterASuggestedUpgradeAndNothingAfterAForcedOne() throws Exception {
		// Upgrade flag "1" is the suggested upgrade, while "force" below is the forced one.
		WebChargeActivity suggested = page("1", "http://mobile.portal.example/apk/OpenBook-1.0.apk");
		suggested.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(BookShelfActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		WebChargeActivity forced = page("force", "http://mobile.portal.example/apk/OpenBook-1.0.apk");
		forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on a forced upgrade must close both the page and the splash, and must start no
		// other screen.
		assertTrue(forced.isFinishing() && IfengOpenBookActivity.instance.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The upgrade page over the splash, as the upgrade dialog's 立即更新 opens it. */
	private WebChargeActivity page(String flag, String url) {
		Robolectric.buildActivity(IfengOpenBookActivity.class).setup();
		// "loadUrl" and "upgrade" are the extras the page reads; no intermediate dialog is
		// involved here.
		return Robolectric.buildActivity(WebChargeActivity.class, new Intent(app, WebChargeActivity.class)
				.putExtra("loadUrl", url).putExtra("upgrade", flag)).setup().get();
	}

	/** Runs the download the page started, and opens its notification's progress screen, bound to it. */
	private DownloadManageActivity download(String url) {
		// Fails unless the page really queued DownLoadAppService with this URL.
		Intent start = nextService(DownLoadAppService.class);
		assertEquals(url, start.getStringExtra("url"));
		// Robolectric does not run started services by itself, so onStartCommand is called
		// directly, with flags 0 and startId 1.
		DownLoadAppService service = Robolectric.buildService(DownLoadAppService.class, start).create()
				.startCommand(0, 1).get();
		// The service posts its notification under id 0; the PendingIntent's saved Intent opens
		// the progress screen as a tap would.
		Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0).contentIntent).getSavedIntent();
		// This makes the activity's bindService reach the binder of the running service rather
		// than a new one; it must precede building the activity.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadAppService.class),
				service.onBind(start));
		// onServiceConnected then runs inside bindService, so the connection exists when setup
		// returns.
		shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
		return Robolectric.buildActivity(DownloadManageActivity.class, tap).setup().get();
	}
}
