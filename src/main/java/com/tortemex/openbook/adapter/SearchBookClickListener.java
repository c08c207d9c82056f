/*
 * Opens the book detail screen for one search result's book id, using the clicked view's context
 * and tagging the launch source as "search".
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Bookstore;

final class SearchBookClickListener
        implements View.OnClickListener
{

    final SearchResultAdapter adapter;
    private final Bookstore bookstore;

    @Override
    public final void onClick(View view)
    {
        // The book is captured when the listener is created, so each row's listener opens its own
        // book.
        BookInforActivity.start(view.getContext(), bookstore.getId(), "search");
    }

    SearchBookClickListener(SearchResultAdapter adapter, Bookstore bookstore)
    {
        this.adapter = adapter;
        this.bookstore = bookstore;
    }
}
