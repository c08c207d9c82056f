/*
 * Runs the login for a LoginClickListener, passing the account and password currently typed in its
 * activity's inputs to accountHelper.login.
 */
package com.tortemex.openbook.activity;

final class LoginRunnable implements Runnable {

  final LoginClickListener listener;

  @Override
  public final void run() {
    listener.activity.accountHelper.login(
        listener.activity.accountInput.getText().toString(),
        listener.activity.passwordInput.getText().toString());

  }

  LoginRunnable(LoginClickListener listener) {
    super();
    this.listener = listener;
  }
}
