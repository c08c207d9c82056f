/*
 * Holds a discount-book list with its total and builds an instance from a JSON string with Gson.
 * parseJSON does the parsing and reports failure with the checked ParseException. parse adapts it
 * to the Parser interface by rethrowing as the unchecked org.apache.http.ParseException.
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
 * 图书数据类（discountbooks类型）
 * 
 * 
 */
public class BookFreeDatas implements Parser<BookFreeDatas>, Serializable {

	private static final long serialVersionUID = -7748533496110587103L;
	private int total = 0;
	/**
	 * Starts empty because Gson runs the no-argument constructor. A reply with no discountbooks
	 * key therefore yields an empty list and a total of zero instead of null.
	 */
	private ArrayList<BaseDetailBean> discountbooks = new ArrayList<BaseDetailBean>();

	public static BookFreeDatas parseJSON(String rawJSON) throws ParseException {
		// Empty input is rejected before any Gson work. Any exception Gson throws is collapsed
		// into the same ParseException, so callers cannot tell the two causes apart.
		if (Strings.isEmpty(rawJSON))
			throw new ParseException();
		try {
			return new Gson().fromJson(rawJSON, BookFreeDatas.class);
		} catch (Exception e) {
			throw new ParseException();
		}
	}

	public ArrayList<BaseDetailBean> getDiscountbooks() {
		return discountbooks;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public BookFreeDatas parse(String rawJson) {
		try {
			return parseJSON(rawJson);
		} catch (ParseException e) {
			e.printStackTrace();
			// Prints the stack trace, then carries the checked exception's message into an
			// unchecked exception, since parse declares no checked exceptions.
			throw new org.apache.http.ParseException(e.getMessage());
		}
	}

	public void setDiscountbooks(ArrayList<BaseDetailBean> discountbooks) {
		this.discountbooks = discountbooks;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "BookFreeDatas [discountbooks=" + discountbooks + ", total="
				+ total + "]";
	}

}
