/*
 * List adapter for catalog entries that also accepts paged data. Each row shows the item's name
 * and VIP text, and its background alternates between two selectors by row parity. addPage appends
 * the next page's content to the same list and asks the view to redraw.
 */
package com.tortemex.openbook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.Catalog_Item;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.view.PageListView.PageAdapter;

import java.util.Collection;
import java.util.List;

public final class CatalogAdapter extends BaseAdapter implements PageAdapter {
	private List<Catalog_Item> items;

	public CatalogAdapter(List<Catalog_Item> list) {
		this.items = list;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so nothing is drawn. addPage appends into the list, so it
		// needs a non-null one.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A layout is inflated only when no recycled view is offered. The text and background
			// of a recycled view are overwritten below.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.catalogue_name);
		TextView tv_isvip = (TextView) convertView.findViewById(R.id.catalogue_vip);
		tv_name.setText(items.get(position).getName());
		tv_isvip.setText(items.get(position).getIsVip());
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.catalogue_item);
		// Even positions (0, 2, 4…) get the even selector and odd positions get the other one.
		// Both branches set a background, so a recycled row never keeps the wrong one.
		if (position % 2 == 0) {
			layout.setBackgroundDrawable(
					parent.getContext().getResources().getDrawable(R.drawable.catalogue_item_selector_even));
		} else {
			layout.setBackgroundDrawable(
					parent.getContext().getResources().getDrawable(R.drawable.catalogue_item_selector_original));
		}

		return convertView;
	}

	@Override
	public void addPage(Object pageData) {
		SimpleLoadContent loadContent = (SimpleLoadContent) pageData;
		// The page content is cast to a raw Collection, so its elements are assumed to be
		// Catalog_Item. The list passed to the constructor is changed in place.
		items.addAll((Collection) loadContent.getContent());
		notifyDataSetChanged();
	}

}
