/*
 * Extends the api parser aliases, so every inherited name also works here, and adds two more: one
 * for shelf recommendations and one for book updates.
 */
package com.tortemex.openbook.config;

import com.tortemex.openbook.datas.BookShelfRecommends;
import com.tortemex.openbook.entity.UpdateBook;
import com.renmevik.loader.service.Parser;

/**
 * More names for parsers of {@link com.tortemex.openbook.common.ApiEndpoints}.
 */
public final class ApiEndpoints extends com.tortemex.openbook.api.ApiEndpoints {

	public static Parser<BookShelfRecommends> bookShelfRecommends() {
		return shelfRecommendParser();
	}

	public static Parser<UpdateBook> getParser() {
		return updateParser();
	}
}
