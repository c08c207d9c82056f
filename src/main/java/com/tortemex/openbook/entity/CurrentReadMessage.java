/*
 * Records where reading stopped in a book or comic: id, shelf type, position and chapter come from
 * the constructor, while percent, size and allOffset are set directly afterwards.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 当前阅读信息
 * 
 * */
public class CurrentReadMessage implements Serializable {
	
	public CurrentReadMessage(String id, BookShelfItem.ShelfType type, int currentRead,
			int currentChapter) {
		this.id=id;
		this.type=type;
		this.currentRead=currentRead;
		this.currentChapter=currentChapter;
	}
	/** 书籍ID or 漫画ID */
	public String id;
	/** 书籍类型 */
	public BookShelfItem.ShelfType type;
	/** 当前阅读位置 */
	public int currentRead;
	/** 当前阅读章节 */
	public int currentChapter;
	/** 阅读百分比 */
	public int percent;
	/** 当前书籍全文长度 */
	public long size;
	/** 总偏移量 */
	public int allOffset;
}
