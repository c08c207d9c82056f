/*
 * One deduction record, made up of the book charged, the fee and the time, all held as strings
 * with no parsing or checking, so any format supplied is kept as is.
 */
package com.tortemex.openbook.entity;

import java.io.Serializable;

public class DedductItem implements Serializable {

	private static final long serialVersionUID = 7176017620866174907L;

	private String bookName;

	private String fee;

	private String time;

	public String getBookName() {
		return bookName;
	}

	public String getFee() {
		return fee;
	}

	public String getTime() {
		return time;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
