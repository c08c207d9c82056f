/*
 * Tests EpubPageFactory's paging on a small book that writeBook builds on disk in the form the
 * reader loads: one text file per chapter and a serialized EpubDatas in epub.dat. The first test
 * opens the book at 480 by 800 and flips forward to the end, recording each page's offset in the
 * whole book. It then flips back to the start, crossing the chapter boundary both ways once on the
 * way. Offsets must strictly rise going forward and strictly fall going back. The second test
 * checks the neighbouring chapter file names that EpubDatas gives.
 */
package com.tortemex.openbook.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tortemex.openbook.datas.EpubDatas;
import com.tortemex.openbook.datas.EpubVipId;
import com.tortemex.openbook.util.EpubUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.tortemex.openbook.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class EpubPageFactoryTest {

	/** A free two-chapter book as the extractor leaves it: one text file per chapter and epub.dat. */
	public static File writeBook(Context context, String name) throws IOException {
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		EpubDatas datas = new EpubDatas();
		HashMap<String, String> files = new HashMap<String, String>();
		List<Long> offsets = new ArrayList<Long>();
		long size = 0;
		for (int c = 1; c <= 2; c++) {
			StringBuilder text = new StringBuilder();
			// 90 paragraphs per chapter: every third starts with three tabs, and paragraph p adds
			// the phrase p % 9 times, so p = 8 gets eight repeats and p = 9 none, giving pages of
			// varied fill.
			for (int p = 0; p < 90; p++) {
				text.append(p % 3 == 0 ? "\t\t\t" : "").append("第").append(c).append("章第").append(p).append("段");
				for (int i = 0; i < p % 9; i++)
					text.append("山高水长，风过林梢。");
				text.append('\n');
			}
			// Offsets and sizes are counted in UTF-8 bytes, the encoding the files are written in.
			byte[] bytes = text.toString().getBytes("UTF-8");
			FileOutputStream out = new FileOutputStream(new File(dir, "c" + c + ".txt"));
			out.write(bytes);
			out.close();
			files.put("c" + c, "c" + c + ".txt");
			// Each chapter's offset is the byte total of the chapters before it: 0 for c1 and c1's
			// length for c2.
			offsets.add(size);
			size += bytes.length;
		}
		datas.setCatalogItems(new ArrayList<String>(Arrays.asList("c1", "c2")));
		datas.setCatalogTitles(new ArrayList<String>(Arrays.asList("第一章", "第二章")));
		datas.setDatasMap(files);
		datas.setChaptersOffset(offsets);
		// The total of both chapters' byte lengths.
		datas.setChaptersSize(size);
		datas.setcId(new ArrayList<String>());
		datas.setFeeStatu("0");
		datas.setTitle(name);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "epub.dat")));
		out.writeObject(datas);
		out.close();
		return dir;
	}

	@Test
	public void pagesThroughTheBookBothWays() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		File book = writeBook(context, "paging");
		// The page is 480 wide and 800 high, with a new PageWidget built with a null second
		// argument.
		EpubPageFactory reader = new EpubPageFactory(480, 800, new PageWidget(context, null), context, null);
		EpubVipId vip = new EpubVipId();
		vip.setBookId("paging");
		reader.setCurrentVip(vip);
		reader.openBook(book.getPath(), EpubUtil.prepare(book, 0, context, "paging"));
		reader.initBook(0, 0, "paging");

		List<Long> pages = new ArrayList<Long>();
		// The offset is recorded before each flip, so the list ends with the last page read before
		// isAtEnd turns true.
		while (!reader.isAtEnd()) {
			pages.add((long) reader.getAbsoluteOffset());
			reader.flipNext();
		}
		// Paging forward must end in the second chapter, index 1.
		assertEquals(1, reader.getChapterIndex());
		// With sign -1 each offset must be larger than the one before.
		assertDescending(pages, -1);

		List<Long> back = new ArrayList<Long>();
		while (!reader.isAtStart()) {
			back.add((long) reader.getAbsoluteOffset());
			// At the first byte of the second chapter, one flip back must land in chapter 0, and
			// one flip forward must return to byte 0 of chapter 1.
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
		// The last offset recorded before isAtStart turned true must be 0, the book's first page.
		assertEquals(0L, (long) back.get(back.size() - 1));
	}

	@Test
	public void theNextAndPreviousUrlsAreTheNeighbouringChapters() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		EpubDatas datas = EpubUtil.prepare(writeBook(context, "urls"), 0, context, "urls");
		// Index 0's next file is the second chapter's, and index 1's previous file is the first
		// chapter's.
		assertEquals("c2.txt", datas.getNextUrl(0));
		assertEquals("c1.txt", datas.getPreUrl(1));
	}

	/**
	 * Requires more than four pages, then sign × (previous − current) > 0 for each pair: sign 1
	 * needs falling values and -1 rising ones, so 0 then 500 passes only with -1.
	 */
	private static void assertDescending(List<Long> pages, int sign) {
		assertTrue(pages.size() > 4);
		for (int i = 1; i < pages.size(); i++)
			assertTrue(sign * (pages.get(i - 1) - pages.get(i)) > 0);
	}
}
