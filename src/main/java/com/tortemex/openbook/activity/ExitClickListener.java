package com.tortemex.openbook.activity;

import android.content.DialogInterface;

import com.tortemex.openbook.util.ActivitysManager;

/**
 * Confirm handler for the bookshelf exit dialog; it shuts the whole app down.
 */
final class ExitClickListener
    implements DialogInterface.OnClickListener
{

    ExitClickListener(BookShelfActivity bookshelfactivity)
    {
        activity = bookshelfactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Clears the activities held by ActivitysManager before the process is ended.
        ActivitysManager.cleanActivitys();
        dialoginterface.dismiss();
        activity.finish();
        activity.getOpenApp().onClose();
        System.exit(0);
    }

    private final BookShelfActivity activity;
}
