/*
 * Wraps a page of deduction records with a response code and a total count. The setter stores the
 * caller's list itself, so later changes to that list show through getDeductList.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;
import java.util.List;

public class Deducts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String responseCode;

	private int total;

	private List<DedductItem> deductList;

	public List<DedductItem> getDeductList() {
		return deductList;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public int getTotal() {
		return total;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * total is stored apart from the list and is never checked against its size.
	 */
	public void setDeductList(List<DedductItem> list) {
		this.deductList = list;
	}

}
