/*
 * Carries the url and the target ImageView that ImageLoader.startLoading reads.
 */
package com.jaltavia.loader;

import android.widget.ImageView;

/**
 * 一次图片加载请求: 把url的图片加载到target中
 */
public class LoadContext {
	final String url;
	final ImageView target;

	public LoadContext(String url, ImageView target, Class<?> resultType, int flags) {
		this.url = url;
		this.target = target;
	}
}
