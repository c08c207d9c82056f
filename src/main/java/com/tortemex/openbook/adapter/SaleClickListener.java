/*
 * Click handler for a labelled shelf entry. Only the label "限时打折" reacts: it starts
 * BookSaleActivity from the static LimitfreeBookstoreAdapter.appContext. Any other label does
 * nothing.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.BookSaleActivity;

final class SaleClickListener implements View.OnClickListener {
	final String label;
	ShelfListener listener;

	public SaleClickListener(ShelfListener listener, String label) {
		this.listener = listener;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		// Calling equals on the literal means a null label simply does nothing.
		if ("限时打折".equals(label)) {
			Intent intent = new Intent(LimitfreeBookstoreAdapter.appContext, BookSaleActivity.class);
			LimitfreeBookstoreAdapter.appContext.startActivity(intent);
		}
	}
}
