/*
 * Parses a limit-free list reply with the shared Gson parser and rejects any reply that lacks
 * either book list.
 */
package com.tortemex.openbook.parser;

import com.tortemex.openbook.common.ApiEndpoints;
import com.tortemex.openbook.datas.BookLImitData;

import java.text.ParseException;

/**
 * Reads {total, freebooks:[Bookstore], discountbooks:[Bookstore]}.
 */
public final class BookLimitParser extends ApiEndpoints.GsonParser<BookLImitData> {

	public BookLimitParser() {
		super(BookLImitData.class);
	}

	@Override
	public BookLImitData parse(String data) throws ParseException {
		BookLImitData result = super.parse(data);
		// Gson leaves a field null when its key is absent, so a reply missing either array becomes
		// a ParseException at offset 0 that carries the raw text.
		if (result.freebooks == null || result.discountbooks == null)
			throw new ParseException("not a limit-free list: " + data, 0);
		return result;
	}
}
