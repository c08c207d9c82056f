/*
 * Removes a shelf book in the background. It drops the item from the shelf data and resets the
 * saved reading record if it belongs to this book. It then deletes the book's files when the item
 * has a path, and saves the shelf.
 */
package com.tortemex.openbook.adapter;

import android.os.AsyncTask;
import android.util.Log;

import com.tortemex.openbook.entity.BookShelfItem;
import com.tortemex.openbook.entity.BookShelfItem.ShelfType;
import com.tortemex.openbook.entity.CurrentReadMessage;
import com.tortemex.openbook.util.BookShelfUtil;
import com.jaltavia.lang.Files;

import java.io.File;

final class RemoveBookTask
        extends
            AsyncTask<Object, Object, Object> {

    final BookShelfAdapter shelf;

    RemoveBookTask(BookShelfAdapter shelf) {
        super();
        this.shelf = shelf;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ((Integer) params[0]).intValue();
        // params[0] must be an Integer and params[1] the BookShelfItem, or the casts fail.
        final BookShelfItem item = (BookShelfItem) params[1];
        shelf.shelfUtil.removeItem(item.getId());

        final CurrentReadMessage message = shelf.shelfUtil.getReadNumber(
                item.getId(), ShelfType.book.name(), true);
        // A reading record for this id is replaced by one with zero for both numbers.
        if (message != null && item.getId().equals(message.id)) {
            final CurrentReadMessage rm = new CurrentReadMessage(
                    item.getId(), ShelfType.book, 0, 0);
            shelf.shelfUtil.setReadNumber(rm);
        }

        final String path = item.getPath();
        if (path != null) {
            Log.d("BookShelfView", "remove " + path);
            final File f = new File(path);
            Files.deleteDir(f);
        }

        // Writes the static shared shelf data once all the changes are made.
        shelf.shelfUtil.save(BookShelfUtil.shelfDatas);

        return null;
    }
}
