/*
 * When external storage is present, starts an offline download of the book shown on the detail
 * screen; otherwise it shows a toast asking for an SD card.
 */
package com.tortemex.openbook.activity;

import android.view.View;
import android.widget.Toast;

import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.service.DownLoadService;
import com.tortemex.openbook.util.CommonUtils;

/**
 * @see 离线下载
 */
final class OfflineDownloadClickListener implements View.OnClickListener
{

	final BookInforActivity activity;

	OfflineDownloadClickListener(BookInforActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(CommonUtils.isSDCardAvailable()){
			// The button is swapped for the progress bar before the download starts, and unlike
			// the paid path, no notifier is attached to the buy button.
			activity.buyButton.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			DownLoadService.startDownload(activity.me, activity.bookId, BookShelfItem.ShelfType.book.toString(),
					BookInforActivity.bookIntro.getBookURL(), BookInforActivity.bookIntro.getBookName(),
					BookInforActivity.bookIntro.getFeeType(), BookInforActivity.bookIntro.getBookPrice());
		}else{
			Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_SHORT).show();
		}

	}

}
