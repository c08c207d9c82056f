/*
 * Loads the bookstore page's book lists off the main thread, then chains the album load. With no
 * session id (null or empty) it fetches the public bookstore, otherwise the session-specific one.
 * A null parse falls back to locally stored data and then to an empty BookstoreIndexDatas, so
 * datas is never null past that point. Recommendations and placeholder-padded books go into the
 * activity's shared pendingDatas, which onPostExecute applies before it starts LoadAlbumsTask.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.tortemex.openbook.datas.BookstoreIndexDatas;
import com.tortemex.openbook.net.HttpHelper;

import java.util.ArrayList;

/**
 * The task to load bookstore index page.
 */
public final class LoadBooksTask extends AsyncTask 
{

	/**
	 * Construction clears bookComplete until onPostExecute sets it again.
	 */
	public LoadBooksTask(BookstoreIndexActivity activity, Context context)
    {
		this.activity = activity;
		this.context = context;
		activity.bookComplete = false;
    }
	
	@Override
	protected final Object doInBackground(Object... params)
    {
        BookstoreIndexDatas datas = null;
        String sessionId = activity.getOpenApp().getAccountHelper().getSessionId();
        if(sessionId == null || sessionId.equals(""))
        {
            datas = activity.loader.parseBookstore(HttpHelper.fetchBookstore());
            if(datas == null)
                datas = activity.loader.repository.getLocalBookDatas();
            if(datas == null)
                datas = new BookstoreIndexDatas();
        } else
        {
            datas = activity.loader.parseBookstore(HttpHelper.fetchBookstoreForSession(sessionId));
            if(datas == null)
                datas = activity.loader.repository.getLocalBookDatas();
            if(datas == null)
                datas = new BookstoreIndexDatas();
        }
        ArrayList books = datas.getBooks();
        // Only books and recommendations are copied, so albums already in pendingDatas stay
        // untouched.
        activity.pendingDatas.setBookRecommends(datas.getBookRecommends());
        activity.pendingDatas.setBooks(BookstoreIndexActivity.fillPlaceholder(books));
        return activity.pendingDatas;
    }
	
	@Override
	protected final void onPostExecute(Object result)
    {
        BookstoreIndexDatas datas = (BookstoreIndexDatas)result;
        activity.bookComplete = true;
        activity.applyDatas(datas, true);
        // Starting the album task only here runs the two loads one after the other on the same
        // pendingDatas.
        activity.albumsTask = new LoadAlbumsTask(activity, activity.me);
        activity.albumsTask.execute(new Integer[0]);
    }
	
	final BookstoreIndexActivity activity;
    
	/**
     * 后台下载任务执行时候的上下文
     */
    public Context context;
}
