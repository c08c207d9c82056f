/*
 * Hosts child activities in one content area. Each navigation view bound by bindNavigate starts
 * its activity through the local activity manager, using the title as id, and navigate swaps that
 * activity's window into the tabcontent ViewGroup. currentId records the shown page so a repeated
 * click does nothing. createOnce decides whether the previous page is destroyed on each switch.
 */
package com.jaltavia.form;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import com.jaltavia.app.BaseActivityGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页: 每个绑定的导航控件对应一个Activity,点击后在内容区显示该Activity的窗口.
 * 内容区是布局中id为{@link android.R.id#tabcontent}的ViewGroup.
 */
public class MasterActivity extends BaseActivityGroup {
	private final List<View> navigateViews = new ArrayList<View>();
	private boolean createOnce = true;
	private String currentId;

	/** true时每个页面只创建一次,切换时复用;false时每次切换都重新创建 */
	public void setCreateOnce(boolean createOnce) {
		this.createOnce = createOnce;
	}

	public void bindNavigate(int viewId, Class<? extends Activity> target, String title) {
		bindNavigate(viewId, target, title, false);
	}

	/**
	 * 绑定导航控件
	 * @param selected 是否是开始显示的页面
	 */
	public void bindNavigate(int viewId, final Class<? extends Activity> target, final String title, boolean selected) {
		// viewId must exist in the current layout; otherwise view is null and setOnClickListener
		// throws.
		final View view = findViewById(viewId);
		if (view instanceof TextView)
			((TextView) view).setText(title);
		navigateViews.add(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigate(view, target, title);
			}
		});
		if (selected)
			navigate(view, target, title);
	}

	private void navigate(View navigateView, Class<? extends Activity> target, String id) {
		// The title doubles as the activity id, so two bindings with the same title count as the
		// same page.
		if (id.equals(currentId))
			return;
		if (!createOnce && currentId != null)
			getLocalActivityManager().destroyActivity(currentId, true);
		currentId = id;
		for (View view : navigateViews)
			view.setSelected(view == navigateView);
		Window window = getLocalActivityManager().startActivity(id, new Intent(this, target));
		View content = window.getDecorView();
		ViewParent parent = content.getParent();
		// A decor view that still has a parent cannot be added to another ViewGroup, so it is
		// detached first.
		if (parent instanceof ViewGroup)
			((ViewGroup) parent).removeView(content);
		ViewGroup container = (ViewGroup) findViewById(android.R.id.tabcontent);
		container.removeAllViews();
		container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
