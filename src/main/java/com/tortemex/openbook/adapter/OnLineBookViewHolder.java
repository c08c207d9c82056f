/*
 * Caches the four child views of one onlinefulllist_cell row, so a recycled row can be rebound
 * through its tag.
 */
package com.tortemex.openbook.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class OnLineBookViewHolder {
	ImageView coverView;
	TextView authorView;
	TextView titleView;
	ImageButton actionButton;
	final OnLineBookAdapter outer;
	OnLineBookViewHolder(OnLineBookAdapter adapter) {
        outer = adapter;
    }
}
