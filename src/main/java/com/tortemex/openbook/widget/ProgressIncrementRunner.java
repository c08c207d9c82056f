package com.tortemex.openbook.widget;

/**
 * Reposts itself after each step, so it runs on every message-loop pass until removeCallbacks
 * stops it.
 */
final class ProgressIncrementRunner implements Runnable {
	final LRSeekBar owner;

	ProgressIncrementRunner(LRSeekBar owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.seekBar.incrementProgressBy(1);
		owner.handler.post(this);
	}
}
