/*
 * Adapter for a strip of images given as drawable resource ids, one per row. Rows reuse an
 * ImageStripHolder stored as the view's tag. Only the last row shows a button, and its click goes
 * through MoreClickListener to the ImageStripListener callback.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tortemex.openbook.R;

public final class ImageStripAdapter extends BaseAdapter {
	private Context context;
	private int[] resIds;
	/**
	 * Holds the holder of the most recently bound row. It is reassigned on every getView call.
	 */
	private ImageStripHolder holder;
	/**
	 * Package-private so that MoreClickListener can reach it.
	 */
	ImageStripListener callback;

	public ImageStripAdapter(Context context, int[] resIds, ImageStripListener callback) {
		this.context = context;
		this.resIds = resIds;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object getItem(int position) {
		return resIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ImageStripHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bookstore_imagestrip, null);
			holder.image = (ImageView) convertView.findViewById(R.id.bookfeatured);
			holder.button = (ImageButton) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ImageStripHolder) convertView.getTag();
		}
		holder.image.setBackgroundResource(resIds[position]);
		// Example: with three ids, positions 0 and 1 hide the button and position 2 shows it.
		// Hiding is needed because a recycled view from the last row keeps the button VISIBLE.
		if (position == resIds.length - 1) {
			holder.button.setVisibility(View.VISIBLE);
			View.OnClickListener clickListener = new MoreClickListener(this);
			holder.button.setOnClickListener(clickListener);
		} else {
			holder.button.setVisibility(View.GONE);
		}
		return convertView;
	}

}
