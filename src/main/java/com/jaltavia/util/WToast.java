/*
 * Shows a Toast from any thread: on the main thread the Runnable runs at once, otherwise it is
 * posted to a main-looper Handler, so the toast is always made on the UI thread.
 */
package com.jaltavia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可以在任意线程调用的Toast提示
 */
public class WToast {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public WToast(Context context) {
		this.context = context;
	}

	public void showMessage(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public void show(final Object msg, final int duration) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, String.valueOf(msg), duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			handler.post(show);
	}
}
