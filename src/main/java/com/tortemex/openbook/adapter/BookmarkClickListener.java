package com.tortemex.openbook.adapter;

import android.view.View;

/**
 * 书签的点击监听器
 *
 */
final class BookmarkClickListener implements View.OnClickListener {
    private final int position;
    final  BookmarkAdapter adapter;

    BookmarkClickListener(BookmarkAdapter bookmarkadapter, int pos) {
        adapter = bookmarkadapter;
        position = pos;
    }

    public final void onClick(View v) {
        // This throws NullPointerException if setItemClickListener was never called on the
        // adapter.
        adapter.listener.onItemClick2(position);
    }
}
