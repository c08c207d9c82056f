/*
 * Bookmark list holder whose getter creates an empty Vector on first use when the list is null, so
 * getBookmarks never returns null.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.Bookmark;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * 书签列表
 */
public class BookmarkDatas implements Serializable {
	
	public List<Bookmark> bookmarks;

	public List<Bookmark> getBookmarks() {
		if (null == bookmarks) {
			bookmarks = new Vector<Bookmark>();
		}
		return bookmarks;
	}

	public void setBookmarks(List<Bookmark> bookmarks) {
		this.bookmarks = bookmarks;
	}
	
}
