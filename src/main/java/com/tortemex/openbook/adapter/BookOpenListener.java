/*
 * A dialog click handler for a shelf book: it opens DetailActivity with the item's path, format
 * and id, then dismisses the dialog. When the shelf settings use the read book order, it also
 * tells the shelf's controller which position was chosen.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.content.DialogInterface;

import com.tortemex.openbook.activity.DetailActivity;
import com.tortemex.openbook.entity.BookShelfItem;

final class BookOpenListener
        implements
            DialogInterface.OnClickListener {

    private final BookShelfItem   item;

    private final Context         context;

    final BookShelfAdapter shelf;

    private final int             position;

    BookOpenListener(BookShelfAdapter shelf, Context context,
            BookShelfItem item, int position) {
        this.shelf = shelf;
        this.item = item;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String path = item.getPath();
        String format = item.getFormat();
        // the hint is read but not passed on
        item.getHint();
        DetailActivity.start(context, path, format, item.getId());
        dialog.dismiss();
        // The position is reported only for that one book order; any other order leaves the
        // controller untouched, and a null order throws.
        if (shelf.settings.getBookOrder().equals(
                "youcan.reader.Read_order")) {
            shelf.controller.onPositionSelected(position);
        }
    }

}
