/*
 * Starts a download through DownLoadService with the book's fee type, id, type, cover URL, name
 * and price, then clears the button's selected state.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.service.DownLoadService;

//下载按钮
public final class DownloadClickListener implements View.OnClickListener {
	private Bookstore bookstore;

	public DownloadClickListener(Bookstore b) {
		this.bookstore = b;
	}

	public final void onClick(View v) {
		Context c = v.getContext();
		DownLoadService.startPaidDownload(c, bookstore.feeType,
				bookstore.getId(), bookstore.getBookType(),
				bookstore.getBookUrl(), bookstore.getBookname(), true,
				bookstore.getBookPrice());
		v.setSelected(false);
	}
}
