/*
 * A ListView that drives a PageManager: binding starts the first load, reaching the last row or
 * tapping the footer after a failure asks for more, and refresh mirrors the manager's load state
 * in a single footer row. Pages reach the adapter only if it implements PageAdapter.
 */
package com.jaltavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavia.form.PageManager;

/**
 * 分页列表: 绑定{@link PageManager}后加载第一页,滚动到最后一行时加载下一页,
 * 每一页交给适配器的{@link PageAdapter#addPage}. 加载中和加载失败时显示底部提示,失败时点击重试.
 */
public class PageListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	/** 分页列表的适配器 */
	public interface PageAdapter<T> {
		void addPage(T pageData);
	}

	private PageManager<?> pageManager;
	private PageAdapter<Object> pageAdapter;
	private TextView footer;
	private boolean footerShown;

	public PageListView(Context context) {
		super(context);
		init();
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		// Converts 12dp to pixels; at density 2.0 the padding is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(padding, padding, padding, padding);
		footer.setOnClickListener(this);
		setOnScrollListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter that does not implement PageAdapter clears the reference, so addPage then
		// drops its data.
		pageAdapter = adapter instanceof PageAdapter ? (PageAdapter<Object>) adapter : null;
		super.setAdapter(adapter);
	}

	/** 绑定分页管理器并加载第一页 */
	public void bindPageManager(PageManager<?> manager) {
		pageManager = manager;
		manager.bind(this);
		manager.loadNextPage();
		refresh();
	}

	/** 把一页数据交给适配器 */
	public void addPage(Object pageData) {
		if (pageAdapter != null)
			pageAdapter.addPage(pageData);
	}

	/** 按照分页状态更新底部提示并重绘列表 */
	public void refresh() {
		// With no manager bound, the state counts as ready, so any footer is removed.
		int state = pageManager == null ? PageManager.STATE_READY : pageManager.getLoadState();
		if (state == PageManager.STATE_LOADING)
			showFooter("正在载入...");
		else if (state == PageManager.STATE_FAILED)
			showFooter("载入失败,点击重试");
		else if (footerShown) {
			removeFooterView(footer);
			footerShown = false;
		}
		invalidateViews();
	}

	private void showFooter(String text) {
		footer.setText(text);
		if (!footerShown) {
			// Added once as a non-selectable footer; footerShown stops a second add when loading
			// turns into failed.
			addFooterView(footer, null, false);
			footerShown = true;
		}
	}

	@Override
	public void onClick(View v) {
		if (pageManager != null && pageManager.getLoadState() == PageManager.STATE_FAILED)
			pageManager.retry();
	}

	/**
	 * Runs on every scroll callback while the last row is visible, so loadNextPage must tolerate
	 * repeated calls. totalItemCount includes the footer, so 20 rows plus the footer need first
	 * plus visible to reach at least 21.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行可见时加载下一页
		if (pageManager != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
			pageManager.loadNextPage();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
