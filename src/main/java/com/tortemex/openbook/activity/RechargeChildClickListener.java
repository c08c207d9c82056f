/*
 * Consumes every child click in the recharge list without acting on it; returning true stops the
 * list from applying its default child handling.
 */
package com.tortemex.openbook.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class RechargeChildClickListener implements ExpandableListView.OnChildClickListener
{

	final RechargeActivity activity;

	RechargeChildClickListener(RechargeActivity activity)
	{
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		return true; // 返回Ture表示已经将事件处理了
	}

}
