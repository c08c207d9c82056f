/*
 * Submits a phone-card recharge from PhoneCardRechargeActivity to a Hessian billing service and
 * acts on its JSON reply. requestChargeUp runs off the UI thread and calls chargeUp4CardWap with
 * the saved user name, the selected amount, and the card number and password from the launching
 * intent. onPostExecute parses the reply into a map. It opens the success screen only when the
 * reason field equals success, and otherwise shows a failure toast.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.caucho.hessian.client.HessianProxyFactory;
import com.renmevik.loader.service.IChargeUpService;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCardChargeTask extends AsyncTask {

  final PhoneCardRechargeActivity activity;

  @Override
  protected final Object doInBackground(Object... params) {
    return requestChargeUp();
  }

  @Override
  protected final void onPostExecute(Object result) {
    String resultStr = (String) result;
    super.onPostExecute(resultStr);

    activity.getDefaultProgressDialog().dismiss();

    if (resultStr != null) {
      // Keys read before a JSONException stay in the map; a reply that is not a JSON object leaves
      // the map empty, which ends in the failure toast.
      Map<String, Object> map = new HashMap<String, Object>();
      try {
        JSONObject jsonObject = new JSONObject(resultStr);

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
          String nextString = iterator.next();
          map.put(nextString, jsonObject.get(nextString));
        }
      } catch (JSONException e) {
        Log.e("info", "error:" + e.getMessage());
      }
      Object reason = map.get("reason");
      if (reason != null && reason.toString().equals("success")) {
        activity.getDefaultProgressDialog().show();

        Intent intent =
            new Intent(activity, PhoneCard_successActivity.class);

        activity.startActivity(intent);
        activity.finish();
      } else {
        Toast.makeText(activity, "账单提交失败", Toast.LENGTH_SHORT)
            .show();
      }
    } else {
      activity.getDefaultProgressDialog().dismiss();
    }

  }

  PhoneCardChargeTask(PhoneCardRechargeActivity activity) {
    super();
    this.activity = activity;
  }

  private String requestChargeUp() {
    SharedPreferences preferences =
        activity.getApplication().getSharedPreferences(
            "account", 0);

    // getString falls back to an empty name when none has been saved.
    String nick1 = preferences.getString(
        "userName", "");
    try {

      nick1 = new String(nick1.getBytes("utf-8"), "utf-8");

    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }

    String url = "http://billing.reader.example/hessian/ChargeUp";

    HessianProxyFactory factory = new HessianProxyFactory();
    String result = null;

    // Any failure, including a non-numeric selectedAmount in parseInt, a network error or a read
    // lasting past the 15-second limit, is caught here and leaves result null.
    try {
      factory.setDebug(true);
      factory.setReadTimeout(15000L);
      factory.setHessian2Reply(false);
      factory.setChunkedPost(false);

      IChargeUpService hello =
          (IChargeUpService) factory.create(IChargeUpService.class,
              url);
      // The channel from accountHelper is sent in the user id position of the call.
      String user_id =
          activity.accountHelper.getChannel();
      String cardnumber =
          activity.getIntent().getStringExtra(
              "cardnumber");
      String care_password =
          activity.getIntent()
              .getStringExtra("care_password");
      String user_name = nick1;

      result =
          hello.chargeUp4CardWap(user_id, cardnumber,
              care_password, user_name, Integer
                  .parseInt(activity.selectedAmount),
              104, 5, null);

    } catch (Exception e) {
      String tag = "occur exception: ";
      System.out.println(tag + e);
    }
    return result;
  }
}
