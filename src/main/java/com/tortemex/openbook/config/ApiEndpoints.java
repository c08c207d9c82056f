package com.tortemex.openbook.config;

import com.tortemex.openbook.datas.BookShelfRecommends;
import com.tortemex.openbook.entity.Balance;
import com.tortemex.openbook.entity.UpdateBook;
import com.renmevik.loader.service.Parser;

/**
 * Other names for parsers of {@link com.tortemex.openbook.common.ApiEndpoints}.
 */
public final class ApiEndpoints extends com.tortemex.openbook.common.ApiEndpoints {

	public static Parser<Balance> balanceEndpoint() {
		return balanceParser();
	}

	public static Parser<Balance> getBalanceParser() {
		return balanceParser();
	}

	public static Parser<BookShelfRecommends> bookShelfRecommends() {
		return shelfRecommendParser();
	}

	public static Parser<UpdateBook> getParser() {
		return updateParser();
	}
}
