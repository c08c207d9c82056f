/*
 * Fetches a url's text through HttpManager and gives it to the parser; any exception from either
 * step becomes a null result, and remove does nothing because nothing is kept.
 */
package com.renmevik.loader.service;

import com.jaltavia.net.HttpManager;

/**<b>接口加载器<b><br>
 * 以url为参数取得响应文本,再由解析器转换为结果对象.
 *
 * @param <T> 结果类型
 */
public class LoaderService<T> extends AbstractLoader<String, T> {
	protected Parser<T> parser;

	/**默认使用StringParser,结果即响应文本.
	 */
	public LoaderService() {
		this(new StringParser<T>());
	}

	public LoaderService(Parser<T> parser) {
		this.parser = parser;
	}

	/**请求或解析失败时返回null.
	 */
	@Override
	public T load(String url) {
		try {
			return parser.parse(HttpManager.getHttpText(url));
		} catch (Exception e) {
			log.debugLog("load failed " + url + " : " + e);
			return null;
		}
	}

	/**不做任何操作.
	 */
	@Override
	protected void remove(String url) {
	}
}
