package com.jaltavia.form;

/**
 * 一页加载结果
 */
public class SimpleLoadContent<T> {
	private final int pageNo;
	private final int pageSize;
	private final int total;
	private final Object content;

	public SimpleLoadContent(int pageNo, int pageSize, int total, Object content) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.total = total;
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
