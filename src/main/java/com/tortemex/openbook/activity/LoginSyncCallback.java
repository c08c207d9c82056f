/*
 * Ends the login screen once a book sync reports back. Success and failure both close the progress
 * dialog and finish LoginRegisterActivity, so the outcome does not change what the user sees next.
 */
package com.tortemex.openbook.activity;

import com.tortemex.openbook.entity.OnLineBook;
import com.tortemex.openbook.util.SyncHelper;

final class LoginSyncCallback implements SyncHelper.SyncCallBack {

  final LoginRegisterActivity activity;

  @Override
  public final void syncComplete(OnLineBook olBook) {
    activity.getDefaultProgressDialog().dismiss();
    this.activity.finish();

  }

  @Override
  public final void syncFail() {
    activity.getDefaultProgressDialog().dismiss();
    activity.finish();

  }

  LoginSyncCallback(LoginRegisterActivity activity) {
    super();
    this.activity = activity;
  }
}
