/*
 * Bundles the lists of one channel page into a serializable bean: three lists of Bookstore entries
 * named best, hot and recommended, plus one list of BookRecommend entries for pictures. The public
 * fields are also reached through plain getters and setters, and each list is null until set.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 原创频道实体
 */
public class YuanChuang implements Serializable{
	public List<Bookstore> bookBestList;
	public List<Bookstore> bookHotList;
	public List<Bookstore> bookRecommendList;
	public  List<BookRecommend> bookRecommendPics;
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
