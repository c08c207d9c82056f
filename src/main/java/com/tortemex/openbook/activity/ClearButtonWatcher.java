/*
 * Shows the search screen's clear button while the field holds text and hides it with GONE when
 * the field is empty; only onTextChanged acts, writing the activity's clearButton field directly.
 */
package com.tortemex.openbook.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonWatcher implements TextWatcher
{

	final SearchActivity activity;
	ClearButtonWatcher(SearchActivity activity)
	{
		this.activity=activity;
	}
	public void afterTextChanged(Editable s)
	{
		
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (s.length() > 0)
		{
			activity.clearButton.setVisibility(View.VISIBLE);
		} else
		{
			activity.clearButton.setVisibility(View.GONE);
		}
	}

}
