package com.tortemex.openbook.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.util.EpubUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
public class EpubPageFactoryTest {

	/** A free two-chapter book as the extractor leaves it: one text file per chapter and epub.dat. */
	public static File writeBook(Context context, String name) throws IOException {
		return writeBook(context, name, "山高水长，风过林梢。");
	}

	/** The same book, its paragraphs padded with 0 to 8 fillers. */
	static File writeBook(Context context, String name, String filler) throws IOException {
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		EpubDatas datas = new EpubDatas();
		HashMap<String, String> files = new HashMap<String, String>();
		List<Long> offsets = new ArrayList<Long>();
		long size = 0;
		for (int c = 1; c <= 2; c++) {
			StringBuilder text = new StringBuilder();
			for (int p = 0; p < 90; p++) {
				text.append(p % 3 == 0 ? "\t\t\t" : "").append("第").append(c).append("章第").append(p).append("段");
				for (int i = 0; i < p % 9; i++)
					text.append(filler);
				text.append('\n');
			}
			byte[] bytes = text.toString().getBytes("UTF-8");
			FileOutputStream out = new FileOutputStream(new File(dir, "c" + c + ".txt"));
			out.write(bytes);
			out.close();
			files.put("c" + c, "c" + c + ".txt");
			offsets.add(size);
			size += bytes.length;
		}
		datas.setCatalogItems(new ArrayList<String>(Arrays.asList("c1", "c2")));
		datas.setCatalogTitles(new ArrayList<String>(Arrays.asList("第一章", "第二章")));
		datas.setDatasMap(files);
		datas.setChaptersOffset(offsets);
		datas.setChaptersSize(size);
		datas.setcId(new ArrayList<String>());
		datas.setFeeStatu("0");
		datas.setTitle(name);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "epub.dat")));
		out.writeObject(datas);
		out.close();
		return dir;
	}

	private static EpubPageFactory open(File book) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		EpubPageFactory reader = new EpubPageFactory(480, 800, new PageWidget(context, null), context, null);
		EpubVipId vip = new EpubVipId();
		vip.setBookId(book.getName());
		reader.setCurrentVip(vip);
		reader.openBook(book.getPath(), EpubUtil.prepare(book, 0, context, book.getName()));
		reader.initBook(0, 0, book.getName());
		return reader;
	}

	@Test
	public void pagesThroughTheBookBothWays() throws IOException {
		EpubPageFactory reader = open(writeBook(RuntimeEnvironment.getApplication(), "paging"));

		List<Long> pages = new ArrayList<Long>();
		while (!reader.isAtEnd()) {
			pages.add((long) reader.getAbsoluteOffset());
			reader.flipNext();
		}
		assertEquals(1, reader.getChapterIndex());
		assertDescending(pages, -1);

		List<Long> back = new ArrayList<Long>();
		while (!reader.isAtStart()) {
			back.add((long) reader.getAbsoluteOffset());
			if (reader.getChapterIndex() == 1 && reader.getByteOffset() == 0) {
				// Back across the chapter boundary to the last page of the first chapter, and forward again.
				reader.flipPrev();
				assertEquals(0, reader.getChapterIndex());
				reader.flipNext();
				assertEquals(1, reader.getChapterIndex());
				assertEquals(0, reader.getByteOffset());
			}
			reader.flipPrev();
		}
		assertDescending(back, 1);
		assertEquals(0L, (long) back.get(back.size() - 1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // lines that break where the text is wider than the page
	public void aPageBackStartsOnAWholeCharacter() throws IOException {
		// Two-byte characters, in paragraphs longer than a line: a page back drops the first lines of one.
		File book = writeBook(RuntimeEnvironment.getApplication(), "accents", new String(new char[100]).replace('\0', 'é'));
		EpubPageFactory reader = open(book);
		while (!reader.isAtEnd())
			reader.flipNext();
		byte[] text = Files.readAllBytes(new File(book, "c2.txt").toPath());
		while (reader.getChapterIndex() == 1 && reader.getByteOffset() > 0) {
			reader.flipPrev();
			assertTrue((text[reader.getByteOffset()] & 0xc0) != 0x80); // no UTF-8 continuation byte
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pages drawn in pixels
	public void aTurnKeepsThePageItLeavesApartFromTheNext() throws IOException {
		EpubPageFactory reader = open(writeBook(RuntimeEnvironment.getApplication(), "turn"));
		reader.flipNext();
		assertFalse(reader.pageBitmap.sameAs(reader.backBitmap));
	}

	@Test
	public void theNextAndPreviousUrlsAreTheNeighbouringChapters() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		EpubDatas datas = EpubUtil.prepare(writeBook(context, "urls"), 0, context, "urls");
		assertEquals("c2.txt", datas.getNextUrl(0));
		assertEquals("c1.txt", datas.getPreUrl(1));
	}

	private static void assertDescending(List<Long> pages, int sign) {
		assertTrue(pages.size() > 4);
		for (int i = 1; i < pages.size(); i++)
			assertTrue(sign * (pages.get(i - 1) - pages.get(i)) > 0);
	}
}
