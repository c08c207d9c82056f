/*
 * A fixed one-row ListAdapter whose only row is a freshly inflated empty-shelf layout, built with
 * its owning shelf page adapter's context.
 */
package com.tortemex.openbook.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.tortemex.openbook.R;

final class EmptyFooterAdapter implements ListAdapter {
	final BookShelfAdapter owner;

	EmptyFooterAdapter(BookShelfAdapter owner) {
		this.owner = owner;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on each call; convertView is ignored.
		return LayoutInflater.from(owner.context).inflate(R.layout.shelf_empty,
				null);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Observers are not kept, since the single row never changes and there is nothing to notify.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
