/*
 * Keeps the list of books read online, each with its reading progress, and persists it as one
 * serialized file named online.dat in the app data directory. load deserializes the file on its
 * first call and caches the result in a static field. Later calls return that same object until
 * save writes an object back and drops the cache. The expected cycle is load, change the list
 * through getSyscBooks or setSyscBooks, then save. Progress values are stored as strings and
 * parsed to ints on read.
 */
package com.tortemex.openbook.entity;

import com.tortemex.openbook.config.AppConfig;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/** 在线阅读 */
public class OnLineBook implements Serializable {
	/** 已阅读书籍列表 */
	private ArrayList<BookEntry> syscBooks;
	private static final long serialVersionUID = 1421732820672589372L;
	/**
	 * Static, so it is shared by load and save and is not part of the serialized form.
	 */
	private static OnLineBook instance;

	public OnLineBook() {
		syscBooks = new ArrayList<BookEntry>();
	}

	public static OnLineBook load() throws IOException {
		// Reads the file only while the cache is empty; if deserializing throws, instance stays
		// null and the next call tries the file again.
		if (instance == null) {
			instance = (OnLineBook) Files.deserializeObject(new File(
					AppConfig.dataDir, "online.dat"));
		}
		return instance;
	}

	public ArrayList<BookEntry> getSyscBooks() {
		return syscBooks;
	}

	/**
	 * Writes this object, which need not be the cached one. A failed write throws to the caller and
	 * leaves the cache in place. A successful write clears it.
	 */
	public void save() throws IOException {
		Files.serializeObject(new File(AppConfig.dataDir, "online.dat"),
				this);
		instance = null;
	}

	public void setSyscBooks(ArrayList<BookEntry> syscBooks) {
		this.syscBooks = syscBooks;
	}

	/**
	 * 书籍信息实体
	 */
	public static class BookEntry implements Serializable {
		/** 书籍ID */
		private String bookId = "";
		/** 书名 */
		private String bookName = "";
		/** 书籍地址 */
		private String booksURL = "";
		/** 书的格式 */
		private String bookFormat = "";
		/** 书的类型 */
		private String bookType = "";

		/**
		 * Unlike the other string fields it starts as null, and toString leaves it out.
		 */
		private String author;

		/**
		 * Starts as an empty progress object, so a new entry reports chapter, offset and global
		 * offset as 0 without a null check.
		 */
		private SyncProgress readProgress = new SyncProgress();

		public BookEntry() {

		}

		private static final long serialVersionUID = -6807250156593110331L;

		public String getAuthor() {
			return author;
		}

		public String getBookFormat() {
			return bookFormat;
		}

		public String getBookId() {
			return bookId;
		}

		public String getBookName() {
			return bookName;
		}

		public String getBookType() {
			return bookType;
		}

		public String getBooksURL() {
			return booksURL;
		}

		public SyncProgress getReadProgress() {
			return readProgress;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public void setBookFormat(String bookFormat) {
			this.bookFormat = bookFormat;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}

		public void setBookType(String bookType) {
			this.bookType = bookType;
		}

		public void setBooksURL(String booksURL) {
			this.booksURL = booksURL;
		}

		public void setReadProgress(SyncProgress readProgress) {
			this.readProgress = readProgress;
		}

		@Override
		public String toString() {
			return "BookEntry [bookFormat=" + bookFormat + ", bookId=" + bookId
					+ ", bookName=" + bookName + ", bookType=" + bookType
					+ ", booksURL=" + booksURL + ", readProgress=" + readProgress
					+ "]";
		}

	}

	/**
	 * 阅读进度类
	 */
	public static class SyncProgress implements Serializable {
		public SyncProgress() {

		}

		private static final long serialVersionUID = -8792416652827956718L;

		/**
		 * 当前阅读到第几章
		 */
		private String chapter = "";
		/**
		 * 该页中已阅读首字位置
		 */
		private String offset = "";
		/**
		 * 整体阅读到文章第几个字
		 */
		private String globalOffset = "";

		public int getChapter() {
			int result = 0;
			try {
				// The stored chapter is one-based and returned zero-based: 3 gives 2. Empty or
				// non-numeric text also gives 0, the same as 1, because the exception is swallowed
				// and result keeps its initial 0.
				result = Integer.parseInt(chapter) - 1;
			} catch (Exception e) {

			}
			return result;
		}

		public int getGlobalOffset() {
			int result = 0;
			try {
				// Empty, non-numeric or out-of-int-range text fails to parse and gives 0;
				// getOffset below falls back the same way.
				result = Integer.parseInt(globalOffset);
			} catch (Exception e) {
			}
			return result;
		}

		public int getOffset() {
			int result = 0;
			try {
				result = Integer.parseInt(offset);
			} catch (Exception e) {

			}
			return result;
		}

		public void setChapter(String chapter) {
			this.chapter = chapter;
		}

		public void setGlobalOffset(String globalOffset) {
			this.globalOffset = globalOffset;
		}

		public void setOffset(String offset) {
			this.offset = offset;
		}
	}

}
