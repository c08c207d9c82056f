/*
 * Handles a tap on a category row: marks that row as the single checked entry and closes the
 * picker. When the tapped row differs from the selection it started with, it first returns that
 * category as the "type" extra with result code 1.
 */
package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    CategoryItemClickListener(BookShelfCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position must match the same index in BookShelfCategoryActivity.categories.
        activity.categoryAdapter.setSingleChecked(position, !activity.categoryAdapter.isSelected(position));
        activity.categoryAdapter.notifyDataSetChanged();
        // Picking the row that was already selected sets no result here, so the caller gets no new
        // type.
        if(activity.selectedIndex != position)
        {
            Intent intent = new Intent();
            intent.putExtra("type", BookShelfCategoryActivity.categories.get(position));
            activity.setResult(1, intent);
        }
        activity.finish();
    }

    private final BookShelfCategoryActivity activity;
}
