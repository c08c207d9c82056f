/*
 * Click listener that reloads the bookstore main page: each click starts a load of the
 * recommendations URL through the activity's loader, parsed as BookDetailDatas.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.datas.BookDetailDatas;
import com.renmevik.loader.LoadTask;

final class MainClickListener implements View.OnClickListener
{
  final BookstoreMainActivity activity;

  MainClickListener(BookstoreMainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public final void onClick(View view)
  {
    this.activity.loader.startLoading(new LoadTask<String, Context, Object>("http://mobile.book.example/RC/book/bookcommends.htm?c=1", this.activity.me), BookDetailDatas.class);
  }
}
