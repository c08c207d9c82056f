/*
 * Serializable holder for an activity-list response: a response code, a total count and an array
 * of items. The array is stored and returned as the same reference, with no copy.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 活动信息
 * 
 */
public class Book_Activity implements Serializable {
	/**
	 * 状态码
	 */
	private String responesCode;
	/**
	 * 总数
	 */
	private int total;

	private Book_Activity_Item[] activities;

	public Book_Activity_Item[] getActivities() {
		return activities;
	}

	public String getResponesCode() {
		return responesCode;
	}

	public int getTotal() {
		return total;
	}

	public void setActivities(Book_Activity_Item[] activities) {
		this.activities = activities;
	}

	public void setResponesCode(String responesCode) {
		this.responesCode = responesCode;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
