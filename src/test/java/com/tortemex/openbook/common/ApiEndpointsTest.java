/*
 * Loads each registered data class from StandInServer through the app's DataLoaderManager and
 * checks a few parsed fields. The load helper registers a callback for the type, starts a LoadTask
 * for the URL, and idles the main looper until either callback sets the done flag. It fails when
 * no object arrived. The bookstore index and the albums go through their own loaders.
 * accountRecords registers an account over HTTP to get the session that the record endpoints need.
 */
package com.tortemex.openbook.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortemex.openbook.IfengOpenApp;
import com.tortemex.openbook.datas.BookDetailDatas;
import com.tortemex.openbook.datas.BookLImitData;
import com.tortemex.openbook.datas.BookShelfRecommends;
import com.tortemex.openbook.datas.BookstoreIndexDatas;
import com.tortemex.openbook.datas.OriginalDatas;
import com.tortemex.openbook.entity.Account;
import com.tortemex.openbook.entity.Activitiew_info;
import com.tortemex.openbook.entity.BookInfor;
import com.tortemex.openbook.entity.Book_Activity;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.Catalog;
import com.tortemex.openbook.entity.Deducts;
import com.tortemex.openbook.entity.Recharges;
import com.tortemex.openbook.entity.SubjectContextEntity;
import com.tortemex.openbook.entity.Subject_all;
import com.tortemex.openbook.net.HttpHelper;
import com.tortemex.openbook.parser.AlbumDataLoader;
import com.tortemex.openbook.parser.BookstoreDataLoader;
import com.jaltavia.net.HttpManager;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Each data class the app registers, loaded from the stand-in server through the app's loaders. */
@RunWith(AppTestRunner.class)
public class ApiEndpointsTest {

	/**
	 * Assigned in setUp only after the server is running.
	 */
	IfengOpenApp app;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		app = (IfengOpenApp) RuntimeEnvironment.getApplication();
	}

	@SuppressWarnings("unchecked")
	<T> T load(Class<T> type, String url) throws Exception {
		// Slot 0 holds the parsed object and slot 1 the done flag; an array lets the anonymous
		// callback write into this final local.
		final Object[] result = { null, false };
		// Registered before startLoading, so the callback is in place when the task ends.
		app.getDataLoaderManager().registerCallback(new LoadCallback() {
			public void loadComplete(LoadTask<?, ?, ?> task) {
				result[0] = task.getResult();
				result[1] = true;
			}

			public void loadFail(LoadTask<?, ?, ?> task) {
				// A failure only ends the wait; slot 0 stays null, and the assertNotNull below
				// reports the URL.
				result[1] = true;
			}
		}, type);
		app.getDataLoaderManager().startLoading(new LoadTask<String, Object, Object>(url, null), type);
		// Autoboxed false is the cached Boolean.FALSE, so this identity test holds until a
		// callback stores true; the cap is 500 × 10 ms, about 5 s.
		for (int i = 0; i < 500 && result[1] == Boolean.FALSE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull(url, result[0]);
		return (T) result[0];
	}

	@Test
	public void storePages() throws Exception {
		BookDetailDatas main = load(BookDetailDatas.class, "http://books.example/RC/book/bookcommends.htm?c=1");
		assertFalse(main.getRecommend().isEmpty());
		assertFalse(main.getBoutique().getBooks().isEmpty());
		OriginalDatas original = load(OriginalDatas.class, "http://mobile.book.example/RC/book/yccommends.htm?c=1");
		assertFalse(original.getHotSelled().getBooks().isEmpty());
		BookInfor info = load(BookInfor.class, "http://mobile.book.example/RC/book/bookinfo.htm?id=1001");
		assertEquals("星河旅人", info.getIntro().getBookName());
		// The first page is requested with total=0, and the reply must report a positive chapter
		// total.
		Catalog catalog = load(Catalog.class, "http://books.example/RC/book/chapter.htm?id=1001&total=0&page=1");
		assertTrue(catalog.getTotal() > 0);
		assertTrue(catalog.getchapters()[0].getName().length() > 0);
		BookShelfRecommends shelf = load(BookShelfRecommends.class,
				"http://mobile.books.example/RC/book/bookshelf.htm?sessionId=null&c=null");
		assertFalse(shelf.getBookshelf().getBooks().isEmpty());
		BookLImitData limit = load(BookLImitData.class, "http://mobile.book.example/RC/book/discountBooks.htm?total=0&page=1");
		assertEquals("1004", limit.getFreebooks().get(0).getId());
		assertEquals("1003", limit.getDiscountbooks().get(0).getId());

		// The index text is fetched through HttpHelper and parsed as a separate step, outside
		// DataLoaderManager.
		BookstoreIndexDatas index = new BookstoreDataLoader(app).parseBookstore(HttpHelper.fetchBookstore());
		assertFalse(index.getBookRecommends().isEmpty());
		assertTrue(index.getBooks().get(0).getBookname().length() > 0);
		ArrayList<Bookstore> albums = new AlbumDataLoader(app).loadAlbums(HttpHelper.getAlbumUrl(), "albums.dat");
		assertEquals("album", albums.get(0).getBookType());
		assertTrue(albums.get(0).getBookUrl().startsWith("http://"));
	}

	@Test
	public void activitiesAndSpecials() throws Exception {
		Book_Activity activities = load(Book_Activity.class, "http://mobile.bookstore.example/RC/book/activities.htm?total=0&page=1");
		// The first listed activity's id builds the detail URL, so the detail must carry that
		// activity's title.
		String id = activities.getActivities()[0].getId();
		Activitiew_info activity = load(Activitiew_info.class, "http://mobile.book.example/RC/book/activity.htm?id=" + id);
		assertEquals(activities.getActivities()[0].getTitle(), activity.getActivity().getTitle());
		assertEquals("0", activity.getActivity().getSendcoins());
		Subject_all specials = load(Subject_all.class, "http://mobile.book.example/RC/book/specials.htm?c=1");
		assertFalse(specials.getRecommend().isEmpty());
		SubjectContextEntity special = load(SubjectContextEntity.class,
				"http://mobile.book.example/RC/book/special.htm?id=" + specials.getSpecials().get(0).getId());
		assertFalse(special.getActivity().getSubject_books().isEmpty());
	}

	@Test
	public void accountRecords() throws Exception {
		// Registers a unique user with matching passwords and parses the reply with the app's own
		// parser, giving a session without the UI.
		Account account = ApiEndpoints.accountParser().parse(HttpManager.getHttpText(
				"http://api.reader.example/RC/user/register.htm?userName=r" + System.nanoTime() + "&password=p&password2=p"));
		String session = "sessionId=" + account.getSessionId();
		Recharges recharges = load(Recharges.class,
				"https://mobile.bookstore.example/RC/user/recharge.htm?" + session + "&page=1&total=0&type=1");
		// A brand-new account still gets responseCode "0" and a non-null list, even with no
		// records.
		assertEquals("0", recharges.getResponseCode());
		assertNotNull(recharges.getRechargeList());
		Deducts deducts = load(Deducts.class, "http://books.example/RC/user/deduct.htm?" + session + "&page=1&total=0");
		assertEquals("0", deducts.getResponseCode());
		assertNotNull(deducts.getDeductList());
	}
}
