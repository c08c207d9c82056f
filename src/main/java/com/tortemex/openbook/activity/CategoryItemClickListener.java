package com.tortemex.openbook.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles the tapped category and returns it to the caller.
 */
final class CategoryItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    CategoryItemClickListener(BookShelfCategoryActivity bookshelfcategoryactivity)
    {
        activity = bookshelfcategoryactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Position i must match the same index in BookShelfCategoryActivity.categories.
        activity.categoryAdapter.setSingleChecked(i, !activity.categoryAdapter.isSelected(i));
        activity.categoryAdapter.notifyDataSetChanged();
        // A result is set only when a different category is picked. Tapping the current one
        // finishes without a result.
        if(activity.selectedIndex != i)
        {
            Intent intent = new Intent();
            String s = BookShelfCategoryActivity.categories.get(i);
            intent.putExtra("type", s);
            activity.setResult(1, intent);
        }
        activity.finish();
    }

    private final BookShelfCategoryActivity activity;
}
