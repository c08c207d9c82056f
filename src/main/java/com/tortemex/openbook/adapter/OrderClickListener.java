/*
 * Runs when the Alipay submit button is tapped. It builds a form-encoded order body from the
 * stored user name and the selected amount, then starts a background thread to post that body. It
 * also shows the owner's shared "正在获取订单号" dialog, which RechargeHandler closes when the thread
 * reports back with 101 or 102.
 */
package com.tortemex.openbook.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import java.net.URLEncoder;

final class OrderClickListener implements View.OnClickListener {
    final RechargeAdapter owner;

    OrderClickListener(final RechargeAdapter rechargeAdapter) {
        this.owner = rechargeAdapter;
    }

    @Override
    public final void onClick(final View v) {
        final String userName = this.owner.context.getSharedPreferences("account",
                Activity.MODE_PRIVATE).getString("userName", "");
        // selectedAmountIndex is 0–4, written by RechargeSelectListener. Example: index 3 sends
        // total_fee=100, which is appended without URL encoding.
        final String selectedMouthIndex = this.owner.amountValues[this.owner.selectedAmountIndex];
        StringBuffer sb = new StringBuffer();
        sb.append("subject=" + URLEncoder.encode("示例书城"));
        sb.append("&");
        sb.append("body=" + URLEncoder.encode("书币可以用来买书哦"));
        sb.append("&");
        sb.append("user_name=" + URLEncoder.encode(userName));
        sb.append("&");
        sb.append("total_fee=" + selectedMouthIndex);
        String body = sb.toString();

        // The thread starts before the dialog is shown. The owner's dialog is reused when it
        // exists, so each adapter holds one instance at most.
        new OrderRequestThread(this, body).start();
        if (this.owner.orderDialog != null) {
            this.owner.orderDialog.show();
        } else {
            this.owner.orderDialog = new ProgressDialog(this.owner.context);
            this.owner.orderDialog.setMessage("正在获取订单号");
            this.owner.orderDialog.show();
        }
    }
}
