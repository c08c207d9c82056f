/*
 * Passes each onSelect call to the delegate with its tab and view unchanged, and drops the call
 * when the delegate is null.
 */
package com.tortemex.openbook.widget;

import android.view.View;

/**
 * 通过此类将 Popup Listener 的选择事件转发给 Menu Listener.
 */
final class ForwardingSelectListener implements MenuItemClickListener {
	final ReaderMenu owner;
	private MenuItemClickListener delegate;

	public ForwardingSelectListener(ReaderMenu owner, MenuItemClickListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}
	
	@Override
	public final void onSelect( int tab, View view) {
		if ( null != delegate)
			delegate.onSelect(tab, view);
	}
}
