/*
 * Deprecated holder for a ranked list of BookRank entries. The list is reached through
 * getBookRankDatas and setBookRankDatas, whose names differ from the field's name.
 */
package com.tortemex.openbook.datas;

import com.tortemex.openbook.entity.BookRank;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜类型的图书数据结构
 */
@Deprecated
public class BookRankDatas implements Serializable {

	private List<BookRank> ranked;
	
	public List<BookRank> getBookRankDatas() {
		return ranked;
	}

	public void setBookRankDatas(List<BookRank> bookRankDatas) {
		this.ranked = bookRankDatas;
	}

}
