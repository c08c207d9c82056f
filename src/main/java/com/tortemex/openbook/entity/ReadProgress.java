/*
 * Captures a reading position within a chapter, and getPercent turns offset and size into a
 * whole-number percentage.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 阅读进度 <br/>
 * 阅读器中上下翻页时生成阅读进度数据对象 <br/>
 */
public class ReadProgress implements Serializable {
	private static final long serialVersionUID = -8701183542575986468L;
	/**
	 * 当前阅读章节
	 */
	public int currentChapter;
	/**
	 * 当前章节阅读偏移量
	 */
	public int offset;
	/**
	 * 当前阅读章节全文长度
	 */
	public long size = -1;
	/**
	 * 当前阅读到位置
	 */
	public int currentRead;

	public ReadProgress(int currentChapter, int offset, long size,
			int currentRead) {
		this.currentChapter = currentChapter;
		this.offset = offset;
		this.size = size;
		this.currentRead = currentRead;
	}

	public int getPercent() {
		// size starts at -1; zero or below means unknown, so 0 is returned instead of dividing.
		// Example: offset 250 of size 1000 gives 25, and 999 of 1000 truncates to 99.
		if (size <= 0) {
			return 0;
		}
		float pct = 0;
		pct = (float) (offset * 1.0 / size);
		return (int) (pct * 100);
	}
}
