/*
 * Drives the bookshelf screen against StandInServer and the shelf data stored by BookShelfUtil.
 * Before each test the static shelf cache and category are cleared, so every shelf is read again
 * from storage. Tests fill the shelf through shelfHolds before opening it. open waits until the
 * server's recommended book has been added. cell finds a book by asking each page's grid adapter
 * for fresh cells. Downloads that a tap asks for are not run by the system: runDownload takes the
 * last started service intent and runs DownLoadService with it. Dialogs are found through
 * ShadowAlertDialog, and the main looper is idled so clicks posted to it take effect.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.texts;
import static com.tortemex.openbook.Screens.waitFor;
import static com.tortemex.openbook.adapter.RechargeAdapterTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaltavia.lang.Files;
import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.RechargeAdapterTest;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.UpdateBook;
import com.tortemex.openbook.service.DownLoadService;
import com.tortemex.openbook.service.LoadDefaultEpubSevice;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.EpubUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The shelf: its pages and buttons, reused cells, the server's books, taps, deletion, serial updates, the category filter, a closed shelf let go and exit. */
@RunWith(AppTestRunner.class)
public class BookShelfActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void emptyShelf() throws Exception {
		StandInServer.start();
		// Both are static and would carry one test's shelf and filter into the next.
		BookShelfUtil.shelfDatas = null;
		BookShelfActivity.shelfType = null;
	}

	private void shelfHolds(BookShelfItem item) {
		// Reads the stored shelf, appends and saves, so the item is already on disk when a shelf
		// screen reads it.
		BookShelfUtil util = new BookShelfUtil(app);
		BookShelfDatas datas = util.getBookItems();
		datas.add(item);
		util.save(datas);
	}

	/** The shelf, once the server's recommended book stands on it. */
	private static BookShelfActivity open(ActivityController<BookShelfActivity> controller) throws Exception {
		BookShelfActivity shelf = controller.setup().get();
		// The server's book is added after the screen is set up, so a shelf counts as open only
		// once its cell is there.
		waitFor(() -> cell(shelf, "星河旅人") != null);
		return shelf;
	}

	private static BookShelfActivity open() throws Exception {
		return open(Robolectric.buildActivity(BookShelfActivity.class));
	}

	/** The cell that shows the title, as its page's grid hands it out. */
	private static View cell(BookShelfActivity shelf, String title) {
		ViewGroup pages = (ViewGroup) shelf.findViewById(R.id.viewflow);
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView grid = (GridView) pages.getChildAt(p).findViewById(R.id.gv_grid);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				// Each cell is built anew with no view to reuse, so a book is found whether or not
				// the grid has laid it out. Clicks on the returned cell go through the adapter's
				// own listeners. null means no page shows the title.
				View cell = grid.getAdapter().getView(i, null, grid);
				if (texts(cell).contains(title))
					return cell;
			}
		}
		return null;
	}

	/** The default book's import, as the splash starts it. */
	private void importDefaultBook() throws Exception {
		// The default book's import runs the way the splash starts it; start id 1 stands in for a
		// first command.
		Robolectric.buildService(LoadDefaultEpubSevice.class).create().startCommand(0, 1);
		// the import runs on its own thread: the shelf opens once it has ended
		waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(sent -> "action.com.ifeng.openbook.load_default_done".equals(sent.getAction())));
	}

	/** Runs the download the last tap asked for. */
	private void runDownload() {
		// The newest started service is the one the last tap asked for. The list is cleared so the
		// next call sees only what starts after this.
		List<Intent> started = shadowOf(app).getAllStartedServices();
		Intent download = started.get(started.size() - 1);
		shadowOf(app).clearStartedServices();
		Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nineBooksTakeTwoPagesAndTheButtonsLeadOn() throws Exception {
		// Eight books plus the server's make nine. Page one is filled by those nine, which pushes
		// the "+" slot alone onto a second page; that gives 2 pages and a last grid of 1 cell.
		for (int i = 1; i <= 8; i++)
			shelfHolds(new BookShelfItem("书" + i, null, null, "b" + i, "epub", ShelfType.book, "0", "", BookType.default_book));
		BookShelfActivity shelf = open(); // with the server's book, nine
		ViewGroup pages = (ViewGroup) shelf.findViewById(R.id.viewflow);
		assertEquals(2, pages.getChildCount());
		GridView last = (GridView) pages.getChildAt(1).findViewById(R.id.gv_grid);
		assertEquals(1, last.getAdapter().getCount()); // the "+" slot alone
		last.getAdapter().getView(0, null, last).performClick();
		assertEquals(BookstoreDetailBaseActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
		shelf.findViewById(R.id.btn_book_shelf_personal_center).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
	}

	@Test
	public void serversBookStandsGreyedUntilDownloaded() throws Exception {
		View cell = cell(open(), "星河旅人");
		// A book not yet downloaded shows its cover at alpha 100 with the iv_read mark. Its cover
		// is fetched, but no book folder exists.
		assertEquals(100, ((ImageView) cell.findViewById(R.id.iv_cover)).getImageAlpha());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_read).getVisibility());
		assertTrue(new File(AppConfig.coverDir, "book_1001").exists());
		assertFalse(new File(AppConfig.bookDir, "book_1001").exists());
	}

	@Test
	public void tapOpensALocalBookAndDownloadsOneThatIsNot() throws Exception {
		importDefaultBook();
		BookShelfActivity shelf = open();
		waitFor(() -> cell(shelf, "野渡") != null);
		// The imported book is local, so a tap opens it at once with its own id instead of
		// downloading.
		cell(shelf, "野渡").performClick();
		Intent read = nextStarted(shelf);
		assertEquals(DetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("default_4", read.getStringExtra("id"));

		// The server's book is not local: the first tap starts a download, and only after the
		// "下载完成" toast does a tap open it.
		cell(shelf, "星河旅人").performClick();
		runDownload();
		waitForToast("星河旅人下载完成");
		cell(shelf, "星河旅人").performClick();
		assertEquals("1001", nextStarted(shelf).getStringExtra("id"));
	}

	@Test
	public void refusedDownloadWithASecondShelfOpenLeavesTheRightBooks() throws Exception {
		RechargeAdapterTest.login(); // balance 0
		// A paid book with cover and book paths under the app's folders, which the shelf will try
		// to download when it is tapped.
		shelfHolds(new BookShelfItem("山河旧事", AppConfig.coverDir + "/book_1003", AppConfig.bookDir + "/book_1003", "1003",
				"epub", ShelfType.book, "2", "120", BookType.download_book));
		BookShelfActivity first = open();
		first.findViewById(R.id.btn_book_shelf_personal_center).performClick();
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, nextStarted(first)).setup().get();
		centre.findViewById(R.id.settings_book_shelf).performClick();
		// A second shelf is opened through the personal centre, so two shelf screens exist when
		// the refused download is handled.
		BookShelfActivity shelf = open(Robolectric.buildActivity(BookShelfActivity.class, nextStarted(centre)));

		cell(shelf, "山河旧事").performClick();
		runDownload();
		waitForToast("余额不足");
		// The refused book leaves the shelf that was tapped, while the server's book stays on it.
		waitFor(() -> cell(shelf, "山河旧事") == null);
		assertNotNull(cell(shelf, "星河旅人"));
	}

	@Test
	public void aCellTheGridReusesShowsItsBookOrTheAddSlot() throws Exception {
		BookShelfActivity shelf = open();
		GridView grid = (GridView) ((ViewGroup) shelf.findViewById(R.id.viewflow)).getChildAt(0).findViewById(R.id.gv_grid);
		// The "+" cell from position 1 is handed in to be reused for position 0, so the adapter
		// must rebind it to the book.
		View book = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid); // the "+" cell reused
		assertTrue(texts(book).contains("星河旅人"));
		// Going the other way, a book cell reused for the "+" slot must lose the book's long-click
		// listener.
		assertNull(shadowOf(grid.getAdapter().getView(1, book, grid)).getOnLongClickListener()); // no 删除此书 for that book
	}

	@Test
	public void longPressDeletesTheBookAndItsFolder() throws Exception {
		importDefaultBook();
		BookShelfActivity shelf = open();
		waitFor(() -> cell(shelf, "野渡") != null);
		File folder = new File(AppConfig.bookDir, "default_4");
		assertTrue(folder.exists());
		cell(shelf, "野渡").performLongClick();
		// The long press opens a list dialog; its first item deletes.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除此书", shadowOf(dialog).getItems()[0]);
		shadowOf(dialog).clickOnItem(0);
		// The folder is removed off the main thread, so the test waits for it before checking the
		// shelf.
		waitFor(() -> !folder.exists());
		assertNull(cell(shelf, "野渡"));
		BookShelfUtil.shelfDatas = null; // read again, as after a restart
		assertNull(new BookShelfUtil(app).getBookItems().findItemById(ShelfType.book, "default_4"));
	}

	/**
	 * Downloads a copy of serial 1002 under the id its folder is named by, adds a chapter to it on the stand-in and opens a
	 * shelf, which asks the server for updates as it opens and marks the book 有更新.
	 */
	private BookShelfActivity serialWithANewChapter(File copy) throws Exception {
		RechargeAdapterTest.login(); // the update check needs a session
		// Copying serial 1002's files under a new folder name makes the server answer for a second
		// book id. Its chapters start out the same as 1002's.
		copy.mkdir();
		for (File f : new File(copy.getParentFile(), "1002").listFiles())
			java.nio.file.Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
		ActivityController<BookShelfActivity> first = Robolectric.buildActivity(BookShelfActivity.class);
		// The download is started from the first shelf with that new id and the copied cover's
		// URL, so the shelf gets a book of its own.
		DownLoadService.startDownload(open(first), copy.getName(), "book", "http://img.covers.example/cover/" + copy.getName() + ".jpg",
				"青石巷的钟表匠", "1", "5书币/章");
		runDownload();
		waitForToast("青石巷的钟表匠下载完成");
		// The first shelf is destroyed before a chapter is added, so the update is found by the
		// shelf opened next.
		first.pause().stop().destroy();

		// Writing 05.txt into the server's copy gives the book a fifth chapter, which is the
		// update the next shelf must report.
		java.nio.file.Files.write(new File(copy, "05.txt").toPath(), "第五章 新钟\n钟表匠修好了最后一只钟。".getBytes(StandardCharsets.UTF_8));
		BookShelfActivity shelf = open();
		// Opening asks the server for updates; the cell's iv_update mark turns VISIBLE once the
		// answer is in.
		waitFor(() -> cell(shelf, "青石巷的钟表匠").findViewById(R.id.iv_update).getVisibility() == View.VISIBLE);
		return shelf;
	}

	@Test
	public void serialsNewChapterIsOfferedAndDownloaded() throws Exception {
		// The copy lives in the server's book folder; finally removes it so other tests never see
		// this id.
		File copy = new File("stubs/standin/books", "9002");
		try {
			BookShelfActivity shelf = serialWithANewChapter(copy);
			cell(shelf, "青石巷的钟表匠").performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("青石巷的钟表匠有更新", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The positive button posts the update download; idling lets it run so runDownload
			// finds the started service.
			idle();
			runDownload();
			waitFor(() -> cell(shelf, "青石巷的钟表匠").findViewById(R.id.iv_update).getVisibility() == View.GONE);
			// After the update the book's catalog holds five chapters: the four it had plus the
			// one just added.
			assertEquals(5, EpubUtil.prepare(new File(AppConfig.bookDir, "book_9002"), 2, app, "9002").getCatalogItems().size());
		} finally {
			Files.deleteDir(copy);
		}
	}

	@Test
	public void serialsFailedUpdateKeepsTheBookOnTheShelf() throws Exception {
		File copy = new File("stubs/standin/books", "9003");
		try {
			BookShelfActivity shelf = serialWithANewChapter(copy);
			Files.deleteDir(copy); // the server no longer has the book
			cell(shelf, "青石巷的钟表匠").performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			runDownload();
			waitForToast("下载失败");
			// The failed update keeps the book on the shelf, and the folder downloaded earlier is
			// still there.
			assertTrue(new File(AppConfig.bookDir, "book_9003/epub.dat").exists());
		} finally {
			Files.deleteDir(copy);
		}
	}

	@Test
	public void anUpdateAnsweredOnPageTwoMovesItsBookToTheFront() throws Exception {
		for (int i = 1; i <= 10; i++)
			shelfHolds(new BookShelfItem("书" + i, null, null, "b" + i, "epub", ShelfType.book, "0", "", BookType.default_book));
		// An update record saved in advance lets the shelf mark b10 as updated without asking the
		// server.
		UpdateBook.books serial = new UpdateBook.books(); // as the update check stores it
		serial.setBookId("b10");
		serial.setStatus("连载中");
		serial.setUpdateNum("1");
		UpdateBook update = new UpdateBook();
		update.getBooks().add(serial);
		update.save();
		cell(open(), "书10").performClick(); // page 2's first cell
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the update posts work to the main looper; once it has run, b10 is first in
		// the stored shelf.
		idle();
		assertEquals("b10", new BookShelfUtil(app).getBookItems().get(0).getId());
	}

	@Test
	public void booksOpenedAfterADownloadMoveToTheFront() throws Exception {
		RechargeAdapterTest.login();
		importDefaultBook();
		BookShelfActivity shelf = open();
		// 1002 is downloaded next to the imported default book; both are then opened, and the one
		// opened last must be first.
		DownLoadService.startDownload(shelf, "1002", "book", "http://img.covers.example/cover/1002.jpg", "青石巷的钟表匠", "1", "5书币/章");
		runDownload();
		waitForToast("青石巷的钟表匠下载完成");
		cell(shelf, "青石巷的钟表匠").performClick();
		cell(shelf, "野渡").performClick();
		assertEquals("default_4", new BookShelfUtil(app).getBookItems().get(0).getId());
	}

	@Test
	public void aShelfThatIsClosedIsLetGo() throws Exception {
		Robolectric.buildActivity(PersonalCenterActivity.class).setup(); // a screen that stays open
		ActivityController<BookShelfActivity> first = Robolectric.buildActivity(BookShelfActivity.class);
		WeakReference<BookShelfActivity> closed = new WeakReference<BookShelfActivity>(open(first));
		first.pause().stop().destroy();
		// The controller holds the activity, so its reference is dropped too; otherwise the old
		// shelf could never be collected.
		first = null;
		open(); // the shelf made again, as after a rotation
		// Up to 50 rounds of garbage collection and 20 ms sleeps. Something long-lived that still
		// holds the closed shelf keeps the weak reference set and fails the test.
		for (int i = 0; i < 50 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(closed.get());
	}

	/** Picks a category in the chooser the title bar opens, and hands its answer back to the shelf. */
	private static void pickCategory(BookShelfActivity shelf, int current, String name) {
		shelf.findViewById(R.id.category_type).performClick();
		IntentForResult request = shadowOf(shelf).getNextStartedActivityForResult();
		// The chooser is told which category is current, as an index in its "selected" extra.
		assertEquals(current, request.intent.getIntExtra("selected", -1));
		BookShelfCategoryActivity chooser = Robolectric.buildActivity(BookShelfCategoryActivity.class, request.intent)
				.setup().get();
		ListView list = chooser.listView;
		int i = BookShelfCategoryActivity.categories.indexOf(name);
		// The click is made at the category's index in the list, so the chooser gets the position
		// the name has.
		list.performItemClick(list.getChildAt(i), i, i);
		// The chooser's result goes back by hand, as the system would deliver it to a start for
		// result.
		shadowOf(shelf).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	@Test
	public void titleBarCategoryFiltersTheShelf() throws Exception {
		shelfHolds(BookShelfItem.getAlbum());
		BookShelfActivity shelf = open();
		assertNotNull(cell(shelf, "画报"));
		// Picking 图书 hides the album but keeps the books. The chooser then reports 1 as current,
		// and 全部 brings the album back.
		pickCategory(shelf, 0, "图书");
		assertNull(cell(shelf, "画报"));
		assertNotNull(cell(shelf, "星河旅人"));
		pickCategory(shelf, 1, "全部");
		assertNotNull(cell(shelf, "画报"));
	}

	@Test
	public void aBookTappedUnderTheBookFilterMovesToTheFront() throws Exception {
		shelfHolds(BookShelfItem.getAlbum());
		// The book's folder exists, so a tap opens it rather than starting a download.
		new File(AppConfig.bookDir, "b1").mkdirs();
		shelfHolds(new BookShelfItem("书1", null, AppConfig.bookDir + "/b1", "b1", "epub", ShelfType.book, "0", "", BookType.default_book));
		BookShelfActivity shelf = open();
		pickCategory(shelf, 0, "图书");
		cell(shelf, "书1").performClick();
		// The filtered view shows only books, yet the tapped book moves to index 0 of the full
		// stored shelf, ahead of the album.
		assertEquals("b1", new BookShelfUtil(app).getBookItems().get(0).getId());
	}

	/** A press of the back key, down and up, as the phone hands it to the screen. */
	private static void pressBack(BookShelfActivity shelf) {
		shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backAsksAndExitClosesTheShelfBeforeTheProcessEnds() throws Exception {
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		pressBack(shelf);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shelf.getString(R.string.exit_tip), shadowOf(ask).getMessage().toString());
		// The negative button only closes the question; the shelf keeps running.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(ask.isShowing() || shelf.isFinishing());

		pressBack(shelf);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// System.exit is refused here, so the JVM lives on and shows what ran before it
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exit is posted to the main looper, so idling it is what runs the exit and
			// throws.
			idle();
			fail("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed whatever happens, so later tests can end the JVM normally.
			System.setSecurityManager(null);
		}
		assertFalse(exit.isShowing());
		assertTrue(shelf.isFinishing());
		// Before the process ends, the shelf finishes itself and stores "timeSpan" in the "app"
		// preferences.
		assertTrue(app.getSharedPreferences("app", 0).contains("timeSpan"));
	}
}
