/*
 * Holds a ranked book list with its total and builds an instance from a JSON string with Gson.
 * parseJSON does the parsing and throws a checked ParseException on empty or unparsable input.
 * parse wraps that as the unchecked org.apache.http.ParseException to satisfy the Parser
 * interface.
 */
package com.tortemex.openbook.datas;

import com.google.gson.Gson;
import com.tortemex.openbook.entity.BaseDetailBean;
import com.jaltavia.lang.Strings;
import com.renmevik.loader.service.Parser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 排行榜数据类
 * 
 * 
 */
public class BookListDetailDatas implements Parser<BookListDetailDatas>,
		Serializable {

	private static final long serialVersionUID = -7748533496110587103L;
	/**
	 * Gson runs the no-argument constructor, so this initializer survives a reply without a ranked
	 * key. The caller then gets an empty list rather than null.
	 */
	private ArrayList<BaseDetailBean> ranked = new ArrayList<BaseDetailBean>();
	private int total = 0;

	public static BookListDetailDatas parseJSON(String rawJSON)
			throws ParseException {
		if (Strings.isEmpty(rawJSON))
			throw new ParseException();
		try {
			return new Gson().fromJson(rawJSON, BookListDetailDatas.class);
		} catch (Exception e) {
			throw new ParseException();
		}
	}

	public ArrayList<BaseDetailBean> getRanked() {
		return ranked;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public BookListDetailDatas parse(String rawJson) {
		try {
			return parseJSON(rawJson);
		} catch (ParseException e) {
			e.printStackTrace();
			// Prints the stack trace first, then rethrows unchecked with the same message, because
			// parse declares no checked exceptions.
			throw new org.apache.http.ParseException(e.getMessage());
		}
	}

	public void setRanked(ArrayList<BaseDetailBean> ranked) {
		this.ranked = ranked;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "BookListDetailDatas [ranked=" + ranked + ", total=" + total
				+ "]";
	}

}
