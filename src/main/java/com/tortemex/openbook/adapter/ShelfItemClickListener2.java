/*
 * Handles a tap on a shelf book: it offers an update, opens a book that is on the device, or
 * starts downloading a book that is not. It writes the book's title into the page adapter before
 * anything else, because showUpdateDialog builds its message from that field.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.activity.DetailActivity;
import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.service.DownLoadService;

final class ShelfItemClickListener2 implements View.OnClickListener {
	final BookShelfAdapter owner;
	private final BookShelfItem item;
	private final int position;

	ShelfItemClickListener2(BookShelfAdapter owner, BookShelfItem item,
			int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.title = item.getTitle();
		// Taps are acted on only while progress is 0; any nonzero progress makes the tap do
		// nothing.
		if (item.getProgress() == 0) {
			if (item.isUpdate()) {
				// The page-local position is turned into a shelf-wide index for the dialog.
				owner.showUpdateDialog(owner.context, item.getId(), item,
						owner.pageIndex * 9 + position);
			} else {
				if (item.isLocale()) {
					// With the load-order setting the book only opens; under any other order the
					// controller is also told the shelf-wide position, e.g. page 1 position 2
					// gives 11.
					if (owner.settings.getBookOrder().equals(
							"com.tortemex.openbook.load_order")) {
						item.getHint();
						DetailActivity.start(owner.context, item.getPath(),
								item.getFormat(), item.getId());
					} else {
						item.getHint();
						DetailActivity.start(owner.context, item.getPath(),
								item.getFormat(), item.getId());
						owner.controller.onPositionSelected(owner.pageIndex
								* 9 + position);
					}
				} else if (item.getId() != null) {
					item.getId();
					// Only book-type shelf items start a download; other types do nothing.
					switch (item.getShelfType()) {
					case book:
						// The boolean flag is true when the price text equals that exact literal
						// or when there is no price text.
						if (item.getBookPrice() != null && item.getBookPrice().length() > 0) {
							DownLoadService.startPaidDownload(
									owner.context,
									item.getFeeType(),
									item.getId(), BookShelfItem.ShelfType.book
											.toString(), item.getCoverPath(),
									item.getTitle(),item.getBookPrice().equals("3书币/千字") ? true : false, item.getBookPrice());
						} else {
							DownLoadService.startPaidDownload(
									owner.context,
									item.getFeeType(),
									item.getId(), BookShelfItem.ShelfType.book
											.toString(), item.getCoverPath(),
									item.getTitle(),true, item.getBookPrice());
						}
						break;
					default:
						break;
					}
				} else if (item.isUpdate()) {
				}
			}
		}
	}
}
