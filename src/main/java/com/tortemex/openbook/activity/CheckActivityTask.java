/*
 * Asks the server in the background whether the activity is running, and shows or hides the
 * account layout of PersonalCenterActivity to match. doInBackground loads a ParticipateResult
 * through the activity's participateLoader. onPostExecute then reads its result code on the UI
 * thread.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;
import android.view.View;

import com.tortemex.openbook.entity.ParticipateResult;

final class CheckActivityTask extends AsyncTask {

  final PersonalCenterActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    String url =
        "http://api.reader.example/RC/dayclick/haveActivity.htm";

    return activity.participateLoader.load(url);
  }

  @Override
  protected final void onPostExecute(Object result) {

    ParticipateResult participateResult = (ParticipateResult) result;
    super.onPostExecute(participateResult);
    // A null result, or any code other than 0 or 1, leaves the layout's visibility as it was.
    if (participateResult != null) {
      switch (participateResult.getResultCode()) {

      case 0:
        activity.accountLayout.setVisibility(View.GONE);
        break;
      case 1:

      {
        activity.accountLayout.setVisibility(View.VISIBLE);

      }

        break;
      default:
        break;
      }

    }

  }

  CheckActivityTask(PersonalCenterActivity activity) {
    super();
    this.activity = activity;
  }
}
