/*
 * Opens a one-action menu when a shelf book is long-pressed, titled with the book's name; its
 * single entry hands the book and its page-local position to DeleteConfirmListener.
 */
package com.tortemex.openbook.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.tortemex.openbook.entity.BookShelfItem;

final class ShelfItemLongClickListener implements View.OnLongClickListener {
	final BookShelfAdapter owner;
	private final BookShelfItem item;
	private final int position;

	ShelfItemLongClickListener(BookShelfAdapter owner, BookShelfItem item,
			int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		final String[] actions = new String[] { "删除此书" };
		new AlertDialog.Builder(owner.context)
				.setItems(actions, new DeleteConfirmListener(this, position, item))
				.setTitle(item.getTitle()).create().show();
		// Returning true consumes the long press, so the view does not also deliver a click for
		// it.
		return true;
	}
	
}
