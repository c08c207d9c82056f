/*
 * Each instance is bound to one index in the related-book list. A click exits the current detail
 * screen and opens the related book at that index, keeping the same from value.
 */
package com.tortemex.openbook.activity;

import android.view.View;

final class ChapterRelationClickListener implements View.OnClickListener
{

	final BookInforActivity activity;
	private final int relationIndex;

	ChapterRelationClickListener(BookInforActivity activity, int relationIndex)
	{
		this.activity = activity;
		this.relationIndex=relationIndex;
	}

	@Override
	public void onClick(View v)
	{
		activity.exit();
		BookInforActivity.start(activity,BookInforActivity.bookIntro.getBookRelation().get(relationIndex).getBooksRelationId(),activity.from);
	}

}
