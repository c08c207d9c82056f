/*
 * Each click builds a new load task for the special-topics list, with the activity's me field as
 * the context. It starts the task through the activity's loader with Subject_all as the target
 * class.
 */
package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.entity.Subject_all;
import com.renmevik.loader.LoadTask;

final class SubjectsClickListener implements View.OnClickListener {
	final Subjectlist_activity activity;
	SubjectsClickListener(Subjectlist_activity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {

		LoadTask<String, Context, Object> subjects = new LoadTask<String, Context, Object>("http://mobile.reader.example/RC/book/specials.htm?c=1",activity.me);

		activity.loader.startLoading(subjects, Subject_all.class);
	}
}
