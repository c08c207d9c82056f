/*
 * Seek bar callback that reports to the owning LRSeekBar's listener only when the user releases
 * the thumb, ignoring the progress changes in between.
 */
package com.tortemex.openbook.widget;

import android.widget.SeekBar;

final class ProgressNotifyListener implements SeekBar.OnSeekBarChangeListener {
	final LRSeekBar owner;

	ProgressNotifyListener(LRSeekBar owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// A null listener skips the report.
		if (null != owner.listener)
			owner.listener.applyProgress(seekBar.getProgress());
	}
}
