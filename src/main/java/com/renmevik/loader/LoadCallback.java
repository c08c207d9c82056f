/*
 * Receives DataLoader's outcome for each request of a subscribed data class.
 */
package com.renmevik.loader;

/**加载结果的回调,在UI线程调用.
 */
public interface LoadCallback {
	void loadComplete(LoadTask<?, ?, ?> task);

	void loadFail(LoadTask<?, ?, ?> task);
}
