/*
 * Posts the order body to the trade endpoint off the UI thread and hands the outcome to the
 * owner's mainHandler. A non-null response is sent as what 101 with the response text in obj. A
 * null return from post is sent as what 102 with no obj.
 */
package com.tortemex.openbook.adapter;

import android.os.Message;

import com.tortemex.openbook.pay.alipay.net.HttpPoster;

final class OrderRequestThread extends Thread {
    final OrderClickListener clickListener;
    private final String buffer;

    OrderRequestThread(OrderClickListener clickListener, String buffer) {
        this.clickListener = clickListener;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        final String url = "https://pay.book.example/hessian/alipay/trade?";

        final HttpPoster httpPoster = new HttpPoster(this.clickListener.owner.context);

        final String resultString = httpPoster.post(url, this.buffer);

        // obtainMessage ties the message to mainHandler, so RechargeHandler processes the result
        // on that handler's looper thread, not on this thread.
        Message msg = this.clickListener.owner.mainHandler.obtainMessage();
        int msgWhat = resultString != null ? 101 : 102;

        if (resultString != null) {
            msg.what = msgWhat;
            msg.obj = resultString;
        } else {
            msg.what = msgWhat;
        }
        this.clickListener.owner.mainHandler.sendMessage(msg);
    }
}
