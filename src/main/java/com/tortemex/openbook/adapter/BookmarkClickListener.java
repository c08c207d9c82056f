/*
 * Forwards a tap on a bookmark row's delete image to the adapter's ItemClickListener, passing the
 * row position captured when the row was bound.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

/**
 * 书签的点击监听器
 *
 */
final class BookmarkClickListener implements View.OnClickListener {
    private final int position;
    final  BookmarkAdapter adapter;

    BookmarkClickListener(BookmarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        adapter.listener.onDeleteClick(position);
    }
}
