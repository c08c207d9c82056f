/*
 * Listens for download-finished broadcasts for one activity and refreshes UI on success. The
 * constructor hands itself to setLifecycleCallback, holds the activity only weakly and registers
 * for ACTION_DOWNLOAD_DONE. onDestroy unregisters while the activity is still reachable. When a
 * broadcast's down_result extra is 1, each added CallBack runs in insertion order. Then an adapter
 * notifier is told its data changed, or a view notifier bound to the same shelf type and id shows
 * the done image.
 */
package com.tortemex.openbook.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.R;
import com.tortemex.openbook.adapter.ShelfItemClickListener;
import com.tortemex.openbook.LifecycleCallback;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DownloadHelper extends BroadcastReceiver implements
		LifecycleCallback {
	public static final String ACTION_NEW_DOWNLOAD = "action.com.ifeng.openbook.new_download";
	public static final String ACTION_PUBLISH_PROGRESS = "action.com.ifeng.openbook.publish_progress";
	public static final String ACTION_DOWNLOAD_DONE = "action.com.ifeng.openbook.download_done";

	public interface CallBack {
		public void onReceive(Context context, Intent intent);
	}

	/**
	 * Only ACTION_DOWNLOAD_DONE is added, so the other two action constants are not delivered
	 * through this filter.
	 */
	public static IntentFilter getMyIntentFiler() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ACTION_DOWNLOAD_DONE);
		return iFilter;
	}

	Object notifier;

	WeakReference<Activity> mActivity;

	private ArrayList<CallBack> callBacks = new ArrayList<CallBack>();

	String id;

	ShelfType type;

	public DownloadHelper(IfengOpenBaseActivity mActivity) {
		this(mActivity, null);
	}

	public DownloadHelper(IfengOpenBaseActivity mActivity, BaseAdapter notifier) {
		mActivity.setLifecycleCallback(this);
		this.mActivity = new WeakReference<Activity>(mActivity);
		setNotifier(notifier);
		mActivity.registerReceiver(this, getMyIntentFiler());
	}

	public void addCallBack(CallBack helperCallBack) {
		callBacks.add(helperCallBack);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		if (mActivity.get() != null) {
			mActivity.get().unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		/**
		 * 执行回调
		 */
		if (intent.getIntExtra("extra.book.down_result", 2) == 1) {
			for (CallBack callback : callBacks) {
				callback.onReceive(context, intent);
			}
		}

		if (notifier != null
				&& intent.getIntExtra("extra.book.down_result", 2) == 1) {
			if (notifier instanceof BaseAdapter) {
				((BaseAdapter) notifier).notifyDataSetChanged();
			} else if (notifier instanceof View) {
				String type = intent.getStringExtra("extra.book.type");
				String id = intent.getStringExtra("extra.book.id");
				// valueOf throws if the type extra is null or names no ShelfType constant; the
				// lookup runs before the match check below.
				BookShelfItem item = new BookShelfUtil(context).getBookItems()
						.findItemById(BookShelfItem.ShelfType.valueOf(type),
								id);
				// Only the broadcast for the book this view was bound to changes it; others leave
				// it as is.
				if (type.equals(this.type.toString()) && id.equals(this.id)) {
					View v = (View) notifier;
					if (v instanceof Button) {
						v.setBackgroundResource(R.drawable.has_done);
					} else if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.has_done);
					}
					if (item != null) {
						v.setOnClickListener(new ShelfItemClickListener(item));
					}
				}
			}
		}
	}

	/**
	 * Shares the notifier field with the adapter overload, so the latest call of either wins.
	 */
	public void setNotifier(View notifier, ShelfType type, String id) {
		this.notifier = notifier;
		this.type = type;
		this.id = id;
	}

	public void setNotifier(BaseAdapter notifier) {
		this.notifier = notifier;
	}

}
