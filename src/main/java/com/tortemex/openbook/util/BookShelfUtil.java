/*
 * Stores the bookshelf and the last reading position as two serialized files under
 * AppConfig.dataDir. getBookItems loads the shared shelfDatas once, and later calls return the
 * same object. save replaces it and writes the file. setReadNumber always writes the current-read
 * file, then copies the progress into the shelf entry if that book is on the shelf. Changes to the
 * shelf lock on BookShelfUtil.class. Java monitors are reentrant, so the nested getBookItems and
 * save calls inside those blocks do not deadlock.
 */
package com.tortemex.openbook.util;

import android.content.Context;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.entity.ReadProgress;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * 书架存储: 共享的书架列表 shelfDatas 和当前阅读记录，序列化在 dataDir 下的 bookshelf.dat 和 currentread.dat。
 */
public class BookShelfUtil {

	/** 共享的书架列表, 调用者修改后再 save */
	public static BookShelfDatas shelfDatas;

	public BookShelfUtil(Context context) {
	}

	static File shelfFile() {
		// Both file locations are worked out again on each call, so they follow whatever
		// AppConfig.dataDir holds at that moment.
		return new File(AppConfig.dataDir, "bookshelf.dat");
	}

	static File readFile() {
		return new File(AppConfig.dataDir, "currentread.dat");
	}

	/**
	 * 返回共享的书架列表，第一次从文件读取。
	 */
	public BookShelfDatas getBookItems() {
		synchronized (BookShelfUtil.class) {
			// Loads only once. After the first call every caller gets the same instance, so an
			// edit made by one caller is seen by all.
			if (shelfDatas == null) {
				try {
					shelfDatas = (BookShelfDatas) Files.deserializeObject(shelfFile());
				} catch (IOException e) {
					// A missing or unreadable file, as on first start, gives an empty shelf rather
					// than an error.
					shelfDatas = new BookShelfDatas();
				}
			}
			return shelfDatas;
		}
	}

	public void save(BookShelfDatas datas) {
		synchronized (BookShelfUtil.class) {
			// The shared reference changes before the write. If the write fails, memory and disk
			// differ until the next successful save.
			shelfDatas = datas;
			try {
				Files.serializeObject(shelfFile(), datas);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeItem(String bookId) {
		synchronized (BookShelfUtil.class) {
			// Removes every entry with a matching id, not just the first. This changes only the
			// shared list in memory; the file changes on a later save. A null bookId throws here.
			for (Iterator<BookShelfItem> it = getBookItems().iterator(); it.hasNext();) {
				if (bookId.equals(it.next().getId()))
					it.remove();
			}
		}
	}

	/**
	 * current 为 true 时返回最后保存的阅读记录(不论 id)，否则返回该书的阅读进度；没有时返回 null。
	 */
	public CurrentReadMessage getReadNumber(String id, String shelfTypeName, boolean current) {
		if (current) {
			try {
				return (CurrentReadMessage) Files.deserializeObject(readFile());
			} catch (IOException e) {
				return null;
			}
		}
		// valueOf throws IllegalArgumentException for a name that is not a ShelfType constant.
		ShelfType type = ShelfType.valueOf(shelfTypeName);
		BookShelfItem item = getBookItems().findItemById(type, id);
		if (item == null) {
			// 不在书架上的书: 取最后保存的阅读记录
			CurrentReadMessage last = getReadNumber(id, shelfTypeName, true);
			// The last record is used only when both id and type match. For example, a record for
			// a book of another type with the same id gives null.
			return last != null && id != null && id.equals(last.id) && type == last.type ? last : null;
		}
		ReadProgress progress = item.getReadProgress();
		// Copies the stored ReadProgress into a new message, so a caller that changes the result
		// does not touch the shelf entry.
		CurrentReadMessage message = new CurrentReadMessage(id, type,
				progress.currentRead, progress.currentChapter);
		message.allOffset = progress.offset;
		message.size = progress.size;
		message.percent = progress.getPercent();
		return message;
	}

	/**
	 * 保存为当前阅读记录，并更新书架上该书的阅读进度。
	 */
	public void setReadNumber(CurrentReadMessage message) {
		synchronized (BookShelfUtil.class) {
			try {
				// Written first and for every book, so a book that is not on the shelf can still
				// be found later through the fallback in getReadNumber.
				Files.serializeObject(readFile(), message);
			} catch (IOException e) {
				e.printStackTrace();
			}
			BookShelfDatas datas = getBookItems();
			// Books that are not on the shelf skip the shelf update and the full-list write.
			if (datas.findItemById(message.type, message.id) != null) {
				datas.updateReadProgress(message);
				save(datas);
			}
		}
	}
}
