package com.tortemex.openbook.parser;

import com.google.gson.Gson;
import com.tortemex.openbook.datas.BookLImitData;
import com.renmevik.loader.service.Parser;

import java.text.ParseException;

/**
 * Reads {total, freebooks:[Bookstore], discountbooks:[Bookstore]}.
 */
public final class BookLimitParser implements Parser<BookLImitData> {

	@Override
	public BookLImitData parse(String data) throws ParseException {
		BookLImitData result = null;
		try {
			result = new Gson().fromJson(data, BookLImitData.class);
		} catch (RuntimeException e) {
			// reported below
		}
		if (result == null || result.freebooks == null
				|| result.discountbooks == null)
			throw new ParseException("not a limit-free list: " + data, 0);
		return result;
	}
}
