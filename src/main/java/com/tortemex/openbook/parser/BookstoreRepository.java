/*
 * Serializes objects into named files under AppConfig.dataDir and reads them back, cast to the
 * index or album list type the caller asks for.
 */
package com.tortemex.openbook.parser;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookstoreIndexDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.jaltavia.lang.Files;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The last bookstore index and album lists read, kept under AppConfig.dataDir for offline use.
 */
public class BookstoreRepository {

	/**
	 * Package-private so that BookstoreDataLoader saves under the same name that getLocalBookDatas
	 * reads.
	 */
	static final String BOOKS_FILE = "bookstore_index.dat";

	public BookstoreIndexDatas getLocalBookDatas() {
		return (BookstoreIndexDatas) read(BOOKS_FILE);
	}

	/**
	 * Generic casts are not checked at run time, so a file that holds another type fails only when
	 * an element is used.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Bookstore> getLocalMagAlbumDatas(String file) {
		return (ArrayList<Bookstore>) read(file);
	}

	void save(String file, Serializable datas) {
		try {
			Files.serializeObject(new File(AppConfig.dataDir, file), datas);
		} catch (IOException e) {
			// A failed write is only logged, and the caller is not told.
			e.printStackTrace();
		}
	}

	private Object read(String file) {
		try {
			return Files.deserializeObject(new File(AppConfig.dataDir, file));
		} catch (IOException e) {
			// A missing or unreadable file gives null, so callers must handle having no cached
			// data.
			return null;
		}
	}
}
