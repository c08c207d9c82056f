package com.tortemex.openbook.widget;

/**
 * Lets the reader's helpers reach the reading screen.
 */
public interface PageCallback {
	/** The reader is asked to close, e.g. by the "action.finish" broadcast. */
	void onCloseRequested();

	/** The reading position changed outside the page view, e.g. on the way to login or payment. */
	void notifyPage();
}
