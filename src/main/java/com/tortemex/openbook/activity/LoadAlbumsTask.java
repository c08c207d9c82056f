/*
 * Background load of the bookstore page's albums, started by LoadBooksTask after books apply or by
 * the retry click. The worker reads albums from the network when connected, otherwise from the
 * local cache file. It pads them through fillPlaceholder and stores them in the activity's shared
 * pendingDatas. onPostExecute then marks both albums and challenges complete and applies the data
 * with false as the second argument.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.tortemex.openbook.datas.BookstoreIndexDatas;
import com.tortemex.openbook.entity.Bookstore;
import com.tortemex.openbook.net.HttpHelper;
import com.tortemex.openbook.parser.AlbumDataLoader;
import com.tortemex.openbook.parser.BookstoreDataLoader;
import com.tortemex.openbook.util.NetworkState;

import java.util.ArrayList;

/**
 * The task to load the albums of the bookstore index page.
 */
public final class LoadAlbumsTask extends AsyncTask
{
	/**
	 * Construction clears albumComplete; onPostExecute sets it again.
	 */
	public LoadAlbumsTask(BookstoreIndexActivity activity, Context context)
    {
		this.activity = activity;
		this.context = context;
		activity.albumComplete = false;
    }
	
	@Override
	protected final Object doInBackground(Object... params)
    {
        BookstoreDataLoader loader = activity.loader;
        AlbumDataLoader albumLoader = new AlbumDataLoader(loader.context);
        NetworkState state = new NetworkState(albumLoader.context);
        // A null album URL forces the cache path even while the network is connected.
        String url = HttpHelper.getAlbumUrl();
        // load from the network when connected, otherwise from the local cache
        ArrayList<Bookstore> albums = state.isActiveNetworkConnected() && url != null
                ? albumLoader.loadAlbums(url, "bookstore_index_album.dat")
                : albumLoader.repository.getLocalMagAlbumDatas("bookstore_index_album.dat");
        activity.pendingDatas.setAlbums(BookstoreIndexActivity.fillPlaceholder(albums));
        return activity.pendingDatas;
    }
	
	@Override
	protected final void onPostExecute(Object result)
    {
        BookstoreIndexDatas datas = (BookstoreIndexDatas)result;
        // challengeComplete is set here as well, so finishing the album load also marks the
        // challenge part done.
        activity.albumComplete = true;
        activity.challengeComplete = true;
        activity.applyDatas(datas, false);
    }
	
	final BookstoreIndexActivity activity;
    
	/**
     * 后台下载任务执行时候的上下文
     */
    public Context context;
}
