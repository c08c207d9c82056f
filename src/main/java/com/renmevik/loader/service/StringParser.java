package com.renmevik.loader.service;

/**
 * <b> 直接提取加载参数的字符形式</b><br>
 * 该类的逻辑很简单只是将String类型的结果直接通过。
 *
 * @param T 转换类型
 *
 */
public final class StringParser<T> implements Parser<T>{

	@SuppressWarnings("unchecked")
	@Override
	public final T parse(String data) {
		// The unchecked cast is only sound when T is String; otherwise ClassCastException surfaces
		// at the caller's assignment.
		return (T) data;
	}

}
