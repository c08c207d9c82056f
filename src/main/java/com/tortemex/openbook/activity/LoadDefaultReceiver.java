/*
 * Reloads BookShelfActivity.shelfDatas from storage when the default books finish loading, then
 * refreshes the grid. Ten seconds or more after startTime the refresh happens at once; earlier,
 * DelayedRefreshThread posts it five seconds later.
 */
package com.tortemex.openbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tortemex.openbook.adapter.BookShelfGridAdapter;
import com.tortemex.openbook.util.BookShelfUtil;

final class LoadDefaultReceiver extends BroadcastReceiver
{

    public LoadDefaultReceiver(BookShelfGridAdapter adapter, BookShelfUtil bookShelfUtil)
    {
        this.adapter = adapter;
        this.bookShelfUtil = bookShelfUtil;
    }

    public static IntentFilter createIntentFilter()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.ifeng.openbook.load_default_done");
        return filter;
    }

    // overrides

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        BookShelfActivity.shelfDatas = bookShelfUtil.getBookItems();
        // Example: a broadcast 3 s after start takes the delayed path, so the handler message
        // arrives about 8 s after start.
        if (System.currentTimeMillis() - BookShelfActivity.startTime > 10000L)
            adapter.notifyDataSetChanged();
        else
            (new DelayedRefreshThread(this)).start();
    }

    // fields
    BookShelfGridAdapter adapter;
    BookShelfUtil bookShelfUtil;
}
