package com.tortemex.openbook.activity;

import android.content.Context;
import android.view.View;

import com.tortemex.openbook.datas.OriginalDatas;
import com.renmevik.loader.LoadTask;

final class YuanchuangClickListener implements View.OnClickListener {
	final YuanchuangActivity activity;

	YuanchuangClickListener(YuanchuangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoadTask<String, Context, Object> yc = new LoadTask<String, Context, Object>("http://mobile.reader.example/RC/book/yccommends.htm?c=1",activity);
		activity.loader.startLoading(yc, OriginalDatas.class);
	}
}
