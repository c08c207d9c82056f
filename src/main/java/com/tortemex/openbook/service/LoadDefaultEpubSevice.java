/*
 * Puts a bundled default book on the shelf once. onHandleIntent starts a DefaultEpubThread.
 * loadDefaultBooks imports default_4 while the value stored under that key in the is preferences
 * is 0 or absent, saves the shelf through BookShelfUtil and broadcasts load_default_done.
 */
package com.tortemex.openbook.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tortemex.openbook.config.AppConfig;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.BookType;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.EpubUtil;
import com.jaltavia.lang.Streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LoadDefaultEpubSevice extends IntentService {

	public LoadDefaultEpubSevice() {
		super("LoadDefaultEpubSevice");
	}

	/**
	 * For name default_4 the assets read are default_4.epub and default_4.jpg. An existing shelf
	 * item with that id is reused. Otherwise a new one is built, taking assetPath in the first
	 * slot, which broadcastNewDownload fills with the title.
	 */
	final BookShelfDatas importDefaultBook(String assetPath, String name,
			BookShelfDatas books) {		
		String fileName = name + ".epub";
		String coverName = name + ".jpg";
		BookShelfItem item = books.findItemById(ShelfType.book, name);
		if (item == null) {
			item = new BookShelfItem(assetPath, AppConfig.coverDir + "/" + name,
					AppConfig.bookDir + "/" + name, name, "epub", ShelfType.book, "",
					"", BookType.default_book);
		}
	    if (!item.isLocale() && Environment.getExternalStorageState().equals(
	    		Environment.MEDIA_MOUNTED)) {
		    try {
				InputStream in = getAssets().open(fileName);
				// The epub is copied to downloadDir only long enough to extract it and is then
				// deleted; the cover is written to the item's cover path.
				File epubFile = new File(AppConfig.downloadDir + "/" + fileName);
				FileOutputStream fos = new FileOutputStream(epubFile);
				Streams.writeAndClose(fos, in);
				EpubUtil.extractEpub(getApplicationContext(), epubFile, EpubUtil.HINT_OPENBOOK, null, item.getId());
				epubFile.delete();
				InputStream covIn = getAssets().open(coverName);
				FileOutputStream covOut = new FileOutputStream(item.getCoverPath());
				Streams.writeAndClose(covOut, covIn);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The flag is set only when isLocale reports true, so while it reports false the import is
		// tried again on the next load.
		if (item.isLocale()) {
			getSharedPreferences("is", Context.MODE_PRIVATE).edit().putInt(name, 1).commit();
		}
		// Adds the item only if it was not already on the shelf, which avoids a duplicate entry.
		if (books.findItemById(ShelfType.book, name) == null) {
			books.add(item);
		}
		return books;
	}

	static void loadDefaultBooks(LoadDefaultEpubSevice service) {
		BookShelfUtil util = new BookShelfUtil(service);
		BookShelfDatas bookItems = util.getBookItems();
		util.save(service.getSharedPreferences("is", Context.MODE_PRIVATE).getInt("default_4", 0) == 0
				? service.importDefaultBook("野渡", "default_4", bookItems) : bookItems);
		Intent intent = new Intent();
		intent.setAction("action.com.ifeng.openbook.load_default_done");
		service.sendBroadcast(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	    new DefaultEpubThread(this).start();
	}
}
