/*
 * Lists OnLineBook entries in onlinefulllist_cell rows. Each row's child views are cached in an
 * OnLineBookViewHolder kept as the row's tag. Every bind sets an alternating background, the title
 * and author, and starts the cover load. It then checks the shelf for a local copy of the book: a
 * local copy gets a read button that opens it, and anything else gets a download button.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.util.BookShelfUtil;
import com.jaltavia.loader.ImageLoader;
import com.jaltavia.loader.LoadContext;
import com.renmevik.loader.ImageLoader2;

import java.util.ArrayList;

public final class OnLineBookAdapter extends BaseAdapter {
	/**
	 * Reassigned on each getView call. The copy that belongs to a row lives in that row's tag, not
	 * in this field.
	 */
	OnLineBookViewHolder holder;
	private ArrayList<OnLineBook.BookEntry> entries;
	private ImageLoader2 loader;
	private BookShelfUtil shelfUtil;

	public OnLineBookAdapter(ArrayList<OnLineBook.BookEntry> entries,
			Context context, ImageLoader2 loader) {
		this.entries = entries;
		this.loader = loader;
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (entries == null)
			this.entries = new ArrayList<OnLineBook.BookEntry>();
		// Created once here and queried on every bind to decide between read and download.
		this.shelfUtil = new BookShelfUtil(context);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public android.view.View getView(int index, android.view.View view,
			android.view.ViewGroup group) {
		if (view == null) {
			holder = new OnLineBookViewHolder(this);
			view = LayoutInflater.from(group.getContext()).inflate(R.layout.onlinefulllist_cell, null);
			holder.titleView = (TextView) view
					.findViewById(R.id.onlinefulllist_cell_title);
			holder.coverView = (ImageView) view
					.findViewById(R.id.onlinefulllist_cell_cover);
			holder.actionButton = (ImageButton) view
					.findViewById(R.id.onlinefulllist_cell_action);
			holder.authorView = (TextView) view
					.findViewById(R.id.onlinefulllist_cell_author);
			// Storing the holder on the view lets a recycled row skip findViewById on later binds.
			view.setTag(holder);
		} else {
			holder = (OnLineBookViewHolder) view.getTag();
		}
		// Set on every bind, because a recycled row may come from the other parity. For example,
		// index 4 gets 0xFFEDE9E1 and index 5 gets white.
		if (index % 2 == 0) {
			view.setBackgroundColor(0xFFEDE9E1);
		} else {
			view.setBackgroundColor(Color.WHITE);
		}
		OnLineBook.BookEntry entry = (OnLineBook.BookEntry) getItem(index);
		holder.titleView.setText(entry.getBookName());
		holder.authorView.setText("作者：" + entry.getAuthor());
		holder.coverView.setTag(entry.getBooksURL());
		ImageLoader.getInstance().startLoading(
				new LoadContext(entry.getBooksURL(), holder.coverView,
						Bitmap.class, 258));
		holder.actionButton.setClickable(true);
		// Looked up as ShelfType.book by book id. A shelf item that exists but is not local still
		// shows the download button.
		BookShelfItem item = shelfUtil.getBookItems().findItemById(
				ShelfType.book, entry.getBookId());
		if (item != null && item.isLocale()) {
			// 本地缓存过的，直接展示阅读图片
			holder.actionButton.setImageResource(R.drawable.ds_read);
			holder.actionButton.setOnClickListener(new ShelfItemClickListener(
					item));
		} else {
			// 没有本地缓存过的，展示下载图片
			holder.actionButton.setImageResource(R.drawable.ds_load);
			holder.actionButton.setOnClickListener(new OnLineBookDownloadListener(
					entry));
		}
		return view;
	}

}
