/*
 * Lists Bookmark entries in bookmarks_row rows, each showing the name with its percent and the
 * date. Each row's delete image gets a BookmarkClickListener, which reports the row position to
 * the ItemClickListener set through setItemClickListener. A separate checked array records
 * per-position flags through setChecked and isChecked.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.Bookmark;

import java.util.List;

public final class  BookmarkAdapter extends BaseAdapter {
	public List<Bookmark> bookmarks;
	public Context context;
	public LayoutInflater inflater;
	public Boolean flag;
	/**
	 * Sized once in the constructor from bookmarks.size(). It does not grow with the list, so
	 * isChecked needs a position below that original size.
	 */
	public boolean[] checked;
	/**
	 * Must be set before any delete image is tapped, because BookmarkClickListener calls it
	 * without a null check.
	 */
	ItemClickListener listener ;

	public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
		this.context = context;
		this.bookmarks = bookmarks;
		checked = new boolean[this.bookmarks.size()];

	}

	/**
	 * 用户点击删除操作之后， 记录用户已经删除的项的位置，便于刷新时使用。
	 *
	 * @param position
	 *            已经删除的项的位置
	 * @param value
	 *            true/false，默认为false
	 * @param isReverse
	 *            点击是否有效
	 */
	public final void setChecked(int position, boolean value, boolean isReverse) {
		// flag is stored even when the position is rejected below.
		flag = isReverse;
		// Out-of-range positions are ignored, so a stale position after a removal changes nothing.
		if (position < 0 || position >= getCount())
			return;

		for (int i = 0; i < getCount(); i++)
			if (i == position)
				checked[position] = value;
	}

	/**
	 * 设置书签的点击监听器
	 *
	 * @param itemClickListener
	 */
	public final void setItemClickListener(ItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	/**
	 * 判断书签是否已经被选中
	 *
	 * @param position
	 */
	public final boolean isChecked(int position) {
		return checked[position];
	}

	@Override
	public final int getCount() {
		return bookmarks.size();
	}

	@Override
	public final Object getItem(int position) {
		return bookmarks.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflater is only needed when no recycled row exists. Recycled rows skip straight
			// to rebinding.
			this.inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.bookmarks_row, null);
		}

		TextView titleText = (TextView) convertView.findViewById(R.id.bmtitle);
		TextView dateText = (TextView) convertView.findViewById(R.id.bmdate);
		ImageView delBtn = (ImageView) convertView.findViewById(R.id.bmdel);

		final Bookmark bookmark = bookmarks.get(position);

		titleText.setText(bookmark.name + " " + bookmark.percent);
		dateText.setText(bookmark.date.toString());

		// A new listener is attached on every bind, so a recycled row always reports its current
		// position rather than the one it was first built for.
		delBtn.setOnClickListener(new BookmarkClickListener(this, position));
		return convertView;
	}
}
