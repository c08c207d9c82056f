/*
 * Holds a free-book list with its total and builds an instance from a JSON string with Gson.
 * parseJSON rejects empty input and turns any Gson failure into a checked ParseException. parse
 * rethrows that as the unchecked org.apache.http.ParseException for the Parser interface.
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
 * 图书数据类（freebooks类型）
 * 
 * 
 */
public class BookSaleDatas implements Parser<BookSaleDatas>, Serializable {

	private static final long serialVersionUID = -7748533496110587103L;
	private int total = 0;
	/**
	 * Gson uses the no-argument constructor, so this empty list and the zero total remain when the
	 * JSON lacks the matching keys.
	 */
	private ArrayList<BaseDetailBean> freebooks = new ArrayList<BaseDetailBean>();

	public static BookSaleDatas parseJSON(String rawJSON) throws ParseException {
		// Empty input fails here before Gson is created. Malformed input fails in the catch below
		// with the same exception type.
		if (Strings.isEmpty(rawJSON))
			throw new ParseException();
		try {
			return new Gson().fromJson(rawJSON, BookSaleDatas.class);
		} catch (Exception e) {
			throw new ParseException();
		}
	}

	public ArrayList<BaseDetailBean> getFreebooks() {
		return freebooks;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public BookSaleDatas parse(String rawJson) {
		try {
			return parseJSON(rawJson);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new org.apache.http.ParseException(e.getMessage());
		}
	}

	public void setFreebooks(ArrayList<BaseDetailBean> freebooks) {
		this.freebooks = freebooks;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "BookFreeDatas [discountbooks=" + freebooks + ", total="
				+ total + "]";
	}

}
