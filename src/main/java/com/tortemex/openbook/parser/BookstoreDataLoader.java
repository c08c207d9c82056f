/*
 * Turns bookstore index JSON into BookstoreIndexDatas with Gson and, on success, writes it to disk
 * through the repository so that getLocalBookDatas can return it later.
 */
package com.tortemex.openbook.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.tortemex.openbook.datas.BookstoreIndexDatas;

/**
 * Reads the bookstore index reply {bookRecommends:[BookRecommend], books:[Bookstore]} and keeps
 * the last one read in the repository.
 */
public class BookstoreDataLoader {

	public Context context;
	public BookstoreRepository repository = new BookstoreRepository();

	public BookstoreDataLoader(Context context) {
		this.context = context;
	}

	/** Null when the text is missing or is not an index. */
	public BookstoreIndexDatas parseBookstore(String json) {
		if (json == null)
			return null;
		BookstoreIndexDatas datas;
		try {
			datas = new Gson().fromJson(json, BookstoreIndexDatas.class);
		} catch (RuntimeException e) {
			// Gson reports malformed JSON with unchecked exceptions, so such text gives null and
			// nothing is saved.
			return null;
		}
		// fromJson gives null for empty text, so only a real object overwrites the stored copy.
		if (datas != null)
			repository.save(BookstoreRepository.BOOKS_FILE, datas);
		return datas;
	}
}
