/*
 * Popup with three buttons: catalog, note and autopage. Each click is reported to the inherited
 * listener with the clicked view's ID, and the autopage button is also marked as selected. show
 * clears the selected state of all three buttons and then displays the popup at the top center of
 * the anchor's window, so the autopage highlight lasts only until the next show. The popup uses a
 * bottom slide animation and is not outside-touchable.
 */
package com.tortemex.openbook.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.tortemex.openbook.R;

public final class ActionPopup extends PopupBase {
	public ActionPopup(Context context, View anchor){
		super(context, anchor);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.bottom_slide_in_out);
	}
	@Override
	protected final View createContentView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.popup_action, null);
	}

	@Override
	protected final void bindClickListeners() {
		int[] buttonIDs = { R.id.btn_book_catalog, R.id.btn_book_note,R.id.btn_book_autopage };
		for (int viewID : buttonIDs)
			contentView.findViewById(viewID).setOnClickListener(this);
	}

	@Override
	public final void show() {
		// Same three IDs as in bindClickListeners; keep both lists in step so that every clickable
		// button is also reset here.
		int[] buttonIDs = { R.id.btn_book_catalog, R.id.btn_book_note,R.id.btn_book_autopage };
		for (int viewID : buttonIDs){
			contentView.findViewById(viewID).setSelected(false);
		}
		showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public final void onClick(View v) {
		// The clicked view's ID is passed as the tab argument; the autopage highlight is set even
		// when the listener is null.
		if (listener != null)
			listener.onSelect(v.getId(), v);
		if (v.getId() == R.id.btn_book_autopage)
			v.setSelected(true);
	}
}
