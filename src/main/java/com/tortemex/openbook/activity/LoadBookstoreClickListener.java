/*
 * Retry handler for the bookstore page: it shows the progress dialog and restarts only those loads
 * whose list in the current data is null or empty.
 */
package com.tortemex.openbook.activity;

import android.view.View;

final class LoadBookstoreClickListener
    implements android.view.View.OnClickListener
{

    LoadBookstoreClickListener(BookstoreIndexActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.getDefaultProgressDialog().show();
        // When activity.datas is null no task starts, though the progress dialog is already
        // showing.
        if(activity.datas != null)
        {
            if(activity.datas.getAlbums() == null || activity.datas.getAlbums().size() == 0)
            {
                activity.albumsTask = new LoadAlbumsTask(activity, activity.me);
                activity.albumsTask.execute(new Integer[0]);
            }
            if(activity.datas.getBooks() == null || activity.datas.getBooks().size() == 0)
            {
                activity.booksTask = new LoadBooksTask(activity, activity.me);
                activity.booksTask.execute(new Integer[0]);
            }
        }
    }

    private final BookstoreIndexActivity activity;
}
