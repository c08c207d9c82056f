/*
 * Serializable holder for a bookstore page: three Bookstore lists (best, hot and recommended) and
 * a list of BookRecommend picture entries. All are public fields with matching getters and setters
 * and no defaults.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookRecommend;
import com.tortemex.openbook.entity.Bookstore;

import java.io.Serializable;
import java.util.List;

public class BookstoreDetailDatas implements Serializable{
	
	public List<Bookstore> bookBestList;

	
	public List<Bookstore> bookHotList;

	public List<Bookstore> bookRecommendList;
	
	/**
	 * Unlike the three lists above, this holds BookRecommend entries. Like them, it stays null
	 * until its setter runs.
	 */
	public List<BookRecommend> bookRecommendPics;


	public List<Bookstore> getBookBestList() {
		return bookBestList;
	}


	public List<Bookstore> getBookHotList() {
		return bookHotList;
	}


	public List<Bookstore> getBookRecommendList() {
		return bookRecommendList;
	}


	public List<BookRecommend> getBookRecommendPics() {
		return bookRecommendPics;
	}


	public void setBookBestList(List<Bookstore> bookBestList) {
		this.bookBestList = bookBestList;
	}


	public void setBookHotList(List<Bookstore> bookHotList) {
		this.bookHotList = bookHotList;
	}


	public void setBookRecommendList(List<Bookstore> bookRecommendList) {
		this.bookRecommendList = bookRecommendList;
	}


	public void setBookRecommendPics(List<BookRecommend> bookRecommendPics) {
		this.bookRecommendPics = bookRecommendPics;
	}
	
}
