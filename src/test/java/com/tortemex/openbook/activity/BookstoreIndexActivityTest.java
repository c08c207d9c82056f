/*
 * Checks the bookstore index as filled from StandInServer: featured books, photo albums and the
 * focus pictures at the top of its list. The h2000dp qualifier gives a screen tall enough for
 * every row of the list to be laid out, so rows can be reached by child index. The second test
 * adds a book to the server's book folder by writing its properties file. It then checks how a
 * whole-number discount is shown.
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
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.jaltavia.lang.Files;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The bookstore index: the server's featured books and photo albums, and its focus pictures. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BookstoreIndexActivityTest {

	@Test
	public void indexShowsBooksAndAlbumsAndABookRowOpensItsDetail() throws Exception {
		StandInServer.start();
		BookstoreIndexActivity index = Robolectric.buildActivity(BookstoreIndexActivity.class).setup().get();
		waitFor(shows(index, "古城画报"));
		waitFor(shows(index, "晨光食谱"));
		// The progress dialog must be gone once both sections have loaded.
		assertFalse(index.getDefaultProgressDialog().isShowing());
		ListView list = (ListView) index.findViewById(R.id.index_list);
		// the header, 图书精选 and its 4 books, then 画报精选 and its 2 albums
		assertEquals("画报精选", list.getItemAtPosition(6));
		// Tapping an album row starts nothing here; a book row opens its detail with that book's
		// id.
		list.performItemClick(list.getChildAt(7), 7, 7);
		assertNull(shadowOf(index).getNextStartedActivity());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("1001", nextStarted(index).getStringExtra("id"));

		// the store's focus pictures show ads here: the book's banner opens the page it advertises
		((ViewGroup) list.getChildAt(0)).getChildAt(0).findViewById(R.id.iv_recommend_cover).performClick();
		Intent ad = nextStarted(index);
		// Action and data are joined into one string so a failure shows both at once.
		assertEquals(Intent.ACTION_VIEW + " http://ads.example/summer-reading", ad.getAction() + " " + ad.getData());
	}

	@Test
	public void aBookWithAWholeNumberDiscountShowsIt() throws Exception {
		StandInServer.start();
		File book = new File("stubs/standin/books/9041");
		book.mkdir();
		try {
			// The properties give the server a title, a rank, a fee type and discount=6. The index
			// must show this discount as "6折".
			java.nio.file.Files.write(new File(book, "book.properties").toPath(),
					"title=六折好书\nrank.1=9000\nfeeType=0\ndiscount=6\n".getBytes(StandardCharsets.UTF_8));
			BookstoreIndexActivity index = Robolectric.buildActivity(BookstoreIndexActivity.class).setup().get();
			waitFor(shows(index, "六折好书"));
			assertTrue(texts(index.listView).contains("6折"));
		} finally {
			// The folder is deleted even when the test fails, so the book never appears to other
			// tests.
			Files.deleteDir(book);
		}
	}
}
