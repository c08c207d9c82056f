/*
 * Background thread that waits five seconds and then posts a message carrying the receiver's grid
 * adapter to BookShelfActivity's shared handler. If the sleep is interrupted, no message is sent.
 */
package com.tortemex.openbook.activity;

import android.os.Message;

final class DelayedRefreshThread extends Thread
{
    DelayedRefreshThread(LoadDefaultReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public final void run()
    {
        try {
            sleep(5000L);
            Message msg = BookShelfActivity.handler.obtainMessage();
            msg.what = 83829;
            msg.obj = receiver.adapter;
            BookShelfActivity.handler.sendMessage(msg);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private final LoadDefaultReceiver receiver;
}
