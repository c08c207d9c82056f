package com.tortemex.openbook.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.util.BookShelfUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LoadDefaultEpubSeviceTest {

	@Test
	public void defaultBookIsImportedOnlyOnce() {
		BookShelfUtil.shelfDatas = null;
		LoadDefaultEpubSevice service = Robolectric.buildService(LoadDefaultEpubSevice.class).create().get();
		LoadDefaultEpubSevice.loadDefaultBooks(service);
		BookShelfUtil shelf = new BookShelfUtil(service);
		BookShelfItem item = shelf.getBookItems().findItemById(ShelfType.book, "default_4");
		assertTrue(new File(item.getPath(), "epub.dat").exists());
		assertTrue(new File(item.getCoverPath()).exists());

		// Deleted by the reader, it does not come back on the next start.
		shelf.removeItem("default_4");
		shelf.save(BookShelfUtil.shelfDatas);
		LoadDefaultEpubSevice.loadDefaultBooks(service);
		assertNull(shelf.getBookItems().findItemById(ShelfType.book, "default_4"));
	}
}
