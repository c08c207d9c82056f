/*
 * Carries one request's parameter and originator to a loader and carries the result back; only
 * this package can read the originator or set the result.
 */
package com.renmevik.loader;

/**一次加载请求:参数,发起者和加载结果.
 *
 * @param <P> 参数类型
 * @param <C> 发起者(上下文)类型
 * @param <R> 结果类型
 */
public class LoadTask<P, C, R> {
	private final P param;
	private final C context;
	private R result;

	public LoadTask(P param, C context) {
		this.param = param;
		this.context = context;
	}

	public P getParam() {
		return param;
	}

	final C getContext() {
		return context;
	}

	public R getResult() {
		return result;
	}

	final void setResult(R result) {
		this.result = result;
	}
}
