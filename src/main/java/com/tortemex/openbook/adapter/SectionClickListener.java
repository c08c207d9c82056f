/*
 * Handles taps on section header links: "限时打折" opens BookSaleActivity and "今日限免" opens
 * BookFreeActivity, both through BookAdapter's static context; any other name, including the
 * option buttons' "图书精选" and "画报精选", starts nothing.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.BookFreeActivity;
import com.tortemex.openbook.activity.BookSaleActivity;

final class SectionClickListener implements View.OnClickListener {
	final String sectionName;
	ActionListener actionListener;

	public SectionClickListener(ActionListener listener, String sectionName) {
		this.actionListener = listener;
		this.sectionName = sectionName;

	}

	public final void onClick(View v) {
		if("限时打折".equals(sectionName)){
			Intent intent = new Intent(BookAdapter.context,BookSaleActivity.class);
			BookAdapter.context.startActivity(intent);
		}else if("今日限免".equals(sectionName)){
			Intent intent = new Intent(BookAdapter.context,BookFreeActivity.class);
			BookAdapter.context.startActivity(intent);
		}
	}
}
