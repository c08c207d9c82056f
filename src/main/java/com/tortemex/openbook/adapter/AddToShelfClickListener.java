/*
 * Starts a shelf download through DownLoadService for the book given at construction, then
 * deselects the clicked view.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.service.DownLoadService;

/**
 * 添加到书架listener
 */
public final class AddToShelfClickListener implements View.OnClickListener {

	private Bookstore value;

	public AddToShelfClickListener(Bookstore value) {
		this.value = value;
	}

	/**
	 * The paid flag is true for the 3书币/千字 price or for any book not marked free; getBookPrice
	 * must be non-null.
	 */
	@Override
	public void onClick(View v) {

		// 下载到书架
		DownLoadService.startPaidDownload(v.getContext(), value.feeType, value.getId(), value.getBookType(),
				value.getBookUrl(), value.getBookname(), value.getBookPrice().equals("3书币/千字") || !value.isIsfree(),
				value.getBookPrice());
		v.setSelected(false);
	}
}
