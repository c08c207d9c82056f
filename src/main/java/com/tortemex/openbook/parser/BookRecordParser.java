package com.tortemex.openbook.parser;

import com.google.gson.Gson;
import com.renmevik.loader.service.Parser;

import java.text.ParseException;

public final class BookRecordParser implements Parser<BookRecord> {

	@Override
	public BookRecord parse(String data) throws ParseException {
		BookRecord result = null;
		try {
			result = new Gson().fromJson(data, BookRecord.class);
		} catch (RuntimeException e) {
			// reported below
		}
		if (result == null)
			throw new ParseException("not a book record: " + data, 0);
		return result;
	}
}
