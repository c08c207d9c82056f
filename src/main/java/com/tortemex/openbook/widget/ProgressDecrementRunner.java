package com.tortemex.openbook.widget;

/**
 * Reposts itself 100 ms after each step, so it steps ten times a second until removeCallbacks
 * stops it.
 */
final class ProgressDecrementRunner implements Runnable {
	final LRSeekBar owner;

	ProgressDecrementRunner(LRSeekBar owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.seekBar.incrementProgressBy(-1);
		owner.handler.postDelayed(this, 100);
	}
}
