package com.renmevik.loader.service;

import java.text.ParseException;

/**将参数类型为String的加载结果转换为其他格式的类型
 */
public interface Parser<T> {
	/**解析结果对象data
	 * @param data
	 * @return
	 * @throws ParseException
	 */
	T parse(String data) throws ParseException;
}
