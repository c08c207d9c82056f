/*
 * Loads what PayActivity needs before a purchase and fills in its price and balance views.
 * doInBackground picks the endpoint from hasVip: a plain balance query, or a fee query for the
 * current chapter. Both results land in balanceInfo. If the load fails, onPostExecute shows a
 * toast and closes the screen. Otherwise it shows and caches the balance, then describes either
 * the VIP chapter purchase or the whole-book price from bookstore.
 */
package com.tortemex.openbook.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.tortemex.openbook.entity.Balance;

final class PayBalanceTask extends AsyncTask {

  final PayActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    String sessionId = ((String[]) params)[0];

    // The session id comes in as the first element of a String[] passed to execute.
    if (!activity.hasVip) {

      String url =
          "http://api.reader.example/RC/user/balance.htm" + "?sessionId="
              + sessionId;

      activity.balanceInfo = activity.balanceService.load(url);
    } else {
      String url =
          "http://api.reader.example/RC/user/updateFee.htm"
              + "?sessionId=" + sessionId + "&id="
              + activity.bookId + "&c="
              + activity.accountHelper.getChannel()
              + "&chapterId=" + activity.chapterId + "&num="
              + 5;

      activity.balanceInfo = activity.balanceService.load(url);
    }
    return activity.balanceInfo;
  }

  @Override
  protected final void onPostExecute(Object result) {
    Balance balance = (Balance) result;
    super.onPostExecute(balance);
    if (balance == null || !balance.success()) {
      Toast.makeText(activity, "数据加载失败", Toast.LENGTH_SHORT)
          .show();
      activity.finish();
    } else {
      activity.balanceView.setText(balance.getBalance());
      activity
          .getSharedPreferences(
              "account", 0)
          .edit()
          .putString("balance",
              balance.getBalance()).commit();
      // When vipInfo is set, the fee text is filled in only if hasVip is true; the fee must be a
      // decimal integer string or Integer.valueOf throws.
      if (activity.vipInfo != null) {
        if (activity.hasVip) {
          activity.price =
              Integer.valueOf(balance.getFee());
          activity.chapterCountView.setText(balance.getFee()
              + "书币");
          activity.priceView.setText(activity.vipInfo
              .getTitle()
              + "及后四章节");

        }
      } else {

        // When the discount or price flag is set, the list price is struck through and the
        // discounted price is shown in red beside it.
        if (activity.bookstore.isIsdiscount()
            || activity.bookstore.isIsprice()) {
          activity.chapterCountView.setText(activity.bookstore
              .getBookPrice());
          // strike through the original price
          activity.chapterCountView.getPaint().setFlags(
              Paint.STRIKE_THRU_TEXT_FLAG
                  | Paint.ANTI_ALIAS_FLAG);
          activity.payInfoView.setVisibility(View.VISIBLE);
          String discountStr = activity.bookstore.getDiscountprice();

          activity.payInfoView
              .setTextSize(15.0F);
          activity.payInfoView
              .setTextColor(Color.RED);

          // Only the part before the first dot is kept, so a discounted price of 12.50 is shown as
          // 12 followed by the coin label.
          String strPrice =
              discountStr.split("\\.")[0];
          activity.payInfoView.setText(strPrice + "书币");
        } else {
          activity.chapterCountView.setText(activity.bookstore
              .getBookPrice());
        }

        // Book names longer than 19 characters are cut to their first 19 and followed by an
        // ellipsis; a null name goes to setText as is.
        if (activity.bookstore.getBookname() != null
            && activity.bookstore.getBookname().length() > 19) {
          activity.priceView.setText(activity.bookstore
              .getBookname().subSequence(
                  0,
                  19)
              + "……");
        } else {
          activity.priceView.setText(activity.bookstore
              .getBookname());
        }
      }
    }
    activity.getDefaultProgressDialog().dismiss();

  }

  PayBalanceTask(PayActivity activity) {
    super();

    this.activity = activity;
  }
}
