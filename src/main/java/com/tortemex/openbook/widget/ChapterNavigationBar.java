/*
 * Chapter bar whose left and right views are text buttons for the previous and next chapter, which
 * call prevChapter or nextChapter on the EpubPageFactory. Releasing the seek bar calls
 * seekToOffset with its progress. setIconResources also attaches press listeners and posts a
 * LayoutReadyRunner to the view's message queue.
 */
package com.tortemex.openbook.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.openbook.R;
import com.jaltavia.app.BaseActivity;

import java.text.DecimalFormat;

public final class ChapterNavigationBar extends LRSeekBar implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	EpubPageFactory listener;

	public ChapterNavigationBar(BaseActivity context, EpubPageFactory listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Compares by identity with the inherited leftView and rightView; any other view is
		// ignored.
		if ( v == leftView)
			listener.prevChapter();
		else if ( v == rightView)
			listener.nextChapter();
	}

	@Override
	protected final View createLeftView() {
		return inflate(getContext(), R.layout.chapter_percent_nextbutton, null);
	}

	@Override
	protected final View createRightView() {
		return inflate(getContext(), R.layout.chapter_percent_nextbutton, null);
	}

	@Override
	protected final void setIconResources() {
		super.setIconResources();
		((TextView)leftView).setText("上一章");
		((TextView)rightView).setText("下一章");
		leftView.setOnTouchListener(new PrevTouchListener(this));
		rightView.setOnTouchListener(new NextTouchListener(this));
		post(new LayoutReadyRunner(this));
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Example: progress 50 with max 200 gives 0.25, which is formatted as "25.0%".
		float percent = (float)progress / (float)seekBar.getMax();
		DecimalFormat format = new DecimalFormat("#0.0");
		String str = format.format(percent * 100) + "%";
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks only when the drag ends, passing the raw progress as the offset.
		listener.seekToOffset(seekBar.getProgress());
	}
}
