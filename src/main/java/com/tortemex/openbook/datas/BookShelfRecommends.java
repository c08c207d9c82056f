/*
 * Serializable wrapper for a bookshelf recommendation reply. It holds one OriginalListDatas
 * section and a response code string, stored as given through plain getters and setters.
 */
package com.tortemex.openbook.datas;

import java.io.Serializable;

/**
 * 
 * 书架推荐数据类
 * 
 * 
 */
public class BookShelfRecommends implements Serializable {

	private OriginalListDatas bookshelf;
	
	private String responseCode;

	public OriginalListDatas getBookshelf() {
		return bookshelf;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setBookshelf(OriginalListDatas bookshelf) {
		this.bookshelf = bookshelf;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

}
