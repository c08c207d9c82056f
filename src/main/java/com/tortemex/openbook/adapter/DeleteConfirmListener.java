/*
 * Runs the delete chosen from a shelf book's long-press menu: it first removes the book from the
 * shelf data, then starts a background task to remove it.
 */
package com.tortemex.openbook.adapter;

import android.content.DialogInterface;

import com.tortemex.openbook.entity.BookShelfItem;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ShelfItemLongClickListener owner;
	private final int position;
	private final BookShelfItem item;

	DeleteConfirmListener(ShelfItemLongClickListener owner , int position, BookShelfItem item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The chosen index is not read, as the menu has a single action.
		dialog.dismiss();
		// The shelf data is updated first, using the page adapter's shelf-wide index, before the
		// task gets the page-local position and the item.
		owner.owner.deleteItem(position);
		
		RemoveBookTask removeBookTask = new RemoveBookTask(owner.owner);
		removeBookTask.execute(position, item);
	}
}
