package com.tortemex.openbook.activity;

import static com.tortemex.openbook.Screens.nextStarted;
import static com.tortemex.openbook.Screens.shows;
import static com.tortemex.openbook.Screens.texts;
import static com.tortemex.openbook.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.IfengOpenBookActivity;
import com.tortemex.openbook.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The shelf, the store tabs, a book's detail page and search, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class StoreScreensTest {

	@Before
	public void startServer() throws Exception {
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
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.sync_progress).performClick();
		assertEquals(LoginRegisterActivity.class.getName(), nextStarted(shelf).getComponent().getClassName());
	}

	@Test
	public void storeTabsFromTheShelfListTheServersBooks() throws Exception {
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		shelf.findViewById(R.id.btn_book_shelf_bookstore).performClick();
		BookstoreDetailBaseActivity store = Robolectric.buildActivity(BookstoreDetailBaseActivity.class,
				nextStarted(shelf)).setup().get();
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
				return search.adapter.getCount() > 0;
			}
		});
		assertEquals(1, search.adapter.getCount());
		waitFor(shows(search, "青石巷的钟表匠"));
		ListView list = search.bookList;
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("1002", nextStarted(search).getStringExtra("id"));
	}

	@Test
	public void detailPageShowsTheBook() throws Exception {
		BookInforActivity.start(RuntimeEnvironment.getApplication(), "1003", "search");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final BookInforActivity detail = Robolectric.buildActivity(BookInforActivity.class, intent).setup().get();
		waitFor(shows(detail, "听雨"));
		String page = texts(detail.getWindow().getDecorView());
		assertTrue(page, page.contains("山河旧事") && page.contains("顾长风") && page.contains("折扣价：96.0"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) detail.findViewById(R.id.catalog_items)).getChildCount() > 0;
			}
		});
	}
}
