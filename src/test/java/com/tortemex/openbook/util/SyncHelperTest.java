/*
 * Tests SyncHelper in both directions against StandInServer, and checks that SyncAcitivity takes
 * its receiver back when it closes. The first test uploads a book's reading position. It then
 * empties the shelf and deletes the stored history online.dat, as on another device, and loads the
 * history back. It checks the stored entry and the shelf item sent with the sync_done broadcast.
 * Last, a load without a session must fail and keep the stored history. await clears result and
 * failed, then pumps the main looper until one is set, for up to about ten seconds.
 */
package com.tortemex.openbook.util;

import static com.tortemex.openbook.adapter.RechargeAdapterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.activity.SyncAcitivity;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.entity.OnLineBook.BookEntry;
import com.jaltavia.net.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class SyncHelperTest {
	private IfengOpenApp app;
	private OnLineBook result;
	private boolean failed;
	/**
	 * One callback serves every request: syncComplete stores the book and syncFail sets the flag,
	 * which is what await waits for.
	 */
	private final SyncHelper.SyncCallBack callBack = new SyncHelper.SyncCallBack() {
		@Override
		public void syncComplete(OnLineBook book) {
			result = book;
		}

		@Override
		public void syncFail() {
			failed = true;
		}
	};

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// Clears the static shelf cache so each test starts from the stored shelf.
		BookShelfUtil.shelfDatas = null;
		app = (IfengOpenApp) RuntimeEnvironment.getApplication();
	}

	private void await() throws InterruptedException {
		result = null;
		failed = false;
		for (int i = 0; i < 500 && result == null && !failed; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A new account on the stand-in, logged in as the app does it again after an expired session. */
	static String logIn(IfengOpenApp app) throws Exception {
		// nanoTime makes a new user name on every call, so registrations never clash.
		String user = "shelf" + System.nanoTime();
		// Registers with a direct HTTP request, so no AccountHelper callback is needed and only
		// login below reports success.
		HttpManager.getHttpText("http://api.reader.example/RC/user/register.htm?userName=" + user
				+ "&password=pw&password2=pw&c=360.cn");
		app.getSharedPreferences("account", 0).edit().putString("user", user).putString("password", "pw").commit();
		// login takes no name or password, so it works with the ones just stored under "account".
		assertTrue(app.getAccountHelper().login());
		return user;
	}

	@Test
	public void progressIsUploadedAndTheHistoryLoadedBackAndStored() throws Exception {
		logIn(app);

		BookShelfUtil shelf = new BookShelfUtil(app);
		shelf.getBookItems().add(new BookShelfItem("星河旅人", null, AppConfig.bookDir + "/book_1001", "1001",
				"epub", ShelfType.book, "0", "", BookType.download_book));
		// The book's directory exists on disk, as after a download; the broadcast item checked at
		// the end carries this same path.
		new File(AppConfig.bookDir, "book_1001").mkdirs();
		// Offset 40 in chapter 2, with 900 as the offset in the whole book; the loaded entry must
		// give back these three numbers.
		CurrentReadMessage read = new CurrentReadMessage("1001", ShelfType.book, 40, 2);
		read.allOffset = 900;
		shelf.setReadNumber(read);
		app.getSyncHelper().requestProgressSync(callBack);
		await();
		// A non-null result means syncComplete was called, so the upload was accepted.
		assertNotNull(result);

		// Another device: an empty shelf and no stored history.
		shelf.save(new BookShelfDatas());
		// Deleting the stored history means that what OnLineBook.load finds afterwards can only
		// come from this load.
		new File(AppConfig.dataDir, "online.dat").delete();
		final List<BookShelfItem> synced = new ArrayList<BookShelfItem>();
		// Collects the item from each sync_done broadcast; delivery waits for the main looper,
		// hence the idle before the path is checked.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				synced.add((BookShelfItem) intent.getParcelableExtra("extra.book.item"));
			}
		}, new IntentFilter("action.com.ifeng.openbook.sync_done"));
		app.getSyncHelper().requestLoading(callBack);
		await();
		BookEntry entry = OnLineBook.load().getSyscBooks().get(0);
		assertEquals("1001", entry.getBookId());
		// The author is not set on the shelf item, so it shows the entry came from the server's
		// record of the book.
		assertEquals("林晚舟", entry.getAuthor());
		assertEquals(2, entry.getReadProgress().getChapter());
		assertEquals(40, entry.getReadProgress().getOffset());
		assertEquals(900, entry.getReadProgress().getGlobalOffset());
		// Delivers the sync_done broadcasts still queued on the main looper before synced is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppConfig.bookDir + "/book_1001", synced.get(0).getPath());

		// Without a session the load fails and the stored history stays.
		app.getAccountHelper().logOut();
		// After logOut there is no session, so the server refuses the request and syncFail is
		// called.
		app.getSyncHelper().requestLoading(callBack);
		await();
		assertTrue(failed);
		assertEquals("1001", OnLineBook.load().getSyscBooks().get(0).getBookId());
	}

	@Test
	public void theHistoryScreenLetsGoOfItsReceiverWhenLeft() throws Exception {
		logIn(app);
		Intent synced = new Intent("action.com.ifeng.openbook.sync_done");
		// Receivers already registered for this action are counted first, so the count after the
		// screen closes compares only the screen's own registration.
		int before = shadowOf(app).getReceiversForIntent(synced).size();
		ActivityController<SyncAcitivity> history = Robolectric.buildActivity(SyncAcitivity.class).setup();
		// The screen shows this toast once its history has loaded, so its receiver is registered
		// by then.
		waitForToast("加载同步列表成功");
		// The whole teardown runs, so whichever step unregisters the receiver is covered.
		history.pause().stop().destroy();
		assertEquals(before, shadowOf(app).getReceiversForIntent(synced).size());
	}
}
