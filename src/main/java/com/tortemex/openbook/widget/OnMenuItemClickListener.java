/*
 * Implementations receive only the chosen item's id, with no view.
 */
package com.tortemex.openbook.widget;

/**
 * Shelf menu callback: 327 = sync reading progress, 328 = load reading progress.
 */
public interface OnMenuItemClickListener {
	void onMenuItemClick(int id);
}
