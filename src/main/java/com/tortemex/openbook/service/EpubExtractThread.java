/*
 * Thread that runs the service's decryptAndExtract on one file, with the book type taken from the
 * service's bookType field.
 */
package com.tortemex.openbook.service;

import com.tortemex.openbook.entity.BookShelfItem.ShelfType;

import java.io.IOException;

/**
 * Decrypts and unzips a downloaded book off the service's worker thread.
 */
final class EpubExtractThread extends Thread {
	final DownLoadService service;
	final String filePath;

	EpubExtractThread(DownLoadService service, String filePath) {
		this.service = service;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		try {
			// ShelfType.valueOf throws unless bookType is the exact name of a constant, and only
			// IOException is caught below.
			service.decryptAndExtract(filePath, ShelfType.valueOf(service.bookType));
		} catch (IOException e) {
			e.printStackTrace();
			// On an I/O failure the download is finished with status 2 for the service's current
			// bookId and bookType.
			service.finishDownload(service.bookId, service.bookType, 2);
		}
	}
}
