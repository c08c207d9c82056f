/*
 * Keeps the page GridView of one inflated shelf page view, stored as that view's tag so a recycled
 * view skips the lookup.
 */
package com.tortemex.openbook.adapter;

import android.widget.GridView;

final class GridHolder {
	GridView grid;
	final BookShelfGridAdapter owner;

	GridHolder(BookShelfGridAdapter owner) {
		this.owner = owner;
	}
}
