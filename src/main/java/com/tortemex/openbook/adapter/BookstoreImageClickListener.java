/*
 * Click handler for a bookstore row's intro image. Like the intro button, it opens the book
 * information screen for the entry's id with the source "search".
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class BookstoreImageClickListener implements android.view.View.OnClickListener {

    BookstoreImageClickListener(BookstoreAdapter adapter,
                                Bookstore bookstore) {
        this.adapter = adapter;
        this.bookstore = bookstore;
    }

    @Override
    public final void onClick(View view) {
        BookInforActivity.start(view.getContext(), bookstore.getId(), "search");
    }

    final BookstoreAdapter adapter;
    private final Bookstore bookstore;

}
