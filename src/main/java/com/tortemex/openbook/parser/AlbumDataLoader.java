/*
 * Builds the album rows of the bookstore index from the magazine reply: the magazine itself
 * becomes the first row and each other issue a further row, all as Bookstore objects. Each
 * successful load is saved to a cache file, which is what a failed load returns instead.
 */
package com.tortemex.openbook.parser;

import android.content.Context;

import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.entity.MagazineInfo;
import com.tortemex.openbook.entity.OtherItem;
import com.jaltavia.net.HttpManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the photo albums of the bookstore index: the magazine reply read by
 * {@link MagazineXmlParser}, the magazine itself first and then its other issues.
 */
public class AlbumDataLoader {

	public Context context;
	public BookstoreRepository repository = new BookstoreRepository();

	public AlbumDataLoader(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the albums read in cacheFile; when they cannot be read, returns the ones kept there.
	 */
	public ArrayList<Bookstore> loadAlbums(String url, String cacheFile) {
		MagazineInfo info = null;
		// Only IOException is caught here; other failures reach the caller.
		try {
			info = (MagazineInfo) new MagazineXmlParser().parse(HttpManager
					.getHttpText(url));
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (info == null)
			return repository.getLocalMagAlbumDatas(cacheFile);
		ArrayList<Bookstore> albums = new ArrayList<Bookstore>();
		// For a magazine with two other issues the list holds three rows, the magazine's first; a
		// null otherItemList gives just the one.
		albums.add(album(info.vmagid, info.caption, info.img, info.desc));
		if (info.otherItemList != null)
			for (OtherItem item : info.otherItemList)
				albums.add(album(item.magid, item.caption, item.cover, item.desc));
		repository.save(cacheFile, albums);
		return albums;
	}

	private static Bookstore album(String id, String name, String cover,
			String intro) {
		// Every album is marked with book type album and discount 10.0, with the cover url stored
		// as the book url.
		Bookstore album = new Bookstore();
		album.setId(id);
		album.setBookname(name);
		album.setBookUrl(cover);
		album.setBookIntroduce(intro);
		album.setBookType("album");
		album.setDiscount("10.0");
		return album;
	}
}
