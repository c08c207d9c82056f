package com.tortemex.openbook.adapter;

import android.content.Intent;
import android.view.View;

import com.tortemex.openbook.activity.SubjectContent_listActivity;
import com.tortemex.openbook.entity.Specials;

/**
 * Intent跳转到 专题内容分类 页面的监听器
 * @see SubjectContent_listActivity
 */
final class SpecialsListClickListener implements View.OnClickListener {

	final SpecialsAdapter outer;
    private final Specials specials;
    /**
     * Index into outer.specials. It is read only when the click happens.
     */
    private final int position;

 //构造方法，用于初始化参数
    SpecialsListClickListener(SpecialsAdapter adapter, Specials specials, int position) {
        outer = adapter;
        this.specials = specials;
        this.position = position;
    }

    /**
     * 点击后Intent跳转到SubjectContent_listActivity页面
     */
    public final void onClick(View v) {
		Intent intent = new Intent(outer.context, SubjectContent_listActivity.class);
		// The id comes from the captured specials, but the title comes from outer.specials at
		// position. Both must refer to the same entry when clicked.
		intent.putExtra("total_id", specials.getId());
		intent.putExtra("type_name", ((Specials) outer.specials.get(position)).getTitle());
		outer.context.startActivity(intent);
	}

}
