/*
 * Drives the book detail screen's download progress bar: code 100 sets the progress from arg1, 200
 * sets the maximum from arg1, and 300 hides the bar and shows the buy button.
 */
package com.tortemex.openbook.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class BookInforProgressHandler extends Handler
{

	final BookInforActivity activity;

	BookInforProgressHandler(BookInforActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Because dispatchMessage is replaced, Runnables posted to this handler never run.
	 */
	public void dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
		case 100:
			activity.progressBar.setProgress(msg.arg1);
			break;
		case 200:
			activity.progressBar.setMax(msg.arg1);
			break;
		case 300:
			activity.progressBar.setVisibility(View.GONE);
			activity.buyButton.setVisibility(View.VISIBLE);
			break;
		}
	}

}
