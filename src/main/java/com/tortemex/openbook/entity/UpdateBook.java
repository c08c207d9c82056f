/*
 * Keeps a response code and a list of per-book update entries, and caches that object on disk as
 * updatebook.dat under AppConfig.cacheDir. load reads the file once and keeps the result in a
 * static field for later calls. save writes the current object and clears that field, so the next
 * load reads the file again. Each nested books entry holds a book id, an update count and a status
 * as strings.
 */
package com.tortemex.openbook.entity;

import com.tortemex.openbook.config.AppConfig;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述:图书更新信息列表
 */
public class UpdateBook implements Serializable {
	
	/**
	 * Shared static cache, filled by load and cleared by save, so every caller in the process sees
	 * the same object.
	 */
	private static UpdateBook instance;

	/**
	 * responseCode starts as an empty string and books as an empty list, so a new instance never
	 * returns null from their getters.
	 */
	String responseCode = "";
	
	private ArrayList<books> books = new ArrayList<books>();

	/**
	 * @see 反序列化类，磁盘获取
	 * @return 缓存的实例
	 * @throws IOException
	 */
	public static UpdateBook load() throws IOException
	{	
		// Only the first call, or the first after a save, reads the file; later calls return the
		// same object, so changes made to it are visible to all callers before any save.
		if(instance == null){
			instance = (UpdateBook) Files.deserializeObject(new File(AppConfig.cacheDir, "updatebook.dat"));
		}
		return instance;
	}
	public ArrayList<books> getBooks() {
		return books;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public  void save()
	{
		// Any exception while writing is caught and ignored here, and instance is cleared only
		// after the write returns normally.
		try
		{
			Files.serializeObject(new File(AppConfig.cacheDir, "updatebook.dat"), this);
			instance = null;
		}
		catch (Exception e)
		{
		}
	}

	public void setBooks(ArrayList<books> books) {
		this.books = books;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	@Override
	public String toString() {
		return "UpdateBook [responseCode=" + responseCode + ", books=" + books + "]";
	}

	/**
	 * 单本图书的更新信息
	 **/
	public static class books implements Serializable {
		String bookId;
		String updateNum;
		String status;

		public String getBookId() {
			return bookId;
		}

		public String getStatus() {
			return status;
		}

		public String getUpdateNum() {
			return updateNum;
		}

		public void setBookId(String bookId) {
			this.bookId = bookId;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setUpdateNum(String updateNum) {
			this.updateNum = updateNum;
		}

		@Override
		public String toString() {
			return "books [bookId=" + bookId + ", updateNum=" + updateNum + ", status=" + status + "]";
		}
	}

}
