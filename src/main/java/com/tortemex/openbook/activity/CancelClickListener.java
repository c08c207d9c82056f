package com.tortemex.openbook.activity;

import android.content.DialogInterface;

/**
 * Cancel handler for the bookshelf dialog.
 */
final class CancelClickListener
    implements DialogInterface.OnClickListener
{

    CancelClickListener(BookShelfActivity bookshelfactivity)
    {
        activity = bookshelfactivity;
    }

    /**
     * Only closes the dialog; the bookshelf stays open.
     */
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    private final BookShelfActivity activity;
}
