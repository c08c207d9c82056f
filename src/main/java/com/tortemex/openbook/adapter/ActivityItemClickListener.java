/*
 * Click handler bound to one list row. On click it looks up that row's item in the adapter's items
 * list and opens Activity_info_activity with the item's id under the extra key "ac_id".
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.Activity_info_activity;

final class ActivityItemClickListener implements View.OnClickListener {
	final BookListAdapter activityAdapter;
	private final int position;

	ActivityItemClickListener(BookListAdapter activityAdapter, int position) {
		super();
		this.activityAdapter = activityAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activityAdapter.context, Activity_info_activity.class);
		// The item is read at click time, so if the list changed after binding, the id comes from
		// whatever now sits at the stored position.
		intent.putExtra("ac_id", activityAdapter.items.get(position).getId());
		activityAdapter.context.startActivity(intent);
	}
}
