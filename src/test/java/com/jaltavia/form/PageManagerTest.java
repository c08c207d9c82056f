/*
 * Drives a PageListView bound to a PageManager whose loader only records the page numbers it is
 * asked for. Replies are fed in by hand, and the main looper is idled so that posted results reach
 * the list. The test checks the first request, the next-page request at the end of the list, the
 * retry footer after a failed page, that a repeated page is dropped, and that nothing past the
 * last page is asked for.
 */
package com.jaltavia.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.jaltavia.view.PageListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;

/** A bound PageListView asks for page 1, then for the next page at the end of the list, until page `total`. */
@RunWith(AppTestRunner.class)
public class PageManagerTest {
	/**
	 * Adds each page's content list to the adapter, taking the page to be a SimpleLoadContent.
	 */
	static class Rows extends ArrayAdapter<Object> implements PageListView.PageAdapter<Object> {
		Rows(Context context) {
			super(context, android.R.layout.simple_list_item_1, new ArrayList<Object>());
		}

		public void addPage(Object page) {
			addAll((Collection<?>) ((SimpleLoadContent<?>) page).getContent());
		}
	}

	static class Loader implements PageLoader<Object> {
		final List<Integer> asked = new ArrayList<Integer>();
		/**
		 * Built with this loader, so the pager's requests come back through loadPage.
		 */
		final PageManager<Object> pager = new PageManager<Object>(this, 3);

		public PageManager<Object> getPager() {
			return pager;
		}

		public boolean loadPage(int pageNo, int pageSize) {
			asked.add(pageNo);
			return false;
		}

		void deliver(int pageNo, int total, String... rows) {
			pager.notifyPageLoad(256, pageNo, total, new SimpleLoadContent<Object>(pageNo, 3, total, Arrays.asList(rows)));
			// Replies reach the list through the main looper, so the looper is run before any
			// check.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loadsPagesAtTheEndOfTheListAndRetriesAFailedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PageListView list = new PageListView(activity);
		Rows rows = new Rows(activity);
		list.setAdapter(rows);
		activity.setContentView(list);
		Loader loader = new Loader();

		list.bindPageManager(loader.getPager());
		list.bindPageManager(loader.getPager()); // still loading: not asked twice
		assertEquals(Arrays.asList(1), loader.asked);
		assertEquals(PageManager.STATE_LOADING, loader.pager.getLoadState());

		loader.deliver(1, 3, "a", "b", "c"); // all rows visible: the end of the list asks for page 2
		assertEquals(3, rows.getCount());
		assertEquals(Arrays.asList(1, 2), loader.asked);

		// Page 2 comes back with 4096 and no content, which the test then treats as a failed page.
		loader.pager.notifyPageLoad(4096, 2, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1, 2), loader.asked); // no retry by itself
		// The footer is the list's last child; its click asks for page 2 again.
		list.getChildAt(list.getChildCount() - 1).performClick(); // the retry footer
		assertEquals(Arrays.asList(1, 2, 2), loader.asked);

		loader.deliver(2, 3, "d");
		loader.deliver(2, 3, "d"); // a repeated reply is not added twice
		loader.deliver(3, 3, "e");
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), items(rows));
		// Pages are asked for in the order 1, 2, 2 again on retry, then 3; once page 3 of 3 is
		// delivered, no page 4 follows.
		assertEquals(Arrays.asList(1, 2, 2, 3), loader.asked); // page 3 of 3 was the last
	}

	/**
	 * Copies the adapter's items in order, so they can be compared as a list.
	 */
	private static List<Object> items(ArrayAdapter<Object> adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(adapter.getItem(i));
		return items;
	}
}
