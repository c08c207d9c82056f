/*
 * Checks that BookShelfUtil stores a shelf item and its reading position so that they survive a
 * restart. After saving, the static shelfDatas cache is cleared, so a new BookShelfUtil must read
 * everything back from storage. The test then compares the title, the percent read, the offsets
 * and the last-read lookup, and checks that removal takes the item off the shelf.
 */
package com.tortemex.openbook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BookShelfUtilTest {

	@Before
	public void emptyShelf() {
		// shelfDatas is a static cache shared by every BookShelfUtil, so it is cleared to keep one
		// test's shelf from reaching the next.
		BookShelfUtil.shelfDatas = null;
	}

	@Test
	public void bookAndItsProgressSurviveARestart() {
		BookShelfUtil util = new BookShelfUtil(RuntimeEnvironment.getApplication());
		BookShelfDatas datas = util.getBookItems();
		datas.add(new BookShelfItem("星河旅人", null, AppConfig.bookDir + "/book_1001", "1001", "epub",
				ShelfType.book, "0", "", BookType.download_book));
		util.save(datas);
		CurrentReadMessage read = new CurrentReadMessage("1001", ShelfType.book, 120, 2);
		read.allOffset = 4000;
		read.size = 8000;
		util.setReadNumber(read);

		// Clearing the cache again stands for the restart: the next lookups can only find what
		// save and setReadNumber stored.
		BookShelfUtil.shelfDatas = null;
		util = new BookShelfUtil(RuntimeEnvironment.getApplication());
		BookShelfItem item = util.getBookItems().findItemById(ShelfType.book, "1001");
		assertEquals("星河旅人", item.getTitle());
		// allOffset 4000 of size 8000 gives 50 percent.
		assertEquals(50, item.getReadProgress().getPercent());
		CurrentReadMessage back = util.getReadNumber("1001", "book", false);
		assertEquals(120, back.currentRead);
		assertEquals(2, back.currentChapter);
		assertEquals(4000, back.allOffset);
		// Asked with no id or type and true, the lookup still gives book 1001, the only book read.
		assertEquals("1001", util.getReadNumber(null, null, true).id);

		util.removeItem("1001");
		assertNull(util.getBookItems().findItemById(ShelfType.book, "1001"));
	}
}
