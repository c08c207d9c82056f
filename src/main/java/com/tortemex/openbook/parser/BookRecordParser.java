/*
 * Parses a book record reply into an empty BookRecord through the shared Gson parser.
 */
package com.tortemex.openbook.parser;

import com.tortemex.openbook.common.ApiEndpoints;

public final class BookRecordParser extends ApiEndpoints.GsonParser<BookRecord> {

	public BookRecordParser() {
		super(BookRecord.class);
	}
}
