/*
 * Adapts BookstoreJsonParser's result to the loader's Parser interface by copying the parsed
 * YuanChuang's best, hot and recommended lists and its recommend pictures into a fresh
 * BookstoreDetailDatas.
 */
package com.tortemex.openbook.parser;

import com.tortemex.openbook.datas.BookstoreDetailDatas;
import com.tortemex.openbook.entity.YuanChuang;
import com.renmevik.loader.service.Parser;

import java.text.ParseException;

/**
 * Reads the same JSON as {@link BookstoreJsonParser} into a BookstoreDetailDatas.
 */
public final class BookstoreDetailParser implements Parser<BookstoreDetailDatas> {

	@Override
	public BookstoreDetailDatas parse(String data) throws ParseException {
		// The cast requires BookstoreJsonParser to return a YuanChuang, and a null result becomes
		// a ParseException at offset 0.
		YuanChuang lists = (YuanChuang) new BookstoreJsonParser().parse(data);
		if (lists == null)
			throw new ParseException("not a bookstore detail: " + data, 0);
		BookstoreDetailDatas result = new BookstoreDetailDatas();
		result.setBookBestList(lists.getBookBestList());
		result.setBookHotList(lists.getBookHotList());
		result.setBookRecommendList(lists.getBookRecommendList());
		result.setBookRecommendPics(lists.getBookRecommendPics());
		return result;
	}
}
