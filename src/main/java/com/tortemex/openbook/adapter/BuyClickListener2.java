/*
 * Click handler for a purchase button tied to one Bookstore entry. Without a login it shows a
 * toast and hands the book to the login screen's pay flow. With a login it opens PayActivity with
 * the book as a serializable extra, unless the book's id is in DownLoadService.downloadingIds.
 */
package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.activity.LoginRegisterActivity;
import com.tortemex.openbook.activity.PayActivity;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.service.DownLoadService;

/**
 * 购买listener
 */
public final class BuyClickListener2 implements View.OnClickListener {

	private Bookstore value;

	public BuyClickListener2(Bookstore value) {
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		// The view's context is cast to IfengOpenBaseActivity, so the button must sit inside such
		// an activity or the cast throws ClassCastException.
		boolean logined = ((IfengOpenBaseActivity) v.getContext()).getOpenApp().getAccountHelper().isLogined();
		if (!logined) {
			Toast.makeText(v.getContext(), "登陆后才可购买书籍", Toast.LENGTH_SHORT).show();
			LoginRegisterActivity.startPayWithBookstore(v.getContext(), value);

		} else {
			if (!DownLoadService.downloadingIds.contains(value.getId())) {
				Intent buyIntent = new Intent(v.getContext(), PayActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("bookstore", value);
				buyIntent.putExtras(b);
				v.getContext().startActivity(buyIntent);
			}
			// On the logged-in path the button's selected state is cleared whether or not
			// PayActivity was started.
			v.setSelected(false);
		}

	}
}
