/*
 * A free-books screen that reuses the free-detail base but overrides paging, so each page request
 * always asks for BookSaleDatas whatever dataClass holds.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.openbook.datas.BookSaleDatas;
import com.tortemex.openbook.util.UrlUtils;
import com.renmevik.loader.LoadCallback;
import com.renmevik.loader.LoadTask;

import java.util.HashMap;

public class BookFreeActivity extends BookFreeDetailBaseActivity
		implements
			AdapterView.OnItemClickListener, LoadCallback {

	@Override
	public boolean loadPage(int pageNumber, int pagesize) {
		page = pageNumber;
		HashMap<String, String> ms = UrlUtils.getQueries(url);
		// Putting page and total into the map parsed from url overrides those keys; the other keys
		// in the map come from url as parsed.
		ms.put("page", page + "");
		ms.put("total", total + "");
		String pageUrl = UrlUtils.setQueries(url, ms);
		LoadTask<String, Context, Object> task = new LoadTask<String, Context, Object>(
				pageUrl, this);
		loader.startLoading(task, BookSaleDatas.class);
		return false;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A negative position is ignored; otherwise the row's open state is flipped and the list
		// redrawn.
		if (position >= 0) {
			adapter.toggleOpen(position);
			adapter.notifyDataSetChanged();
		}
	}

}
