/*
 * Click handler on the sort screen that opens BookShelfActivity without finishing the sort screen,
 * so back returns to it.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;

final class OpenBookShelfListener2
    implements android.view.View.OnClickListener
{

    OpenBookShelfListener2(BookSortActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, BookShelfActivity.class);
        activity.startActivity(intent);
    }

    private final BookSortActivity activity;
}
