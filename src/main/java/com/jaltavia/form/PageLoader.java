/*
 * Supplies pages to a PageManager, which calls loadPage and gets the result back through
 * notifyPageLoad.
 */
package com.jaltavia.form;

/**
 * 分页数据的加载者
 */
public interface PageLoader<T> {
	PageManager<T> getPager();

	/**
	 * 加载第pageNo页(从1开始),结果通过{@link PageManager#notifyPageLoad}交回
	 * @return 是否已经加载完成
	 */
	boolean loadPage(int pageNo, int pageSize);
}
