/*
 * Carries a chapter list response: a response code, a total count and an array of chapter entries,
 * set and read through plain accessors, with total stored apart from the array length.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

/**
 * 服务器返回目录信息实体
 */
public class Catalog implements Serializable {
	private String responseCode;
	private int total;
	private Catalog_Item[] chapters;
	
	
	private static final long serialVersionUID = 1L;

	public String getResponseCode() {
		return responseCode;
	}

	public int getTotal() {
		return total;
	}

	

	public Catalog_Item[] getchapters() {
		return chapters;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setchapters(Catalog_Item[] chapters) {
		this.chapters = chapters;
	}


}
