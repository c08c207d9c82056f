/*
 * Wraps recharge records with a response code and a total count. total is a separate field, not
 * computed from the list, and the list stays null until setRechargeList is called.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;
import java.util.List;

public class Recharges implements Serializable {
	private static final long serialVersionUID = 1L;
	private String responseCode;
	private int total;
	private List<RechargeItem> rechargeList;

	public List<RechargeItem> getRechargeList() {
		return rechargeList;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public int getTotal() {
		return total;
	}

	public void setRechargeList(List<RechargeItem> rechargeList) {
		this.rechargeList = rechargeList;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
