/*
 * Paged list adapter for deduction records. Each row shows a record's book name, fee and time, and
 * row colors alternate by parity. addPage appends the next page's records into the list given to
 * the constructor and then redraws.
 */
package com.tortemex.openbook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.DedductItem;
import com.jaltavia.form.SimpleLoadContent;
import com.jaltavia.view.PageListView.PageAdapter;

import java.util.Collection;
import java.util.List;

public final class DeductionRecordAdapter extends BaseAdapter implements PageAdapter {

	private List<DedductItem> records;

	public DeductionRecordAdapter(List<DedductItem> list) {

		this.records = list;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows. getItem, getView and addPage all read the list directly.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {

		return records.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consume, null);
		}

		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.pay_item_layout);
		// Even positions get R.color.white and odd positions get R.color.bai. Both branches set a
		// color, so a recycled row never keeps the previous color.
		if (position % 2 == 0) {
			layout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.white));
		} else {
			layout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.bai));
		}
		TextView payBookName = (TextView) convertView.findViewById(R.id.payment_bookname_textview);
		TextView payBookMoney = (TextView) convertView.findViewById(R.id.payment_money_textview_id2);
		TextView payBookTime = (TextView) convertView.findViewById(R.id.payment_time_textview_id);

		payBookName.setText(records.get(position).getBookName());
		payBookMoney.setText(records.get(position).getFee());
		payBookTime.setText(records.get(position).getTime());

		return convertView;
	}

	@Override
	public void addPage(Object pageData) {
		SimpleLoadContent loadContent = (SimpleLoadContent) pageData;
		// The content is cast to a raw Collection, so its elements must be DedductItem. Otherwise
		// getView fails with ClassCastException when it reads them back.
		records.addAll((Collection) loadContent.getContent());
		this.notifyDataSetChanged();
	}

}
