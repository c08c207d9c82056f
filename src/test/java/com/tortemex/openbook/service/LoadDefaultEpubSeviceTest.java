/*
 * Checks the import of the bundled default_4 book and EpubUtil.prepare on unpacked folders. The
 * first test clears the static BookShelfUtil.shelfDatas so the shelf is read afresh. It then
 * imports the book, removes and saves it, and imports again, expecting no re-add. The unpacked
 * helper copies the asset into the cache dir and unzips it under a per-test name in the files dir,
 * so tests never share a folder.
 */
package com.tortemex.openbook.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jaltavia.io.Zipper;
import com.jaltavia.lang.Streams;
import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.EpubUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LoadDefaultEpubSeviceTest {

	@Test
	public void defaultBookIsImportedOnlyOnce() {
		// The static shelf data would otherwise carry state from an earlier test.
		BookShelfUtil.shelfDatas = null;
		LoadDefaultEpubSevice service = Robolectric.buildService(LoadDefaultEpubSevice.class).create().get();
		LoadDefaultEpubSevice.loadDefaultBooks(service);
		BookShelfUtil shelf = new BookShelfUtil(service);
		BookShelfItem item = shelf.getBookItems().findItemById(ShelfType.book, "default_4");
		assertTrue(new File(item.getPath(), "epub.dat").exists());
		assertTrue(new File(item.getCoverPath()).exists());

		// Deleted by the reader, it does not come back on the next start.
		shelf.removeItem("default_4");
		// Saved before the second import, so loadDefaultBooks sees the removal.
		shelf.save(BookShelfUtil.shelfDatas);
		LoadDefaultEpubSevice.loadDefaultBooks(service);
		assertNull(shelf.getBookItems().findItemById(ShelfType.book, "default_4"));
	}

	/** The bundled book unpacked into a folder, its chapters not yet converted. */
	private static File unpacked(String name) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		File epub = new File(app.getCacheDir(), name + ".epub");
		// The asset is copied to a real file because Zipper.unzip takes a path.
		Streams.writeAndClose(new FileOutputStream(epub), app.getAssets().open("default_4.epub"));
		File book = new File(app.getFilesDir(), name);
		Zipper.unzip(epub.getPath(), book.getPath());
		return book;
	}

	@Test
	public void anUnpackedBookKeepsItsChaptersOnTheNextOpening() throws IOException {
		File book = unpacked("unpacked");
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(4, EpubUtil.prepare(book, 2, app, "unpacked").getCatalogItems().size());
		// The second call, on the folder the first already converted, must still find all 4
		// chapters.
		assertEquals(4, EpubUtil.prepare(book, 2, app, "unpacked").getCatalogItems().size());
	}

	@Test
	public void aMissingChapterFileTakesItsTextPathAlong() throws IOException {
		File book = unpacked("gap");
		// With chapter2 gone, the catalog keeps 1, 3 and 4, and path index 1 must be chapter3's
		// .txt, so each path stays paired with its chapter.
		new File(book, "chapter2.xhtml").delete();
		EpubDatas datas = EpubUtil.prepare(book, 2, RuntimeEnvironment.getApplication(), "gap");
		assertEquals(Arrays.asList("chapter1", "chapter3", "chapter4"), datas.getCatalogItems());
		assertEquals(new File(book, "chapter3.xhtml.txt").getAbsolutePath(), datas.getFilePaht().get(1));
	}

	/** The download and the default import take an IOException as a failed book. */
	@Test(expected = IOException.class)
	public void aBrokenPackageFileFailsAsAnIOException() throws IOException {
		File book = unpacked("broken");
		FileOutputStream opf = new FileOutputStream(new File(book, "content.opf"));
		// Truncated XML in content.opf makes the package unreadable, which must surface as an
		// IOException.
		opf.write("<package><metadata>".getBytes("UTF-8"));
		opf.close();
		EpubUtil.prepare(book, 2, RuntimeEnvironment.getApplication(), "broken");
	}
}
