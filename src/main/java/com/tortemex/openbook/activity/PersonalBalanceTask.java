/*
 * Refreshes the coin balance shown in PersonalCenterActivity. The session id arrives as the first
 * element of a String[]. A successful Balance is formatted into balanceView and cached under
 * balance in the account preferences.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;

import com.tortemex.openbook.entity.Balance;

final class PersonalBalanceTask extends AsyncTask {

  final PersonalCenterActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    String sessionId = ((String[]) params)[0];
    String url = "http://api.reader.example/RC/user/balance.htm" + "?sessionId=" + sessionId;
    Balance balance = (Balance) activity.balanceLoader.load(url);
    return balance;
  }

  @Override
  protected final void onPostExecute(Object result) {
    Balance balance = (Balance) result;
    super.onPostExecute(balance);

    if (balance != null && balance.success()) {

      activity.balanceView.setText(PersonalCenterActivity.formatBalance(balance.getBalance()));
      activity
          .getSharedPreferences("account", 0)
          .edit()
          .putString("balance", balance.getBalance())
          .commit();
      
    }
    // This runs for every result, so the view ends up showing whatever accountHelper.getBalance
    // returns, whether or not the request succeeded.
    activity.balanceView.setText(PersonalCenterActivity.formatBalance(activity.accountHelper.getBalance()));


  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
  }

  PersonalBalanceTask(PersonalCenterActivity activity) {
    super();
    this.activity = activity;
  }
}
