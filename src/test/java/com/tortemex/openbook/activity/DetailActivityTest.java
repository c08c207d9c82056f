/*
 * Drives the reader screen, DetailActivity, under Robolectric. Each test writes a small epub with
 * EpubPageFactoryTest.writeBook and opens it through DetailActivity.start, as the shelf would. It
 * then idles the main looper so that the delayed reader setup runs. Taps near the right or left
 * edge of pageWidget turn pages, and readerController's chapter index and byte offset show where
 * the reader stands. Reopening the same book shows what the previous screen stored: place, page
 * colour, font size and bookmarks. The VIP tests must call RechargeAdapterTest.login before the
 * store loads and download serial 1002 before opening it, and they credit the account through
 * StandInServer.
 */
package com.tortemex.openbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.R;
import com.tortemex.openbook.Screens;
import com.tortemex.openbook.adapter.RechargeAdapterTest;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.service.DownLoadServiceTest;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.EpubUtil;
import com.tortemex.openbook.widget.EpubPageFactoryTest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(AppTestRunner.class)
public class DetailActivityTest {
	/**
	 * The epub written again before each test; the bookmark assertions read its stored bookmarks
	 * straight from this File through EpubUtil.
	 */
	private File book;

	@Before
	public void writeBook() throws Exception {
		// The id "b1" given here is the same one the short open() passes to DetailActivity.start.
		book = EpubPageFactoryTest.writeBook(RuntimeEnvironment.getApplication(), "b1");
	}

	private ActivityController<DetailActivity> open() {
		// The form most tests use: the per-test book under the id "b1".
		return open(book, "b1");
	}

