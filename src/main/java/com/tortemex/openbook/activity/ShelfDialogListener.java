/*
 * Dialog button handler that opens BookShelfActivity, finishes GetBookCoinActivity and then
 * dismisses the dialog, whichever button was pressed.
 */
package com.tortemex.openbook.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class ShelfDialogListener
  implements DialogInterface.OnClickListener
{
  final GetBookCoinActivity activity;

  ShelfDialogListener(GetBookCoinActivity getBookCoinActivity)
  {
    this.activity = getBookCoinActivity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.activity, BookShelfActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
    dialog.dismiss();
  }
}
