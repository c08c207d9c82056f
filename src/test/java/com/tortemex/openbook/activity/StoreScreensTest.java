/*
 * Tests the shelf, the store's tabs, book detail pages and search against StandInServer, started
 * before every test. The store hosts its tab screens through getLocalActivityManager, so find()
 * walks the whole decor view tree, and hosted activities are also reached by name to read their
 * lists. shows, lists and waitFor poll because every list fills only after the server answers. The
 * titles asserted are books StandInServer serves from its book folders; one test adds twelve
 * ranking books there and deletes them afterwards so that other tests see the usual set.
 */
package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.texts;
import static com.tortemex.openbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.IfengOpenBookActivity;
import com.tortemex.openbook.R;
import com.jaltavia.form.PageManager;
import com.jaltavia.lang.Files;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The shelf, the store tabs, a book's detail page and search, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class StoreScreensTest {

	@Before
	public void startServer() throws Exception {
		// Runs before every test so the shelf and store requests get answers.
		StandInServer.start();
	}

	@Test
	public void launcherGoesOnToTheShelfWithTheServersBookAndItsMenu() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("is", 0).edit().putBoolean("firstStart", true).commit(); // guide seen
		IfengOpenBookActivity splash = Robolectric.buildActivity(IfengOpenBookActivity.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, next).setup().get();
		waitFor(shows(shelf, "星河旅人"));

		// the menu's sync item asks a guest to log in first
		shelf.findViewById(R.id.btn_main_menu).performClick();
		// The main menu opens as a popup window, and its content view is reached through the
		// shadow application's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sync_progress).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
	}

	/** The store, opened with the shelf's store button. */
	private static BookstoreDetailBaseActivity openStore() throws Exception {
		// The shelf is built fresh and its store button starts the store, which is then built from
		// that intent.
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		shelf.findViewById(R.id.btn_book_shelf_bookstore).performClick();
		return Robolectric.buildActivity(BookstoreDetailBaseActivity.class, nextStarted(shelf)).setup().get();
	}

	/** The view with the id anywhere under root, the windows of the screens it hosts included. */
	private static View find(View root, int id) {
		// A depth-first walk in pre-order: the root is checked first, then each child subtree in
		// order, and the first match wins.
		if (root.getId() == id)
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), id);
			if (found != null)
				return found;
		}
		// No view under root has the id.
		return null;
	}

	private static View find(BookstoreDetailBaseActivity store, int id) {
		return find(store.getWindow().getDecorView(), id);
	}

	private static Callable<Boolean> lists(final View list, final String text) {
		// A poll condition for waitFor that is true once the list's texts contain the given text.
		return () -> texts(list).contains(text);
	}

	@Test
	public void storeTabsFromTheShelfListTheServersBooks() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		// The default tab lists 1002's title; each of navi2 to navi4 then switches to a tab whose
		// list holds a different book.
		waitFor(shows(store, "青石巷的钟表匠"));
		store.findViewById(R.id.navi2).performClick();
		waitFor(shows(store, "山河旧事"));
		store.findViewById(R.id.navi3).performClick();
		waitFor(shows(store, "星河旅人"));
		store.findViewById(R.id.navi4).performClick();
		waitFor(shows(store, "晨光食谱"));
	}

	@Test
	public void searchFromTheCategoriesListsTheMatchesAndOpensOne() throws Exception {
		NewsActivity categories = Robolectric.buildActivity(NewsActivity.class).setup().get();
		((EditText) categories.findViewById(R.id.etSearch)).setText("钟表");
		categories.findViewById(R.id.btnSearch).performClick();
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(categories)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the first results before checking that exactly one book matches "钟表".
				return search.adapter.getCount() > 0;
			}
		});
		assertEquals(1, search.adapter.getCount());
		waitFor(shows(search, "青石巷的钟表匠"));
		ListView list = search.bookList;
		// The single result row opens the book's detail page with id 1002.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("1002", nextStarted(search).getStringExtra("id"));
	}

	@Test
	public void enterInTheSearchBoxOpensTheSearchOnce() throws Exception {
		NewsActivity categories = Robolectric.buildActivity(NewsActivity.class).setup().get();
		EditText box = (EditText) categories.findViewById(R.id.etSearch);
		box.setText("钟表");
		shadowOf(categories).setCurrentFocus(box);
		// Enter is sent as a down and an up while the box has focus.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("钟表", nextStarted(categories).getStringExtra("search_book"));
		// No second intent is queued, so the down and up together start the search only once.
		assertNull(shadowOf(categories).getNextStartedActivity());
	}

	@Test
	public void detailPageShowsTheBook() throws Exception {
		// The detail page is opened for book 1003, with "search" as its source.
		BookInforActivity.start(RuntimeEnvironment.getApplication(), "1003", "search");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final BookInforActivity detail = Robolectric.buildActivity(BookInforActivity.class, intent).setup().get();
		waitFor(shows(detail, "听雨"));
		String page = texts(detail.getWindow().getDecorView());
		// The title, author and discount price are read from the whole page; the page text is
		// printed if the check fails.
		assertTrue(page, page.contains("山河旧事") && page.contains("顾长风") && page.contains("折扣价：96.0"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The catalogue items load separately, after the rest of the page.
				return ((ViewGroup) detail.findViewById(R.id.catalog_items)).getChildCount() > 0;
			}
		});
	}

	/** The store's second tab, once its list shows 本周精品. */
	private static ListView weeklyPicks() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		// tab_2_text lives in a hosted screen's window, so it is found with find() rather than
		// store.findViewById.
		find(store, R.id.tab_2_text).performClick();
		ListView list = (ListView) find(store, R.id.book_list);
		waitFor(lists(list, "本周精品"));
		return list;
	}

	@Test
	public void weeklyPicksAndNewArrivalsLoadTheirNextPageOnScroll() throws Exception {
		ListView list = weeklyPicks();
		assertEquals("最新上架", list.getItemAtPosition(6)); // after the banners, 本周精品 and its 4 books
		// The list's context is the hosted BookstoreMainActivity, whose pager tracks which page
		// has been loaded.
		final PageManager<Object> pager = ((BookstoreMainActivity) list.getContext()).getPager();
		assertEquals(1, pager.getPageNo());
		// Selecting the last row scrolls to the end of the list, which asks for the next page.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> pager.getPageNo() > 1);
		// The loading goes on page by page until the pager reports nothing more.
		waitFor(() -> !pager.hasMore()); // and on to the last page
	}

	/** A keyboard's Enter on the list row selected at that place. */
	private static void enter(ListView list, int row) {
		// The list is focused and the row selected, and the looper idled, before the key, so the
		// key acts on that row.
		list.requestFocus();
		list.setSelection(row);
		ShadowLooper.idleMainLooper();
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Idled again so the handling the key posts has run before the caller checks the
		// selection.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void enterOnTheWeeklyPicksFirstRowKeepsTheList() throws Exception {
		ListView list = weeklyPicks();
		enter(list, 0);
		assertEquals(2, list.getSelectedItemPosition()); // the first book, past the pictures and 本周精品
	}

	@Test
	public void originalWorksListOnlyTheOriginalBooks() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		// booklist is the original works list on the store's first tab.
		ListView list = (ListView) find(store, R.id.booklist);
		waitFor(lists(list, "青石巷的钟表匠"));
		// A book that is not an original must be absent; the list's texts are printed if it shows
		// up.
		assertFalse(texts(list), texts(list).contains("星河旅人"));
	}

	@Test
	public void bannersAndABookRowOpenTheirTargets() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		ListView list = (ListView) find(store, R.id.booklist);
		waitFor(lists(list, "青石巷的钟表匠"));
		// The first list row holds the banners, and each banner position opens a different kind of
		// target.
		ViewGroup banners = (ViewGroup) list.getChildAt(0);
		banners.getChildAt(0).findViewById(R.id.iv_recommend_cover).performClick();
		// Banner 0 opens book 1001 through the "id" extra, while banner 2 passes its book as
		// "ac_id".
		assertEquals("1001", nextStarted(store).getStringExtra("id"));
		banners.getChildAt(2).findViewById(R.id.iv_recommend_cover).performClick();
		assertEquals("1002", nextStarted(store).getStringExtra("ac_id"));
		banners.getChildAt(3).findViewById(R.id.iv_recommend_cover).performClick();
		Intent subject = nextStarted(store);
		assertEquals(SubjectContent_listActivity.class.getName(), subject.getComponent().getClassName());
		// Banner 3 opens a subject list with a non-empty total_id.
		assertTrue(subject.getStringExtra("total_id").length() > 0);

		// Row 2 is a book row; a first click expands it to show book_info, and book_list_info then
		// opens the book's detail page.
		View row = list.getChildAt(2);
		row.performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.book_info).getVisibility());
		row.findViewById(R.id.book_list_info).performClick();
		assertEquals("1002", nextStarted(store).getStringExtra("id"));
	}

	@Test
	public void aCategoryTabAndTheOriginalRankingListTheirOwnBooks() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		store.findViewById(R.id.navi2).performClick();
		((ViewGroup) find(store, R.id.llTabs)).getChildAt(3).performClick(); // 文学
		// The hosted categories screen is reached by its name "分类", and bookStoreLists[3] is the
		// list behind the fourth tab.
		View literature = ((NewsActivity) store.getLocalActivityManager().getActivity("分类")).bookStoreLists[3];
		waitFor(lists(literature, "青石巷的钟表匠"));
		assertFalse(texts(literature).contains("山河旧事"));

		store.findViewById(R.id.navi3).performClick();
		((ViewGroup) find(store, R.id.tab_container)).getChildAt(1).performClick(); // 原创图书榜
		// The rankings screen is reached by its name "排行", and listViews[1] is the list behind its
		// second tab.
		View originals = ((BookSortActivity) store.getLocalActivityManager().getActivity("排行")).listViews[1];
		waitFor(lists(originals, "青石巷的钟表匠"));
		assertFalse(texts(originals).contains("星河旅人"));
	}

	@Test
	public void aRankingsNextPageStaysInItsTabWhenTheOtherTabIsShown() throws Exception {
		// A folder read relative to the working directory; the books written here are served
		// alongside the usual ones.
		File books = new File("stubs/standin/books");
		try {
			for (int i = 1; i <= 12; i++) { // 16 best sellers: two pages
				// Worked: i = 1 gives folder "9511" and i = 12 gives "9522", so twelve new ids are
				// used.
				File book = new File(books, "95" + (10 + i));
				book.mkdir();
				java.nio.file.Files.write(new File(book, "book.properties").toPath(),
						("title=畅销书" + i + "\nrank.1=" + i + "\nfeeType=0\n").getBytes(StandardCharsets.UTF_8));
			}
			BookstoreDetailBaseActivity store = openStore();
			store.findViewById(R.id.navi3).performClick();
			final BookSortActivity sort = (BookSortActivity) store.getLocalActivityManager().getActivity("排行");
			ViewGroup tabs = (ViewGroup) find(store, R.id.tab_container);
			// The first page of best sellers holds 15 of the 16 books.
			waitFor(() -> sort.adapters[0].getCount() == 15);
			tabs.getChildAt(1).performClick();
			// The originals tab's adapter is created when the tab is first shown, so it is checked
			// for null before its single book.
			waitFor(() -> sort.adapters[1] != null && sort.adapters[1].getCount() == 1);
			tabs.getChildAt(0).performClick();
			ShadowLooper.idleMainLooper();
			// Returning to the first tab leaves its pager on page 1, so the next load is its
			// second page.
			assertEquals(1, sort.pageManagers[0].getPageNo());
			sort.pageManagers[0].loadNextPage(); // the best sellers' second page is asked for
			tabs.getChildAt(1).performClick(); // and the originals shown before it comes
			// The late second page must land in the best sellers' adapter, 15 + 1 = 16 books,
			// while the originals keep their one.
			waitFor(() -> sort.adapters[0].getCount() == 16);
			assertEquals(1, sort.adapters[1].getCount());
		} finally {
			// Deleted in finally so that other tests see the usual set of books, even if an
			// assertion fails.
			for (int i = 1; i <= 12; i++)
				Files.deleteDir(new File(books, "95" + (10 + i)));
		}
	}

	@Test
	public void discountZoneMoreOpensTheFullDiscountList() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		store.findViewById(R.id.navi4).performClick();
		waitFor(shows(store, "更多"));
		((ViewGroup) find(store, R.id.mask)).getChildAt(2).findViewById(R.id.lxmore).performClick();
		BookSaleActivity sale = Robolectric.buildActivity(BookSaleActivity.class, nextStarted(store)).setup().get();
		waitFor(shows(sale, "山河旧事"));
		// The full discount list holds the discounted book but not 晨光食谱.
		assertFalse(texts(sale.getWindow().getDecorView()).contains("晨光食谱"));
	}

	@Test
	public void enterOnTheDiscountZonesGroupTitlesKeepsTheList() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		store.findViewById(R.id.navi4).performClick();
		waitFor(shows(store, "更多"));
		ListView list = (ListView) find(store, R.id.mask);
		enter(list, 0); // 今日限免
		enter(list, 2); // 限时打折
		// After Enter on both group titles, the list still shows its books.
		assertTrue(texts(list).contains("山河旧事"));
	}

	@Test
	public void subjectsListTheirSubjectsAndOneOpensItsBooks() throws Exception {
		BookstoreDetailBaseActivity store = openStore();
		// tab_3_text opens the subjects tab in the store's hosted window.
		find(store, R.id.tab_3_text).performClick();
		ListView list = (ListView) find(store, R.id.list_subject);
		waitFor(lists(list, "古城往事"));
		// Row 1's detail button opens that subject's book list.
		list.getChildAt(1).findViewById(R.id.v2_intent_detail).performClick();
		Intent intent = nextStarted(store);
		SubjectContent_listActivity subject = Robolectric.buildActivity(SubjectContent_listActivity.class, intent).setup().get();
		waitFor(shows(subject, "山河旧事"));
	}
}
