/*
 * Handles the buy button on a book row: a logged-out user sees a toast and is sent to the login
 * flow carrying the book, while a logged-in user is sent to PayActivity with the book stored under
 * "bookstore", unless its id is already among the running downloads.
 */
package com.tortemex.openbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tortemex.openbook.IfengOpenBaseActivity;
import com.tortemex.openbook.activity.LoginRegisterActivity;
import com.tortemex.openbook.activity.PayActivity;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.service.DownLoadService;

//购买按钮
public final class BuyClickListener implements View.OnClickListener {
	private Bookstore bookstore;

	public BuyClickListener(Bookstore b) {
		this.bookstore = b;
	}

	public final void onClick(View v) {
		Context c = v.getContext();
		// The view's context must be the app's base activity type, or the cast throws
		// ClassCastException.
		if (!((IfengOpenBaseActivity) c).getOpenApp().getAccountHelper().isLogined()) {// 是否登录
			Toast.makeText(c, "登陆后才可购买书籍", Toast.LENGTH_SHORT).show();
			LoginRegisterActivity.startPayWithBookstore(c, bookstore);
		} else {
			if (!DownLoadService.downloadingIds.contains(bookstore.getId())) {
				Intent intent = new Intent(c, PayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookstore", bookstore);
				intent.putExtras(bundle);
				c.startActivity(intent);
			}
			// The selected state is cleared only on the logged-in path.
			v.setSelected(false);
		}
	}
}
