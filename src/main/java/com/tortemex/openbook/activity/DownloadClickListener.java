/*
 * When external storage is present, starts a paid download of the book shown on the detail screen;
 * otherwise it shows a toast asking for an SD card. Every book field comes from the static
 * bookIntro.
 */
package com.tortemex.openbook.activity;

import android.view.View;
import android.widget.Toast;

import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.service.DownLoadService;
import com.tortemex.openbook.util.CommonUtils;

final class DownloadClickListener implements View.OnClickListener
{

	final BookInforActivity activity;

	DownloadClickListener(BookInforActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if(CommonUtils.isSDCardAvailable()){
			DownLoadService.startPaidDownload(activity.me, BookInforActivity.bookIntro.feeType,
					activity.bookId, BookInforActivity.bookIntro.getBookType(), BookInforActivity.bookIntro.getBookURL(),
					BookInforActivity.bookIntro.getBookName(), true, BookInforActivity.bookIntro.getBookPrice());
			// Ties the buy button to this book's download, then swaps the button for the progress
			// bar.
			activity.downloadHelper.setNotifier(activity.buyButton, BookShelfItem.ShelfType.book, activity.bookId);
			activity.buyButton.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
		}else{
			Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_SHORT).show();
		}
	}

}
