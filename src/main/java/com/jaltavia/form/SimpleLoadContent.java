/*
 * Holds one page's loaded content, read back through getContent.
 */
package com.jaltavia.form;

/**
 * 一页加载结果,列表只读取content
 */
public class SimpleLoadContent<T> {
	private final Object content;

	public SimpleLoadContent(int pageNo, int pageSize, int total, Object content) {
		this.content = content;
	}

	public Object getContent() {
		return content;
	}
}
