/*
 * Fetches the user's book-coin balance for GetBookCoinActivity in the background and, when the
 * server reports success, caches it under balance in the account preferences. The session id
 * arrives as the first element of a String[]. A null or unsuccessful Balance leaves the cache
 * untouched.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;

import com.tortemex.openbook.entity.Balance;

final class GetBookCoinBalanceTask extends AsyncTask {

  final GetBookCoinActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    String sessionId = ((String[]) params)[0];
    String url =
        "http://api.reader.example/RC/user/balance.htm" + "?sessionId="
            + sessionId;
    Balance balance = (Balance) activity.balanceRequest.load(url);

    return balance;
  }

  @Override
  protected final void onPostExecute(Object result) {
    Balance balance = (Balance) result;
    super.onPostExecute(balance);

    if (balance == null || !balance.success()) {
      return;
    }
    activity
        .getSharedPreferences("account", 0)
        .edit()
        .putString("balance",
            balance.getBalance()).commit();

  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  GetBookCoinBalanceTask(GetBookCoinActivity activity) {
    super();
    this.activity = activity;
  }
}
