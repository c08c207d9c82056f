/*
 * A listener for the forward side that behaves exactly like PrevTouchListener. The owner's onClick
 * tells the sides apart by view.
 */
package com.tortemex.openbook.widget;

final class NextTouchListener extends PrevTouchListener {

	NextTouchListener(ChapterNavigationBar owner) {
		super(owner);
	}
}
