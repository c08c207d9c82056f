/*
 * Exit button handler that shuts down the whole app. It clears the tracked activities, dismisses
 * the dialog, finishes the shelf activity and lets the app object close. It then ends the process.
 */
package com.tortemex.openbook.activity;

import android.content.DialogInterface;

import com.tortemex.openbook.util.ActivitysManager;

final class ExitClickListener
    implements DialogInterface.OnClickListener
{

    ExitClickListener(BookShelfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ActivitysManager.cleanActivitys();
        dialog.dismiss();
        activity.finish();
        activity.getOpenApp().onClose();
        System.exit(0);
    }

    private final BookShelfActivity activity;
}
