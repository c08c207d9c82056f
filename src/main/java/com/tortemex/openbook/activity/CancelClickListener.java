/*
 * Dialog button handler that only dismisses the dialog it was clicked in, leaving the shelf
 * activity and the app running.
 */
package com.tortemex.openbook.activity;

import android.content.DialogInterface;

final class CancelClickListener
    implements DialogInterface.OnClickListener
{

    CancelClickListener(BookShelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    private final BookShelfActivity activity;
}
