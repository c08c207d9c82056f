/*
 * Deprecated serializable holder for a list of bookstore category entries. The list is reachable
 * both as a public field and through a getter and setter pair.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookCategory;

import java.io.Serializable;
import java.util.List;

/**
 * 书城图书分类数据结构
 */
@Deprecated
public class BookCategoryDatas implements Serializable {

	private static final long serialVersionUID = 5989336806753688727L;

	public List<BookCategory> bookCategoryDatas;
	
	public List<BookCategory> getBookCategoryDatas() {
		return bookCategoryDatas;
	}

	public void setBookCategoryDatas(List<BookCategory> bookCategoryDatas) {
		this.bookCategoryDatas = bookCategoryDatas;
	}

}
