/*
 * Routes loads by data class. addLoader maps a class to a loader, and registerCallback subscribes
 * callbacks per class. startLoading runs the class's loader on AsyncTask's pool and posts the
 * result to the main thread, where deliver stores it in the task and tells every subscriber of
 * that class. The worker never touches the maps.
 */
package com.renmevik.loader;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.renmevik.loader.service.AbstractLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**<b>数据加载管理器<b><br>
 * 每个数据类注册一个加载器;加载在后台线程进行,结果在UI线程通知给订阅该数据类的所有回调.
 *
 */
public class DataLoader {
	private final Map<Class<?>, AbstractLoader<String, ?>> loaders = new HashMap<Class<?>, AbstractLoader<String, ?>>();
	private final Map<Class<?>, List<LoadCallback>> callbacks = new HashMap<Class<?>, List<LoadCallback>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void addLoader(AbstractLoader<String, ?> loader, Class<?> dataClass) {
		loaders.put(dataClass, loader);
	}

	public void registerCallback(LoadCallback callback, Class<?> dataClass) {
		List<LoadCallback> list = callbacks.get(dataClass);
		if (list == null) {
			list = new ArrayList<LoadCallback>();
			callbacks.put(dataClass, list);
		}
		// Repeated registration is ignored, so each delivery reaches a callback once.
		if (!list.contains(callback))
			list.add(callback);
	}

	public void unregisterCallback(LoadCallback callback) {
		for (List<LoadCallback> list : callbacks.values())
			list.remove(callback);
	}

	/**在后台用dataClass的加载器加载task的参数,结果为null时通知loadFail.
	 */
	public void startLoading(final LoadTask<String, ?, ?> task, final Class<?> dataClass) {
		// Looked up before going to the background, so a missing loader throws on the caller's
		// thread.
		final AbstractLoader<String, ?> loader = loaders.get(dataClass);
		if (loader == null)
			throw new IllegalArgumentException("no loader for " + dataClass);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// A RuntimeException from fetch leaves the result null, which deliver reports as
				// loadFail.
				Object result = null;
				try {
					result = loader.fetch(task.getParam());
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				final Object value = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(task, dataClass, value);
					}
				});
			}
		});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void deliver(LoadTask task, Class<?> dataClass, Object result) {
		// Set before any callback runs, so callbacks read it with getResult; with no subscribers
		// it is still stored.
		task.setResult(result);
		List<LoadCallback> list = callbacks.get(dataClass);
		if (list == null)
			return;
		// a copy, so that a callback may unregister while being notified
		for (LoadCallback callback : new ArrayList<LoadCallback>(list)) {
			if (result != null)
				callback.loadComplete(task);
			else
				callback.loadFail(task);
		}
	}

	/**释放所有回调,尚未通知的结果不再通知.
	 */
	public void clear() {
		// A fetch that is still running posts its delivery later, and that delivery then reaches
		// only callbacks registered after this call.
		handler.removeCallbacksAndMessages(null);
		callbacks.clear();
	}
}
