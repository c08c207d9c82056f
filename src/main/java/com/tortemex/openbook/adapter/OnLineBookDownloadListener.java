/*
 * Starts the download of one online book when its view is clicked, passing the entry's id,
 * download url and name to DownLoadService.startDownload with the clicked view's context.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.service.DownLoadService;

final class OnLineBookDownloadListener implements View.OnClickListener {

	/**
	 * Read on every click, so each download uses the entry's current id, url and name.
	 */
	OnLineBook.BookEntry entry;

	boolean downloadStarted;

	public OnLineBookDownloadListener(OnLineBook.BookEntry entry) {
		this.entry = entry;
		this.downloadStarted = false;
	}

	@Override
	public void onClick(View v) {

		// Each click starts a download. The type is always book, and the online-read url and
		// description are sent as empty strings.
		DownLoadService.startDownload(v.getContext(), entry.getBookId(),
				ShelfType.book.toString(),// 目前是小说
				entry.getBooksURL(), // 下载url
				entry.getBookName(), // 小说名称
				"",// 小说在线阅读url
				"");// 小说描述
	}

}