	/** Opens the book as the shelf does (DetailActivity.start). */
	private static ActivityController<DetailActivity> open(File book, String id) {
		// start only sends the intent; the shadow application records it and
		// getNextStartedActivity takes it off the queue, so the activity is built from exactly the
		// intent the shelf's call makes.
		DetailActivity.start(RuntimeEnvironment.getApplication(), book.getPath(), "epub", id);
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static ActivityController<DetailActivity> open(Intent intent) {
		// setup() runs the whole create-to-resume sequence before the looper is idled.
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
		// The reader is set up 500 ms after onCreate.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// The returned controller lets callers drive the rest of the lifecycle, such as pause,
		// stop and destroy.
		return controller;
	}

	/** The book opened, its reader not yet set up. */
	private ActivityController<DetailActivity> early() {
		// Same intent as open(), but the looper is not idled, so the delayed setup is still queued
		// when the controller is returned.
		DetailActivity.start(RuntimeEnvironment.getApplication(), book.getPath(), "epub", "b1");
		return Robolectric.buildActivity(DetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	/**
	 * A down and an up at the same point with zero timestamps make a tap rather than a drag; the
	 * tests use x = width - 1 to turn forward and x = 1 to turn back, at a fixed y of 10.
	 */
	private static void tap(View page, float x) {
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
	}

	@Test
	public void opensAtTheSavedPlaceAndTurnsBothWays() {
		ActivityController<DetailActivity> first = open();
		DetailActivity reader = first.get();
		View page = reader.pageWidget;
		tap(page, page.getWidth() - 1);
		int second = reader.readerController.getByteOffset();
		tap(page, page.getWidth() - 1);
		int third = reader.readerController.getByteOffset();
		// 0 < second shows the first turn moved off the start of chapter 0, and second < third
		// shows the second turn moved on again.
		assertTrue(0 < second && second < third);
		// The full pause, stop and destroy sequence runs before the reopen, so the place read back
		// can only come from what the first screen left stored.
		first.pause().stop().destroy();

		reader = open().get();
		assertEquals(0, reader.readerController.getChapterIndex());
		assertEquals(third, reader.readerController.getByteOffset());
		// One tap at the left edge must go back exactly one page, landing on the offset recorded
		// for the second page.
		tap(reader.pageWidget, 1);
		assertEquals(second, reader.readerController.getByteOffset());

		// VipChapterActivity closes the reader with this broadcast.
		reader.sendBroadcast(new Intent("action.finish"));
		// The broadcast is delivered through the main looper, so the looper has to be idled before
		// isFinishing can turn true.
		ShadowLooper.idleMainLooper();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void leavingBeforeTheSetupKeepsTheSavedPlace() {
		// The first screen turns one page and is closed, storing the second page's offset as the
		// place to keep.
		ActivityController<DetailActivity> first = open();
		View page = first.get().pageWidget;
		tap(page, page.getWidth() - 1);
		int second = first.get().readerController.getByteOffset();
		first.pause().stop().destroy();

		// This screen is destroyed before its 500 ms setup has run, so it never had a reader place
		// of its own.
		ActivityController<DetailActivity> left = early().pause().stop().destroy();
		// Idling after the destroy gives the queued setup its chance to fire; the next assertion
		// shows it did not run for the closed screen.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertNull(left.get().readerController); // no setup for the closed screen
		// The place stored by the first screen must survive the screen that closed early.
		assertEquals(second, open().get().readerController.getByteOffset());
	}

	@Test
	public void keysBeforeTheSetupAreLeftAlone() {
		// The MENU and VOLUME_DOWN presses arrive while the reader is not yet set up; they must
		// not throw, and once the setup has run a single MENU press must still leave the menu
		// showing.
		DetailActivity reader = early().get();
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(reader.readerMenu.isMenuShowing());
	}

	@Test
	public void aPageColourIsKeptForTheNextOpening() {
		DetailActivity reader = open().get();
		// The blue swatch in the background panel stores the page colour; the screen opened next
		// must paint its back bitmap with it.
		reader.backgroundPanel.findViewById(R.id.bookblue).performClick();
		reader = open().get();
		int blue = reader.getResources().getColor(R.color.blue_bg);
		// Robolectric's shadow bitmap keeps a text description of the drawing done on it, so the
		// colour's int value appears as "draw color" followed by that number.
		assertTrue(shadowOf(reader.readerController.backBitmap).getDescription().contains("draw color " + blue));
	}

	@Test
	public void nightAndBackToDayRestoresTheStoredBrightness() {
		((IfengOpenApp) RuntimeEnvironment.getApplication()).setBrightness(204);
		DetailActivity reader = open().get();
		reader.readerMenu.showMenu();
		// menu_bg is the menu's day/night switch; the first click goes to night (0.15), the second
		// back to day.
		View dayNight = reader.readerMenu.getMenuView().getContentView().findViewById(R.id.menu_bg);
		dayNight.performClick();
		assertEquals(0.15f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
		dayNight.performClick();
		assertEquals(0.8f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
	}

	/** A reader menu item, as the menu shows it. */
	private static void menu(DetailActivity reader, int id) {
		// The menu is shown first so that its content view holds the item; idling afterwards runs
		// the work the click posts, such as showing a panel or starting a screen.
		reader.readerMenu.showMenu();
		reader.readerMenu.getMenuView().getContentView().findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The control on one side ([-] or [+], 上一章 or 下一章) of a reader panel, held that long (0: a tap) and released. */
	private static void press(View panel, int side, long millis) {
		// The pressable control is the first child of the side wrapper, for example left_wrapper
		// or right_wrapper.
		View control = ((ViewGroup) panel.findViewById(side)).getChildAt(0);
		control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The end time is measured on Robolectric's controlled clock; with millis = 0 the loop
		// condition fails at once, so only a down and an up are sent.
		long end = SystemClock.uptimeMillis() + millis;
		// At most 40 queued tasks are run, which bounds the loop even if the clock does not reach
		// the end time.
		for (int i = 0; i < 40 && SystemClock.uptimeMillis() < end; i++)
			shadowOf(Looper.getMainLooper()).runOneTask(); // the hold steps the bar
		control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** 目录 from the reader menu: the contents and bookmarks screen it starts. */
	private static BookmarkCategoryActivity contents(DetailActivity reader) throws Exception {
		// The contents screen is built from the intent the reader started, with the chapters list
		// shown first.
		menu(reader, R.id.menu_content);
		return Robolectric.buildActivity(BookmarkCategoryActivity.class, Screens.nextStarted(reader)).setup().get();
	}

	/** The screen has closed with its choice, and the reader gets it. */
	private static void choose(BookmarkCategoryActivity screen, int row, DetailActivity reader) {
		// The two activities are built separately, so the result the screen finishes with is
		// handed to the reader by hand, with request code 0.
		ListView list = (ListView) screen.findViewById(R.id.bookmark_category);
		shadowOf(list).performItemClick(row);
		assertTrue(screen.isFinishing());
		shadowOf(reader).callOnActivityResult(0, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void theContentsJumpToAChapterAndChapterStepsStopAtTheEnds() throws Exception {
		DetailActivity reader = open().get();
		// Row 1 is the second chapter; the jump lands at its start, offset 0.
		choose(contents(reader), 1, reader);
		assertEquals(1, reader.readerController.getChapterIndex());
		assertEquals(0, reader.readerController.getByteOffset());

		menu(reader, R.id.panel_progress);
		press(reader.progressPanel, R.id.right_wrapper, 0); // 下一章 at the last chapter
		assertEquals(1, reader.readerController.getChapterIndex());
		// Stepping back from chapter 1 lands on chapter 0.
		press(reader.progressPanel, R.id.left_wrapper, 0);
		assertEquals(0, reader.readerController.getChapterIndex());
	}

	@Test
	public void bookmarksAreAddedJumpedToAndDeleted() throws Exception {
		DetailActivity reader = open().get();
		View page = reader.pageWidget;
		// The bookmark is taken on the second page, so its offset is above 0 and can be told apart
		// from the one added later at the start.
		tap(page, page.getWidth() - 1);
		int marked = reader.readerController.getByteOffset();
		menu(reader, R.id.menu_bookmark);
		assertEquals("添加书签成功！", ShadowToast.getTextOfLatestToast());
		menu(reader, R.id.menu_bookmark);
		// The same place marked twice is refused with a different toast, and no second copy is
		// stored.
		assertEquals("该书签已添加！", ShadowToast.getTextOfLatestToast());
		tap(page, 1);
		// A second bookmark, this time at the first page.
		menu(reader, R.id.menu_bookmark);

		BookmarkCategoryActivity marks = contents(reader);
		// bookmark_title switches the screen from the chapters list to the bookmarks list.
		marks.findViewById(R.id.bookmark_title).performClick();
		choose(marks, 0, reader);
		// Row 0 is the bookmark added first, the one on the second page, so choosing it jumps to
		// marked.
		assertEquals(marked, reader.readerController.getByteOffset());

		marks = contents(reader);
		marks.findViewById(R.id.bookmark_title).performClick();
		View edit = marks.findViewById(R.id.button_edit);
		assertTrue(edit.isShown());
		// Edit mode lets rows be ticked; row 0 is ticked and bookmark_ack deletes it, leaving only
		// the mark at offset 0.
		edit.performClick();
		ListView list = (ListView) marks.findViewById(R.id.bookmark_category);
		shadowOf(list).performItemClick(0);
		marks.findViewById(R.id.bookmark_ack).performClick();
		assertEquals(1, EpubUtil.getBookmarkDatas(book).getBookmarks().size());
		assertEquals(0, EpubUtil.getBookmarkDatas(book).getBookmarks().get(0).offset);
		// getView builds a fresh row for position 0, and its bmdel button deletes that last
		// bookmark on its own, without edit mode.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bmdel).performClick();
		assertEquals(0, EpubUtil.getBookmarkDatas(book).getBookmarks().size());
	}

	@Test
	public void aLargerFontIsKeptForTheNextOpening() {
		DetailActivity reader = open().get();
		View page = reader.pageWidget;
		tap(page, page.getWidth() - 1);
		// The offset reached by one page at the default font size, taken as the measure before the
		// font is enlarged.
		int second = reader.readerController.getByteOffset();
		tap(page, 1);
		menu(reader, R.id.panel_spacing);
		// Holding [+] for a second steps the font size up several times before the release.
		press(reader.spacingPanel, R.id.right_wrapper, 1000);

		reader = open().get();
		// The old page's width is reused; both screens are laid out at the same size.
		tap(reader.pageWidget, page.getWidth() - 1);
		assertTrue(reader.readerController.getByteOffset() < second); // fewer lines a page
	}

	@Test
	public void aShortHoldStepsTheFontBarAFewSizes() {
		DetailActivity reader = open().get();
		menu(reader, R.id.panel_spacing);
		SeekBar bar = reader.spacingPanel.getSeekBar();
		int start = bar.getProgress();
		// Worked: one step at 0 ms, then further steps at about 100, 200 and 300 ms give at most
		// 4, so the bar may rise by 1 to 4.
		press(reader.spacingPanel, R.id.right_wrapper, 300); // a step at once, then ten a second
		int up = bar.getProgress();
		assertTrue(start < up && up <= start + 4);
		press(reader.spacingPanel, R.id.left_wrapper, 300);
		// Holding [-] just as long must take the bar back down by 1 to 4 steps.
		assertTrue(up - 4 <= bar.getProgress() && bar.getProgress() < up);
	}

	/**
	 * Signs in, lets the store list the serial 1002 (its row records the fee type), downloads it and
	 * jumps to chapter 3, its first VIP chapter.
	 */
	private static VipChapterActivity reachTheVipChapter() throws Exception {
		// The download and the purchase both need a signed-in account, so login comes before the
		// store is built.
		RechargeAdapterTest.login();
		BookstoreDetailBaseActivity store = Robolectric.buildActivity(BookstoreDetailBaseActivity.class).setup().get();
		Screens.waitFor(Screens.shows(store, "青石巷的钟表匠"));
		// The title, serial and fee text given to the download helper match what the store listed
		// for this book.
		assertEquals(1, DownLoadServiceTest.download("1002", "青石巷的钟表匠", "5书币/章"));
		// The VIP book is opened from its download folder under its server id, not the per-test
		// epub.
		DetailActivity reader = open(vipBook(), "1002").get();
		// Row 2 is chapter index 2; as a VIP chapter, choosing it makes the reader start
		// VipChapterActivity instead of showing the page.
		choose(contents(reader), 2, reader);
		return Robolectric.buildActivity(VipChapterActivity.class, Screens.nextStarted(reader)).setup().get();
	}

	private static File vipBook() {
		// The folder under AppConfig.bookDir that the download for 1002 fills.
		return new File(AppConfig.bookDir, "book_1002");
	}

	private static void assertLocked(boolean locked) {
		// A bought chapter shows in two places that must agree: the key "1002-3" set to true in
		// the "is_serializing1002" preferences, and the chapter's text file on disk.
		assertEquals(!locked, RuntimeEnvironment.getApplication().getSharedPreferences("is_serializing1002", 0)
				.getBoolean("1002-3", false));
		assertEquals(!locked, new File(vipBook(), "chapter3.xhtml.txt").exists());
	}

	@Test
	public void aVipChapterIsBoughtOnlyWithACreditedBalance() throws Exception {
		VipChapterActivity vip = reachTheVipChapter();
		vip.findViewById(R.id.vip_check_button).performClick();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, Screens.nextStarted(vip)).setup().get();
		// The pay screen loads its figures, including the "10书币" text, before the buy button is
		// pressed.
		Screens.waitFor(Screens.shows(pay, "10书币"));
		pay.findViewById(R.id.ibPayOK).performClick();
		RechargeAdapterTest.waitForToast("余额不足请充值");
		// The buy with a zero balance ends with the low-balance toast and leaves the chapter
		// locked in both places.
		assertLocked(true);

		AccountHelper account = pay.getOpenApp().getAccountHelper();
		StandInServer.credit(account.getUserName(), 100);
		pay.findViewById(R.id.ibPayNG).performClick();
		vip.findViewById(R.id.vip_check_button).performClick();
		// A new pay screen is built after the credit; the wait for "100" shows it reads the
		// credited balance.
		pay = Robolectric.buildActivity(PayActivity.class, Screens.nextStarted(vip)).setup().get();
		Screens.waitFor(Screens.shows(pay, "100"));
		pay.findViewById(R.id.ibPayOK).performClick();
		// A successful buy starts the reader again, and it opens at the bought chapter.
		DetailActivity reader = open(Screens.nextStarted(pay)).get();
		assertLocked(false);
		assertEquals(2, reader.readerController.getChapterIndex());
		// Worked: the credited 100 minus the chapter's 10 leaves a balance of 90.
		assertEquals("90", account.getBalance());
	}

	@Test
	public void anUnpaidAutoSubscribeFailsOnceAndPaysOnceCredited() throws Exception {
		VipChapterActivity vip = reachTheVipChapter();
		// The auto-pay box is ticked before leaving, so the next opening of the book tries to buy
		// the chapter by itself.
		vip.findViewById(R.id.vip_auto_pay_checkbox).performClick();
		vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(vip.isFinishing());

		// The toast count is reset so that it covers only this opening.
		ShadowToast.reset();
		DetailActivity reader = open(vipBook(), "1002").get();
		RechargeAdapterTest.waitForToast("订阅失败");
		// Two more seconds of idling let any repeated attempt show another toast; exactly three
		// means the failed subscribe ran only once.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(3, ShadowToast.shownToastCount()); // 数据加载中, 余额不足请充值, 订阅失败
		// With the buy failed, the reader stays at chapter index 1, before the locked chapter.
		assertEquals(1, reader.readerController.getChapterIndex());
		assertLocked(true);

		StandInServer.credit(reader.getOpenApp().getAccountHelper().getUserName(), 100);
		menu(reader, R.id.panel_progress);
		// After the credit, a tap on next chapter retries the buy and this time succeeds.
		press(reader.progressPanel, R.id.right_wrapper, 0);
		RechargeAdapterTest.waitForToast("购买成功");
		assertLocked(false);
		assertEquals(2, reader.readerController.getChapterIndex());
	}
}
