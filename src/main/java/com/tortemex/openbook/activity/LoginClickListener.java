/*
 * Handles the login button of LoginRegisterActivity by showing the progress dialog. Only in login
 * mode does it run a LoginRunnable that logs in through accountHelper, then save the typed account
 * name, password and publish channel to the account preferences.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.stats.StatisticsReporter;

final class LoginClickListener implements View.OnClickListener {

  final LoginRegisterActivity activity;

  @Override
  public final void onClick(View v) {
    activity.getDefaultProgressDialog().show();
    if (activity.loginMode){
    // runOnUiThread runs the runnable at once when called on the UI thread, as a click handler is,
    // so the login call returns before the credentials are saved.
    activity.runOnUiThread(new LoginRunnable(this));
    activity
        .getSharedPreferences("account", Context.MODE_PRIVATE)
        .edit()
        .putString("userName",
            activity.accountInput.getText().toString()).commit();
   
    activity
        .getSharedPreferences("account", Context.MODE_PRIVATE)
        .edit()
        .putString("user", activity.accountInput
            .getText().toString())
        .putString("password",
            activity.passwordInput.getText().toString()).commit();
    activity
        .getSharedPreferences("account", Context.MODE_PRIVATE)
        .edit()
        .putString("channel",
        StatisticsReporter.publishId).commit();
    }

  }

  LoginClickListener(LoginRegisterActivity activity) {
    super();
    this.activity = activity;
  }
}
