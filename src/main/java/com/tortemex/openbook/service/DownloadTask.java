/*
 * AsyncTask that runs the background half of starting a book download for DownLoadService.
 * doInBackground asks for the url and, if one came back, broadcasts the new shelf entry.
 * onPostExecute then runs on the UI thread and either continues the service's download with the
 * url or reports failure for the id and type.
 */
package com.tortemex.openbook.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.tortemex.openbook.entity.BookShelfItem.ShelfType;

import java.io.IOException;

/**
 * Fetches the cover and the download url off the UI thread, puts the book on the shelf, then hands
 * the intent with its url on to the service's worker thread. No url fails the download.
 */
final class DownloadTask extends AsyncTask<Object, Object, String> {
	final DownLoadService service;
	final String id;
	final String feetype;
	final ShelfType type;
	final Intent intent;
	final String title;
	final String image;
	final int startId;
	final boolean isPay;
	final String price;

	DownloadTask(DownLoadService service, String id, String feetype, ShelfType type, Intent intent,
			String title, String image, int startId, boolean isPay, String price) {
		this.service = service;
		this.id = id;
		this.feetype = feetype;
		this.type = type;
		this.intent = intent;
		this.title = title;
		this.image = image;
		this.startId = startId;
		this.isPay = isPay;
		this.price = price;
	}

	@Override
	protected String doInBackground(Object... params) {
		try {
			String url = DownLoadService.requestDownloadUrl(service, type, id, image, isPay);
			if (url != null)
				DownLoadService.broadcastNewDownload(service, title, image, id, type, feetype, price);
			return url;
		} catch (IOException e) {
			// An I/O failure is logged and treated as having no url, so it takes the failure
			// branch.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String url) {
		// On failure, type is turned into its name with toString, so type must not be null here.
		if (url != null)
			DownLoadService.startWithDownloadUrl(service, intent, startId, url);
		else
			DownLoadService.notifyDownloadFailed(service, id, type.toString());
	}
}
