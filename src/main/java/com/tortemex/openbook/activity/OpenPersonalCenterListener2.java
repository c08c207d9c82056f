/*
 * Click handler on the sort screen that opens PersonalCenterActivity and then finishes the sort
 * screen, so back does not return to it.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class OpenPersonalCenterListener2
    implements android.view.View.OnClickListener
{

    OpenPersonalCenterListener2(BookSortActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, PersonalCenterActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    private final BookSortActivity activity;
}
