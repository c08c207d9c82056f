/*
 * Pays for a chapter of the book open in PayActivity and, on success, records the purchase locally
 * and opens the reader. doInBackground sends the session id, book id, channel and chapter id to
 * the deduct endpoint through balanceService. It keeps the returned Balance in balanceRecord and
 * also returns it. onPostExecute updates vipInfo, the cached balance and the per-book preferences,
 * then finishes the pay screen.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tortemex.openbook.entity.Balance;

final class DeductChapterTask extends AsyncTask {

  final PayActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    // The session id must be the first element of a String[] passed to execute; any other argument
    // type fails this cast.
    String sessionId = ((String[]) params)[0];

    String url =
        "http://api.reader.example/RC/book/deductChapter.htm"
            + "?sessionId=" + sessionId + "&id="
            + activity.bookId + "&c="
            + activity.accountHelper.getChannel()
            + "&chapterId=" + activity.chapterId + "&num="
            + 5;

    activity.balanceRecord = activity.balanceService.load(url);

    return activity.balanceRecord;
  }

  @Override
  protected final void onPostExecute(Object result) {
    Balance balance = (Balance) result;
    super.onPostExecute(balance);

    if (balance != null && balance.success()) {
      activity.vipInfo.setPayStatus(activity.balanceRecord
          .getResult());
      activity.vipInfo.setPay(balance.success());

      activity
          .getSharedPreferences(
              "account", 0)
          .edit()
          .putString("balance",
              balance.getBalance()).commit();

      // mark the paid chapters of this book
      SharedPreferences sharedPreferences =
          activity.getSharedPreferences("is_serializing"
              + activity.bookId, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      // Each id in payChapterIds becomes a true flag in this book's is_serializing preferences,
      // committed after every put.
      for (int i = 0; i < activity.payChapterIds.size(); i++) {
        editor.putBoolean((String) activity.payChapterIds.get(i), true);
        editor.commit();
      }

      PayActivity.paying = true;
      activity.setResult(74293, new Intent());
      DetailActivity
          .start(activity.me.getApplicationContext(),
              activity.vipInfo.getPath(),
              "epub",
              activity.bookId);
      activity.finish();
    }
    // The server message is shown whether the payment succeeded or not, as long as a Balance came
    // back.
    if (balance != null) {
      activity.showMessage(balance.getMsg());
    }
    activity.getDefaultProgressDialog().dismiss();

  }

  DeductChapterTask(PayActivity activity) {
    super();
    this.activity = activity;
  }

}
