/*
 * Splits the shelf data into pages of nine and shows each page as a GridView backed by a fresh
 * BookShelfAdapter over that page's slice. Page adapters call back into removeItem with shelf-wide
 * indexes, and progress updates find their item by shelf type and id. Every change goes through
 * notifyDataSetChanged, which rebinds the pages. The firstLoad flag starts true and is cleared on
 * the first notifyDataSetChanged, so page adapters built after any change no longer start
 * automatic first downloads.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.datas.BookShelfDatas;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.util.AccountHelper;
import com.tortemex.openbook.util.BookShelfUtil;
import com.tortemex.openbook.util.DeviceUtil;

public final class BookShelfGridAdapter extends BaseAdapter {
	private Context context;
	private BookShelfDatas datas;
	private PositionCallback controller;
	private GridHolder holder;
	public int alpha = 255;
	private BookShelfAdapter pageAdapter;
	private boolean firstLoad = true;
	public Boolean visible = true;
	/**
	 * One flag per shelf entry, all false, allocated to the data's size when the constructor or
	 * setDatas runs.
	 */
	boolean[] checked;
	private AccountHelper accountHelper;
	private BookShelfUtil shelfUtil;
	public CurrentReadMessage currentRead;

	public BookShelfGridAdapter(Context context, BookShelfDatas datas,
			BookShelfUtil shelfUtil, PositionCallback controller,
			AccountHelper accountHelper) {
		this.context = context;
		this.datas = datas;
		this.shelfUtil = shelfUtil;
		this.controller = controller;
		this.accountHelper = accountHelper;
		resetChecked();
	}

	private void resetChecked() {
		checked = new boolean[datas.size()];
	}

	/**
	 * 重置下载进度
	 */
	public BookShelfItem resetItemProgress(ShelfType type, String id) {
		BookShelfItem item = datas.findItemById(type, id);
		if (item != null) {
			item.resetProgress();
			notifyDataSetChanged();
		}
		return item;
	}

	/**
	 * 移出书籍
	 */
	public void removeItem(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 设置下载进度
	 */
	public void setItemProgress(int percent, ShelfType type, String id) {
		BookShelfItem item = datas.findItemById(type, id);
		if (item != null) {
			item.setProgress(percent);
			notifyDataSetChanged();
		}
	}

	public void setDatas(BookShelfDatas datas) {
		this.datas = datas;
		resetChecked();
		notifyDataSetChanged();
	}
	
	public void setCurrentRead(CurrentReadMessage currentRead) {
		this.currentRead = currentRead;
		notifyDataSetChanged();
	}
	  
	@Override
	public int getCount() {
		// One extra entry is counted for the add slot before dividing into pages of nine. Example:
		// 17 books give 18, which divides evenly into 2 pages; 18 books give 19, so 19 / 9 + 1 = 3
		// pages, the last holding only the add slot; an empty shelf gives 1 page.
		if ((datas.size() + 1) % 9 == 0) {
			return (datas.size() + 1) / 9;
		} else {
			return (datas.size() + 1) / 9 + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// The end index is clamped to the data size, so the last page's list may be shorter than
		// nine or empty.
		return datas.subList(position * 9,
				datas.size() > (position + 1) * 9 ? (position + 1) * 9 : datas
						.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			holder = new GridHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.shelf_grid,
					null);
			holder.grid = (GridView) view.findViewById(R.id.gv_grid);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GridHolder) view.getTag();
		}
		holder.grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Taller screens get wider row gaps: above 1280 pixels high 70, above 960 50, otherwise
		// 14.
		if (DeviceUtil.SCREEN_HEIGHT > 1280) {
			holder.grid.setVerticalSpacing(70);
		} else if (DeviceUtil.SCREEN_HEIGHT > 960) {
			holder.grid.setVerticalSpacing(50);
		} else {
			holder.grid.setVerticalSpacing(14);
		}

		// A new page adapter is built on every bind, recycled view or not, so its cover cache
		// starts empty each time; it gets the page index and the full data size so it can tell
		// whether it is the last page.
		pageAdapter = new BookShelfAdapter(
				context,
				datas.subList(position * 9,
						datas.size() > (position + 1) * 9 ? (position + 1) * 9
								: datas.size()), shelfUtil, this, position,
				datas.size(), controller, firstLoad, accountHelper);
		holder.grid.setAdapter(pageAdapter);

		return view;
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		// Cleared before the base call, so the rebind that follows already builds page adapters
		// with automatic first downloads off.
		firstLoad = false;
		super.notifyDataSetChanged();
	}
}
