/*
 * pageNo and total only move forward through notifyPageLoad. state gates loadNextPage so that at
 * most one request is outstanding, and a failure blocks further loads until retry. Every state
 * change is followed by a refresh of the bound list, if there is one.
 */
package com.jaltavia.form;

import com.jaltavia.view.PageListView;

/**
 * 分页状态机. 绑定的列表需要更多数据时调用{@link PageLoader#loadPage},
 * 加载者以{@link #notifyPageLoad}交回结果: {@link #STATE_LOADED}交给列表的适配器,
 * {@link #STATE_FAILED}显示重试. total是总页数,载入第total页之后不再加载.
 */
public class PageManager<T> {
	/** 可以加载下一页 */
	public static final int STATE_READY = 1;
	/** 正在加载 */
	public static final int STATE_LOADING = 16;
	/** 一页加载完成 */
	public static final int STATE_LOADED = 256;
	/** 加载失败 */
	public static final int STATE_FAILED = 4096;

	private final PageLoader<T> loader;
	private final int pageSize;
	private int pageNo;
	/**
	 * -1 means the total is still unknown, so hasMore stays true until the first page reports a
	 * total.
	 */
	private int total = -1;
	private int state = STATE_READY;
	private PageListView listView;

	public PageManager(PageLoader<T> loader, int pageSize) {
		this.loader = loader;
		this.pageSize = pageSize;
	}

	/** 已经加载的页数 */
	public int getPageNo() {
		return pageNo;
	}

	public int getLoadState() {
		return state;
	}

	public void setLoadState(int state) {
		this.state = state;
	}

	/** 还有没有加载的页 */
	public boolean hasMore() {
		return total < 0 || pageNo < total;
	}

	public void bind(PageListView listView) {
		this.listView = listView;
	}

	/** 加载下一页;正在加载,失败后或者已经全部加载时什么也不做 */
	public void loadNextPage() {
		// Example: with pageNo 0 and total -1 this requests page 1. Once page 3 of 3 is delivered,
		// pageNo equals total and nothing more is requested.
		if ((state != STATE_READY && state != STATE_LOADED) || !hasMore())
			return;
		state = STATE_LOADING;
		refreshList();
		loader.loadPage(pageNo + 1, pageSize);
	}

	/** 失败后重新加载失败的页 */
	public void retry() {
		if (state == STATE_FAILED)
			state = STATE_READY;
		loadNextPage();
	}

	/**
	 * @param state {@link #STATE_LOADED}或{@link #STATE_FAILED}
	 * @param pageNo 加载的页
	 * @param total 总页数
	 * @param content 页内容,交给列表适配器的addPage
	 */
	public void notifyPageLoad(int state, int pageNo, int total, Object content) {
		if (state == STATE_LOADED) {
			// a page already delivered (a repeated request) is not added twice
			if (pageNo <= this.pageNo)
				return;
			this.pageNo = pageNo;
			this.total = total;
			this.state = STATE_LOADED;
			if (listView != null)
				listView.addPage(content);
		} else {
			// Any other state, normally STATE_FAILED, is stored as is and pageNo is kept, so retry
			// asks for the same page again.
			this.state = state;
		}
		refreshList();
	}

	private void refreshList() {
		if (listView != null)
			listView.refresh();
	}
}
