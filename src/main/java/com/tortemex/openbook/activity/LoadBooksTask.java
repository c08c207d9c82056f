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
	public LoadBooksTask(BookstoreIndexActivity bookstoreindexactivity, Context context)
    {
		activity = bookstoreindexactivity;
		this.context = context;
		activity.bookComplete = false;
    }
	
	@Override
	protected final Object doInBackground(Object aobj[])
    {
        BookstoreIndexDatas bookstoreindexdatas = null;
        String s = activity.getOpenApp().getAccountHelper().getSessionId();
        // A null or empty session id fetches the anonymous bookstore; otherwise the
        // session-specific one.
        if(s == null || s.equals(""))
        {
            bookstoreindexdatas = activity.loader.parseBookstore(HttpHelper.fetchBookstore());
            // Fallback order is network, then local cache, then an empty object, so the result
            // below is never null.
            if(bookstoreindexdatas == null)
                bookstoreindexdatas = activity.loader.repository.getLocalBookDatas();
            if(bookstoreindexdatas == null)
                bookstoreindexdatas = new BookstoreIndexDatas();
        } else
        {
            bookstoreindexdatas = activity.loader.parseBookstore(HttpHelper.fetchBookstoreForSession(s));
            if(bookstoreindexdatas == null)
                bookstoreindexdatas = activity.loader.repository.getLocalBookDatas();
            if(bookstoreindexdatas == null)
                bookstoreindexdatas = new BookstoreIndexDatas();
        }
        ArrayList arraylist = bookstoreindexdatas.getBooks();
        // Recommends and books are written into the shared pendingDatas.
        activity.pendingDatas.setBookRecommends(bookstoreindexdatas.getBookRecommends());
        activity.pendingDatas.setBooks(BookstoreIndexActivity.fillPlaceholder(arraylist));
        return activity.pendingDatas;
    }
	
	@Override
	protected final void onPostExecute(Object obj)
    {
        BookstoreIndexDatas bookstoreindexdatas = (BookstoreIndexDatas)obj;
        activity.bookComplete = true;
        // The true flag marks a book result.
        activity.applyDatas(bookstoreindexdatas, Boolean.valueOf(true));
        // Albums load only after the books are applied, so the two tasks do not overlap from here.
        activity.indexTask = new LoadAlbumsTask(activity, activity.me);
        activity.indexTask.execute(new Integer[0]);
    }
	
	final BookstoreIndexActivity activity;
    
	/**
     * 后台下载任务执行时候的上下文
     */
    public Context context;
}
