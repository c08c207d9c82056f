/*
 * Shows preference rows from maps in the preferencesrow layout through SimpleAdapter, then gives
 * rows at even positions one background drawable and rows at odd positions another, so
 * neighbouring rows alternate.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.tortemex.openbook.R;

import java.util.List;
import java.util.Map;

/**
 * 重写SimpleAdapter的方法，使奇数行和偶数行使用不同的背景
 *
 */
public final class AlternatingRowAdapter extends SimpleAdapter {

	private Context context;

	public AlternatingRowAdapter(Context context,List<? extends Map<String, ?>> data, String[] from,int[] to) {
		super(context, data, R.layout.preferencesrow, from, to);
		this.context = context;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Passing null instead of convertView makes SimpleAdapter build a new row on every call.
		// The background is therefore set on a fresh view each time. For example, position 0 gets
		// listitembgbodycontent and position 1 gets listbg_green.
		View row = super.getView(position, null, parent);
		if (position % 2 == 0) {
			row
					.setBackgroundDrawable(parent.getContext().getResources()
							.getDrawable(R.drawable.listitembgbodycontent));
		} else {
			row.setBackgroundDrawable(parent.getContext().getResources()
					.getDrawable(R.drawable.listbg_green));
		}
		return row;
	}

}
