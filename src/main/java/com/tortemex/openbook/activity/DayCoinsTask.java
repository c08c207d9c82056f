/*
 * Claims the daily coin reward for the signed-in user of PersonalCenterActivity. requestDayCoins
 * builds the request URL from the session id and user name held by accountHelper, then loads a
 * ParticipateResult off the UI thread. On success, onPostExecute starts a PersonalBalanceTask to
 * refresh the shown balance and shows a centred toast with a coin image. The other known codes
 * show a message instead. The progress dialog is dismissed on every path, including a null result.
 */
package com.tortemex.openbook.activity;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortemex.openbook.R;
import com.tortemex.openbook.entity.ParticipateResult;
import com.tortemex.openbook.stats.StatisticsReporter;
import com.tortemex.openbook.util.Encryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class DayCoinsTask extends AsyncTask {

  final PersonalCenterActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    return requestDayCoins();
  }

  @Override
  protected final void onPostExecute(Object result) {
    ParticipateResult participateResult = (ParticipateResult) result;
    super.onPostExecute(participateResult);
    // Without a result there is no code to switch on, so only the dialog is closed.
    if (participateResult == null) {
      activity.getDefaultProgressDialog().dismiss();
      return;
    }
    // 0: coins granted, 1: login required, 2: already collected today,
    // 3: activity not valid, 4: system failure
    switch (participateResult.getResultCode()) {

    case 0:

    {

      // The balance refresh runs as its own task, so the toast below is shown without waiting for
      // it.
      new PersonalBalanceTask(activity)
          .execute(new String[] { activity.accountHelper.getSessionId() });

      // 自定义Toast
      // 设置提示的内容
      // 设置Toast提示的位置，居中
      activity.toast = Toast
          .makeText(activity.getApplicationContext(),
              participateResult.getResultMsg(), Toast.LENGTH_LONG);
      activity.toast.setGravity(Gravity.CENTER, 0, 0);
      // 最终的Toast是一个LinearLayout
      LinearLayout toastLayout = (LinearLayout) activity.toast.getView();
      // 创建放置图片的ImageView
      ImageView image =
          new ImageView(activity.getApplicationContext());
      // Index 0 in the addView call below places the coin image ahead of the message text in the
      // toast's layout, which is cast on the assumption that it is a LinearLayout.
      image.setImageResource(R.drawable.v2_get_coin_logo);
      // 将imageView添加到显示Toast的LinearLayout中
      toastLayout.addView(image, 0);

      // 显示Toast
      activity.toast.show();

    }
      break;

    case 1: {
      activity.showMessage("请重新登录账户");

    }

      break;
    case 2:

    {
      activity.showMessage("您今天已经领取了，请明天再来");

    }

      break;
    case 3:

    {
      activity.showMessage("活动无效");

    }

      break;

    case 4:

    {
      activity.showMessage("系统故障");

    }

      break;
    default:
      break;

    }

    activity.getDefaultProgressDialog().dismiss();
  }

  DayCoinsTask(PersonalCenterActivity activity) {
    super();
    this.activity = activity;
  }

  private ParticipateResult requestDayCoins() {
    String sessionId = activity.accountHelper.getSessionId();

    // call service
    String url = "";
    // If the UTF-8 encoding throws, url stays the empty string and that string is still handed to
    // participateLoader.
    try {
      url = "http://api.reader.example/RC/dayclick//daySendCoins.htm"
          + "?sessionId="
          + sessionId
          + "&username="
          + Encryptor.encode("readerApp")
          + URLEncoder.encode(activity.accountHelper.getUserName(),
              "utf-8") + "&c=" + StatisticsReporter.publishId;
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    return activity.participateLoader.load(url);
  }
}
