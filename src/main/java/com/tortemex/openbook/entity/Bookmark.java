/*
 * Bookmark whose identity is its chapter index and offset. equals and hashCode read only those two
 * fields, so name, date, percent and url never affect matching.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 书签实体
 */
public class Bookmark implements Serializable{
	public int chapterIndex;
	public String date; 
	public String name;
	public int offset;
	public String percent;
	public String url;
	
	/**
	 * 章节序号和偏移相同即视为同一书签
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof Bookmark) {
			Bookmark oBookmark = (Bookmark) o;
			if (oBookmark.chapterIndex == this.chapterIndex
					&& oBookmark.offset == this.offset) {
				result = true;
			}
			
		}
		return result;
	}
	
	@Override
	public int hashCode(){
		// Uses the same two fields as equals, so equal bookmarks hash alike; for example, chapter
		// 3 at offset 25 gives 30025.
		return this.chapterIndex * 10000 +this.offset ;
	}
	
	public String toString() {
		return this.name;
	}

}
