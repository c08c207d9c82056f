/*
 * Opens the book detail screen for the first book of a special, using the adapter's context and
 * "store_recommend" as the source.
 */
package com.tortemex.openbook.adapter;

import android.view.View;

import com.tortemex.openbook.activity.BookInforActivity;
import com.tortemex.openbook.entity.Specials;

final class SpecialsBook0ClickListener
        implements View.OnClickListener
{

    final SpecialsAdapter adapter;
    private final Specials specials;

    @Override
    public final void onClick(View view)
    {
        // Index 0 matches this listener's cover slot; its cover is visible only when the special
        // has at least one book.
        BookInforActivity.start(adapter.context, specials.getBooks().get(0).getId(), "store_recommend");
    }

    SpecialsBook0ClickListener(SpecialsAdapter adapter, Specials specials)
    {
        this.adapter = adapter;
        this.specials = specials;
    }
}
