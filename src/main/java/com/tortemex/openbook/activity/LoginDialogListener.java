/*
 * Dialog button handler for GetBookCoinActivity that opens LoginRegisterActivity with the
 * participate action and waits for its result under request code 0, whichever button was pressed.
 */
package com.tortemex.openbook.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginDialogListener
  implements DialogInterface.OnClickListener
{
  final GetBookCoinActivity activity;

  LoginDialogListener(GetBookCoinActivity getBookCoinActivity)
  {
    this.activity = getBookCoinActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
      	Intent intent = new Intent(this.activity, LoginRegisterActivity.class);
		intent.setAction("action.ifeng.openbook.participate");
		this.activity.startActivityForResult(intent, 0);
  }
}
