/*
 * Holds the views of one shelf row (title, summary, cover, four icons and a download progress bar)
 * along with the adapter the row belongs to.
 */
package com.tortemex.openbook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.openbook.widget.RoundProgressBar;

final class ShelfViewHolder {

    TextView titleView;

    TextView         summaryView;

    ImageView        coverView;

    ImageView        shelfIcon;

    ImageView        updateIcon;

    ImageView        deleteIcon;

    ImageView        readIcon;

    RoundProgressBar downloadProgress;

    final BookShelfAdapter shelf;

    ShelfViewHolder(BookShelfAdapter shelf) {
        this.shelf = shelf;
    }
}
