/*
 * Listens for download and sync broadcasts on the book detail screen. It forwards progress to the
 * given handler as message 100, with the progress in arg1, and completion as message 300.
 * New-download and sync-done broadcasts are recorded in statistics. If the screen was opened from
 * a push and at most one task remains, they also add the book to the shelf, unless an entry with
 * the same type and id is already there.
 */
package com.tortemex.openbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.BookShelfUtil;
import com.jaltavia.app.BaseApplication;

final class DownloadStatusReceiver extends BroadcastReceiver
{
	private Handler handler;

	final BookInforActivity activity;

	public DownloadStatusReceiver(BookInforActivity activity,
			Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}
	
	public static IntentFilter createIntentFilter(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("action.com.ifeng.openbook.new_download");
		filter.addAction("action.com.ifeng.openbook.publish_progress");
		filter.addAction("action.com.ifeng.openbook.download_done");
		filter.addAction("action.com.ifeng.openbook.sync_done");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action=intent.getAction();
		String bookId=intent.getStringExtra("extra.book.id");
		// 如果bookId为null，我们立即返回
		if (bookId == null) {
			// This check runs before the type is parsed, so broadcasts without a book id never
			// reach ShelfType.valueOf.
			return;
		}
		// ShelfType.valueOf throws when the type extra is missing or names no constant.
		ShelfType bookType=ShelfType.valueOf(intent.getStringExtra("extra.book.type"));
		if("action.com.ifeng.openbook.new_download".equals(action)||"action.com.ifeng.openbook.sync_done".equals(action)){

			// For a book with id 42 the record reads [type=book,id=42].
			StatisticsReporter.addRecord("DC",
					new StringBuilder("[type=").append(bookType).append(",id=").append(bookId).append("]").toString());

			BookShelfItem item=intent.getParcelableExtra("extra.book.item");
			if("action.com.ifeng.openbook.new_download".endsWith(action)){
				item.setProgress(0);
			}

			BaseApplication app=(BaseApplication)context.getApplicationContext();
			//最后一个下载任务结束 && 从推送消息进入下载，此时所有下载任务完成，我们将下载的图书添加到书架
			if(app==null||(app!=null&&app.getTaskSize()<=1)){
				if("push".equals(activity.from)){
					BookShelfUtil shelfUtil=new BookShelfUtil(context);
					BookShelfDatas datas=shelfUtil.getBookItems();
					BookShelfItem repeat=datas.findItemById(bookType, bookId);
					if(repeat==null){// 防止书架中出现两项bookid相同
						datas.add(item);
						// The added book starts with a read position of 0 and 0.
						shelfUtil.setReadNumber(new CurrentReadMessage(item.getId(),ShelfType.book,0,0));
						shelfUtil.save(datas);
					}
				}
			}

		}else if("action.com.ifeng.openbook.publish_progress".equals(action)){
			int progress=intent.getIntExtra("extra.book.progres", 0);
			Message message=new Message();
			message.what=100;
			message.arg1=progress;
			handler.sendMessage(message);
		}else if("action.com.ifeng.openbook.download_done".equals(action)){
			handler.sendEmptyMessage(300);
		}
	}
}
